package net.torlatix.component.a3dchecklist.event;

/**
 * Interface pour notifier qu'un CheckBox a été selectionner.
 *
 */
public interface A3DCheckListEvent {

    /**
     * Appelé quand un CheckBox est sélectionner ou déselectionner.
     *
     * @param index l'index de l'élément de la liste.
     * @param state l'état du CheckBox à l'index donnée avant le changement.
     */
    void onCheckBoxStateChanged(int index, boolean state);
}
