package net.torlatix.shared.graphics.formulaeditor.interfaces;

/**
 * Interface des observeurs de l'éditeur de formule.
 */
public interface IFormulaEditorObserver {

    /**
     * Called after the formula in the editor has changed.
     */
    void onFormulaModified();

}
