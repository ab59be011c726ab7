package net.torlatix.mn.graphics.configuration.colorpanel;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.celleditor.A3DEngineColorCellEditor;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.celleditor.A3DEngineElevationEditor;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer.A3DEngineColorCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer.A3DEngineElevationCellRenderer;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mn.graphics.configuration.colorpanel.celleditor.A3DEngineAttributesConditionCellEditor;
import net.torlatix.mn.graphics.configuration.colorpanel.celleditor.A3DEngineRequestsConditionCellEditor;
import net.torlatix.mn.graphics.configuration.colorpanel.celleditor.A3DEngineTxtConditionCellEditor;
import net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer.A3DEngineAttributesConditionCellRenderer;
import net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer.A3DEngineRequestsConditionCellRenderer;
import net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer.A3DEngineTxtConditionCellRenderer;
import net.torlatix.mn.graphics.configuration.colorpanel.createdialog.A3DEngineConditionCreateDialog;
import net.torlatix.mn.graphics.configuration.colorpanel.editdialogs.A3DEngineStyleSetupRenameObjectDialog;
import net.torlatix.mn.graphics.configuration.colorpanel.interfaces.A3DEngineConditionCreateDialogEvent;
import net.torlatix.mn.graphics.configuration.colorpanel.interfaces.A3DEngineStyleSetupTreeTablePanelEvent;
import net.torlatix.mn.graphics.configuration.colorpanel.model.A3DEngineStyleSetupTableModel;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ObjetTypeWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.StyleWrapper;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableCreation;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.adapter.TreeTableCreationAdapter;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.interfaces.IAbstractObjectWrapperTreeTableObserver;
import net.torlatix.shared.graphics.treetable.model.object.ObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.model.object.RootObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.panel.AbstractTreeTablePanel;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.NodeList;

