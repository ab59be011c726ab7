/*
 * Configures the shared data import screen for DXF: it accepts only the DXF extension, marks the
 * import as graphical, and points help at a chapter on the DWG import page.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages DXF Data Import.
 */
public class A3DEngineDXFDataImport extends A3DEngineAbstractDataImport {
    /** serialVersionUID */
    private static final long serialVersionUID = -5719328091510064404L;

    /** List of supported DXF extensions */
    private List<String> dxfExtensions = null;

    /** {@inheritDoc} */
    @Override
    protected List<String> getAllowedExtensions() {
        // Built once and reused on later calls.
        if (dxfExtensions == null) {
            dxfExtensions = new ArrayList<String>();
            dxfExtensions.add("DXF");
        }
        return dxfExtensions;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isGraphicalImport() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected String getHelpChapter() {
        return "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_d_un_fichier_dwg.htm";//$NON-NLS-1$
    }

}
