/*
 * Callbacks for returning home, executing with a message, and saving a request by id or into a
 * group.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventReqeteurFrame {
    void returnAccueilEvent();
    void execRequest(String message);
    void saveRequest(Integer id, String title);
    void saveRequestAs(Integer idStart, Integer idGroup, String title);
}
