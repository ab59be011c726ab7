/*
 * Builds RequesterParamsSelectionPanel instances in several fixed layouts, each by creating a new
 * panel, calling init(), then calling a set of init...Panel methods before returning it. Listeners
 * come either straight from the caller or from a RequesterPanelListenerFactory, which is asked for
 * one listener per control while the panel is being built. The class holds no state, so each call
 * returns a separate panel with its own wiring. The energy and usage variants run the same steps
 * in the same order, differing only in the selection sub-panel and the ReportType handed to the
 * display unit sub-panel.
 */
package net.brarevik.core.panel.factory;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

import net.brarevik.core.commons.reporting.enumeration.ReportType;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.DateSelectionPanelInitialisationMode;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

/*
 * Factory for panels of {@link net.brarevik.core.panel.requester.RequesterParamsSelectionPanel}
 */
public class RequesterPanelFactory {

    /**
     * Builds the fullest energy layout: perimeter tree, date range, energy checkboxes, display
     * unit, comparison mode and options, with every listener taken from listenerFactory.
     * withIntervalCombo is passed straight to the date sub-panel along with the period combo
     * listener.
     */
    public static RequesterParamsSelectionPanel createPanelEnergyPerConsumptionRequester(List<Perimeter> perimetersList,
                                                                                         boolean withIntervalCombo,
                                                                                         List<Energy> energyList,
                                                                                         TreeCellRenderer perimeterTreeCellRenderer,
                                                                                         RequesterPanelListenerFactory listenerFactory) {
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        // Every method in this class calls init() right after construction and before any other
        // init...Panel call, so keep it first when adding or reordering sub-panels.
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initPerimetersPanel(perimetersList,
                listenerFactory.retrievePerimeterTreeSelectionListener(),
                perimeterTreeCellRenderer);
        requesterParamsSelectionPanel.initDateSelectionPanel(withIntervalCombo,
                listenerFactory.retrieveStartDateListener(),
                listenerFactory.retrieveEndDateListener(),
                listenerFactory.retrievePeriodComboActionListener(),
                DateSelectionPanelInitialisationMode.CURRENT_DAY_YEAR_BEGINNING);
        // The same energyList goes both to the panel and to
        // retrieveEnergyCheckBoxesActionListener, so the listener is built for exactly the
        // energies shown as checkboxes.
        requesterParamsSelectionPanel.initEnergySelectionPanel(energyList,
                listenerFactory.retrieveEnergyCheckBoxesActionListener(energyList));
        // ReportType.ENERGY is what separates this layout from the usage layouts, which pass
        // ReportType.USAGE to the same call.
        requesterParamsSelectionPanel.initDisplayUnitSelectionPanel(listenerFactory.retrieveDisplayUnitSelectionListener(),
                listenerFactory.retrieveCrossCheckUnitSelectionListener(), ReportType.ENERGY);
        requesterParamsSelectionPanel.initComparisonModeSelectionPanel(listenerFactory.retrieveComparisonModeSelectionListener(),
                listenerFactory.retrieveNumberOfYearActionListener());
        requesterParamsSelectionPanel.initOptionsListSelectionPanel();
        return requesterParamsSelectionPanel;
    }

    /**
     * Usage counterpart of the perimeter-based energy layout, with usage checkboxes and
     * ReportType.USAGE. Note the parameter order: usagesList comes before withIntervalCombo here,
     * whereas the energy variant takes withIntervalCombo before energyList.
     */
    public static RequesterParamsSelectionPanel createPanelUsagePerConsumptionRequester(List<Perimeter> perimetersList,
                                                                                         List<Usage> usagesList,
                                                                                         boolean withIntervalCombo,
                                                                                         TreeCellRenderer perimeterTreeCellRenderer,
                                                                                         RequesterPanelListenerFactory listenerFactory) {

        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initPerimetersPanel(perimetersList,
                listenerFactory.retrievePerimeterTreeSelectionListener(),
                perimeterTreeCellRenderer);
        requesterParamsSelectionPanel.initDateSelectionPanel(withIntervalCombo,
                listenerFactory.retrieveStartDateListener(),
                listenerFactory.retrieveEndDateListener(),
                listenerFactory.retrievePeriodComboActionListener(),
                DateSelectionPanelInitialisationMode.CURRENT_DAY_YEAR_BEGINNING);
        // usagesList is given to both the panel and retrieveUsageCheckBoxesActionListener, keeping
        // the checkboxes and their listener tied to one list.
        requesterParamsSelectionPanel.initUsageSelectionPanel(usagesList,
                listenerFactory.retrieveUsageCheckBoxesActionListener(usagesList));
        requesterParamsSelectionPanel.initDisplayUnitSelectionPanel(listenerFactory.retrieveDisplayUnitSelectionListener(),
                listenerFactory.retrieveCrossCheckUnitSelectionListener(), ReportType.USAGE);
        requesterParamsSelectionPanel.initComparisonModeSelectionPanel(listenerFactory.retrieveComparisonModeSelectionListener(),
                listenerFactory.retrieveNumberOfYearActionListener());
        requesterParamsSelectionPanel.initOptionsListSelectionPanel();
        return requesterParamsSelectionPanel;

    }

