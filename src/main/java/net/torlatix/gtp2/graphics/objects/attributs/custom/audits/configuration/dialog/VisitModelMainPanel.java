/*
 * Shows a hierarchical table with one row per object type found in an attribute's table value, and
 * each row expands into a detail panel built for that type. initData groups the attribute's rows
 * by object type into wrappers, and the owning dialog reads them back through getLstWrapper.
 * Toolbar actions go through one shared adapter to the add, delete, toggle, expand-all and
 * collapse-all handlers. Each handler ends with refreshToolbar, which enables buttons from the
 * current selection and expansion state. listObjectTypeFiltred holds, by id, the types already in
 * the table plus the workspace types the add step puts aside, and add and delete both update it.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.lang.Resources;

public class VisitModelMainPanel extends TableMainPanel<VisitModelObjectWrapper> {

    private static final long serialVersionUID = 1L;

    /**
     * Created on first request in getHierarchicalTableComponentFactory.
     */
    private HierarchicalTableComponentFactory hierarchicalTableComponentFactory;

    protected IGTPObjectType objetType;
    private IGTPAttribute att;
    /**
     * Created on the first call to getDataModel.
     */
    private VisitModelTableModel tableLineModel;
    /**
     * Last detail panel built by the component factory; the factory returns it again when it is
     * given a null value.
     */
    private VisitModelObjectDetailedPanel objectPanel;
    /**
     * Collects each detail panel the component factory builds.
     */
    private List<VisitModelObjectDetailedPanel> lstObjectPanel;
    private GenericTableToolbar toolBar;
    protected AbstractButton addButton;
    protected AbstractButton deleteButton;
    protected AbstractButton openButton;
    protected AbstractButton closeButton;
    protected AbstractButton expandAllButtons;
    protected AbstractButton collapseAllButtons;
    protected GenericActionAdapter genericActionAdapter;
    private LinkObjectTypeToCICDialog dialog;
    /**
     * Keyed by object type id; filled by initData and manageAddObject, and entries are removed by
     * manageDeleteObject.
     */
    private Map<String, IGTPObjectType> listObjectTypeFiltred;
    private IGTPObjectPropertiesXfer Xfer;
    /**
     * The dialog's info panel, shared with this panel so that initData can show its edit-status
     * message.
     */
    private A3DToolTipPanel infoPanel;

    /**
     * Constructeur
     */
    public VisitModelMainPanel(IGTPAttribute att, IGTPObjectPropertiesXfer Xfer, A3DToolTipPanel infoPanel) {
        super();
        this.att = att;
        this.Xfer = Xfer;
        this.objetType = null;
        this.listObjectTypeFiltred = new HashMap<String, IGTPObjectType>();
        this.lstObjectPanel = new ArrayList<VisitModelObjectDetailedPanel>();
        this.showArchived = false;
        // These fields are assigned before the init calls below, so any overridden method those
        // steps reach finds att, Xfer, infoPanel and the collections already set.
        this.infoPanel = infoPanel;

        initComponents();
        initUI();
        initConverters();
        initRenderers();
        initEvents();
    }

    @Override
    protected void initialization() {
    }

    @Override
    protected void initEvents() {
        // Selection changes go through manageListSelectionEvent so that the toolbar follows the
        // selection.
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                manageListSelectionEvent(e);
            }
        });
    }

    @Override
    public IGTPWorkspace getCurrentWorkspace() {
        return null;
    }

    @Override
    public void initData() {

        IGTPObjectType curObjectType = null;
        Map<IGTPObjectType, VisitModelObjectWrapper> map = new HashMap<IGTPObjectType, VisitModelObjectWrapper>();
        List<IGTPAttribute> line = null;
        VisitModelObjectWrapper tableWrapper = null;

        // For each row of the table value, the attribute whose type A3D id is "532" gives the
        // object type through the data manager. Rows of the same type share one wrapper: rows of
        // types A, B, A yield two wrappers, A and B.
        for (int j = 0; j < this.att.getValue().getRowCount(); j++) {
            line = this.att.getValue().getRow(j);
            for (IGTPAttribute curAtt : line) {

                if (A3DStringUtils.stringNotNullOrEmpty(curAtt.getAttributeType().getA3DId()) && curAtt.getAttributeType().getA3DId().equals("532")) {
                    curObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(curAtt.getValue().getValue());
                }
            }

            // gestion habilitation sur objet type
            if (!map.containsKey(curObjectType) && curObjectType != null) {
                tableWrapper = new VisitModelObjectWrapper(curObjectType, this.att);
                map.put(curObjectType, tableWrapper);
                this.listObjectTypeFiltred.put(curObjectType.getId(), curObjectType);
            }

            // The message is rewritten for every row, so the text left showing depends on the last
            // row processed.
            if (curObjectType == null) {
                this.infoPanel.setInfoText("<html><body>Edition partielle <br> Vous n'avez pas accès à tous les objets </body></html>");
            } else {
                this.infoPanel.setInfoText("<html><body>Edition du tableau 'Modèles de visites'</body></html>");
            }
        }

        // Wrapper order follows the HashMap's iteration order, not the row order of the attribute.
        this.getDataModel().setData(new ArrayList<VisitModelObjectWrapper>(map.values()));

        refreshToolbar();
    }

    @Override
    public JPanel createCustomPanel() {
        return null;
    }

    /**
     * Returns the model's data list, which VisitModelDialog walks when it closes.
     */
    public List<VisitModelObjectWrapper> getLstWrapper() {
        return this.getDataModel().getData();
    }

    @Override
    protected VisitModelTableModel getDataModel() {
        if (this.tableLineModel == null) {
            this.tableLineModel = new VisitModelTableModel();
        }
        return this.tableLineModel;
    }

    @Override
    protected JToolBar createToolbar() {
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());

        // Every action created below sends its events to the same adapter from
        // getGenericActionAdapter.
        this.toolBar = new GenericTableToolbar();

        this.openButton = this.toolBar.setAction(GenericActionFactory.createOpenAction(lstObservers, "Déplie le panneau détaillé de l'objet type",
                "Dépliement panneau détaillé"), false, false);

        this.closeButton = this.toolBar.setAction(GenericActionFactory.createCloseAction(lstObservers, "Replie le panneau détaillé de l'objet type",
                "Repliement panneau détaillé"), false, false);
        // Closing starts disabled because no row is selected or expanded yet.
        this.closeButton.setEnabled(false);

        // séparateur
        this.toolBar.addSeparator();

        this.addButton = this.toolBar.setAction(GenericActionFactory.createAddAction(lstObservers, "Ajoute un objet type au tableau", "Ajout objet type"),
                        false, false);

        this.deleteButton = this.toolBar.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime le(s) objet(s) type(s) sélectionné(s)",
                "Suppression objet(s) type(s)"), false, false);

        // séparateur
        this.toolBar.addSeparator();

        this.expandAllButtons = this.toolBar
                .setAction(GenericActionFactory.createDownAction(lstObservers, "Déplie tous les objets types", "Dépliement objets types"), false, false);

        this.collapseAllButtons = this.toolBar
                .setAction(GenericActionFactory.createUpAction(lstObservers, "Replie tous les objets types", "Repliement objets types"), false, false);

        return this.toolBar;
    }

    @Override
    protected GenericActionAdapter getGenericActionAdapter() {
        if (this.genericActionAdapter == null) {
            // Open and close both toggle the selected rows; up collapses every row and down
            // expands every row.
            this.genericActionAdapter = new GenericActionAdapter() {
                @Override
                public void onAddObject() {
                    manageAddObject();
                }

                @Override
                public void onDeleteObject() {
                    manageDeleteObject();
                }

                @Override
                public void onOpenObjectForm() {
                    manageOpenCloseObject();
                }

                @Override
                public void onCloseObjectForm() {
                    manageOpenCloseObject();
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
        return this.genericActionAdapter;
    }

    protected void manageDownObject() {
        this.getTable().expandAllRows();
        refreshToolbar();
    }

    protected void manageUpObject() {
        this.getTable().collapseAllRows();
        refreshToolbar();
    }

    /**
     * Toggles each selected row, refreshing the toolbar after each one.
     */
    protected void manageOpenCloseObject() {
        if (this.getTable().getSelectedRowCount() > 0) {
            for (int i : this.getTable().getSelectedRows()) {
                this.getTable().toggleRow(i);
                refreshToolbar();
            }
        }
    }

    private void manageAddObject() {
        List<IGTPObjectType> lstExpandedObjType = new ArrayList<IGTPObjectType>();
        int rowModel = 0;
        // The content map of relation type "149" in the current workspace gives the object types
        // that can be chosen; when that relation type is missing, the map stays empty.
        IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager()
                .getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "149");

        Map<String, IGTPObjectType> mapSelectionableObjTyp = new HashMap<String, IGTPObjectType>();

        if (relationType != null) {
            mapSelectionableObjTyp = new HashMap<String, IGTPObjectType>(relationType.getContentMap());
        }
        List<IGTPObjectType> lstAllObjects = DeskTopFrame.getCurrentWorkspace().getLstObjectType();

        // Workspace types outside the selectable map are put aside in listObjectTypeFiltred along
        // with the types already in the table.
        for (IGTPObjectType objTyp : lstAllObjects) {
            if (!mapSelectionableObjTyp.containsValue(objTyp)) {
                this.listObjectTypeFiltred.put(objTyp.getId(), objTyp);
            }
        }

        // The warning appears when every selectable type is already in listObjectTypeFiltred;
        // otherwise the link dialog receives a copy of that map.
        if (emptyCICSelectionableDialog(this.listObjectTypeFiltred, mapSelectionableObjTyp)) {
            JOptionPane.showMessageDialog(this.getParent(), "Vous ne pouvez plus ajouter d'objet type", "Attention !", JOptionPane.WARNING_MESSAGE);
        } else {
            this.dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), "Tableau hiérarchique des objets types", true, DeskTopFrame
                    .getCurrentWorkspace().getId(), new HashMap<String, IGTPObjectType>(listObjectTypeFiltred), false);

            this.dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
            this.dialog.setVisible(true);
            Map<String, IGTPObjectType> listObjectTypeSelected = this.dialog.getListObjects();

            // Each type returned by the dialog is recorded as used and appended as a new wrapper
            // row.
            for (Map.Entry<String, IGTPObjectType> obj : listObjectTypeSelected.entrySet()) {
                this.listObjectTypeFiltred.put(obj.getKey(), obj.getValue());
                VisitModelObjectWrapper wrapper = new VisitModelObjectWrapper(obj.getValue(), this.att);

                this.tableLineModel.add(wrapper);

                refreshToolbar();
            }

            // View rows are mapped to model rows with getActualRowAt, which returns -1 for rows it
            // cannot map, before the expanded object types are recorded.
            for (int i = 0; i < this.getTable().getRowCount(); i++) {
                if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), i)) != -1) {
                    if (this.getTable().isExpanded(rowModel)) {
                        lstExpandedObjType.add(this.getDataModel().getValue(rowModel).getObjectType());
                    }
                }
            }

            // After a full collapse, rows whose type was expanded before are reopened, and newly
            // added types are expanded as well so that their detail panels show at once.
            this.getTable().collapseAllRows();

            for (int i = 0; i < this.getTable().getRowCount(); i++) {
                if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), i)) != -1) {
                    if (lstExpandedObjType.contains(this.getDataModel().getValue(rowModel).getObjectType())) {
                        this.getTable().expandRow(rowModel);
                    }
                    if (listObjectTypeSelected.containsValue(this.getDataModel().getValue(rowModel).getObjectType())) {
                        this.getTable().expandRow(rowModel);
                    }
                }
            }
        }
    }

    /**
     * Returns false as soon as one selectable type is missing from the first map. For example,
     * with selectable types {A, B} and a first map holding only A, the result is false; an empty
     * selectable map gives true.
     */
    private boolean emptyCICSelectionableDialog(Map<String, IGTPObjectType> mapObjectTypeFiltred, Map<String, IGTPObjectType> mapSelectionableObjectType) {
        for (IGTPObjectType objType : mapSelectionableObjectType.values()) {
            if (!mapObjectTypeFiltred.containsValue(objType)) {
                return false;
            }
        }
        return true;
    }

    private void manageDeleteObject() {
        List<String> lstExpandedObjTypeId = new ArrayList<String>();
        if (this.getTable().getSelectedRowCount() > 0) {
            int rowModel = 0;
            // The selected wrappers are copied before the confirmation dialog so that the list to
            // remove is fixed at this point.
            List<VisitModelObjectWrapper> lst = new ArrayList<VisitModelObjectWrapper>(this.getSelectedWrapper());

            int returnVal = JOptionPane.showConfirmDialog(this.getParent(), Resources.getString("Voulez-vous vraiment supprimer ce(s) objet(s)"),
                    Resources.getString("Suppression"), JOptionPane.OK_CANCEL_OPTION);
            if (returnVal == JOptionPane.OK_OPTION) {

                for (int i = 0; i < this.getTable().getRowCount(); i++) {
                    if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), i)) != -1) {
                        if (this.getTable().isExpanded(rowModel)) {
                            lstExpandedObjTypeId.add(this.getDataModel().getValue(rowModel).getObjectType().getId());
                        }
                    }
                }

                // Suppression des objets type sélectionnés
                for (int i : this.getTable().getSelectedRows()) {
                    // Removing the ids from listObjectTypeFiltred makes these types count as free
                    // again in the next add check.
                    if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), i)) != -1) {
                        this.listObjectTypeFiltred.remove(this.getDataModel().getValue(rowModel).getObjectType().getId());
                    }
                }

                // Expansion is tracked by row position, so every row is collapsed before removal
                // and re-expanded afterwards by object type id; this keeps each surviving row's
                // state after the positions shift.
                this.getTable().collapseAllRows();
                this.getDataModel().remove(lst);

                for (int i = 0; i < this.getTable().getRowCount(); i++) {
                    if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), i)) != -1) {
                        if (lstExpandedObjTypeId.contains(this.getDataModel().getValue(rowModel).getObjectType().getId())) {
                            this.getTable().expandRow(rowModel);
                        }
                    }
                }
                refreshToolbar();
            }
        }
    }

    @Override
    protected HierarchicalTable createHierarchicalTable() {
        // Multiple-interval selection lets the delete and toggle handlers act on several rows at
        // once.
        final MainTable res = new MainTable();
        res.setSelectRowWhenToggling(true);
        res.setRowSelectionAllowed(true);
        res.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        res.setRealModel(this.getDataModel());
        return res;
    }

    @Override
    protected boolean getSingleExpansion() {
        // False lets several rows stay expanded together, as expand-all requires.
        return false;
    }

    protected void refreshToolbar() {
        // mainToolbar stays null until the toolbar exists, so calls made earlier, such as from the
        // factory getter, do nothing.
        if (this.mainToolbar != null) {
            this.openButton.setEnabled(this.isOpenButtonEnabled());
            this.closeButton.setEnabled(this.isCloseButtonEnabled());
            this.deleteButton.setEnabled(this.isDeleteButtonEnabled());
            this.expandAllButtons.setEnabled(this.isExpandButtonEnabled());
            this.collapseAllButtons.setEnabled(this.isCollapseButtonEnabled());
        }
    }

    /**
     * Returns true when at least one row is expanded; an empty table gives false.
     */
    private boolean isCollapseButtonEnabled() {
        boolean notAllCollapsed = false;

        for (int i = 0; i < this.getTable().getRowCount(); i++) {
            if (this.getTable().isExpanded(i)) {
                notAllCollapsed = true;
            }
        }
        return notAllCollapsed;
    }

    /**
     * Returns true when at least one row is collapsed; an empty table gives false.
     */
    private boolean isExpandButtonEnabled() {
        boolean notAllExpanded = false;

        for (int i = 0; i < this.getTable().getRowCount(); i++) {
            if (!this.getTable().isExpanded(i)) {
                notAllExpanded = true;
            }
        }
        return notAllExpanded;
    }

    @Override
    protected void manageListSelectionEvent(ListSelectionEvent e) {
        super.manageListSelectionEvent(e);
        // Intermediate events fired while the selection is still adjusting are ignored; only the
        // final state refreshes the toolbar.
        if (!e.getValueIsAdjusting()) {
            refreshToolbar();
        }
    }

    /**
     * Enabled only when the selection is not empty and every selected row is expanded.
     */
    private boolean isCloseButtonEnabled() {
        boolean allExpanded = true;

        for (int i : this.getTable().getSelectedRows()) {
            if (!this.getTable().isExpanded(i)) {
                allExpanded = false;
            }
        }
        return (this.getTable().getSelectedRowCount() > 0 && this.getDataModel().getRowCount() > 0 && allExpanded);
    }

    private boolean isDeleteButtonEnabled() {
        return this.getTable().getSelectedRowCount() > 0;
    }

    /**
     * Enabled only when the selection is not empty and no selected row is expanded, so a selection
     * that mixes expanded and collapsed rows disables both open and close.
     */
    private boolean isOpenButtonEnabled() {
        boolean notExpanded = true;

        for (int i : this.getTable().getSelectedRows()) {
            if (this.getTable().isExpanded(i)) {
                notExpanded = false;
            }
        }
        return (this.getTable().getSelectedRowCount() > 0 && this.getDataModel().getRowCount() > 0 && notExpanded);
    }

    @Override
    protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
        if (this.hierarchicalTableComponentFactory == null) {
            // For each expanded row, the factory builds a detail panel from the row's wrapper and
            // Xfer; destroyChildComponent does nothing.
            this.hierarchicalTableComponentFactory = new HierarchicalTableComponentFactory() {
                public Component createChildComponent(HierarchicalTable table, Object value, int row) {
                    if (value != null) {
                        VisitModelObjectWrapper tw = (VisitModelObjectWrapper) value;
                        objectPanel = new VisitModelObjectDetailedPanel(tw, Xfer);
                        lstObjectPanel.add(objectPanel);
                    }
                    return objectPanel;
                }

                public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int i) {

                }
            };
        }
        // The toolbar is refreshed on every call, not only when the factory is first created.
        refreshToolbar();
        return this.hierarchicalTableComponentFactory;
    }
}
