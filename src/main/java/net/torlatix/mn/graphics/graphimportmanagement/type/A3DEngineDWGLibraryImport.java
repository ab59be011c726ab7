/*
 * Drives a library import from DWG sources plus optional XML mapping files, reusing the DWG import
 * screen and adding a second file browser for the mappings. The first source file chosen in the
 * drive browser adds the mapping browser to the split pane. Each source and each mapping is kept
 * as a DocumentMapFileContainer keyed by absolute path. Every source container is kept linked to
 * one mapping container, and that link is updated whenever a mapping is chosen or dropped. When
 * the last source is dropped, all mappings are cleared and the mapping browser is taken off the
 * pane. The user's final choice returns both groups of containers, one per visualization page.
 */
package net.torlatix.mn.graphics.graphimportmanagement.type;

import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTableFactory;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.interfaces.IFileSystemTreeTableEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;

/**
 * Manages DWG Library Data Import.
 */
public class A3DEngineDWGLibraryImport extends A3DEngineDWGDataImport {
    /** serialVersionUID */
    private static final long serialVersionUID = 3788185861191914097L;

    /** UI */
    private A3DFileSystemTreeTable hardDriveMapFileLocationPanel = null;

    /** List of supported XML extensions */
    private List<String> xmlExtensions = null;

    /** Model */
    private Map<String, DocumentMapFileContainer> homeMapMadeContainers = null;

    /**
     * Constructor
     */
    public A3DEngineDWGLibraryImport() {
        super();
        // The title is set after super() so that it replaces whatever title the DWG data import
        // constructor sets.
        this.setTitle("Import de la bibliothèque graphique");
    }

    /**
     * Removes the unselected mapping file.
     */
    protected void managefireFileUnSelected(File selectedFile) {
        DocumentMapFileContainer removedCtn = getMapHomeMadeContainers().remove(selectedFile.getAbsolutePath());
        if (removedCtn != null) {
            // Relink sources to a remaining mapping container, or none if no mapping is left
            DocumentMapFileContainer remainingCtn = getCurrentMapContainer();
            for (DocumentMapFileContainer cSrc : getHomeMadeContainers().values()) {
                cSrc.setLinkedContainer(remainingCtn);
            }
        }
    }

    /**
     * @return a selected mapping container, or null if none is selected
     */
    private DocumentMapFileContainer getCurrentMapContainer() {
        return getMapHomeMadeContainers().isEmpty() ? null : getMapHomeMadeContainers().values().iterator().next();
    }

