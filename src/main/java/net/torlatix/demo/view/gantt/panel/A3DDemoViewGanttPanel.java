/*
 * Builds the Gantt tree of a GTP view, or of one selected operation in it, by walking the view's
 * node tree. Each object becomes an operation, phase, PT or DT row according to its object type
 * name. Every wrapper given a row during the walk is also stored in allObjects by object id, and
 * the owning dialog reads that map to save modified objects on close. Bars and labels are colored
 * by wrapper class. Opening an object shows a modal dialog with a read-only properties form, and
 * attribute lists are fetched through the data manager with a fixed set of category and attribute
 * ids.
 */
package net.torlatix.demo.view.gantt.panel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttTableModel;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapper;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapperDt;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapperEntry;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapperOperation;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapperPhases;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapperPt;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.panel.A3DGanttChartPane;
import net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;

import org.w3c.dom.NodeList;

public class A3DDemoViewGanttPanel extends AbstractGanttPanel {

    /**
     * Generated Serial Version
     */
    private static final long serialVersionUID = -2281915593999971795L;
    /**
     * The view whose root nodes feed initData. When it is null, initData adds nothing.
     */
    private final IGTPView currentView;
    /**
     * Holds the wrappers that were given a row during the walk, keyed by object id. A later
     * wrapper with the same id replaces the earlier one in the map.
     */
    private final Map<String, A3DDemoViewGanttWrapper> allObjects;
    /**
     * When non-null, only this operation and its subtree are shown instead of the whole view.
     */
    private final IGTPViewNode selectedOperation;

    /**
     * Builds the Gantt panel of a view and fills it.
     * 
     * @param view
     *            the view to display
     * @param selectedOperation
     *            the operation node to display, or null to display the whole view
     */
    public A3DDemoViewGanttPanel(IGTPView view, IGTPViewNode selectedOperation) {
        super();
        currentView = view;
        this.selectedOperation = selectedOperation;
        // The map is created before initData, because the recursive insertion records wrappers in
        // it. initData runs after all fields are set; while currentView is null it would add
        // nothing.
        allObjects = new HashMap<String, A3DDemoViewGanttWrapper>();
        initData();
    }

    @Override
    protected void initiateGanttObjectTaskBarColors(A3DGanttChartPane ganttChartPane) {
        Map<Class<?>, Color> mapColors = ganttChartPane.getGanttEntryColor();
        // Keys are wrapper classes. PT and DT rows share one color, while operation rows and phase
        // rows each get their own.
        mapColors.put(A3DDemoViewGanttWrapperOperation.class, new Color(237, 104, 16));
        mapColors.put(A3DDemoViewGanttWrapperPhases.class, new Color(48, 138, 70));
        mapColors.put(A3DDemoViewGanttWrapperPt.class, new Color(36, 85, 143));
        mapColors.put(A3DDemoViewGanttWrapperDt.class, new Color(36, 85, 143));
    }

    @Override
    protected void initiateGanttObjectFonts(A3DGanttChartPane ganttChartPane) {
        // Not changed yet.
        ganttChartPane.getGanttEntryFont();
    }

    @Override
    protected void initiateGanttObjectFontsColors(A3DGanttChartPane ganttChartPane) {
        Map<Class<?>, Color> mapColors = ganttChartPane.getGanttEntryFontColors();
        // White label text for all four wrapper types.
        mapColors.put(A3DDemoViewGanttWrapperOperation.class, Color.WHITE);
        mapColors.put(A3DDemoViewGanttWrapperPhases.class, Color.WHITE);
        mapColors.put(A3DDemoViewGanttWrapperDt.class, Color.WHITE);
        mapColors.put(A3DDemoViewGanttWrapperPt.class, Color.WHITE);
    }

    @Override
    protected void initData() {

        // A null view yields an empty Gantt.
        if (currentView != null) {
            List<IGTPViewNode> rootNode = currentView.getLstRootNode();

            if (selectedOperation == null) {
                // For the whole view, each root node is walked with no parent row, so its first
                // wrapped objects become top-level entries.
                for (IGTPViewNode igtpViewRootNode : rootNode) {
                    insertRowRecursively(igtpViewRootNode, null);
                }
            } else {
                // The selected operation's object is loaded by its content id and wrapped as an
                // operation row. That row is the single top-level entry, and the operation's
                // subtree is then inserted beneath it.
                IGTPObject nodeObject = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(selectedOperation.getContenu().getId());
                A3DDemoViewGanttWrapperOperation ganttWrapper = new A3DDemoViewGanttWrapperOperation(nodeObject);
                A3DDemoViewGanttWrapperEntry parentRow = new A3DDemoViewGanttWrapperEntry(ganttWrapper, getTreeTableModel());
                getGanttModel().addGanttEntry(parentRow);
                insertRowRecursively(selectedOperation, parentRow);
            }
        }
    }

