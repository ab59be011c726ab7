/*
 * Builds a Swing screen for simulating energy and fluid consumption. The left side holds a
 * perimeter tree, start and end month choices, a count of previous years, an energy checklist, and
 * help and "Simuler" buttons; the right side is a scroll pane that shows the results. Each
 * sub-component is created lazily by its getter and cached in a field, so the getters can be
 * called in any order. Checking a perimeter or an energy calls manageCheckBoxStateChanged, which
 * enables the simulate button only when both have a selection. manageSimulation then reads monthly
 * consumption for the same period over past years, averages it per energy into a projected year,
 * and shows a table or a "no consumption" message.
 */
package net.torlatix.ef.graphics.simulation.energyconsumption;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel;
import net.torlatix.ef.graphics.simulation.energyconsumption.table.EnergyConsumptionMainPanel;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.button.A3DJideButton;
import net.brarevik.core.data.countingpoint.Energy;

/**
 * Panels for energy consumption simulation.
 * 
 */
public class EFEnergyConsumptionMainPanel extends EFAbstractCoordinatePanel {

	private static final long serialVersionUID = -5642990853998747553L;

	/**
	 * Panel title returned by getTitre.
	 */
	private static String ENERGY_CONSUMPTION_TITLE = "Dépenses énergétiques";

	/**
	 * Month order matters: getMonthSelected turns a combo index into a month number as index + 1,
	 * so January must stay first.
	 */
	private static String[] months = { "Janvier", "Février", "Mars", "Avril",
			"Mai", "Juin", "Juillet", "Août", "Septembre", "Octobre",
			"Novembre", "Décembre" };

	/**
	 * Choices for how many past years are read and averaged; manageSimulation runs its per-year
	 * loop this many times.
	 */
	private static Integer[] years = { 1, 2, 3, 4, 5 };

	/**
	 * Used both to build dates from text in getDateMonthSelected and in the format/parse round
	 * trips of manageSimulation, which keep only day, month, year, hour and minute.
	 */
	private static String datePattern = "dd/MM/yyyy HH:mm";

	/**
	 * Root pane.
	 */
	private JPanel mainPanel;

	/**
	 * Simulation Panel.
	 */
	private JPanel simulationPanel;

	/**
	 * Calcul CriteriaPanel.
	 */
	private JPanel calculPanel;

	/**
	 * Energy CriteriaPanel.
	 */
	private JPanel energyPanel;

	/**
	 * Main Split Panel.
	 */
	private JSplitPane mainSplitPane;

	/**
	 * CriteriaPanel Split Panel.
	 */
	private JSplitPane criteriaSplitPane;

	/**
	 * CriteriaPanel Panel.
	 */
	private JPanel criteriaPanel;

	/**
	 * Energy CheckBoxList.
	 */
	private CheckBoxList cbEnergy;

	/**
	 * Jcb for the start of the period of simulation..
	 */
	private JComboBox jcbStart;

	/**
	 * Jcb for the end of the period of simulation..
	 */
	private JComboBox jcbEnd;

	/**
	 * Jcb for the number of years.
	 */
	private JComboBox jcbYears;

	/**
	 * Tree which allows to choose perimeter.
	 */
	private A3DObjectChoicePanel perimeterChoiceTree;

	/**
	 * Validation Button.
	 */
	private JideButton validBt;

	/**
	 * Panel on left side.
	 */
	private JPanel leftPanel;

	/**
	 * Panel holding the buttons.
	 */
	private JPanel buttonPanel;

	/**
	 * Container for future tab.
	 */
	protected JScrollPane spContainer;