    /**
     * Registers the selected mapping file and links it to the source containers.
     */
    protected void managefireFileSelected(File selectedFile) {
        if (selectedFile.isFile()) {
            DocumentMapFileContainer mapCtn = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.HARD_DRIVE,
                    selectedFile.getAbsolutePath(), null, null, null);
            getMapHomeMadeContainers().put(selectedFile.getAbsolutePath(), mapCtn);
            // Set map file on containers
            for (DocumentMapFileContainer cSrc : getHomeMadeContainers().values()) {
                cSrc.setLinkedContainer(mapCtn);
            }
        }
    }

    /**
     * @return the extensions allowed for mapping files
     */
    protected List<String> getXmlAllowedExtensions() {
        // The list is built once on first use, and the same instance is then handed to the mapping
        // browser.
        if (xmlExtensions == null) {
            xmlExtensions = new ArrayList<String>();
            xmlExtensions.add("XML");
        }
        return xmlExtensions;
    }

    /**
     * @return the browser used to choose the mapping file
     */
    public A3DFileSystemTreeTable getHardDriveMapFileLocationPanel() {
        if (hardDriveMapFileLocationPanel == null) {
            hardDriveMapFileLocationPanel = A3DFileSystemTreeTableFactory.getInstance().getBrowser(
                    A3DFileSystemTreeTableFactory.A3DFileSystemTreeTableMode.MAPPING, getXmlAllowedExtensions());
            hardDriveMapFileLocationPanel.setEnabled(false);
            hardDriveMapFileLocationPanel.setFileSystemTreeTableEvent(new IFileSystemTreeTableEvent() {

                @Override
                public void fireFileUnSelected(File selectedFile) {
                    managefireFileUnSelected(selectedFile);
                }

                @Override
                public void fireFileSelected(File selectedFile) {
                    managefireFileSelected(selectedFile);
                }

            });
        }
        return hardDriveMapFileLocationPanel;
    }

    /**
     * Contains the files that are mapping
     * @return the mapping containers by file path
     */
    private Map<String, DocumentMapFileContainer> getMapHomeMadeContainers() {
        if (homeMapMadeContainers == null) {
            homeMapMadeContainers = new HashMap<String, DocumentMapFileContainer>();
        }
        return homeMapMadeContainers;
    }

    /** {@inheritDoc} */
    @Override
    public Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> getUserFinalChoice() {
        // The values are live views of the two maps, so later selections or clears show up in any
        // collection already returned.
        Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> res = new HashMap<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>>();
        res.put(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE, getHomeMadeContainers().values());
        res.put(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE, this.getMapHomeMadeContainers().values());
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public void setFoundNode(EngineQuickSearchMapping selectedNode) {
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Resets both models and both browsers. Mappings are cleared first, so no source is left
        // pointing at a mapping that is still registered.
        getMapHomeMadeContainers().clear();
        getHardDriveMapFileLocationPanel().cleanSelection();
        getDriveLocationPanel().cleanSelection();
        getHomeMadeContainers().clear();
    }

    /** {@inheritDoc} */
    @Override
    public void fireFileSelected(File selectedFile) {
        if (selectedFile.isFile()) {
            DocumentMapFileContainer srcCtn = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.HARD_DRIVE,
                    selectedFile.getAbsolutePath(), null, null, null);
            srcCtn.setLinkedContainer(getCurrentMapContainer());
            getHomeMadeContainers().put(selectedFile.getAbsolutePath(), srcCtn);
        }
        // A count of one means only the drive browser built in getComponentsSplitPane is present,
        // so the mapping browser is added only once. After it has been removed in
        // fireFileUnSelected, the count drops back to one and the browser is added again on the
        // next selection.
        if (getComponentsSplitPane().getComponentCount() == 1) {
            getComponentsSplitPane().add(getHardDriveMapFileLocationPanel(), "flexible");
            // Sets the first divider at 400 pixels, giving the drive browser that width and
            // leaving the rest to the flexible mapping browser.
            getComponentsSplitPane().setDividerLocation(0, 400);
            getComponentsSplitPane().getDividerAt(0).setBorder((BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
            getHardDriveMapFileLocationPanel().setEnabled(true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void fireFileUnSelected(File selectedFile) {
        getHomeMadeContainers().remove(selectedFile.getAbsolutePath());
        // Mappings exist only while at least one source is selected, so dropping the last source
        // also drops every mapping and hides their browser.
        if (getHomeMadeContainers().isEmpty()) {
            getMapHomeMadeContainers().clear();
            getHardDriveMapFileLocationPanel().cleanSelection();
            getComponentsSplitPane().remove(getHardDriveMapFileLocationPanel());
        }
    }

    /** {@inheritDoc} */
    @Override
    public EngineDataImporterWorker.EngineDataImporterWorkerType getDesiredWorkerType() {
        return EngineDataImporterWorker.EngineDataImporterWorkerType.LIBRARY_IMPORT;
    }

    /** {@inheritDoc} */
    @Override
    protected A3DValidationButtonsPanel getValidationPanel() {
        // The cancel button is disabled, and the importer registers itself for the panel's
        // validation events.
        if (validationPanel == null) {
            validationPanel = new A3DValidationButtonsPanel();
            validationPanel.setCancelButtonEnabled(false);
            /* Adding importer as observer */
            validationPanel.addMyA3DValidationPanelEvent(this);
        }
        return validationPanel;
    }

    /** {@inheritDoc} */
    @Override
    protected JideSplitPane getComponentsSplitPane() {
        // Only the drive browser is added here. The mapping browser is added and removed later by
        // fireFileSelected and fireFileUnSelected, which test the component count of this pane.
        if (verticalComponentsSplitPane == null) {
            verticalComponentsSplitPane = new JideSplitPane();
            verticalComponentsSplitPane.add(getDriveLocationPanel(), "vary");
            verticalComponentsSplitPane.setShowGripper(true);
            verticalComponentsSplitPane.setOneTouchExpandable(true);
        }
        return verticalComponentsSplitPane;
    }
}