    /**
     * Create a requester with Date and Delivery point selection elements.
     */
    public static RequesterParamsSelectionPanel createPanelWithDateAndDeliveryPoint(List<DeliveryPoint> deliveryPoints,
                                                                                     List<CountingPoint> coutingPoints,
                                                                                     TreeSelectionListener deliveryPointSelectionListener,
                                                                                     ActionListener startDatePropertyChangeListener,
                                                                                     ActionListener endDatePropertyChangeListener,
                                                                                     TreeCellRenderer treeCellRenderer) {
        // Uses a delivery point tree fed by both deliveryPoints and coutingPoints instead of a
        // perimeter tree, with listeners and renderer supplied directly by the caller rather than
        // by a listener factory.
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initDeliveryPointSelectionPanel(deliveryPoints, coutingPoints,
                deliveryPointSelectionListener, treeCellRenderer);
        // The interval combo is turned off with false and no period combo listener is given
        // (null), and the dates start in YEARS_BEFORE mode instead of CURRENT_DAY_YEAR_BEGINNING.
        requesterParamsSelectionPanel.initDateSelectionPanel(false,
                startDatePropertyChangeListener, endDatePropertyChangeListener,
                null, DateSelectionPanelInitialisationMode.YEARS_BEFORE);
        return requesterParamsSelectionPanel;
    }

    /**
     * Perimeter tree plus date range only, with caller-supplied listeners; no energy, unit,
     * comparison or options sub-panels are created.
     */
    public static RequesterParamsSelectionPanel createPanelWithDateAndPerimeters(List<Perimeter> perimetersList,
                                                                                   boolean withIntervalCombo,
                                                                                   List<Energy> energyList,
                                                                                   TreeCellRenderer perimeterTreeCellRenderer,
                                                                                   TreeSelectionListener perimetersTreeSelectionListener,
                                                                                   ActionListener startDatePropertyChangeListener,
                                                                                   ActionListener endDatePropertyChangeListener) {
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initPerimetersPanel(perimetersList, perimetersTreeSelectionListener, perimeterTreeCellRenderer);
        // The date sub-panel is set up exactly as in createPanelWithDateAndDeliveryPoint: false
        // for the interval combo, a null period listener and YEARS_BEFORE mode, whatever
        // withIntervalCombo holds.
        requesterParamsSelectionPanel.initDateSelectionPanel(false, startDatePropertyChangeListener,
                endDatePropertyChangeListener, null, DateSelectionPanelInitialisationMode.YEARS_BEFORE);
        return requesterParamsSelectionPanel;
    }

    /**
     * Specific one for basic dashboards: a year selection instead of a date range.
     */
    public static RequesterParamsSelectionPanel createDashBoardRequester(List<Perimeter> perimetersList,
                                                                          TreeSelectionListener perimetersTreeSelectionListener,
                                                                          TreeCellRenderer perimeterTreeCellRenderer,
                                                                          ActionListener comboYearListener,
                                                                          ActionListener dashBoardTypeComboListener) {
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initPerimetersPanel(perimetersList,
                perimetersTreeSelectionListener,
                perimeterTreeCellRenderer);
        // The literal 4 is a fixed argument to the year selection sub-panel; changing it here
        // affects every panel built by createDashBoardRequester.
        requesterParamsSelectionPanel.initYearSelectionPanel(4, comboYearListener);
        // The dashboard type selector sits beside the year selector; this layout has no date range
        // sub-panel at all.
        requesterParamsSelectionPanel.initDashBoardTypeSelectionPanel(dashBoardTypeComboListener);
        return requesterParamsSelectionPanel;
    }

    /**
     * Specific only for energy by usage panel
     */
    public static RequesterParamsSelectionPanel createEnrByUsagePanel(List<Perimeter> perimetersList,
                                                                        RequesterPanelListenerFactory requesterPanelListenerFactory,
                                                                        TreeCellRenderer perimeterTreeCellRenderer) {
        // Builds only the perimeter tree and comparison mode sub-panels, so of the listener
        // factory's methods only the perimeter tree, comparison mode and number of year listeners
        // are requested.
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initPerimetersPanel(perimetersList,
                requesterPanelListenerFactory.retrievePerimeterTreeSelectionListener(),
                perimeterTreeCellRenderer);
        requesterParamsSelectionPanel.initComparisonModeSelectionPanel(requesterPanelListenerFactory.retrieveComparisonModeSelectionListener(),
                requesterPanelListenerFactory.retrieveNumberOfYearActionListener());

        return requesterParamsSelectionPanel;
    }

