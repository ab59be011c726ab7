/*
 * Lays out the requester's parameter selectors in a vertical split pane. The top holds one tree
 * panel, either perimeters or delivery points, and each call that sets it replaces what was there.
 * The bottom is a scrollable single-column GridBag panel, where each initXxx call adds one
 * selector at the next free row, so selectors stack in call order. init must be called before any
 * bottom-panel initXxx, because it creates bottomPanel and resets the row counter. The getters
 * hand back a sub-panel or delegate to it, so each needs its matching init call first; otherwise
 * its field is still null.
 */
package net.brarevik.core.panel.requester;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.reporting.GraphType;
import net.brarevik.core.commons.reporting.enumeration.ReportType;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.DateSelectionPanelInitialisationMode;
import net.brarevik.core.panel.EnergySelectionPanel;
import net.brarevik.core.panel.UsageSelectionPanel;

public class RequesterParamsSelectionPanel extends JSplitPane {

	private static final long serialVersionUID = -3478767970451789480L;

	/**
	 * Keeps whichever perimeter panel was last installed, even after a delivery-point panel has
	 * taken over the top of the split.
	 */
	private AbstractPerimeterSelectionPanel perimeterSelectionPanel;
	private DatesSelectionPanel dateSelectionPanel;
	private EnergySelectionPanel energySelectionPanel;
	private UsageSelectionPanel usageSelectionPanel;
	private AbstractDeliveryPointSelectionPanel deliveryPointSelectionPanel;
	private DisplayUnitSelectionPanel displayUnitSelectionPanel;
	private ComparisonModeSelectionPanel comparisonModeSelectionPanel;
	private JPanel bottomPanel;
	/**
	 * Next free GridBag row in bottomPanel. Each initXxx places its panel at this row and then
	 * increments it, so the first call lands at row 0, the second at row 1, and so on.
	 */
	private int numberOfPanel;
	private YearSelectionPanel yearSelectionPanel;
	private DashBoardTypeSelectionPanel dashBoardTypeSelectionPanel;

	private OptionsListSelectionPanel optionsListSelectionPanel;

	public RequesterParamsSelectionPanel() {
		// The vertical split puts the tree panel above and the stacked selectors below.
		super(JSplitPane.VERTICAL_SPLIT);
	}

	public void init() {

		numberOfPanel = 0;

		bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridBagLayout());

		setBorder(BorderFactory.createEmptyBorder());

		JScrollPane cs = new JScrollPane();
		cs.setViewportView(bottomPanel);
		// Scrolls 10 pixels per arrow click or wheel step instead of the much slower default.
		cs.getVerticalScrollBar().setUnitIncrement(10);
		setBottomComponent(cs);

		setOneTouchExpandable(true);
		setContinuousLayout(true);