public class A3DEngineStyleSetupTreeTablePanel extends AbstractTreeTablePanel<ITreeTableObjectWrapper>
        implements A3DEngineConditionCreateDialogEvent {

    private static final long serialVersionUID = -3436828210292027020L;

    // Toolbar
    public static final String CST_TB_ADD = Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd");
    public static final String CST_TB_DELETE = Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttondelete");
    public static final String CST_TB_MOVEUP = Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonmoveup");
    public static final String CST_TB_MOVEDOWN = Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonmovedown");
    public static final String CST_TB_RENAME = Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonrename");
    protected GenericActionAdapter genericActionAdapter;
    private MaquetteNumeriqueConfiguration configuration;
    private A3DEngineStyleSetupTreeTablePanelEvent myA3DEngineStyleSetupTreeTablePanelEvent;
    private A3DEngineAttributesConditionCellRenderer attributesConditionCellRenderer;
    private A3DEngineRequestsConditionCellRenderer requestsConditionCellRenderer;
    private A3DEngineTxtConditionCellRenderer txtConditionCellRenderer;
    /**
     * Key = StyleWrapper, Value = list of "ObjetTypeWrapper" that have been created associated with the style selected in this map.
     */
    Map<StyleWrapper, Collection<ObjetTypeWrapper>> createdObjTypePerStyle;
    /**
     * Key = ObjetTypeWrapper, Value = list of "ConditionWrapper" that have been created associated with the objet type selected in this map.
     */
    Map<ObjetTypeWrapper, Collection<ConditionWrapper>> createdConditionPerObjType;
    /**
     * Key = StyleWrapper, Value = list of "ObjetTypeWrapper" that have been loaded and associated with the style selected in this map.<br>
     * Those values are used at the initialisation only.
     */
    Map<StyleWrapper, Collection<ObjetTypeWrapper>> loadedObjTypePerStyle;
    /**
     * Key = ObjetTypeWrapper, Value = list of "ConditionWrapper" that have been loaded and associated with the objet type selected in this map.<br>
     * Those values are used at the initialisation only.
     */
    Map<ObjetTypeWrapper, Collection<ConditionWrapper>> loadedConditionPerObjType;

    private TreeTable treeTable;

    /**
     * initData
     */
    @Override
    protected void initData() {
        // Clean model
        getTreeTableModel().clean();
        // Change root node name
        getTreeTableModel().setRootNodeName(Resources
                .getString("net.torlatix.mn.graphics.configuration.A3DEngineColorStyleSetupDialog.mystyles"));
        getTreeTableModel().setRootVisible(true);
        // Load styles list
        if ((A3DUtils.mapNotNullOrEmpty(getLoadedObjTypePerStyle())) && (A3DUtils.mapNotNullOrEmpty(getLoadedConditionPerObjType()))) {
            loadDataIntoModel(getLoadedObjTypePerStyle(), getLoadedConditionPerObjType());
        }
    }

    /**
     * InitEvent
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // Observe modification
        getTreeTableModel().addObserver(new IAbstractObjectWrapperTreeTableObserver() {
            @Override
            public void onRowModified(ITreeTableObjectWrapper row) {
                // Every row edit reported by the model is forwarded as a style change. The
                // listener must be set before any edit happens, or this call throws
                // NullPointerException.
                getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
            }
        });
    }

    /**
     * initRenderer
     */
    @Override
    protected void initRenderer() {
        // Change default locale to FRANCE
        Locale.setDefault(Locale.FRANCE);
        // Apply lines color
        getTreeTable().setTableStyleProvider(new RowStripeTableStyleProvider());
        // Apply selection color
        getTreeTable().setFillsViewportHeight(true);
        getTreeTable().setFillsViewportWithStripe(false);
        // Throws NullPointerException if the look and feel does not define
        // "nimbusSelectionBackground". Copying through getRGB gives a plain Color rather than the
        // UIResource returned by UIManager.
        Color background = UIManager.getColor("nimbusSelectionBackground");
        getTreeTable().setSelectionBackground(new Color(background.getRGB()));
        ((IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class))
                .addFilter(getArchivedTreeTableFilter());
        ((IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class))
                .setFiltersApplied(true);
        // This method is responsible for registering many default renderer
        CellRendererManager.initDefaultRenderer();
        // Attributes cell renderer
        CellRendererManager.registerRenderer(ConditionWrapperValue.class, getAttributesConditionCellRenderer(),
                A3DEngineStyleSetupTableModel.attributesEditorContext);
        // Requests cell renderer
        CellRendererManager.registerRenderer(ConditionWrapperValue.class, getRequestsConditionCellRenderer(),
                A3DEngineStyleSetupTableModel.requestsEditorContext);
        // Text cell renderer
        CellRendererManager.registerRenderer(ConditionWrapperValue.class, getTxtConditionCellRenderer(),
                A3DEngineStyleSetupTableModel.textEditorContext);
        // Apply renderer
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_NAME).setCellRenderer(new ObjTmpIconTreeTableCellRenderer());
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_COLOR).setCellRenderer(new A3DEngineColorCellRenderer());
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_ELEV).setCellRenderer(new A3DEngineElevationCellRenderer());
        // Apply column size
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_TYPE).setPreferredWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_TYPE).setWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_TYPE).setMaxWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_COLOR).setPreferredWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_COLOR).setWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_COLOR).setMaxWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_ELEV).setPreferredWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_ELEV).setWidth(70);
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_ELEV).setMaxWidth(70);
    }

    @Override
    protected void initEditor() {
        // This method is responsible for registering many default editors
        CellEditorManager.initDefaultEditor();
        // Attributes cell editor
        CellEditorFactory attributesCellEditorFactory = new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new A3DEngineAttributesConditionCellEditor();
            }
        };
        // Request cell editor
        CellEditorFactory requestsCellEditorFactory = new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new A3DEngineRequestsConditionCellEditor();
            }
        };
        // Text cell editor
        CellEditorFactory txtCellEditorFactory = new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new A3DEngineTxtConditionCellEditor();
            }
        };
        // Enregistre les editeurs de cellules pour les conditions : select avec les valeurs des attributs
        CellEditorManager.registerEditor(ConditionWrapperValue.class, attributesCellEditorFactory,
                A3DEngineStyleSetupTableModel.attributesEditorContext);
        // Enregistre les éditeurs de cellules pour les requêtes
        CellEditorManager.registerEditor(ConditionWrapperValue.class, requestsCellEditorFactory,
                A3DEngineStyleSetupTableModel.requestsEditorContext);
        // Enregistre les  éditeur de cellules Text
        CellEditorManager.registerEditor(ConditionWrapperValue.class, txtCellEditorFactory,
                A3DEngineStyleSetupTableModel.textEditorContext);
        // Apply editors
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_COLOR)
                .setCellEditor(new A3DEngineColorCellEditor(A3DEngineColorCellEditor.ColorComboBoxType.Setup));
        getTreeTable().getColumn(A3DEngineStyleSetupTableModel.COL_ELEV).setCellEditor(new A3DEngineElevationEditor());
    }

    // Model
    @Override
    protected AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> getTreeTableModel() {
        if (treeTableModel == null) {
            treeTableModel = new A3DEngineStyleSetupTableModel();
        }
        return treeTableModel;
    }

    // Tool bars
    @Override
    protected GenericTableToolbar getNorthToolBar() {
        if (northToolBar == null) {
            List<IGenericAction> lstObservers = new ArrayList<>();
            lstObservers.add(getGenericActionAdapter());
            northToolBar = new GenericTableToolbar(getTreeTable());
            addButton = northToolBar.setAction(true,
                    GenericActionFactory.createAddAction(lstObservers, CST_TB_ADD, CST_TB_ADD),
                    false);
            northToolBar.addSeparator();
            deleteButton = northToolBar.setAction(true,
                    GenericActionFactory.createDeleteAction(lstObservers, CST_TB_DELETE, CST_TB_DELETE),
                    false);
            northToolBar.addSeparator();
            // The rename action is stored in refreshButton and sends onRefresh; the adapter below
            // maps onRefresh to manageRename.
            refreshButton = northToolBar.setAction(true,
                    createRenameAction(lstObservers, CST_TB_RENAME, CST_TB_RENAME),
                    false);
            northToolBar.addSeparator();
            // The up and down actions start disabled; refreshToolbar enables them according to the
            // selection.
            upButton = northToolBar.setAction(GenericActionFactory.createUpAction(lstObservers, CST_TB_MOVEUP, CST_TB_MOVEUP), false, false);
            northToolBar.addSeparator();
            downButton = northToolBar.setAction(GenericActionFactory.createDownAction(lstObservers, CST_TB_MOVEDOWN, CST_TB_MOVEDOWN), false,
                    false);
            northToolBar.addSeparator();
        }
        return northToolBar;
    }

    @Override
    protected JPanel getNorthPanel() {
        if (northPanel == null) {
            northPanel = new JPanel(new GridBagLayout());
            if (getNorthToolBar() != null) {
                northPanel.add(getNorthToolBar(), A3DUtils.createGridBagConstraint(0, 0, 5, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
                northPanel.add(getFilterField(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
            }
        }
        return northPanel;
    }

    // Listeners
    @Override
    protected GenericActionAdapter getGenericActionAdapter() {
        if (genericActionAdapter == null) {
            genericActionAdapter = new GenericActionAdapter() {
                @Override
                public void onAddObject() {
                    manageAdd();
                }

                @Override
                public void onDeleteObject() {
                    manageDel();
                }

                @Override
                public void onRefresh() {
                    manageRename();
                }

                @Override
                public void onUp() {
                    manageUpObject();
                }

                @Override
                public void onDown() {
                    manageDownObject();
                }
            };
        }
        return genericActionAdapter;
    }

    // Creation interface
    @Override
    protected ITreeTableCreation getCreationInterface() {
        if (creationInterface == null) {
            creationInterface = new TreeTableCreationAdapter() {
                @Override
                public ITreeTableObjectWrapper createLineWrapper(IObjectWrapper wrapper) {
                    return new ObjectWrapperTreeTable(wrapper, getTreeTableModel());
                }
            };
        }
        return creationInterface;
    }

    // Abstracts
    @Override
    protected NodeList getAttributesList(String a3dIdObj, List<String> idList) {
        return null;
    }

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj, boolean objInCreation) {
        return null;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
        return null;
    }

    @Override
    protected MaquetteNumeriqueConfiguration getConfiguration() {
        // The configuration is loaded once for the current workspace and cached; a later workspace
        // change is not picked up.
        if (configuration == null) {
            configuration = GMAODataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return configuration;
    }

    @Override
    protected List<String> getOTA3dIdLst() {
        return null;
    }

    @Override
    protected boolean isAddBtEnabled() {
        boolean enabled = false;
        // If a single row is selected
        if (getTreeTable().getSelectedRowCount() == 1) {
            // The root row allows to add a new style
            Set<ITreeTableObjectWrapper> selectedRows = getSelectedObject(true);
            // Only the first element of the selected set (including the root) is checked. The root
            // row allows adding a style.
            ITreeTableObjectWrapper root = (A3DUtils.listNotNullOrEmpty(selectedRows) ? selectedRows.iterator().next() : null);
            if ((root != null) && (root.isRoot())) {
                enabled = true;
            } else {
                ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
                // Conditions are leaves, so no child can be added beneath them.
                IObjectWrapper wrapper = ((selectedRow != null) && (!selectedRow.isRoot()) ? selectedRow.getObjectWrapped() : null);
                // If a selected row which isn't a condition (if this condition, it's impossible to add data at the same level)
                if ((wrapper != null) && (!(wrapper instanceof ConditionWrapper))) {
                    // A child can be added to this row
                    enabled = true;
                }
            }
        } else if (getTreeTable().getSelectedRowCount() == 0) {
            enabled = true;
        }
        return enabled;
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        if (upButton != null) {
            upButton.getAction().setEnabled(isMoveBtnEnabled());
        }
        if (downButton != null) {
            downButton.getAction().setEnabled(isMoveBtnEnabled());
        }
        if (refreshButton != null) {
            refreshButton.getAction().setEnabled(isRenameBtnEnabled());
        }
        // Change tooltip display
        manageToolbarButtonsTooltip();
        // Change button display
        manageToolbarButtonsActionContext();

    }

    @Override
    protected void manageTreeWillCollapse(ITreeTableObjectWrapper row) {
        // Set row as expended as soon as tree collapse
        row.setWasExpanded(true);
    }

    @Override
    protected boolean checkRight(int action) {
        // No permission check: every action is allowed.
        return true;
    }

    // Adding button : manage the add of a new line in the table
    @Override
    protected void manageAdd() {
        Set<ITreeTableObjectWrapper> selectedRows = getSelectedObject(true);
        ITreeTableObjectWrapper root = (A3DUtils.listNotNullOrEmpty(selectedRows) ? selectedRows.iterator().next() : null);
        // Create a new style at the level 1 the structure
        if (((root != null) && (root.isRoot())) || (getTreeTable().getSelectedRowCount() == 0)) {
            ITreeTableObjectWrapper lineWrapper = getCreationInterface().createLineWrapper(
                    new StyleWrapper(Resources.getString("net.torlatix.mn.graphics.configuration.A3DEngineColorStyleSetupDialog.newstyle")));
            lineWrapper.setWasExpanded(true);
            getTreeTableModel().addRow(lineWrapper);
            getTreeTable().setSelectedRow(lineWrapper);
            // Manage priority
            ((StyleWrapper) lineWrapper.getObjectWrapped()).setStylePriority(getTreeTableModel().getRowIndex(lineWrapper));
            getTreeTable().scrollRowToVisible(getTreeTable().getSelectedRow());
            // Creating a style requires naming it at once. If the rename dialog returns no new
            // non-empty name, the new row is removed and the selection cleared. The change event
            // below is still sent in both cases.
            if (!manageRename()) {
                getTreeTableModel().removeRow(lineWrapper);
                getTreeTable().setSelectedRow(null);
            }
            // Send data modified event
            getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
        } else if (getTreeTable().getSelectedRowCount() == 1) {
            // If a row is selected
            ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
            IObjectWrapper wrapper = ((selectedRow != null) && (!selectedRow.isRoot()) ? selectedRow.getObjectWrapped() : null);
            if (wrapper != null) {
                // If the style line is selected...
                if (wrapper instanceof StyleWrapper) {
                    // Collect the object types of the graphical views
                    List<IGTPViewType> viewTpList = getConfiguration().getGraphicalViewTypeList();
                    if (A3DUtils.listNotNullOrEmpty(viewTpList)) {
                        Map<String, IGTPObjectType> spatialObjectsList = new HashMap<>();
                        for (IGTPViewType viewType : viewTpList) {
                            if (viewType != null) {
                                spatialObjectsList.putAll(viewType.getObjectTypeMap());
                            }
                        }
                        // Withdraw the object types already children of the selected style from spatialObjectsList
                        List<ITreeTableObjectWrapper> children = (List<ITreeTableObjectWrapper>) A3DUtils
                                .uncheckedCast(selectedRow.getChildren());
                        if (A3DUtils.collectionNotNullOrEmpty(children)) {
                            for (ITreeTableObjectWrapper iTreeObj : children) {
                                if ((iTreeObj.getObjectWrapped() != null) && (iTreeObj.getObjectWrapped() instanceof ObjetTypeWrapper)) {
                                    ObjetTypeWrapper objTypeWrp = (ObjetTypeWrapper) iTreeObj.getObjectWrapped();
                                    // An object type already under this style is dropped from the
                                    // spatial set by its id, so the map key is assumed to equal
                                    // getObjectType().getId().
                                    if (spatialObjectsList.containsValue(objTypeWrp.getObjectType())) {
                                        spatialObjectsList.remove(objTypeWrp.getObjectType().getId());
                                    }
                                }
                            }
                        }
                        // Keep the object types of the workspace that aren't in spatialObjectsList
                        Map<String, IGTPObjectType> filteredObjectsList = new HashMap<>();
                        List<IGTPObjectType> allObjectsList = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
                        // Throws NullPointerException if the workspace returns a null object type
                        // list.
                        for (IGTPObjectType objTp : allObjectsList) {
                            // filteredObjectsList keeps the workspace object types that are not
                            // still in the spatial set. This includes the types already present
                            // under the style, which were removed from the spatial set above. The
                            // dialog receives this map together with the current workspace id.
                            if (!spatialObjectsList.containsValue(objTp)) {
                                filteredObjectsList.put(objTp.getId(), objTp);
                            }
                        }
                        LinkObjectTypeToCICDialog objectViewDialog = new LinkObjectTypeToCICDialog(
                                OCUtils.getJFrame(this),
                                Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.viewdialog.title"),
                                true, DeskTopFrame.getCurrentWorkspace().getId(), filteredObjectsList, false);
                        // Disable the selection of all CIC in the dialog
                        objectViewDialog.selectAllCICEnable(false);
                        objectViewDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                        objectViewDialog.setVisible(true);
                        // Add the checked object types under the selected style
                        manageAddingObjectsTypes(objectViewDialog.getListObjects());
                    }
                }
                // If the objet type line is selected...
                else if (wrapper instanceof ObjetTypeWrapper) {
                    // Open the condition creation dialog for the object type of the line
                    A3DEngineConditionCreateDialog createDialog = new A3DEngineConditionCreateDialog(DeskTopFrame.getInstance(),
                            ((ObjetTypeWrapper) wrapper).getObjectType());
                    // This panel receives onValidateConditionCreationEvent when the dialog
                    // validates, and the condition is added under the row selected at that moment.
                    createDialog.setMyA3DEngineConditionCreateDialogEvent(this);
                    createDialog.setVisible(true);
                }
            }
        }
    }

    @Override
    protected void manageDel() {
        Set<ITreeTableObjectWrapper> sel = getSelectedObject();
        if (A3DUtils.listNotNullOrEmpty(sel)) {
            // The confirmation uses custom option labels; index 0 ("Oui") maps to YES_OPTION.
            Object[] options = { "Oui", "Non" };
            String message = "<html>Etes-vous sûr de vouloir supprimer la ou les lignes sélectionnées ?<br>";

            int confirmDelete = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, "Suppression de ligne(s)",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ImgResources.getImageIcon(ImgResources.I_WARNING), options,
                    options[0]);
            if (confirmDelete == JOptionPane.YES_OPTION) {
                // Root rows and rows with no wrapped object are skipped, so the root can never be
                // deleted. The created maps are not updated here.
                for (ITreeTableObjectWrapper line : sel) {
                    IObjectWrapper wrapper = ((line != null) && (!line.isRoot()) ? line.getObjectWrapped() : null);
                    if (wrapper != null) {
                        getTreeTableModel().removeRow(line);
                    }
                }
                // Send data modified event
                getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
            }
        }
        // The selection is cleared whether or not the deletion was confirmed.
        getTreeTable().setSelectedRow(null);
    }

    /**
     * Load data into the tree table model
     */
    public void refreshData() {
        initData();
    }

    /**
     * Remove all the lines of the tree table model, if any
     */
    public void removeAllStyles() {
        // Row 0 is expected to be the root. Its children are removed and a full table refresh is
        // fired; the root itself stays in place.
        if ((getTreeTableModel().getRowCount() > 0) && (getTreeTableModel()
                .getRowAt(0).isRoot())) {
            getTreeTableModel().getRowAt(0).removeAllChildren();
            getTreeTableModel().fireTableDataChanged();
        }
    }

    /**
     * Création de l'action Rename associée à un texte et une description
     * 
     * @param lstObservers
     * @param tooltip
     * @param title
     */
    public static AbstractAction createRenameAction(final List<IGenericAction> lstObservers, final String tooltip, final String title) {
        final String SHORTCUT_F2 = " (F2)";
        AbstractAction action = new AbstractAction(title, ImgResources.getImageIcon(ImgResources.F_RENAME)) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each observer's onRefresh is called in list order.
                for (final IGenericAction obs : lstObservers) {
                    obs.onRefresh();
                }
            }
        };
        action.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip + SHORTCUT_F2.intern(), title,
                GenericActionFactory.class.getResource(ImgResources.F_RENAME).toString()));
        // F2 triggers rename through the accelerator, which GenericTableToolbar is assumed to
        // honour, and the tooltip shows the shortcut.
        action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F2"));
        action.putValue("SHORTCUT", "RENAME");
        return action;
    }

    /**
     * Are the move buttons enabled? Yes only if a single row is selected and it isn't an objet type line.
     * 
     * @return true if the buttons are enabled
     */
    protected boolean isMoveBtnEnabled() {
        boolean enabled = false;
        // If a row is selected
        if (getTreeTable().getSelectedRowCount() == 1) {
            ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
            // If the selected isn't an objet type
            if ((selectedRow != null) && (selectedRow.getObjectWrapped() != null) && (!(selectedRow.getObjectWrapped() instanceof ObjetTypeWrapper))) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Is the rename button enable? Yes only if the selected row isn't a style object type line.
     * 
     * @return true if the button is enable
     */
    protected boolean isRenameBtnEnabled() {
        boolean enabled = false;
        // If a row is selected
        if (getTreeTable().getSelectedRowCount() == 1) {
            ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
            // If the selected isn't an objet type
            if ((selectedRow != null) && (selectedRow.getObjectWrapped() != null) && (!(selectedRow.getObjectWrapped() instanceof ObjetTypeWrapper))) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Check whether or not it's possible to rename the line selected and apply the change. That method is called by the rename button and on add button,
     * if a new style line is created.
     */
    protected boolean manageRename() {
        Boolean res = false;
        ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
        if (selectedRow != null) {
            // Find the style name which need to be rename, stored in a different manner following the fact it is a style or a condition
            String initValue = null;
            StyleWrapper stlWrp = null;
            ConditionWrapper cndWrp = null;
            if (selectedRow.getObjectWrapped() instanceof StyleWrapper) {
                stlWrp = (StyleWrapper) selectedRow.getObjectWrapped();
                initValue = stlWrp.getStyleName();
            } else if (selectedRow.getObjectWrapped() instanceof ConditionWrapper) {
                cndWrp = (ConditionWrapper) selectedRow.getObjectWrapped();
                initValue = cndWrp.getConditionName();
            }

            // Only style and condition rows carry a name that can be edited. For other rows
            // initValue stays null and the method returns false.
            if (A3DStringUtils.stringNotNullOrEmpty(initValue)) {
                A3DEngineStyleSetupRenameObjectDialog editor = new A3DEngineStyleSetupRenameObjectDialog(initValue);
                editor.setLocationRelativeTo(this);
                editor.setVisible(true);
                // The new value is compared with != (by reference) and not with equals. A dialog
                // that returns the same String instance counts as unchanged, while an equal but
                // distinct String counts as a rename.
                if ((A3DStringUtils.stringNotNullOrEmpty(editor.getNewValue())) && (editor.getNewValue() != initValue)) {
                    if (stlWrp != null) {
                        stlWrp.setStyleName(editor.getNewValue());
                    } else if (cndWrp != null) {
                        cndWrp.setConditionName(editor.getNewValue());
                    }
                    res = true;
                    // Send data modified event
                    getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
                }

            }
        }
        return res;
    }

    /**
     * Remove the object of the row, and those of its children, from the created maps.
     * 
     * @param row
     *            the object
     */
    protected void manageDeleteObject(ITreeTableObjectWrapper row) {
        // Recursive: a style first clears its object types and their conditions, then its own key.
        // Object types and conditions are removed from every value collection, because the owning
        // key is not known here.
        if ((row != null) && (row.getObjectWrapped() != null)) {
            IObjectWrapper obj = row.getObjectWrapped();
            if (obj instanceof StyleWrapper) {
                List<ITreeTableObjectWrapper> objRows = (List<ITreeTableObjectWrapper>) A3DUtils.uncheckedCast(row.getChildren());
                for (ITreeTableObjectWrapper objRw : objRows) {
                    manageDeleteObject(objRw);
                }
                getCreatedObjTypePerStyle().remove(obj);
            } else if (obj instanceof ObjetTypeWrapper) {
                List<ITreeTableObjectWrapper> cndRows = (List<ITreeTableObjectWrapper>) A3DUtils.uncheckedCast(row.getChildren());
                for (ITreeTableObjectWrapper cndRw : cndRows) {
                    manageDeleteObject(cndRw);
                }
                for (Collection<ObjetTypeWrapper> objTypes : getCreatedObjTypePerStyle().values()) {
                    objTypes.remove(obj);
                }
                getCreatedConditionPerObjType().remove(obj);
            } else if (obj instanceof ConditionWrapper) {
                for (Collection<ConditionWrapper> conditions : getCreatedConditionPerObjType().values()) {
                    conditions.remove(obj);
                }
            }
        }
    }

    /**
     * Manage up object move action
     */
    protected void manageUpObject() {
        ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
        if (selectedRow != null) {
            int index = getTreeTableModel().getRowIndex(selectedRow);
            // Index 0 is the root row, so a row can move up only from index 2 or more. The row
            // above it is captured before the move so that both rows can have their priority
            // updated afterward.
            if (index > 1) {
                ITreeTableObjectWrapper movedRow = getSiblingRow(selectedRow, -1);
                // The selection is reapplied after the move so the same row stays selected.
                getTreeTableModel().moveUpRow(getFirstSelectedObject());
                getTreeTable().setSelectedRow(selectedRow);
                manageUpdatePriority(selectedRow, movedRow);

                // Send data modified event
                getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
            }
        }
    }

    /**
     * Manage down object move action
     */
    protected void manageDownObject() {
        ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
        if (selectedRow != null) {
            int index = getTreeTableModel().getRowIndex(selectedRow);
            // The last row cannot move down. The row below is captured before the move so both
            // priorities can be swapped to match the new indexes.
            if (index < getTreeTableModel().getRowCount() - 1) {
                ITreeTableObjectWrapper movedRow = getSiblingRow(selectedRow, 1);
                getTreeTableModel().moveDownRow(getFirstSelectedObject());
                getTreeTable().setSelectedRow(selectedRow);
                manageUpdatePriority(selectedRow, movedRow);

                // Send data modified event
                getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
            }
        }
    }

    /**
     * Return the sibling of the row at the given offset under the same parent, or null if none
     */
    private ITreeTableObjectWrapper getSiblingRow(ITreeTableObjectWrapper row, int offset) {
        List<?> siblings = (row.getParent() instanceof ITreeTableObjectWrapper) ? ((ITreeTableObjectWrapper) row.getParent()).getChildren() : null;
        int pos = (siblings != null) ? siblings.indexOf(row) : -1;
        return ((pos >= 0) && (pos + offset >= 0) && (pos + offset < siblings.size())) ? (ITreeTableObjectWrapper) siblings.get(pos + offset) : null;
    }

    /**
     * Update the priority of the object wrapper selected
     * 
     * @param selectedRow
     */
    protected void manageUpdatePriority(ITreeTableObjectWrapper selectedRow) {
        if ((selectedRow != null) && (selectedRow.getObjectWrapped() != null)) {
            IObjectWrapper objWrp = selectedRow.getObjectWrapped();
            if (objWrp instanceof StyleWrapper) {
                ((StyleWrapper) objWrp).setStylePriority(getTreeTableModel().getRowIndex(selectedRow));
            } else if (objWrp instanceof ConditionWrapper) {
                ((ConditionWrapper) objWrp).setConditionPriority(getTreeTableModel().getRowIndex(selectedRow));
            }
        }
    }

    /**
     * Update the priority of the two object wrappers selected
     * 
     * @param selectedRow
     * @param movedRow
     */
    protected void manageUpdatePriority(ITreeTableObjectWrapper selectedRow, ITreeTableObjectWrapper movedRow) {
        // Both rows are null-checked before being dereferenced.
        if ((selectedRow != null) && (selectedRow.getObjectWrapped() != null) && (movedRow != null) && (movedRow.getObjectWrapped() != null)) {
            IObjectWrapper selectedObjWrp = selectedRow.getObjectWrapped();
            IObjectWrapper movedObjWrp = movedRow.getObjectWrapped();
            // Priorities are rewritten only when both rows are of the same kind, both styles or
            // both conditions. A move across different kinds leaves priorities unchanged.
            if ((selectedObjWrp instanceof StyleWrapper) && (movedObjWrp instanceof StyleWrapper)) {
                ((StyleWrapper) selectedObjWrp).setStylePriority(getTreeTableModel().getRowIndex(selectedRow));
                ((StyleWrapper) movedObjWrp).setStylePriority(getTreeTableModel().getRowIndex(movedRow));
            } else if ((selectedObjWrp instanceof ConditionWrapper) && (movedObjWrp instanceof ConditionWrapper)) {
                ((ConditionWrapper) selectedObjWrp).setConditionPriority(getTreeTableModel().getRowIndex(selectedRow));
                ((ConditionWrapper) movedObjWrp).setConditionPriority(getTreeTableModel().getRowIndex(movedRow));
            }
        }
    }

    /**
     * Manage the add button name<br>
     * <br>
     * Change the button name according to the selected line type
     */
    protected void manageToolbarButtonsActionContext() {
        ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
        IObjectWrapper wrapper = ((selectedRow != null) && (!selectedRow.isRoot()) ? selectedRow.getObjectWrapped() : null);

        // ADD
        // ---
        // If the add button is enabled
        if (isAddBtEnabled() && (wrapper != null)) {
            // If the style line is selected
            if (wrapper instanceof StyleWrapper) {
                addButton.getAction().putValue(Action.NAME,
                        CST_TB_ADD + " " + Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd.objettype"));
            }
            // If the objet type line is selected
            else if (wrapper instanceof ObjetTypeWrapper) {
                addButton.getAction().putValue(Action.NAME,
                        CST_TB_ADD + " " + Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd.condition"));
            }
        } else {
            // If no line (root line selected too)
            addButton.getAction()
                    .putValue(Action.NAME, CST_TB_ADD + " " + Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd.style")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The text is cleared after the action name is set, so the button shows only its icon
        // while the name, which holds the context-specific add label, stays in the action.
        addButton.setText(null);

    }

    /**
     * Adding a new selected line in the tree
     * 
     * @param objectsCheckedMap
     *            the map object type to add to the tree
     */
    private void manageAddingObjectsTypes(final Map<String, IGTPObjectType> objectsCheckedMap) {
        if (A3DUtils.mapNotNullOrEmpty(objectsCheckedMap)) {
            ITreeTableObjectWrapper parentRow = getFirstSelectedObject();
            IObjectWrapper wrapper = ((parentRow != null) && (!parentRow.isRoot()) ? parentRow.getObjectWrapped() : null);
            if ((wrapper != null) && (wrapper instanceof StyleWrapper)) {
                ITreeTableObjectWrapper lineWrapper = null;
                for (Map.Entry<String, IGTPObjectType> cEntry : objectsCheckedMap.entrySet()) {
                    // One row is added under the selected style for each checked object type, in
                    // map iteration order. Each row is selected in turn, so the selection ends on
                    // the last one added.
                    lineWrapper = getCreationInterface().createLineWrapper(new ObjetTypeWrapper(cEntry.getValue()));

                    lineWrapper.setWasExpanded(true);
                    getTreeTableModel().addRow(parentRow, lineWrapper);
                    // Select added row
                    getTreeTable().setSelectedRow(lineWrapper);
                    getTreeTable().scrollRowToVisible(getTreeTable().getSelectedRow());
                    // Send data modified event
                    getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
                    getTreeTable().updateUI();
                }
            }
        }
    }

    /**
     * Manage toolbar button tool tip (add and del)<br>
     * <br>
     * Change the tooltip text according to the selected line type
     */
    protected void manageToolbarButtonsTooltip() {
        ITreeTableObjectWrapper selectedRow = getFirstSelectedObject();
        IObjectWrapper wrapper = ((selectedRow != null) && (!selectedRow.isRoot()) ? selectedRow.getObjectWrapped() : null);

        // ADD
        // ---
        // If the add button is enabled
        if (isAddBtEnabled() && (wrapper != null)) {
            // If the style line is selected
            if (wrapper instanceof StyleWrapper) {
                GenericActionFactory.changeActionTooltip(addButton.getAction(),
                        CST_TB_ADD + " " + Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd.objettype"),
                        CST_TB_ADD); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // If the objet Type is selected
            else if (wrapper instanceof ObjetTypeWrapper) {
                GenericActionFactory.changeActionTooltip(addButton.getAction(),
                        CST_TB_ADD + " " + Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd.condition"),
                        CST_TB_ADD); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            // If no line (root line selected too)
            GenericActionFactory.changeActionTooltip(addButton.getAction(),
                    CST_TB_ADD + " " + Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.styles.buttonadd.style"), //$NON-NLS-1$ //$NON-NLS-2$
                    CST_TB_ADD);
        }

        // DEL
        // ---
        // If the delete button is enabled
        if (isDeleteBtEnabled() && (wrapper != null)) {
            // The delete tooltip names the selected object. A root or empty selection falls back
            // to the plain label.
            GenericActionFactory.changeActionTooltip(deleteButton.getAction(), CST_TB_DELETE + " " + wrapper.getObjectName(), CST_TB_DELETE); //$NON-NLS-1$
        } else {
            // If no line (root line selected too)
            GenericActionFactory.changeActionTooltip(deleteButton.getAction(), CST_TB_DELETE, CST_TB_DELETE); //$NON-NLS-1$
        }
    }

    public void cleanTreeTableSelectionValues() {
        // Clears the whole selection of the tree table.
        getTreeTable().setSelectedRows(null);
    }

    /**
     * Load model data into wrappers maps<br>
     * At the end of this method, two maps should have charged :<br>
     * <br>
     * createdObjTypePerStyle : List of objet type associated with a style.<br>
     * <br>
     * createdConditionPerObjType : List of condition associated with an objet type<br>
     * <br>
     */
    public void saveDataWrappers() {
        // Both created maps are rebuilt from scratch from the current tree. Anything that was in
        // them before and is no longer in the model is discarded.
        getCreatedConditionPerObjType().clear();
        getCreatedObjTypePerStyle().clear();
        // Charge model data into maps
        List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
        // Assumes the first row, when it is the root, is a RootObjectWrapperTreeTable and that its
        // children are ObjectWrapperTreeTable. The cast fails otherwise.
        if ((A3DUtils.listNotNullOrEmpty(rows)) && (rows.get(0).isRoot())) {
            RootObjectWrapperTreeTable root = (RootObjectWrapperTreeTable) rows.get(0);
            List<ObjectWrapperTreeTable> stlList = (List<ObjectWrapperTreeTable>) A3DUtils.uncheckedCast(root.getChildren());
            for (ObjectWrapperTreeTable stlWrpTreeTable : stlList) {
                if ((stlWrpTreeTable.getObjectWrapped() != null) && (stlWrpTreeTable.getObjectWrapped() instanceof StyleWrapper)) {
                    Collection<ObjetTypeWrapper> objTypeCollection = new ArrayList<>();
                    List<ObjectWrapperTreeTable> objTypeList = (List<ObjectWrapperTreeTable>) A3DUtils.uncheckedCast(stlWrpTreeTable.getChildren());
                    if (A3DUtils.listNotNullOrEmpty(objTypeList)) {
                        for (ObjectWrapperTreeTable objWrpTreeTable : objTypeList) {
                            if ((objWrpTreeTable.getObjectWrapped() != null)
                                    && (objWrpTreeTable.getObjectWrapped() instanceof ObjetTypeWrapper)) {
                                Collection<ConditionWrapper> cndCollection = new ArrayList<>();
                                List<ObjectWrapperTreeTable> cndList = (List<ObjectWrapperTreeTable>) A3DUtils
                                        .uncheckedCast(objWrpTreeTable.getChildren());
                                if (A3DUtils.listNotNullOrEmpty(cndList)) {
                                    for (ObjectWrapperTreeTable cndWrpTreeTable : cndList) {
                                        if ((cndWrpTreeTable.getObjectWrapped() != null)
                                                && (cndWrpTreeTable.getObjectWrapped() instanceof ConditionWrapper)) {
                                            cndCollection.add((ConditionWrapper) cndWrpTreeTable.getObjectWrapped());
                                        }
                                    }
                                    // An object type is recorded only when it has at least one
                                    // condition, and a style is recorded only when it keeps at
                                    // least one such object type. Styles or object types without
                                    // conditions are therefore absent from both created maps.
                                    if (A3DUtils.listNotNullOrEmpty(cndCollection)) {
                                        objTypeCollection.add((ObjetTypeWrapper) objWrpTreeTable.getObjectWrapped());
                                        getCreatedConditionPerObjType().put((ObjetTypeWrapper) objWrpTreeTable.getObjectWrapped(), cndCollection);
                                    }
                                }
                            }
                        }
                        if (A3DUtils.listNotNullOrEmpty(objTypeCollection)) {
                            getCreatedObjTypePerStyle().put((StyleWrapper) stlWrpTreeTable.getObjectWrapped(), objTypeCollection);
                        }
                    }
                }
            }
        }
    }

    /**
     * Load given data into the tree table model
     * 
     * @param objTypePerStyle
     * @param conditionPerObjType
     */
    private void loadDataIntoModel(Map<StyleWrapper, Collection<ObjetTypeWrapper>> objTypePerStyle,
            Map<ObjetTypeWrapper, Collection<ConditionWrapper>> conditionPerObjType) {
        // Sort the style list in the model
        List<StyleWrapper> styleSortedList = sortObjectWrapperByPriority(objTypePerStyle.keySet());
        // Get the list of all the styles
        for (StyleWrapper stlWrp : styleSortedList) {
            // The model receives clones of the loaded wrappers, so edits in the table do not touch
            // the objects held in the loaded maps. The loaded maps are still looked up with the
            // original keys (stlWrp, objTypeWrp) and not with the clones.
            ITreeTableObjectWrapper lineStyleWrapper = getCreationInterface().createLineWrapper(stlWrp.clone());
            lineStyleWrapper.setWasExpanded(true);
            getTreeTableModel().addRow(lineStyleWrapper);
            // Recomputes the style priority from its row index in the model. This overwrites the
            // loaded priority with its displayed position, so after sorting the priorities become
            // consecutive row indexes.
            manageUpdatePriority(lineStyleWrapper);
            // Get the objet type list for this style
            if ((A3DUtils.listNotNullOrEmpty(objTypePerStyle.get(stlWrp)))) {
                for (ObjetTypeWrapper objTypeWrp : objTypePerStyle.get(stlWrp)) {
                    ITreeTableObjectWrapper lineObjetTypeWrapper = getCreationInterface().createLineWrapper(objTypeWrp.clone());
                    lineObjetTypeWrapper.setWasExpanded(true);
                    getTreeTableModel().addRow(lineStyleWrapper, lineObjetTypeWrapper);
                    // Get the condition list for this objet type
                    if (conditionPerObjType.containsKey(objTypeWrp)) {
                        if (A3DUtils.listNotNullOrEmpty(conditionPerObjType.get(objTypeWrp))) {
                            for (ConditionWrapper cndWrp : conditionPerObjType.get(objTypeWrp)) {
                                ITreeTableObjectWrapper lineConditionWrapper = getCreationInterface().createLineWrapper(cndWrp.clone());
                                lineConditionWrapper.setWasExpanded(true);
                                getTreeTableModel().addRow(lineObjetTypeWrapper, lineConditionWrapper);
                                // Like styles, each condition's priority becomes its row index
                                // once it has been added.
                                manageUpdatePriority(lineConditionWrapper);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts a set of StyleWrapper by ascending priority, in case of non-emptiness of the set
     * 
     * @param stlWrappers
     *            the set of StyleWrapper to sort
     * @return the ArrayList of ordered object, or null if the set is null or empty
     */
    public static List<StyleWrapper> sortObjectWrapperByPriority(Set<StyleWrapper> stlWrappers) {
        // The returned sorted list
        List<StyleWrapper> res = null;
        // If the list is non-null
        if (A3DUtils.listNotNullOrEmpty(stlWrappers)) {
            // The sortedArray
            StyleWrapper[] objWrappersArray = stlWrappers.toArray(new StyleWrapper[stlWrappers.size()]);
            // -----------------------
            // Sort the list, using a Bubble Sort Algorithm
            // --------------------------------------------
            boolean permut = true;
            // Bubble sort: repeats full passes until one pass makes no swap. A swap happens only
            // when the left priority is strictly greater, so styles with equal priority keep their
            // relative order from the set's iteration order. Example: priorities 2, 0, 1 become 0,
            // 2, 1 after the first swap and 0, 1, 2 by the end of the first pass; a second pass
            // makes no swap and the loop ends.
            while (permut) {
                permut = false;
                for (int i = 0; i < (objWrappersArray.length - 1); i++) {
                    if ((objWrappersArray[i] instanceof StyleWrapper) && (objWrappersArray[i + 1] instanceof StyleWrapper)) {
                        StyleWrapper sltWrpA = objWrappersArray[i];
                        StyleWrapper sltWrpB = objWrappersArray[i + 1];
                        if (sltWrpA.getStylePriority() > sltWrpB.getStylePriority()) {
                            objWrappersArray[i] = sltWrpB;
                            objWrappersArray[i + 1] = sltWrpA;
                            permut = true;
                        }
                    }
                }
            }
            // Returns a new mutable list. The method returns null when the set is null or empty,
            // so callers have to handle that null.
            res = new ArrayList<>(Arrays.asList(objWrappersArray));
        }
        return res;
    }

    @Override
    protected TreeTable getTreeTable() {
        if (treeTable == null) {
            treeTable = new TreeTable(getFilterableTreeTableModel()) {
                private static final long serialVersionUID = 7321478171805593969L;

                @Override
                public TableCellEditor getCellEditor(int arg0, int arg1) {
                    TableCellEditor val = super.getCellEditor(arg0, arg1);
                    if (val instanceof A3DEngineColorCellEditor) {
                        Color col = (Color) getModel().getValueAt(arg0, arg1);
                        if (col != null) {
                            ((A3DEngineColorCellEditor) val).getColorCombobox().setSliderValue(col.getAlpha());
                        }
                    }
                    return val;
                }

            };
            treeTable.setSortable(true);
            treeTable.setTableHeader(getTableHeader());
            // The selection is not reloaded when the table data changes, so code that alters the
            // model reselects rows itself.
            treeTable.setLoadSelectionOnTableDataChanged(false);
            treeTable.setRowResizable(false);
            treeTable.setVariousRowHeights(true);
            treeTable.setRowSelectionAllowed(true);
            treeTable.setColumnSelectionAllowed(false);
            treeTable.expandAll();
            TableUtils.autoResizeAllColumns(treeTable);
            // filterField must already exist here. getTreeTable may run before getNorthPanel, so
            // the field cannot come from that panel.
            filterField.setTable(treeTable);
            // Minimum size of the table header
            getTableHeader().setMinimumSize(new Dimension(400, 50));
        }
        return treeTable;
    }

    /**
     * Lazy getter of the renderer for the Attributes column
     * 
     * @return the attributesConditionCellRenderer
     */
    public A3DEngineAttributesConditionCellRenderer getAttributesConditionCellRenderer() {
        if (attributesConditionCellRenderer == null) {
            attributesConditionCellRenderer = new A3DEngineAttributesConditionCellRenderer();
        }
        return attributesConditionCellRenderer;
    }

    /**
     * Lazy getter of the renderer for the Requests column
     * 
     * @return the requestsConditionCellRenderer
     */
    public A3DEngineRequestsConditionCellRenderer getRequestsConditionCellRenderer() {
        if (requestsConditionCellRenderer == null) {
            requestsConditionCellRenderer = new A3DEngineRequestsConditionCellRenderer();
        }
        return requestsConditionCellRenderer;
    }

    /**
     * Text cell renderer for the tree table
     * 
     * @return the txtConditionCellRederer
     */
    public A3DEngineTxtConditionCellRenderer getTxtConditionCellRenderer() {
        if (txtConditionCellRenderer == null) {
            txtConditionCellRenderer = new A3DEngineTxtConditionCellRenderer();
        }
        return txtConditionCellRenderer;
    }

    /**
     * @return the myA3DEngineStyleSetupTreeTablePanelEvent
     */
    public A3DEngineStyleSetupTreeTablePanelEvent getMyA3DEngineStyleSetupTreeTablePanelEvent() {
        return myA3DEngineStyleSetupTreeTablePanelEvent;
    }

    /**
     * @param myA3DEngineStyleSetupTreeTablePanelEvent
     *            the myA3DEngineStyleSetupTreeTablePanelEvent to set
     */
    public void setMyA3DEngineStyleSetupTreeTablePanelEvent(
            A3DEngineStyleSetupTreeTablePanelEvent myA3DEngineStyleSetupTreeTablePanelEvent) {
        this.myA3DEngineStyleSetupTreeTablePanelEvent = myA3DEngineStyleSetupTreeTablePanelEvent;
    }

    /**
     * Getter for the map of objet type created and associated with a style.<br>
     * Lazy loading, init a new map if null
     * 
     * @return the createdObjTypePerStyle
     */
    public Map<StyleWrapper, Collection<ObjetTypeWrapper>> getCreatedObjTypePerStyle() {
        // Lazily created, so callers never get a null map.
        if (createdObjTypePerStyle == null) {
            createdObjTypePerStyle = new HashMap<>();
        }
        return createdObjTypePerStyle;
    }

    /**
     * Getter for the map of condition created and associated with an objet type.<br>
     * Lazy loading, init a new map if null
     * 
     * @return the createdConditionPerObjType
     */
    public Map<ObjetTypeWrapper, Collection<ConditionWrapper>> getCreatedConditionPerObjType() {
        if (createdConditionPerObjType == null) {
            createdConditionPerObjType = new HashMap<>();
        }
        return createdConditionPerObjType;
    }

    /**
     * Getter for the map of objet type loaded associated to a style.<br>
     * Lazy loading, init a new map if null
     * 
     * @return the loadedObjTypePerStyle
     */
    public Map<StyleWrapper, Collection<ObjetTypeWrapper>> getLoadedObjTypePerStyle() {
        if (loadedObjTypePerStyle == null) {
            loadedObjTypePerStyle = new HashMap<>();
        }
        return loadedObjTypePerStyle;
    }

    /**
     * Getter for the map of condition loaded associated to an objet type.<br>
     * Lazy loading, init a new map if null
     * 
     * @return the loadedConditionPerObjType
     */
    public Map<ObjetTypeWrapper, Collection<ConditionWrapper>> getLoadedConditionPerObjType() {
        if (loadedConditionPerObjType == null) {
            loadedConditionPerObjType = new HashMap<>();
        }
        return loadedConditionPerObjType;
    }

    /**
     * Add the new condition as a ConditionWrapper<br>
     * in the tree table model, under the selected objet type line in the table<br>
     */
    @Override
    public void onValidateConditionCreationEvent(String conditionName, A3DEngineColorHierarchicalConditionRow.ConditionType conditionType,
            Color conditionColor, String conditionValue) {
        ITreeTableObjectWrapper parentRow = getFirstSelectedObject();
        IObjectWrapper wrapper = parentRow != null && !parentRow.isRoot() ? parentRow.getObjectWrapped() : null;
        if ((wrapper != null) && (wrapper instanceof ObjetTypeWrapper)) {
            ITreeTableObjectWrapper lineWrapper = getCreationInterface().createLineWrapper(
                    new ConditionWrapper(conditionName, conditionType, conditionColor, conditionValue != null ? A3DStringUtils
                            .convertSpecialCharactersToUsAscii(conditionValue) : conditionValue));
            lineWrapper.setWasExpanded(true);
            getTreeTableModel().addRow(parentRow, lineWrapper);
            // Manage priority
            ((ConditionWrapper) lineWrapper.getObjectWrapped()).setConditionPriority(getTreeTableModel().getRowIndex(lineWrapper));
            getTreeTable().setSelectedRow(lineWrapper);
            getTreeTable().scrollRowToVisible(getTreeTable().getSelectedRow());
            // Send data modified event
            getMyA3DEngineStyleSetupTreeTablePanelEvent().onStyleDataChanged();
        }
    }
}