	/**
	 * Builds nothing; the whole component tree is created on demand from getMainPanel.
	 */
	public EFEnergyConsumptionMainPanel() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel
	 * #getMainPanel()
	 */
	@Override
	protected JPanel getMainPanel() {
		// Built once and then cached; building it pulls in the whole tree through
		// getMainSplitPane.
		if (mainPanel == null) {
			this.mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(getMainSplitPane(), BorderLayout.CENTER);
		}
		return this.mainPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel
	 * #getTitre()
	 */
	@Override
	public String getTitre() {
		return EFEnergyConsumptionMainPanel.ENERGY_CONSUMPTION_TITLE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel
	 * #getLstView()
	 */
	@Override
	public List<IGTPView> getLstView() {
		// Yields null when no configuration is available; otherwise the filtered feature property
		// views, which getPerimeterChoiceTree hands to the tree.
		return (getEFConfiguration() != null) ? filterViewLst(getEFConfiguration()
				.getFeaturePropertyViewList()) : null;
	}

	@Override
	public String getConcernedA3dIdObjectType() {
		return null;
	}

	@Override
	public String getConcernedNameObjectType() {
		return null;
	}

	/**
	 * Root SplitPane.
	 * 
	 * @return the mainSplitPane.
	 */
	protected JSplitPane getMainSplitPane() {
		// The horizontal split puts criteria and buttons on the left and the results scroll pane
		// on the right, with the divider asked to sit at 35% of the width.
		if (mainSplitPane == null) {
			this.mainSplitPane = new JSplitPane(
					javax.swing.JSplitPane.HORIZONTAL_SPLIT, true);
			this.mainSplitPane.setOneTouchExpandable(true);
			this.mainSplitPane.setContinuousLayout(true);
			this.mainSplitPane.setDividerSize(5);
			this.mainSplitPane.setDividerLocation(0.35);
			this.mainSplitPane.setLeftComponent(getLeftPanel());
			this.mainSplitPane.setRightComponent(getContainerScrollPane());

		}
		return mainSplitPane;
	}

	/**
	 * @return the leftPanel.
	 */
	protected JPanel getLeftPanel() {
		// The criteria split fills the centre and the button row is pinned to the bottom.
		if (leftPanel == null) {
			this.leftPanel = new JPanel(new BorderLayout());
			leftPanel.add(getCriteriaSplitPane(), BorderLayout.CENTER);
			leftPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return leftPanel;
	}

	/**
	 * 
	 * @return the buttonPanel which owns all buttons.
	 */
	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			this.buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.add(getHelpButton(), BorderLayout.WEST);
			buttonPanel.add(getValidationButton(), BorderLayout.CENTER);
		}
		return buttonPanel;
	}

	/**
	 * Not cached, so each call asks Active3DRoboHelp for a help button pointing at the same help
	 * page.
	 */
	public JButton getHelpButton() {
		return Active3DRoboHelp
				.createButton("modules/energies_fluides/simulations/depenses_energetiques_(standard).htm");
	}

	/**
	 * Container SrollPane.
	 * 
	 * @return the spContainer.
	 */
	protected JScrollPane getContainerScrollPane() {
		// reload does not clear this field, so the scroll pane and the result it shows outlive a
		// rebuild.
		if (spContainer == null) {
			this.spContainer = new JScrollPane();
		}
		return spContainer;
	}

	/**
	 * @return the criteriaSplitPane.
	 */
	protected JSplitPane getCriteriaSplitPane() {
		// The perimeter tree goes on top and the scrollable criteria below; a resize weight of 0.5
		// shares extra height equally between them.
		if (criteriaSplitPane == null) {
			this.criteriaSplitPane = new JSplitPane(
					javax.swing.JSplitPane.VERTICAL_SPLIT, true);
			this.criteriaSplitPane.setOneTouchExpandable(true);
			this.criteriaSplitPane.setContinuousLayout(true);
			this.criteriaSplitPane.setDividerSize(5);
			this.criteriaSplitPane.setResizeWeight(0.5);
			this.criteriaSplitPane.setLeftComponent(getPerimeterChoiceTree());
			this.criteriaSplitPane
					.setRightComponent(new JScrollPane(getCriteriaPanel()));
		}
		return this.criteriaSplitPane;
	}

	/**
	 * @return criteriaPanel
	 */
	protected JPanel getCriteriaPanel() {
		// Period, calculation and energy sections stack in rows 0 to 2 with weighty 0, so they
		// keep their preferred height; the glue in row 3 takes all spare vertical space and pushes
		// them to the top.
		if (criteriaPanel == null) {
			this.criteriaPanel = new JPanel(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			constraints.weighty = 0;

			constraints.gridx = 0;
			constraints.gridy = 0;
			criteriaPanel.add(getSimulationPanel(), constraints);

			constraints.gridy = 1;
			criteriaPanel.add(getCalculPanel(), constraints);

			constraints.gridy = 2;
			criteriaPanel.add(getEnergyPanel(), constraints);

			constraints.fill = GridBagConstraints.VERTICAL;
			constraints.gridy = 3;
			constraints.weighty = 1;
			criteriaPanel.add(Box.createGlue(), constraints);
		}
		return this.criteriaPanel;
	}

	/**
	 * @return the jcbStart.
	 */
	protected JComboBox getJcbStart() {
		// Null until getSimulationPanel has run, because that method creates the combo.
		return jcbStart;
	}

	/**
	 * @return the jcbEnd.
	 */
	protected JComboBox getJcbEnd() {
		return jcbEnd;
	}

	/**
	 * @return the jcbYears.
	 */
	protected JComboBox getJcbYears() {
		// Null until getCalculPanel has run, because that method creates the combo.
		return jcbYears;
	}

	/**
	 * @return the cbEnergy.
	 */
	protected CheckBoxList getCbEnergy() {
		// The energy list is queried only while cbEnergy is null; if it is null or empty no list
		// is built and null is returned, so the next call queries again.
		List<Energy> lstEn = null;
		if (cbEnergy == null) {
			if (A3DUtils.listNotNullOrEmpty(lstEn = (GMAODataManager
					.getEFDataManager().getEnergyList()))) {
				this.cbEnergy = new CheckBoxList(lstEn.toArray());
				// With this off, a click anywhere on a row toggles its check box, not only a click
				// on the box itself.
				cbEnergy.setClickInCheckBoxOnly(false);
				// The renderer builds one JLabel per energy value, showing its label text, and
				// reuses it from jLabelMap on later paints; isSelected and cellHasFocus are not
				// used.
				cbEnergy.setCellRenderer(new ListCellRenderer() {
					Map<Object, JLabel> jLabelMap = new HashMap<Object, JLabel>();

					@Override
					public Component getListCellRendererComponent(JList list,
							Object value, int index, boolean isSelected,
							boolean cellHasFocus) {
						JLabel jLabelToDisplay;
						if (!jLabelMap.containsKey(value)) {
							JLabel diplayableText = new JLabel();
							diplayableText
									.setText(((Energy) value).getEnergyLabel());
							jLabelMap.put(value, diplayableText);
							jLabelToDisplay = diplayableText;
						} else {
							jLabelToDisplay = jLabelMap.get(value);
						}
						return jLabelToDisplay;
					}
				});
				// Listens to the check box selection model rather than the plain list selection,
				// so ticking or unticking an energy re-evaluates the simulate button.
				cbEnergy.getCheckBoxListSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							@Override
							public void valueChanged(ListSelectionEvent e) {
								manageCheckBoxStateChanged();
							}
						});
			}
		}
		return cbEnergy;
	}

