package net.torlatix.mi.graphics.shared.interfaces;

import net.torlatix.objects.coordinator.Coordinator;

/**
 * Detail panel showing one Coordinator, which can be checked for unsaved changes and reverted.
 */
public interface ICommonTableDetailledPanel {

    /**
     * @return true si l'objet affiché dans le détail a ete modifié ou non
     */
    boolean isModified();

    /**
     * @return l'objet actuellement affiché dans le detail
     */
    Coordinator getCurrentCoordinator();

    /**
     * Restaure la version originelle depuis la base de données
     */
    void restoreCoordinator();

    /**
     * Libere la mémoire occupée par le panel
     */
    void destroyPanel();

}
