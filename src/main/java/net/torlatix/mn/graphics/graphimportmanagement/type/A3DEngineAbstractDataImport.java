package net.torlatix.mn.graphics.graphimportmanagement.type;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.ged.recherche.RecherchePanel;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.A3DFileSystemTreeTableFactory;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.interfaces.IFileSystemTreeTableEvent;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DChoiceMappingFilesHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPObjectTypeHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPViewNodeHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingMapEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * A dialog used to display the import parameters chosen by user in files import workflow.
 *
 */
public abstract class A3DEngineAbstractDataImport extends JDialog implements IMappingSourceEvent, IMappingMapEvent, A3DValidationPanelEvent, ChangeListener,
        IFileSystemTreeTableEvent {
    private static final long serialVersionUID = 2972918619151654362L;
    protected A3DValidationButtonsPanel validationPanel;
    protected JTabbedPane sourceDataLocation;

    // Panel for loading files from hard drive
    private A3DFileSystemTreeTable hardDriveLocationPanel;
    // Ged search panel
    private RecherchePanel gedRecherchePanel;

    private A3DIGTPObjectTypeHierarchTable mappingHierarchicalTable;
    private A3DChoiceMappingFilesHierarchTable choiceMapFileTable;
    // Import options panel shown beside the ok and cancel buttons
    protected A3DOptionsImportPanel importOptions;
    protected JideSplitPane verticalComponentsSplitPane;
    /** Exit code of the workflow */
    private ImportExitCode exitState;

    public static enum ImportExitCode {
        FINISHED, ABORTED;
    }

    /** Store the choices of the ged/hardDrive panel when this panel is not used */
    private Map<String, DocumentMapFileContainer> homeMadeContainers = null;

    /**
     * Constructor
     *
     */
    public A3DEngineAbstractDataImport() {
        // The dialog is modal and owned by the desktop frame, so setVisible(true) blocks the
        // caller until OK or Cancel hides it; read getExitState() afterwards.
        super(DeskTopFrame.getInstance(), Resources.getString("net.torlatix.mn.graphics.sourcesmanagement.A3DVisualizationWizard.SELECT_SOURCE_PAGE"),
                true);
        initUi();
    }

    /**
     * Init UI
     */
    protected void initUi() {
        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(800, 600));
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // The tabs and mapping list take all extra space; the validation row below spans two
        // columns and does not grow vertically.
        add(getComponentsSplitPane(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 5, 0, 1, 1.0, 1.0));
        add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.0, 2, 1));

        // Not available by default
        getChoiceMapFileTable().setEnabled(false);
        // Default is ABORTED so that closing the window with the title bar button, which only
        // hides it, reads as a cancel.
        exitState = ImportExitCode.ABORTED;

        pack();
    }

    public void callCleanAndDestroy() {
        // Avoid GUI reference
        dispose();
    }

    /**
     * @return all extensions allowed in this importer
     */
    protected abstract List<String> getAllowedExtensions();

    /**
     *
     * @return <code>true</code> if this import program is a graphical one
     */
    protected abstract boolean isGraphicalImport();

    @Override
    public void fireSourceChecked(final IGTPObjectType cObjectType, final Collection<String> sourceNames) {
        // Checking a source in the hierarchical table narrows the mapping files to those matching
        // its object type and source names, then allows choosing one.
        getChoiceMapFileTable().filterDataModel(cObjectType, sourceNames);

        getChoiceMapFileTable().setEnabled(true);

        toggleOkEnabledButton();
    }

    @Override
    public void fireSourceSelected(final IGTPObjectType cObjectType, final Collection<String> sourceNames) {
        getChoiceMapFileTable().filterDataModel(cObjectType, sourceNames);

        // A selected but unchecked source only previews its mapping files; the table stays
        // disabled until a source is checked.
        getChoiceMapFileTable().setEnabled(false);
        toggleOkEnabledButton();
    }

    @Override
    public void fireSourcesSelectionCleared() {
        getChoiceMapFileTable().cleanAll();
        getChoiceMapFileTable().setEnabled(false);
        toggleOkEnabledButton();
    }

    @Override
    public void fireMapChecked(final DocumentMapFileContainer mapDocContainer) {
        // Get current tab index
        final int currentIndex = getSourceDataLocation().getSelectedIndex();
        // Get tab
        final Component cCompo = getSourceDataLocation().getComponentAt(currentIndex);
        /*
         * If current active tab is the hierarchical table then associate a checked map file to all checked sources, else associate it to all sources
         */
        if (cCompo instanceof TableMainPanel) {
            // On the hierarchical tab the map is linked only to the checked sources; on the drive
            // or GED tab it is linked to every file collected in the home made containers.
            final A3DIGTPViewNodeHierarchTable viewNodeHirarchTble = getMappingHierarchicalTable().getCurrentViewNodeHierarchTble();

            if (viewNodeHirarchTble != null) {
                // For any checked source
                final Collection<DocumentMapFileContainer> lstSrcChecked = viewNodeHirarchTble.getMapContainerFromComponent(viewNodeHirarchTble
                        .getCurrentCheckBoxList());
                // Associate the checked map file
                for (final DocumentMapFileContainer cSrc : lstSrcChecked) {
                    cSrc.setLinkedContainer(mapDocContainer);
                }
            }
        } else {
            // For any checked source
            for (final DocumentMapFileContainer cSrc : this.getHomeMadeContainers().values()) {
                // Associate the checked map file
                cSrc.setLinkedContainer(mapDocContainer);
            }
        }
        toggleOkEnabledButton();
    }

    @Override
    public void onCancelButtonEvent() {
        exitState = ImportExitCode.ABORTED;
        setVisible(false);
    }

    @Override
    public void onOkButtonEvent() {
        exitState = ImportExitCode.FINISHED;
        setVisible(false);
    }

    protected void toggleOkEnabledButton() {
        // OK is enabled only when both the sources collection and the mapping collection are
        // non-empty; getUserFinalChoice is rebuilt on every call, so this reflects the current
        // tab.
        final boolean srcOk = this.getUserFinalChoice().containsKey(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE)
                && !this.getUserFinalChoice().get(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE).isEmpty();
        final boolean mapOk = this.getUserFinalChoice().containsKey(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE)
                && !this.getUserFinalChoice().get(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE).isEmpty();

        getValidationPanel().setOKButtonEnabled(srcOk && mapOk);
    }

    /**
     * Switching tab drops every selection on every tab, because sources from different tabs are
     * never combined; the home made map would otherwise carry drive or GED files into another tab.
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        // Clean all others sources selection and files
        getMappingHierarchicalTable().cleanSelection();
        getChoiceMapFileTable().cleanAll();
        getDriveLocationPanel().cleanSelection();
        getA3dFileTreev1Wrapper().cleanSelection();
        // Clean the non nested map
        getHomeMadeContainers().clear();
    }

    /**
     * Directories are ignored as sources but still refresh the mapping table from the current file
     * set.
     */
    public void fireFileSelected(final File selectedFile) {
        if (selectedFile.isFile()) {

            // Keyed by absolute path, so selecting the same file twice keeps a single entry.
            getHomeMadeContainers().put(
                    selectedFile.getAbsolutePath(),
                    new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.HARD_DRIVE, selectedFile.getAbsolutePath(), null, null, null));
        }

        if (!getChoiceMapFileTable().isEnabled()) {
            getChoiceMapFileTable().setEnabled(true);
        }
        getChoiceMapFileTable().loadAllDataModel(getHomeMadeContainers().keySet());
        toggleOkEnabledButton();
    }

    /**
     * When the last file is unselected the mapping table is emptied and disabled, matching the
     * state before any selection.
     */
    public void fireFileUnSelected(final File selectedFile) {
        getHomeMadeContainers().remove(selectedFile.getAbsolutePath());
        if (getHomeMadeContainers().isEmpty()) {
            getChoiceMapFileTable().cleanAll();
            getChoiceMapFileTable().setEnabled(false);
        }
        toggleOkEnabledButton();
    }

    public ImportExitCode getExitState() {
        return exitState;
    }

    /**
     * Retrieve desired worker type to use to parse source data
     *
     * @return
     *         <ul>
     *         <li>A {@link EngineDataImporterWorker.EngineDataImporterWorkerType#IMPORT_NOTIFDISPLAY} if the option the notification and display option are
     *         choosen</li>
     *         <li>A {@link EngineDataImporterWorker.EngineDataImporterWorkerType#IMPORT_DISPLAY} if the display option is choosen</li>
     *         <li>A {@link EngineDataImporterWorker.EngineDataImporterWorkerType#IMPORT_NOTIF} if the notification option is choosen</li>
     *         <li>A {@link EngineDataImporterWorker.EngineDataImporterWorkerType#IMPORT_ONLY} by default</li>
     *         </ul>
     */
    public EngineDataImporterWorker.EngineDataImporterWorkerType getDesiredWorkerType() {
        // Without the IFC permission the visualisation option is ignored and only notification can
        // be added; with it, both options combine into four worker types.
        if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
            // IFCAllowed supplementary options not allowed
            if (getOptionsPanel().isNotificationOptionEnabled()) {
                return EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_NOTIF;
            } else {
                return EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_ONLY;
            }
        } else {
            // IFCAllowed supplementary options allowed
            if (getOptionsPanel().isVisualisationOptionEnabled()) {
                if (getOptionsPanel().isNotificationOptionEnabled()) {
                    return EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_NOTIFDISPLAY;
                } else {
                    return EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_DISPLAY;
                }
            } else {
                if (getOptionsPanel().isNotificationOptionEnabled()) {
                    return EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_NOTIF;
                } else {
                    return EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_ONLY;
                }
            }
        }
    }

    /**
     * Set the node to find
     *
     * @param selectedNode
     */
    public void setFoundNode(final EngineQuickSearchMapping selectedNode) {
        getChoiceMapFileTable().setFoundNode(selectedNode);
        getChoiceMapFileTable().initData();
        getMappingHierarchicalTable().setFoundNode(selectedNode);
        getMappingHierarchicalTable().initData();
        // Deselect any selected source
        getDriveLocationPanel().cleanSelection();
    }

    /**
     * @return a map with the following keys :
     *         <ul>
     *         <li>{@link IEngineDataParsingCenter.VisualizationPageType#SOURCES_PAGE} that is mapped to the collection of {@link DocumentMapFileContainer}
     *         chosen as sources in the current tab</li>
     *         <li>{@link IEngineDataParsingCenter.VisualizationPageType#MAPPING_PAGE} that is mapped to the collection of {@link DocumentMapFileContainer}
     *         selected in the mapping files table</li>
     *         </ul>
     */
    public Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> getUserFinalChoice() {
        final Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> res = new HashMap<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>>();
        /*
         * Get chosen sources
         */

        // Get current tab index
        final int currentIndex = getSourceDataLocation().getSelectedIndex();
        // Get tab component
        final Component cCompo = getSourceDataLocation().getComponentAt(currentIndex);
        // Compares with the hierarchical table component itself; every other tab reads from the
        // home made containers, which hold drive and GED picks.
        if (cCompo.equals(getMappingHierarchicalTable())) {
            res.put(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE, getMappingHierarchicalTable().getChoosenSourcesData());
        } else {
            res.put(IEngineDataParsingCenter.VisualizationPageType.SOURCES_PAGE, getHomeMadeContainers().values());
        }

        /*
         * Get chosen maps
         */
        res.put(IEngineDataParsingCenter.VisualizationPageType.MAPPING_PAGE, getChoiceMapFileTable().getFinalMapContainerSelected());

        return res;
    }

    /**
     * Get the files mapping panel
     *
     * @return never null
     */
    protected A3DChoiceMappingFilesHierarchTable getChoiceMapFileTable() {
        // Lazily built once; initUi disables it so that nothing can be chosen before a source
        // exists.
        if (choiceMapFileTable == null) {
            choiceMapFileTable = new A3DChoiceMappingFilesHierarchTable(this);
            choiceMapFileTable.setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(1, 1), "Liste des fichiers de mappage",
                            TitledBorder.LEADING, TitledBorder.ABOVE_TOP), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
        }
        return choiceMapFileTable;
    }

    /**
     * Get the mapping hierarchical table
     *
     * @return never null
     */
    protected A3DIGTPObjectTypeHierarchTable getMappingHierarchicalTable() {
        if (mappingHierarchicalTable == null) {
            // getAllowedExtensions is called while the superclass constructor runs, so subclasses
            // must not rely on their own field initialisers there; the DGN and DWG subclasses
            // build their list lazily for that reason.
            mappingHierarchicalTable = new A3DIGTPObjectTypeHierarchTable(this, getAllowedExtensions());

            mappingHierarchicalTable.setBorder(BorderFactory.createCompoundBorder(
                    new JideTitledBorder(new PartialEtchedBorder(1, 1), "Liste des sources de donn\u00e9es",
                            TitledBorder.LEADING, TitledBorder.ABOVE_TOP), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
        }
        return mappingHierarchicalTable;
    }

    /**
     * Retrieve {@link Map} that is used to store sources that dialog client selects. This {@link Map} is not used if the client choses to use the sources
     * of {@link #getMappingHierarchicalTable()}
     *
     * @return never null
     */
    protected Map<String, DocumentMapFileContainer> getHomeMadeContainers() {
        if (homeMadeContainers == null) {
            homeMadeContainers = new HashMap<String, DocumentMapFileContainer>();
        }
        return homeMadeContainers;
    }

    /**
     * Retrieve GED widget used to select file from GED cache
     *
     * @return never null
     */
    protected RecherchePanel getA3dFileTreev1Wrapper() {
        if (gedRecherchePanel == null) {
            // Subclassed to hide document actions, limit the type combo to the allowed extensions
            // and feed checked documents into the home made containers.
            gedRecherchePanel = new RecherchePanel(DeskTopFrame.getDeskTopManager().getA3DUserId()) {
                private static final long serialVersionUID = 3385696781817109988L;

                @Override
                protected void initGUI() {
                    super.initGUI();

                    // Hide the document action buttons
                    setButtonsVisible(false, false);

                }

                @Override
                protected void initDdeRecherche() {
                    for (final String cExt : A3DEngineAbstractDataImport.this.getAllowedExtensions()) {
                        jComboBox2.addItem(cExt);
                    }
                }

                @Override
                protected void search() {
                    super.search();

                    // A new listener is added on each search; every table change rescans all rows,
                    // so the map follows the current check boxes.
                    rechDocsModel.addTableModelListener(new TableModelListener() {
                        public void tableChanged(final TableModelEvent e) {
                            final Set<String> checkedKeys = new HashSet<String>();
                            for (int i = 0; i < rechDocsModel.getRowCount(); i++) {

                                // Column 2 holds the Document and column 0 its check box state.
                                final Document d = (Document) rechDocsModel.getValueAt(i, 2);

                                // If document have been checked by user then use it for importing
                                if (rechDocsModel.getValueAt(i, 0).equals(Boolean.TRUE)) {
                                    checkedKeys.add(d.getIntitulleDoc() + "." + d.getExtDoc());

                                    // Keyed by title plus extension, so two GED documents with the
                                    // same name and extension share one entry and the last checked
                                    // row wins.
                                    getHomeMadeContainers().put(
                                            d.getIntitulleDoc() + "." + d.getExtDoc(),
                                            new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.GED, d.getIntitulleDoc() + "."
                                                    + d.getExtDoc(), d.getIdDocument(), d.getDateCreation(), "Version : " + d.getVersionDoc()));
                                } else if (!checkedKeys.contains(d.getIntitulleDoc() + "." + d.getExtDoc())) {
                                    getHomeMadeContainers().remove(d.getIntitulleDoc() + "." + d.getExtDoc());
                                }
                            }
                            if (getHomeMadeContainers().isEmpty()) {
                                getChoiceMapFileTable().cleanAll();
                                getChoiceMapFileTable().setEnabled(false);
                            } else {
                                getChoiceMapFileTable().setEnabled(true);
                                getChoiceMapFileTable().loadAllDataModel(getHomeMadeContainers().keySet());
                            }
                        }
                    });

                }

                @Override
                public void setButtonsVisible(final boolean val, final boolean valforRights) {
                    // Arguments are ignored: the action buttons are always disabled and hidden in
                    // this dialog.
                    jButton4.setEnabled(false);
                    jButton5.setEnabled(false);
                    jButton6.setEnabled(false);
                    jButtonDownload.setEnabled(false);
                    jButton4.setVisible(false);
                    jButton5.setVisible(false);
                    jButton6.setVisible(false);
                    jButtonDownload.setVisible(false);
                }

            };
        }
        return gedRecherchePanel;
    }

    /**
     * Retrieve the browser used to select files from hard drive
     *
     * @return never null
     */
    protected A3DFileSystemTreeTable getDriveLocationPanel() {
        if (hardDriveLocationPanel == null) {
            hardDriveLocationPanel = A3DFileSystemTreeTableFactory.getInstance().getBrowser(
                    A3DFileSystemTreeTableFactory.A3DFileSystemTreeTableMode.GTP, getAllowedExtensions());
            hardDriveLocationPanel.setEnabled(true);
            hardDriveLocationPanel.setFileSystemTreeTableEvent(this);
            // Opening the selected files is not offered here
            hardDriveLocationPanel.toggleOpenSelectedFilesButton(false);
        }
        return hardDriveLocationPanel;
    }

    /**
     * Get the tab pane that contains the browser for hard drive archives and the browser to find tree source data
     *
     * @return never null
     */
    protected JTabbedPane getSourceDataLocation() {
        if (sourceDataLocation == null) {
            sourceDataLocation = new JTabbedPane() {
                private static final long serialVersionUID = -4879371284071907566L;

                /*
                 * (non-Javadoc)
                 *
                 * @see javax.swing.JTabbedPane#setEnabled(boolean)
                 */
                @Override
                public void setEnabled(final boolean enabled) {
                    // Propagates enabling to each tab content, since JTabbedPane alone would leave
                    // the tab components active.
                    for (int i = 0; i < getTabCount(); i++) {
                        getComponentAt(i).setEnabled(enabled);
                    }
                    super.setEnabled(enabled);
                }

            };
            sourceDataLocation.addTab(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationRequetes"),
                    ImgResources.getImageIcon(ImgResources.I_RESULT), getMappingHierarchicalTable(), Resources
                            .getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationRequetes.tip"));

            sourceDataLocation.addTab(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationHardDrive"),
                    ImgResources.getImageIcon(ImgResources.F_SELECT_DOC_IN_TREE), getDriveLocationPanel(), Resources
                            .getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationHardDrive.tip"));
            // The GED tab exists only when the user is allowed GED access, so tab indexes beyond
            // the second must not be assumed.
            if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isGedAllowed()) {
                sourceDataLocation.addTab(Resources.getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationGedDrive"),
                        ImgResources.getImageIcon(ImgResources.F_SELECT_DOC_IN_TREE), getA3dFileTreev1Wrapper(), Resources
                                .getString("net.torlatix.mn.graphics.graphimportmanagement.type.common.locationGedDrive.tip"));
            }
            // Listener added after the tabs so that building them does not trigger the clearing in
            // stateChanged.
            sourceDataLocation.addChangeListener(this);

        }
        return sourceDataLocation;
    }

    /**
     * Retrieve the component that allows to orient main edit panels
     *
     * @return
     */
    protected JideSplitPane getComponentsSplitPane() {
        if (verticalComponentsSplitPane == null) {
            verticalComponentsSplitPane = new JideSplitPane();

            // First split panel is the source data location tabs
            verticalComponentsSplitPane.add(getSourceDataLocation(), "vary");
            // Second split panel is the mapping files list
            verticalComponentsSplitPane.add(getChoiceMapFileTable(), "flexible");
            // Show gripper
            verticalComponentsSplitPane.setShowGripper(true);
            // One touch expandable
            verticalComponentsSplitPane.setOneTouchExpandable(true);
            // Initial divider location
            verticalComponentsSplitPane.setDividerLocation(0, 400);

            // Change border color
            
            verticalComponentsSplitPane.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        }
        return verticalComponentsSplitPane;
    }

    /**
     * @return the validationPanel
     */
    protected A3DValidationButtonsPanel getValidationPanel() {
        if (validationPanel == null) {
            validationPanel = new A3DValidationButtonsPanel();
            validationPanel.addMyA3DValidationPanelEvent(this);
            // Starts disabled; toggleOkEnabledButton turns it on once sources and mapping are both
            // chosen.
            validationPanel.setOKButtonEnabled(false);

            validationPanel.addComponentInFirstPosition(getOptionsPanel(), true);

        }
        return validationPanel;
    }

    /**
     * Retrieve the import options panel
     *
     * @return never null
     */
    protected A3DOptionsImportPanel getOptionsPanel() {
        if (importOptions == null) {
            // The options panel asks the dialog for its help chapter so subclasses can override
            // getHelpChapter alone.
            importOptions = new A3DOptionsImportPanel(isGraphicalImport()) {
                private static final long serialVersionUID = 1L;

                /*
                 * (non-Javadoc)
                 *
                 * @see net.torlatix.mn.graphics.graphimportmanagement.type.A3DOptionsImportPanel#getHelpChapter()
                 */
                @Override
                public String getHelpChapter() {
                    return A3DEngineAbstractDataImport.this.getHelpChapter();
                }
            };

        }
        return importOptions;
    }

    /**
     * @return watched chapter on the help page or <code>null</code> to reference the globals help chapter
     */
    protected String getHelpChapter() {
        return null;
    }

}