	/**
	 * Panel for period simulation.
	 * 
	 * @return simulationPanel
	 */
	protected JPanel getSimulationPanel() {
		// jcbStart and jcbEnd are created here, each time this panel is rebuilt, and both default
		// to the first month.
		JideLabel lStart, lEnd;
		if (simulationPanel == null) {
			lStart = new JideLabel("Début de la période");
			jcbStart = new JComboBox(months);
			lEnd = new JideLabel("Fin de la période");
			jcbEnd = new JComboBox(months);

			this.simulationPanel = new JPanel(new GridBagLayout());
			this.simulationPanel.setBorder(BorderFactory
					.createTitledBorder("Choix de la période de simulation"));
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.0;
			constraints.weighty = 0;
			constraints.gridx = 0;
			constraints.gridy = 0;
			simulationPanel.add(lStart, constraints);

			// GridBagLayout gives a column the largest weightx among its cells, so the 0.8 set
			// here also lets the end combo in the same column stretch.
			constraints.gridx = 1;
			constraints.weightx = 0.8;
			simulationPanel.add(jcbStart, constraints);

			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.weightx = 0.0;
			simulationPanel.add(lEnd, constraints);

			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.weightx = 0.0;
			simulationPanel.add(jcbEnd, constraints);
		}
		return this.simulationPanel;
	}