		// Extra height goes 30% to the top and 70% to the bottom. For example, if the window grows
		// by 100 pixels, the tree gets 30 and the selectors get 70.
		setResizeWeight(0.3);

	}

	public void initPerimetersPanel(final List<Perimeter> perimetersList,
			final TreeSelectionListener listener,
			final TreeCellRenderer perimeterTreeCellRenderer) {
		// The field has the abstract type, so the call goes through a cast to the concrete class
		// to reach its three-argument initPanel.
		perimeterSelectionPanel = new PerimeterSelectionPanel();
		((PerimeterSelectionPanel) perimeterSelectionPanel).initPanel(
				perimetersList, listener, perimeterTreeCellRenderer);

		// Replaces any delivery-point panel shown in the top half, because the split shows only
		// one top component.
		setTopComponent(perimeterSelectionPanel);
	}

	public void initDeliveryPointSelectionPanel(
			final List<DeliveryPoint> deliveryPoints,
			final List<CountingPoint> coutingPoints,
			final TreeSelectionListener deliveryPointSelectionListener,
			final TreeCellRenderer treeCellRenderer) {
		deliveryPointSelectionPanel = new DeliveryPointSelectionPanel();
		deliveryPointSelectionPanel.initPanel(deliveryPoints, coutingPoints,
				deliveryPointSelectionListener, treeCellRenderer);

		// Replaces any perimeter panel in the top half, but perimeterSelectionPanel still points
		// to the old panel.
		setTopComponent(deliveryPointSelectionPanel);
	}

	public void initDateSelectionPanel(boolean withIntervalCombo,
			ActionListener startDateListener, ActionListener endDateListener,
			ActionListener periodComboActionListener,
			DateSelectionPanelInitialisationMode initialisationMode) {
		dateSelectionPanel = new DatesSelectionPanel();
		dateSelectionPanel.initDateSelectionPanel(withIntervalCombo,
				startDateListener, endDateListener, periodComboActionListener,
				initialisationMode);
		// A weighty of 0 gives the date panel no leftover height, and a weightx of 1.0 lets the
		// column stretch to the full width.
		bottomPanel.add(dateSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initEnergySelectionPanel(final List<Energy> energyList,
			ActionListener actionListener) {
		energySelectionPanel = new EnergySelectionPanel(energyList);
		energySelectionPanel.initPanel(actionListener);
		// A weighty of 1.0 makes this panel take leftover height. When the usage panel, also
		// weighted 1.0, is present, the two split the extra height equally.
		bottomPanel
				.add(energySelectionPanel,
						new GridBagConstraints(0, numberOfPanel, 1, 1, 0.0,
								1.0, GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets(0,
										0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initUsageSelectionPanel(final List<Usage> usageList,
			ActionListener actionListener) {
		usageSelectionPanel = new UsageSelectionPanel(usageList);
		usageSelectionPanel.initPanel(actionListener);
		bottomPanel.add(usageSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initDisplayUnitSelectionPanel(
			ActionListener displayUnitSelectionListener,
			ActionListener crossCheckUnitSelectionListener, ReportType reportType) {
		displayUnitSelectionPanel = new DisplayUnitSelectionPanel();
		displayUnitSelectionPanel.init(displayUnitSelectionListener,
				crossCheckUnitSelectionListener, reportType);
		// Both weights are 0, so this panel keeps its preferred height and takes no share of extra
		// space.
		bottomPanel.add(displayUnitSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initComparisonModeSelectionPanel(
			ActionListener comparisonModeSelectionListener,
			ActionListener numberOfYearActionListener) {
		comparisonModeSelectionPanel = new ComparisonModeSelectionPanel();
		comparisonModeSelectionPanel.init(comparisonModeSelectionListener,
				numberOfYearActionListener, numberOfYearActionListener);
		bottomPanel.add(comparisonModeSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initOptionsListSelectionPanel() {
		optionsListSelectionPanel = new OptionsListSelectionPanel();
		optionsListSelectionPanel.init();
		bottomPanel.add(optionsListSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initYearSelectionPanel(int nbYears,
			ActionListener comboYearListener) {
		yearSelectionPanel = new YearSelectionPanel();
		yearSelectionPanel.init(nbYears, comboYearListener);
		// The year selector is placed after any panels already added, at the row given by
		// numberOfPanel.
		bottomPanel.add(yearSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void initDashBoardTypeSelectionPanel(
			ActionListener dashBoardTypeComboListener) {
		dashBoardTypeSelectionPanel = new DashBoardTypeSelectionPanel();
		dashBoardTypeSelectionPanel.init(dashBoardTypeComboListener);
		bottomPanel.add(dashBoardTypeSelectionPanel, new GridBagConstraints(0,
				numberOfPanel, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		numberOfPanel++;
	}

	public void setPerimetersPanel(
			AbstractPerimeterSelectionPanel perimetersPanel) {
		// A null argument is ignored, and the current top component and field stay as they were.
		if (perimetersPanel != null) {
			perimeterSelectionPanel = perimetersPanel;
			setTopComponent(perimeterSelectionPanel);
		}
	}

	public void setDeliveryPointPanel(
			AbstractDeliveryPointSelectionPanel deliveryPointPanel) {
		// A null argument is ignored, and the current top component and field stay as they were.
		if (deliveryPointPanel != null) {
			deliveryPointSelectionPanel = deliveryPointPanel;
			setTopComponent(deliveryPointSelectionPanel);
		}
	}

	/**
	 * Delegates to whichever perimeter panel was installed by initPerimetersPanel or
	 * setPerimetersPanel; one of them must have run first.
	 */
	public List<Perimeter> getSelectedPerimeters() {
		return perimeterSelectionPanel.getSelectedPerimeters();
	}

	public DatesSelectionPanel getDateSelectionPanel() {
		return dateSelectionPanel;
	}

	/**
	 * The date getters read from the panel created by initDateSelectionPanel, so that call must
	 * come first.
	 */
	public String getFormattedStartDate() {
		return dateSelectionPanel.getFormattedStartDate();
	}

	public String getFormattedEndDate() {
		return dateSelectionPanel.getFormattedEndDate();
	}

	public StorageInterval getSelectedPeriod() {
		return dateSelectionPanel.getSelectedPeriod();
	}

	public EnergySelectionPanel getEnergyPanel() {
		return energySelectionPanel;
	}

	/**
	 * The energy and usage selections need initEnergySelectionPanel and initUsageSelectionPanel
	 * respectively, or the field is null.
	 */
	public List<Energy> getSelectedEnergies() {
		return energySelectionPanel.getSelectedEnergies();
	}

	public List<Usage> getSelectedUsage() {
		return usageSelectionPanel.getSelectedUsages();
	}

	/**
	 * Reads the year count from the comparison-mode panel, which exists only after
	 * initComparisonModeSelectionPanel.
	 */
	public int getNumberOfYear() {
		return comparisonModeSelectionPanel.getNumberOfYear();
	}

	public UsageSelectionPanel getUsagePanel() {
		return usageSelectionPanel;
	}

	public DisplayUnitSelectionPanel getDisplayUnitSelectionPanel() {
		return displayUnitSelectionPanel;
	}

	/**
	 * This and the next two getters read from the options panel, so initOptionsListSelectionPanel
	 * must have been called.
	 */
	public boolean isDjuChaudSelected() {
		return optionsListSelectionPanel.isDjuChaudOptionEnabled();
	}

	public boolean isDjuFroidSelected() {
		return optionsListSelectionPanel.isDjuFroidOptionEnabled();
	}

	public GraphType getSelectedGraphType() {
		return optionsListSelectionPanel.getSelectedGraphType();
	}

}