    /**
     * Recursively inserts the objects of a view node in the tree table, wrapping each one according to its object type.
     * 
     * @param igtpViewRootNode
     *            the view node whose objects are inserted
     * @param parentRow
     *            the parent row, or null to insert at root level
     */
    private void insertRowRecursively(IGTPViewNode igtpViewRootNode, A3DDemoViewGanttWrapperEntry parentRow) {
        // Recursion stops at a null node, or at one whose next level is null or empty, so such
        // nodes create no rows of their own.
        if ((igtpViewRootNode != null) && A3DUtils.listNotNullOrEmpty(igtpViewRootNode.getNextLevel())) {
            A3DDemoViewGanttWrapperEntry currentRow = null;
            A3DDemoViewGanttWrapper ganttWrapper = null;
            List<IGTPViewNode> objectViewNodeList = null;

            if (igtpViewRootNode.isObjectViewNode()) {
                // For an object view node the list comes from its first son, so such a node must
                // have at least one son.
                objectViewNodeList = igtpViewRootNode.getLstSon().get(0).getObjectViewNodeList();
            } else {
                objectViewNodeList = igtpViewRootNode.getObjectViewNodeList();
            }

            for (IGTPViewNode viewNode : objectViewNodeList) {

                // Each listed node's object is loaded from the data manager by its content id.
                IGTPObject nodeObject = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(viewNode.getContenu().getId());

                // The wrapper depends on the object type name. An object of any other type gets
                // no row, and its subtree goes under the parent row.
                ganttWrapper = null;
                // The four type names are distinct, so at most one check matches. For example, an
                // object of type "PHASES" gets an A3DDemoViewGanttWrapperPhases row.
                if (nodeObject.getTheObjectType().getName().equals("OPERATION")) {
                    ganttWrapper = new A3DDemoViewGanttWrapperOperation(nodeObject);
                }
                if (nodeObject.getTheObjectType().getName().equals("PHASES")) {
                    ganttWrapper = new A3DDemoViewGanttWrapperPhases(nodeObject);
                }
                if (nodeObject.getTheObjectType().getName().equals("PROGRAMME DE TRAVAUX")) {
                    ganttWrapper = new A3DDemoViewGanttWrapperPt(nodeObject);
                }
                if (nodeObject.getTheObjectType().getName().equals("DEMANDE DE TRAVAUX")) {
                    ganttWrapper = new A3DDemoViewGanttWrapperDt(nodeObject);
                }

                if (ganttWrapper == null) {
                    // Recursing with the same parentRow flattens the unwrapped level. Its wrapped
                    // descendants become children of the nearest wrapped ancestor, or top-level
                    // rows if there is none.
                    insertRowRecursively(viewNode, parentRow);
                    continue;
                }
                currentRow = new A3DDemoViewGanttWrapperEntry(ganttWrapper, getTreeTableModel());
                // Recorded by object id so that the dialog can save the object on close.
                allObjects.put(ganttWrapper.getObjectId(), ganttWrapper);

                // With no parent the row becomes a top-level entry. Otherwise it is attached as a
                // child, and the parent is expanded so the new child shows.
                if (parentRow == null) {
                    getGanttModel().addGanttEntry(currentRow);
                } else {
                    parentRow.addChild(currentRow);
                    parentRow.setExpanded(true);
                }
                // Descends with this row as the parent, so the tree mirrors how the view nests the
                // wrapped objects.
                insertRowRecursively(viewNode, currentRow);

            }
        }
    }

    @Override
    protected void initRenderer() {
        super.initRenderer();
        // Replaces the renderer of the column named "Libellé" after the base renderers are set.
        // The column is looked up by that exact name.
        getTreeTable().getColumn("Libellé").setCellRenderer(new ObjTmpIconTreeTableCellRenderer());
    }

    /**
     * The {@link AbstractObjectWrapperTreeTableModel} to be initialized in {@link #initData()}
     */
    @Override
    protected AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> getTreeTableModel() {
        // The model is created on the first call and reused afterwards. initData and
        // insertRowRecursively build every row against this instance.
        if (treeTableModel == null) {
            treeTableModel = new A3DDemoViewGanttTableModel();
        }
        return treeTableModel;
    }

    /**
     * Inits the north toolbar.
     * 
     * @return the north toolbar
     */
    @Override
    protected GenericTableToolbar getNorthToolBar() {

        // One shared observer list, so all four actions notify the same generic action adapter.
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());

        GenericTableToolbar tb = new GenericTableToolbar();