	/**
	 * Panel for number of year simulation.
	 * 
	 * @return calculPanel
	 */
	protected JPanel getCalculPanel() {
		JideLabel lYears;
		if (calculPanel == null) {
			// Defaults to the first entry, 1 year.
			jcbYears = new JComboBox(years);
			lYears = new JideLabel("Année(s) précédente(s)");

			this.calculPanel = new JPanel(new GridBagLayout());
			this.calculPanel.setBorder(BorderFactory
					.createTitledBorder("Choix de la période de calcul"));

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 5, 0, 5);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.5;
			constraints.weighty = 0;
			constraints.gridx = 0;
			constraints.gridy = 0;
			calculPanel.add(jcbYears, constraints);

			constraints.gridx = 1;
			calculPanel.add(lYears, constraints);
		}
		return this.calculPanel;
	}

	/**
	 * Panel for energy simulation.
	 * 
	 * @return energyPanel
	 */
	protected JPanel getEnergyPanel() {
		if (energyPanel == null) {
			this.energyPanel = new JPanel(new BorderLayout());
			this.energyPanel.setBorder(BorderFactory
					.createTitledBorder("Choix des énergies et fluides"));
			// When no energy is available, a "no energy" label replaces the checklist; the panel
			// is cached, so the energy list is not fetched again while this panel exists.
			this.energyPanel.add((getCbEnergy() != null) ? getCbEnergy()
					: new JideLabel("Aucune énergie et fluide"),
					BorderLayout.CENTER);
		}
		return this.energyPanel;
	}

	/**
	 * @return perimeterChoiceTree
	 */
	protected A3DObjectChoicePanel getPerimeterChoiceTree() {
		// The tree offers the object types from getPerimeterIdOtList, in single checking mode; its
		// observer re-evaluates the simulate button on each check change.
		if (perimeterChoiceTree == null) {
			this.perimeterChoiceTree = new A3DObjectChoicePanel(
					getPerimeterIdOtList(), false);
			this.perimeterChoiceTree
					.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
			this.perimeterChoiceTree.setListOfView(getLstView());
			this.perimeterChoiceTree
					.addObserver(new ObjectChoiceAdapterObserver() {
						public void onCheckBoxStateChanged(
								Set<?> lstSelectedObj) {
							manageCheckBoxStateChanged();
						}
					});
		}
		return this.perimeterChoiceTree;
	}

	/**
	 * Validation Button.
	 * 
	 * @return the validation button
	 */
	protected JideButton getValidationButton() {
		// Starts disabled; only manageCheckBoxStateChanged turns it on.
		if (validBt == null) {
			this.validBt = new A3DJideButton();
			validBt.setText("Simuler");
			validBt.setEnabled(false);
			validBt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					manageSimulation();
				}
			});
		}
		return validBt;
	}

	/**
	 * Splits the comma-separated list of spatial object types from the utils facade; returns null
	 * when that string is null or empty.
	 */
	public List<String> getPerimeterIdOtList() {
		String sLstOt = Factory.getFacadeFactory().getUtilsFacade()
				.getEFSpatialObjectTypeList();
		if (A3DStringUtils.stringNotNullOrEmpty(sLstOt)) {
			return A3DStringUtils.stringToList(sLstOt, ",");
		}
		return null;

	}

	/**
	 * True only when the energy checklist exists, at least one energy is ticked and the tree has
	 * at least one checked object.
	 */
	protected void manageCheckBoxStateChanged() {
		boolean b;
		b = (getCbEnergy() != null)
				&& (getCbEnergy().getCheckBoxListSelectedValues() != null)
				&& (getCbEnergy().getCheckBoxListSelectedValues().length > 0)
				&& (A3DUtils.mapNotNullOrEmpty(getPerimeterChoiceTree()
						.getCheckedObjectsMap()));
		/* modification de l'état du bouton de validation de la simulation */
		getValidationButton().setEnabled(b);
		// Re-lays out the left panel after the button state change.
		getLeftPanel().validate();
		getLeftPanel().doLayout();
	}

	/**
	 * Method with compilate all informations/ choices done by the user, in
	 * order to launch the simulation.
	 * 
	 */
	protected void manageSimulation() {
		// Both selections are checked again here, and a message dialog is shown for whichever one
		// is missing.
		Map<String, IGTPObject> selPer = getPerimeterChoiceTree()
				.getCheckedObjectsMap();
		if (A3DUtils.mapNotNullOrEmpty(selPer)) {
			if (getCbEnergy().getCheckBoxListSelectedIndices() != null
					&& getCbEnergy().getCheckBoxListSelectedIndices().length > 0) {
				Integer years = (Integer) getJcbYears().getSelectedItem();
				// Both bounds are the first day of the chosen month in the current year, at 00:00.
				Date beginDate = getDateMonthSelected(getJcbStart());
				Date endDate = getDateMonthSelected(getJcbEnd());
				Date today = new Date();
				

				Energy curEn = null;

				/* Get the date of end : the last day of the month */
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(endDate);
				
				// A start month later than the end month means the period crosses the year end.
				// For example, Octobre to Mars moves the end to March of the next year.
				if (beginDate.after(endDate))
					calendar.add(Calendar.YEAR, 1);
				// Moves the end to the last day of its month, still at 00:00; for example, a
				// February in a leap year gives 29.
				int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				calendar.set(Calendar.DAY_OF_MONTH, lastday);
				SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
				String end = formatter.format(calendar.getTime());
				try {
					endDate = formatter.parse(end);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Maps each ticked index back to its Energy through the list model to collect the
				// energy ids for the query.
				List<String> energyIds = new ArrayList<String>();
				for (int j = 0; j < getCbEnergy()
						.getCheckBoxListSelectedIndices().length; j++) {
					curEn = (Energy) getCbEnergy().getModel().getElementAt(
							getCbEnergy().getCheckBoxListSelectedIndices()[j]);
					energyIds.add(curEn.getEnergyId());
				}
				
				/* Checks if the simulation is done only on the current year */
				boolean simulationOnCurrentYear = beginDate.compareTo(today) > 0|| endDate.compareTo(today) > 0;

				/* La année de la simulation, soit à partir de bilans soit future */
				Calendar cal = Calendar.getInstance();
				// The period counts as not fully past when its start or end is after now. In that
				// case the projected year is the current one; otherwise it is next year. For
				// example, in June a January to March period is past, so the projection goes to
				// next year.
				int year = cal.get(Calendar.YEAR);
			
				if(!simulationOnCurrentYear)
					year++;

				/* Consumption by year for each energy */
				Map<EFEnergy, Map<String, Double>> consoByDateByEnergy =
						new HashMap<EFEnergy, Map<String, Double>>();

				Map<Energy, Double> curConsoByEnergy = null;

				// curCB and curCE hold the bounds of the period being read; the loop below moves
				// both back one year per pass.
				Calendar curCB = Calendar.getInstance();
				curCB.setTime(beginDate);
				Calendar curCE = Calendar.getInstance();
				curCE.setTime(endDate);

				IGTPObject curPer = null;
				
				for (Map.Entry<String, IGTPObject> entryPerimeter : selPer
						.entrySet()) {

					curPer = entryPerimeter.getValue();

					// A period that is not yet over is first moved back one year, so the first
					// year read is its last complete occurrence.
					if (simulationOnCurrentYear) {
						curCB.add(Calendar.YEAR, -1);
						curCE.add(Calendar.YEAR, -1);
					}
					// Reads the same period once per requested year, newest first.
					for (int i = 0; i < years; i++) {
						/*
						 * On parcourt les bilans d'après les périodes et les
						 * années demandées
						 */

						/**************** Set the bounds of a period ****************/
					    String b = formatter.format(curCB.getTime());
					    String e = formatter.format(curCE.getTime());
					    // The query receives dates rebuilt from the current calendar bounds.
					    try {
					    	beginDate = formatter.parse(b);
					    	endDate = formatter.parse(e);
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
						    
					    EFEnergy en = null;
						// Returns the consumption per Energy for this perimeter, these energies
						// and this date range, asked for at monthly interval.
						curConsoByEnergy = GMAODataManager
								.getEFDataManager()
								.getConsumptionValue(
										entryPerimeter.getKey(),
										energyIds, beginDate, endDate, A3DFixedConstants.A3D_ENU_VAL_INTERVAL_MONTH);
						
						// A year with no data stores nothing, so it does not count in the average
						// below.
						if (A3DUtils.mapNotNullOrEmpty(curConsoByEnergy)) {
							for (Map.Entry<Energy, Double> et : curConsoByEnergy
									.entrySet()) {

								// The Energy key is looked up by id as an EFEnergy, which becomes
								// the key of the result map.
								en = (EFEnergy) GMAODataManager.getDataManager()
										.getGMAOObject(et.getKey().getEnergyId());
								/*
								 * Store the value of the period under its
								 * year, creating the energy entry if needed
								 */
								if (!consoByDateByEnergy.containsKey(en)) {
									// Values are filed under the year of the period start; for a
									// period crossing the year end, that is the year it begins. A
									// later value for the same energy and year replaces the
									// earlier one.
									Map<String, Double> cu = new HashMap<String, Double>();
									cu.put(curCB.get(Calendar.YEAR) + "", et.getValue());
									consoByDateByEnergy.put(en, cu);
								} else
									consoByDateByEnergy.get(en).put(
										curCB.get(Calendar.YEAR) + "", et.getValue());
							}
						}
						// Step back to the same period one year earlier.
						curCB.add(Calendar.YEAR, -1);
						curCE.add(Calendar.YEAR, -1);
						
					} 
					Map<EFEnergy, Map<String, Double>> simulationMap = new HashMap<EFEnergy, Map<String, Double>>();

					Map<String, Double> curValByDate = null;
					
					for (Map.Entry<EFEnergy, Map<String, Double>> valByDateByEn : consoByDateByEnergy
							.entrySet()) {
						// nb counts only the years that have a value, so years without data do not
						// lower the average. For example, 100.0 and 150.0 give 125.0.
						Double sum = 0.0;
						int nb = 0;
						// A copy is made, so adding the projected year does not change the stored
						// history.
						curValByDate = new HashMap<String, Double>(valByDateByEn.getValue());
						for (Map.Entry<String, Double> valByDate : valByDateByEn.getValue().entrySet()) {
							sum += valByDate.getValue();
							nb++;
						}

						// nb is at least 1 because each energy map is created with one entry. The
						// average goes in under the projected year computed above.
						curValByDate.put(year+"", roundTwoDecimals(sum/nb));
						// Year keys are strings of equal length, so sorting them as text gives
						// chronological order and puts the projected year last.
						simulationMap.put(valByDateByEn.getKey(), sortHashMapByKey(curValByDate));
					}
					
					// Each perimeter's result, table or message, replaces what the scroll pane
					// showed before.
					if (A3DUtils.mapNotNullOrEmpty(simulationMap))
						constructTable(curPer, simulationMap);
					else {
						JPanel pan = new JPanel(new GridBagLayout());
						pan.setBorder(BorderFactory.createTitledBorder("Périmètre : "+ curPer.getName()));
						JLabel lab = new JLabel("Aucune consommation n'a été trouvée pour ces critères de recherches.");
						GridBagConstraints constraints = new GridBagConstraints();
						constraints.insets = new Insets(0, 0, 0, 0);
						constraints.fill = GridBagConstraints.HORIZONTAL;
						constraints.weightx = 0.0;
						constraints.weighty = 0;
						constraints.gridx = 0;
						constraints.gridy = 0;
						pan.add(lab, constraints);
						// The old view is removed before the message panel is set.
						getContainerScrollPane().getViewport().removeAll();
						getContainerScrollPane().setViewportView(pan);
						
					}
				} 
			} else {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
						"Aucune énergie et fluide sélectionnée.");
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
					"Aucun périmètre sélectionné.");
		}
	}

	/**
	 * Build the table of Energy simulation of a perimeter.
	 * 
	 * @param perimeter
	 * @param consoByEnergyByDate
	 */
	private void constructTable(IGTPObject perimeter,
			Map<EFEnergy, Map<String, Double>> consoByEnergyByDate) {
		// The table sits in a container titled with the perimeter name, which replaces the scroll
		// pane's view.
		EnergyConsumptionMainPanel hierTab = new EnergyConsumptionMainPanel(perimeter, consoByEnergyByDate);
		JPanel container = new JPanel(new BorderLayout());
		container.add(hierTab, BorderLayout.CENTER);
		container.setBorder(BorderFactory
				.createTitledBorder("Périmètre : " + perimeter.getName()));
		getContainerScrollPane().getViewport().removeAll();
		getContainerScrollPane().setViewportView(container);
	}

	/**
	 * Round a double to two decimals.
	 * 
	 * @param d
	 * @return the rounded value
	 */
	private double roundTwoDecimals(double d) {
		// DecimalFormat follows the default locale, which may use a comma as decimal mark; it is
		// turned into a dot so Double.valueOf can parse it. For example, 125.456 gives "125,46",
		// which becomes 125.46.
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		return Double.valueOf(twoDForm.format(d).replace(",", "."));
	}

	/**
	 * Sort a HashMap by the key.
	 * 
	 * @param map
	 * @return the map ordered by key
	 */
	private Map<String, Double> sortHashMapByKey(Map<String, Double> map) {
		// Keys are sorted in natural String order and inserted into a LinkedHashMap, which keeps
		// that insertion order.
		Map<String, Double> res = new LinkedHashMap<String, Double>();
		Object[] key = map.keySet().toArray();
		Arrays.sort(key);
		for (int i = 0; i < key.length; i++) {
			res.put((String) key[i], map.get(key[i]));
		}
		return res;
	}

	/**
	 * Return the first day of the month selected in the combo box, in the
	 * current year.
	 * 
	 * @param cb
	 * @return Date
	 */
	private Date getDateMonthSelected(JComboBox cb) {
		// Builds text such as "01/03/<current year> 00:00" and parses it. If no month is selected,
		// getMonthSelected gives null, the text contains "null", parsing fails and null is
		// returned.
		Date res = null;
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		try {
			res = sdf.parse("01/" + getMonthSelected(cb) + "/" + year
					+ " 00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel
	 * #checkRight()
	 */
	@Override
	protected boolean checkRight() {
		return false;
	}

	@Override
	protected Map<String, String> getAccessMap() {
		return null;
	}

	@Override
	public boolean isArchivable() {
		return false;
	}

	/**
	 * Gives the selected index plus one, padded to two digits: "Mars" (index 2) gives "03" and
	 * "Novembre" (index 10) gives "11". Returns null when there is no combo or no selection.
	 */
	private String getMonthSelected(JComboBox cb) {
		if (cb != null && cb.getSelectedItem() != null) {
			String res = (cb.getSelectedIndex() + 1) + "";
			if (res.length() == 1)
				res = "0" + res;
			return res;
		}
		return null;
	}

	protected void reload() {
		// Cached components are cleared so the getters rebuild them. cbEnergy, the combo boxes
		// and spContainer are kept and reused as they are.
		this.mainPanel = null;
		// Rebuilding simulationPanel and calculPanel through getMainPanel creates new jcbStart,
		// jcbEnd and jcbYears, so earlier month and year choices are not carried over; cbEnergy
		// and spContainer are not cleared.
		this.leftPanel = null;
		this.buttonPanel = null;
		this.validBt = null;
		this.criteriaPanel = null;
		this.calculPanel = null;
		this.energyPanel = null;
		this.simulationPanel = null;
		this.criteriaSplitPane = null;
		this.mainSplitPane = null;
		this.perimeterChoiceTree = null;
		getMainPanel();
	}
}
