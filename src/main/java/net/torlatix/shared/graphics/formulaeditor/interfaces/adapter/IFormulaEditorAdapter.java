package net.torlatix.shared.graphics.formulaeditor.interfaces.adapter;

import net.torlatix.shared.graphics.formulaeditor.interfaces.IFormulaEditorObserver;

/**
 * Adaptateur {@link IFormulaEditorObserver}.
 */
public class IFormulaEditorAdapter implements IFormulaEditorObserver {

    /**
     * {@inheritDoc}<br/><br/>
     */
    @Override
    public void onFormulaModified() {
        // Aucune action par défaut.
    }

}