    /*
     * Same as the perimeter-based createPanelEnergyPerConsumptionRequester, without the perimeters panel.
     */
    public static RequesterParamsSelectionPanel createPanelEnergyPerConsumptionRequester(boolean withIntervalCombo,
            List<Energy> energyList, RequesterPanelListenerFactory listenerFactory) {
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        // With no perimeter sub-panel, retrievePerimeterTreeSelectionListener is never called on
        // listenerFactory here; the remaining steps and their order match the perimeter-based
        // overload.
        requesterParamsSelectionPanel.initDateSelectionPanel(withIntervalCombo,
                listenerFactory.retrieveStartDateListener(),
                listenerFactory.retrieveEndDateListener(),
                listenerFactory.retrievePeriodComboActionListener(),
                DateSelectionPanelInitialisationMode.CURRENT_DAY_YEAR_BEGINNING);
        requesterParamsSelectionPanel.initEnergySelectionPanel(energyList,
                listenerFactory.retrieveEnergyCheckBoxesActionListener(energyList));
        requesterParamsSelectionPanel.initDisplayUnitSelectionPanel(listenerFactory.retrieveDisplayUnitSelectionListener(),
                listenerFactory.retrieveCrossCheckUnitSelectionListener(), ReportType.ENERGY);
        requesterParamsSelectionPanel.initComparisonModeSelectionPanel(listenerFactory.retrieveComparisonModeSelectionListener(),
                listenerFactory.retrieveNumberOfYearActionListener());
        requesterParamsSelectionPanel.initOptionsListSelectionPanel();
        return requesterParamsSelectionPanel;
    }

    /*
     * Same as the perimeter-based createPanelUsagePerConsumptionRequester, without the perimeters panel.
     */
    public static RequesterParamsSelectionPanel createPanelUsagePerConsumptionRequester(List<Usage> usagesList,
                                                                                         boolean withIntervalCombo,
                                                                                         TreeCellRenderer perimeterTreeCellRenderer,
                                                                                         RequesterPanelListenerFactory listenerFactory) {

        // This overload takes four parameters against five for the perimeter-based one, which is
        // how callers select it; apart from the missing perimeter tree its steps equal that
        // version.
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initDateSelectionPanel(withIntervalCombo,
                listenerFactory.retrieveStartDateListener(),
                listenerFactory.retrieveEndDateListener(),
                listenerFactory.retrievePeriodComboActionListener(),
                DateSelectionPanelInitialisationMode.CURRENT_DAY_YEAR_BEGINNING);
        requesterParamsSelectionPanel.initUsageSelectionPanel(usagesList,
                listenerFactory.retrieveUsageCheckBoxesActionListener(usagesList));
        requesterParamsSelectionPanel.initDisplayUnitSelectionPanel(listenerFactory.retrieveDisplayUnitSelectionListener(),
                listenerFactory.retrieveCrossCheckUnitSelectionListener(), ReportType.USAGE);
        requesterParamsSelectionPanel.initComparisonModeSelectionPanel(listenerFactory.retrieveComparisonModeSelectionListener(),
                listenerFactory.retrieveNumberOfYearActionListener());
        requesterParamsSelectionPanel.initOptionsListSelectionPanel();
        return requesterParamsSelectionPanel;

    }

    /**
     * Date range plus dashboard type selector, with no perimeter tree or year selector. Unlike
     * createDashBoardRequester, the dates start in CURRENT_DAY_YEAR_BEGINNING mode, with the
     * interval combo off and no period combo listener.
     */
    public static RequesterParamsSelectionPanel createDashBoardRequesterPanel(ActionListener startDateListener,
                                                                               ActionListener endDateListener,
                                                                               ActionListener dashboardTypeListener) {
        RequesterParamsSelectionPanel requesterParamsSelectionPanel = new RequesterParamsSelectionPanel();
        requesterParamsSelectionPanel.init();
        requesterParamsSelectionPanel.initDateSelectionPanel(false, startDateListener, endDateListener, null,
                DateSelectionPanelInitialisationMode.CURRENT_DAY_YEAR_BEGINNING);
        requesterParamsSelectionPanel.initDashBoardTypeSelectionPanel(dashboardTypeListener);
        return requesterParamsSelectionPanel;
    }
}
