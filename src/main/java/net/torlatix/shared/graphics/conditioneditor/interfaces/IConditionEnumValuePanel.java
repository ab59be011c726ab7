package net.torlatix.shared.graphics.conditioneditor.interfaces;

/**
 * Interface des panels ConditionEnumValue
 */
public interface IConditionEnumValuePanel {

    /**
     * Changement de mode de selection
     *
     * @param mode : mode
     */
    public void changeSelectionModel(int mode);

    /**
     * @return le mode de sélection
     */
    public int getSelectionMode();

    /**
     * @return le nombre de valeurs selectionnees
     */
    public int getNbSelectedValues();

    /**
     * Clear de la selection
     */
    public void clearSelection();
}
