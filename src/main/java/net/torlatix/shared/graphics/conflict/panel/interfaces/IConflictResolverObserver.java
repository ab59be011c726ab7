package net.torlatix.shared.graphics.conflict.panel.interfaces;

/**
 * Interface fournissant un gestionnaire d'événement sur la résolution de conflit
 */
public interface IConflictResolverObserver {

    /**
     * On synchronise l'objet.
     */
    public void onSynchronise();

    /**
     * On synchronise l'objet et on l'active.
     */
    public void onSynchroniseAndActivate();

    /**
     * On synchronise l'objet sans l'activer.
     */
    public void onSynchroniseAndLetArchived();

    /**
     * On ne synchronise pas l'objet.
     */
    public void onNotSynchronise();

}
