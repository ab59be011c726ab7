package net.torlatix.client.share.event;

/**
 * Interface gerant la modification d'un composant de panel de saisi
 *
 */
public interface A3DBDCModificationEvent {
    /**
     * Called by an input panel when one of its fields changes; the source is the changed
     * component.
     */
    public void onFieldModified(Object source);

}