        // The created buttons are stored in inherited fields. Only the change-display action gets
        // true as its first flag.
        openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.".intern(), "Ouverture".intern()), false, false);
        tb.addSeparator();
        locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localise les objets sélectionnés.".intern(), "Localisation".intern()), false, false);
        tb.addSeparator();
        expandOrCollapseAllButton = tb.setAction(GenericActionFactory.createExpandOrCollapseAllAction(lstObservers, "Déplie ou replie entièrement l'arborescence.".intern(), "Dépliement / Repliement".intern()), false, false);

        changeDisplayButton = tb.setAction(GenericActionFactory.createChangeDisplayAction(lstObservers, "Affiche ou masque le diagramme de Gantt.".intern(), "Changer l'affichage".intern()), true, false);
        tb.addSeparator();

        return tb;
    }

    @Override
    protected NodeList getAttributesList(String a3dIdObj, List<String> idList) {

        // The five arrays line up by index. Each tag is "B", the category, "_" and the attribute
        // at the same index: index 1 gives "B16_464" from category "16" and attribute "464".
        // Adding an attribute means extending all five arrays together.
        String[] tabCat = new String[] { A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "16", "16", "16", "16" };
        String[] tabAtt = new String[] { "4", "464", "466", "467", "469" };
        String[] tabRet = new String[] { "0", "0", "0", "0", "0" };
        String[] tabTag = new String[] { "B" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "4", "B16_464", "B16_466", "B16_467", "B16_469" };
        String[] tabJoin = new String[] { "0", "0", "0", "0", "0" };
        // a3dIdObj is used as an object type name to look up the type id in the current workspace.
        String otId = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectTypeWithName(getWorkspaceId(), a3dIdObj).getId();

        // The type id and the given object ids select the objects whose attributes are fetched
        // with the arrays above.
        return GMAODataManager.getDataManager().getObjectListAttributeList(otId, idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
    }

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj, boolean objInCreation) {

        // The anonymous panel has no validation panel and no information panel. Its only content
        // is a properties form.
        AbstractDetailedPanel value = new AbstractDetailedPanel(obj, false, true) {

            private static final long serialVersionUID = 6154007480544066715L;

            private A3DObjectPropertiesMainPanel objectForm;

            @Override
            protected void initData() {
            }

            @Override
            protected A3DValidationButtonsPanel createValidationPanel() {
                return null;
            }

            @Override
            protected Component createMainComponent() {
                // The form is built on the first call and returned again on later calls.
                if (objectForm == null) {
                    objectForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
                    // Fills the form from the object of the panel's current wrapper.
                    objectForm.initializeData(getCurrentWrapper().getObject(), null, false);

                    for (A3DObjectValue objValue : objectForm.getMapOfFields().values()) {
                        // Every field is made non-editable, so the form only displays values.
                        objValue.setFieldEditable(false);
                    }

                }
                return objectForm;
            }

            @Override
            protected A3DToolTipPanel createInformationPanel() {
                return null;
            }

        };

        return value;
    }

    @Override
    protected AbstractDetailedDialog getDetailedDialog(IObjectWrapper wrapper, boolean objInCreation) {

        // Create detailed panel.
        AbstractDetailedPanel detailedPanel = createDetailedPanel(wrapper, objInCreation);
        // If createDetailedPanel returns null, the caller gets no dialog at all instead of an
        // empty one.
        if (detailedPanel == null) {
            return null;
        }

        // Create dialog.
        AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this), detailedPanel);
        // Made modal before it is shown.
        dialog.setModal(true);
        // An object still in creation is titled DIALOG_PRE_TITLE plus its type name; an existing
        // object is titled with its own name.
        dialog.setTitle(wrapper.getObject().isInCreation() ? (DIALOG_PRE_TITLE + wrapper.getObjectTypeName()) : wrapper.getObjectName());

        // Add observers.
        dialog.addObserver(new IDetailedPanelAdapter() {

            @Override
            public void onObjSaved(IObjectWrapper objWrapper) {
                // Forwards saves to the base panel's handler. The cast requires the saved wrapper
                // to be an ObjectWrapper.
                manageObjSaved((ObjectWrapper) objWrapper);
            }

            /**
             * On object changed from the dialog, refreshes the toolbar.
             */
            @Override
            public void onObjChanged(boolean isChanged) {
                refreshToolbar();
            }

            @Override
            public void onNewObjCanceled(IObjectWrapper objWrapper) {
                // Forwards canceled creations to the base panel's handler.
                manageNewObjCanceled(objWrapper);
            }
        });

        return dialog;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
        return null;
    }

    @Override
    protected GMAOObject getConfiguration() {
        return null;
    }

    @Override
    protected List<String> getOTA3dIdLst() {
        return null;
    }

    /**
     * Returns the map itself rather than a copy, so the caller sees every wrapper that
     * insertRowRecursively stored.
     */
    public Map<String, A3DDemoViewGanttWrapper> getAllObjects() {
        return allObjects;
    }
}
