/*
 * Callback reporting a selected object as type, id, name and value strings.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventResultatPannel {
    void onObjectSelected(String type, String id , String name , String value);
}
