package net.torlatix.shared.graphics.conditioneditor.interfaces;

/**
 * Interface fournissant les actions sur edition de la condition
 */
public interface IConditionPanelObserver {

    /**
     * Action sur etat de la validité de la condition en cours
     */
    public void onValidityConditionModified();

}
