/*
 * Shows the result of a work simulation as a Gantt tree. initData reads the simulated VirtualPT
 * list from the wrapped work simulation and turns each one into a top-level row whose children are
 * its VirtualDT rows. Every row is built against the one tree table model that getTreeTableModel
 * creates. The chart pane hooks set bar and label colors by wrapper class. The toolbar actions all
 * report to the inherited generic action adapter, and the remaining factory hooks return null.
 */
package net.torlatix.demo.tp.worksimulation.panel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.demo.tp.worksimulation.gantt.panel.model.A3DDemoMaintenanceGanttTableModel;
import net.torlatix.demo.tp.worksimulation.gantt.panel.model.A3DDemoMaintenanceGanttWrapperEntry;
import net.torlatix.demo.tp.worksimulation.gantt.panel.model.A3DDemoMaintenanceGanttWrapperVirtualDT;
import net.torlatix.demo.tp.worksimulation.gantt.panel.model.A3DDemoMaintenanceGanttWrapperVirtualPT;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.panel.A3DGanttChartPane;
import net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.simulation.execution.VirtualDT;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

import org.w3c.dom.NodeList;

public class A3DDemoMaintenanceGanttPanel extends AbstractGanttPanel {

    /**
     * The generated serial version
     */
    private static final long serialVersionUID = -1659266698491084975L;

    /**
     * Constructor.
     *
     * @param objectWrapper
     *            the wrapped work simulation
     */
    public A3DDemoMaintenanceGanttPanel(ObjectWrapper objectWrapper) {
        // The wrapper goes to the base panel. initData casts getObjectWrapper() to
        // WorkSimulationWrapper, so the panel expects that type here.
        super(objectWrapper);
    }

    public A3DDemoMaintenanceGanttPanel(ObjectWrapper objectWrapper, boolean readOnly) {
        // Same as the one-argument constructor, except that the read-only flag is forwarded to the
        // base panel.
        super(objectWrapper, readOnly);
    }

    @Override
    protected void initiateGanttObjectTaskBarColors(A3DGanttChartPane ganttChartPane) {
        // The map is keyed by wrapper class, so each bar takes the color of its row's concrete
        // wrapper. Simulated PT rows and DT rows each get their own fixed RGB color.
        Map<Class<?>, Color> mapColors = ganttChartPane.getGanttEntryColor();
        mapColors.put(A3DDemoMaintenanceGanttWrapperVirtualPT.class, new Color(48, 138, 70));
        mapColors.put(A3DDemoMaintenanceGanttWrapperVirtualDT.class, new Color(36, 85, 143));
    }

    @Override
    protected void initiateGanttObjectFonts(A3DGanttChartPane ganttChartPane) {
        // Not changed yet.
        ganttChartPane.getGanttEntryFont();
    }

    @Override
    protected void initiateGanttObjectFontsColors(A3DGanttChartPane ganttChartPane) {
        // Sets white label text for both row types, keyed by wrapper class like the bar colors.
        Map<Class<?>, Color> mapColors = ganttChartPane.getGanttEntryFontColors();
        mapColors.put(A3DDemoMaintenanceGanttWrapperVirtualDT.class, Color.WHITE);
        mapColors.put(A3DDemoMaintenanceGanttWrapperVirtualPT.class, Color.WHITE);
    }

    /**
     * Fills the Gantt with one row per simulated {@link VirtualPT}, each holding its {@link VirtualDT} rows.
     */
    @Override
    protected void initData() {
        // An empty result list leaves the Gantt with no rows.
        List<VirtualPT> virualPT = ((WorkSimulationWrapper) getObjectWrapper()).getWorkSimulation().getResultSimulation();
        for (VirtualPT virtualPT : virualPT) {
            // Each row is bound to the shared tree table model, which getTreeTableModel creates on
            // its first call.
            A3DDemoMaintenanceGanttWrapperEntry parentRow = new A3DDemoMaintenanceGanttWrapperEntry(new A3DDemoMaintenanceGanttWrapperVirtualPT(virtualPT), getTreeTableModel());
            List<VirtualDT> virtualDTLst = virtualPT.getVirtualDTLst();
            for (VirtualDT virtualDT : virtualDTLst) {
                A3DDemoMaintenanceGanttWrapperEntry childRow = new A3DDemoMaintenanceGanttWrapperEntry(new A3DDemoMaintenanceGanttWrapperVirtualDT(virtualDT), getTreeTableModel());
                // Children are marked expanded, while the parent row's expanded state is left at
                // its default.
                childRow.setExpanded(true);
                parentRow.addChild(childRow);
            }
            // The parent is added to the Gantt model only after all of its DT children are
            // attached, so it enters the model complete.
            getGanttModel().addGanttEntry(parentRow);
        }
    }

    @Override
    protected void initRenderer() {
        super.initRenderer();
        // Runs after the base renderers are set and replaces the renderer of the column named
        // "Libellé". The column is looked up by that exact name, so it must stay the same.
        getTreeTable().getColumn("Libellé").setCellRenderer(new ObjTmpIconTreeTableCellRenderer());
    }

    /**
     * The {@link AbstractObjectWrapperTreeTableModel} to be initialized in {@link #initData()}
     */
    @Override
    protected AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> getTreeTableModel() {
        // The model is created once and then reused, so initData and the base panel share the same
        // instance.
        if (treeTableModel == null) {
            treeTableModel = new A3DDemoMaintenanceGanttTableModel();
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

        // One observer list is shared by every action, so each toolbar action notifies the same
        // generic action adapter.
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());

        GenericTableToolbar tb = new GenericTableToolbar();

        // The returned buttons are kept in inherited fields. The two boolean flags are false for
        // every action except change-display below.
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
        // This panel supplies no attribute list, detailed panel, view map, configuration or
        // OTA3dId list; each of these hooks returns null.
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
    protected GMAOObject getConfiguration() {
        return null;
    }

    @Override
    protected List<String> getOTA3dIdLst() {
        return null;
    }
}
