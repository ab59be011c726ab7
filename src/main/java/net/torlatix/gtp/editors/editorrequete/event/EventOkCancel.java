/*
 * Callback pair signalling confirmation or cancellation to a listener.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventOkCancel {
    void onOk();
    void onCancel();
}
