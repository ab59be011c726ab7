/*
 * Callback reporting as one boolean whether a document is currently valid.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventDocumentStateChange {
    void onValidityDocumentStateCHange(boolean valid);
}
