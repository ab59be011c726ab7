package net.torlatix.shared.graphics.conditioneditor.interfaces;

/**
 * Receives the button actions of a condition editing panel; each click maps to exactly one
 * callback.
 */
public interface IConditionPanelActionObserver {

    /**
     * Action sur click du bouton +
     */
    public void onAddClicked();

    /**
     * Action sur click du bouton ET
     */
    public void onAndClicked();

    /**
     * Action sur click du bouton OU
     */
    public void onOrClicked();

    /**
     * Action sur clic du bouton parenthèse
     *
     * @param openParenthesis
     */
    public void onParenthesisClicked(boolean openParenthesis);

    /**
     * Action sur clic du bouton annuler
     */
    public void onCancel();

    /**
     * Action sur clic du bouton clear
     */
    public void onClear();

    /**
     * Action sur clic du bouton de copie de condition
     */
    public void onCopyConditionButton();
}
