/*
 * Configures the shared data import screen for IFC files. Construction installs a root selection
 * dialog into the IFC model checker singleton, so the most recently constructed importer's dialog
 * is the one that checker uses. Only the IFC extension is accepted, and the import is graphical.
 * The IFC-specific options panel takes its help chapter from this importer.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.formats.ifc.importifc.checker.IFCDataModelChecker;
import net.torlatix.mn.graphics.shared.A3DIfcImportRootSelectionDialog;

/**
 * Manages IFC Data Import.
 */
public class A3DEngineIFCDataImport extends A3DEngineAbstractDataImport {
    /** serialVersionUID */
    private static final long serialVersionUID = -5719328091510064404L;

    /** List of supported IFC extensions */
    private List<String> ifcExtensions = null;

    /**
     * Constructor
     */
    public A3DEngineIFCDataImport() {
        super();
        //Set component to IFC importer
        IFCDataModelChecker.getInstance().setRootSelectionComponent(new A3DIfcImportRootSelectionDialog());
    }

    /** {@inheritDoc} */
    @Override
    protected List<String> getAllowedExtensions() {
        if (ifcExtensions == null) {
            ifcExtensions = new ArrayList<String>();
            ifcExtensions.add("IFC");
        }
        return ifcExtensions;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isGraphicalImport() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected A3DOptionsImportPanel getOptionsPanel() {
        if (importOptions == null) {
            // The anonymous subclass sends help requests back to the enclosing importer, so the
            // options panel and the importer show the same chapter.
            importOptions = new A3DOptionsIfcImportPanel(isGraphicalImport()) {
                /** serialVersionUID */
                private static final long serialVersionUID = 1L;

                @Override
                public String getHelpChapter() {
                    return A3DEngineIFCDataImport.this.getHelpChapter();
                }
            };
        }
        return importOptions;
    }

    /** {@inheritDoc} */
    @Override
    protected String getHelpChapter() {
        return "modules/referentiel_patrimoine/gestion_du_patrimoine/vues/import_de_donnees/import_fichier_ifc.htm";//$NON-NLS-1$
    }

}
