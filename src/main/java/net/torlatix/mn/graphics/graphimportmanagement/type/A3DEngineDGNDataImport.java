/*
 * Narrows the abstract import dialog to DGN files: the extension list feeds the hard-drive
 * browser, the source table and the document-search combo box, and the help path reaches the
 * options panel through its getHelpChapter override.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog used to display the import parameters chosen by user in dgn files import workflow.
 *
 */
public class A3DEngineDGNDataImport extends A3DEngineAbstractDataImport {
    private static final long serialVersionUID = -5719328091510064404L;
    private List<String> dgnExtensions = null;

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineAbstractDataImport#getAllowedExtensions()
     */
    @Override
    protected List<String> getAllowedExtensions() {
        // Built lazily because the superclass constructor already calls this through initUi,
        // before this class's field initializers run.
        if (dgnExtensions == null) {
            dgnExtensions = new ArrayList<String>();
            dgnExtensions.add("DGN");

        }
        return dgnExtensions;
    }

    @Override
    protected boolean isGraphicalImport() {
        // Passed to the options panel constructor when getOptionsPanel first builds it.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineAbstractDataImport#getHelpChapter()
     */
    @Override
    protected String getHelpChapter() {
        return "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_d_un_fichier_dwg.htm";
    }
}
