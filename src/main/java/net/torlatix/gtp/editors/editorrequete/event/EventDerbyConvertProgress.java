/*
 * Listener receiving stages of a database conversion, plus insert progress counts and final size.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventDerbyConvertProgress {
    void onDbConnectStart();
    void onCreateTableStart();
    void onStartInsert();
    boolean onInsertItem(int loadCurrent, int loadTotal);
    void onEnd(int totalSize);
}
