package net.torlatix.shared.graphics.conflict.panel.interfaces.adapter;

import net.torlatix.shared.graphics.conflict.panel.interfaces.IConflictResolverObserver;

/**
 * Adapter gérant la résolution de conflit
 */
public class IConflictResolverAdapter implements IConflictResolverObserver {

    /**
     * On synchronise l'objet.
     */
    @Override
    public void onSynchronise() {
    }

    /**
     * On synchronise l'objet et on l'active.
     */
    @Override
    public void onSynchroniseAndActivate() {
    }

    /**
     * On synchronise l'objet sans l'activer.
     */
    @Override
    public void onSynchroniseAndLetArchived() {
    }

    /**
     * On ne synchronise pas l'objet.
     */
    @Override
    public void onNotSynchronise() {
    }

}
