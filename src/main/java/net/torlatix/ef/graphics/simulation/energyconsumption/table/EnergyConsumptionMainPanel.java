/*
 * Shows a hierarchical table with one row per energy for a perimeter and one column per date.
 * Expanding a row opens a chart of that energy's consumption. The constructor stores the perimeter
 * and the energy-to-date-to-value map, then runs the init sequence. getDataModel builds the
 * columns lazily from the first energy's dates. initData creates one EnergyConsumptionWrapper per
 * energy, fills its date columns and adds it to that model. The table's child factory turns an
 * expanded row's wrapper into a ChartContainer over an EnergyConsumptionObjectWrapper.
 */
package net.torlatix.ef.graphics.simulation.energyconsumption.table;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.simulation.energyconsumption.EnergyConsumptionObjectWrapper;
import net.torlatix.ef.graphics.simulation.energyconsumption.table.model.EnergyConsumptionTableModel;
import net.torlatix.ef.graphics.simulation.energyconsumption.table.model.EnergyConsumptionWrapper;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.FitScrollPane;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

public class EnergyConsumptionMainPanel extends TableMainPanel<EnergyConsumptionWrapper> {

	private static final long serialVersionUID = 3518050967727737651L;

	private final IGTPObject perimeter;

	private final Map<EFEnergy, Map<String, Double>> consoByEnergyByDate;

	private EnergyConsumptionTableModel model;

	public EnergyConsumptionMainPanel(IGTPObject perimeter, Map<EFEnergy, Map<String, Double>> consoByEnergyByDate) {
		// Fields are set before the init calls because getDataModel, used when the table is
		// created, builds its columns from consoByEnergyByDate.
		this.perimeter = perimeter;
		this.consoByEnergyByDate = consoByEnergyByDate;
		showArchived = false;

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
	protected HierarchicalTable createHierarchicalTable() {
		MainTable res = new MainTable();
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		// The table is bound to the lazily built model, which initData later fills.
		res.setRealModel(getDataModel());

		res.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		return res;
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return DeskTopFrame.getCurrentWorkspace();
	}

	@Override
	public void initData() {
		if (A3DUtils.mapNotNullOrEmpty(consoByEnergyByDate)) {
			EnergyConsumptionWrapper wp = null;
			EFCountingPoint curRCP = null;
			for (Map.Entry<EFEnergy, Map<String, Double>> byEnergy : consoByEnergyByDate.entrySet()) {
				// The reference counting point is looked up by perimeter id and energy object id,
				// and its unit is appended to each cell value.
				curRCP = (EFCountingPoint) GMAODataManager.getEFDataManager().getReferenceCountigPoint(perimeter.getId(), byEnergy.getKey().getObjectId());
				wp = new EnergyConsumptionWrapper(byEnergy.getKey(), perimeter, curRCP);
				for (Map.Entry<String, Double> byYear : byEnergy.getValue().entrySet()) {
					// The column name is the date key joined to itself by an underscore; the
					// wrapper keeps the part before the first underscore as the year for the
					// chart.
					wp.initManuallyColumns(byYear.getKey() + "_" + byYear.getKey(), byYear.getValue().toString(), curRCP.getMeasureUnit().getName());
				}
				// Each energy becomes one row, in the iteration order of the map passed in.
				getDataModel().add(wp);
			}
		}
	}

	@Override
	public JPanel createCustomPanel() {
		return null;
	}

	@Override
	protected EnergyConsumptionTableModel getDataModel() {
		if (model == null) {
			List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();
			// The first column always shows the energy name.
			fields.add(new DynamicFieldResolver(new FieldResolver(EnergyConsumptionWrapper.class, "EnergyName", "Energie ou fluide", 1)));
			if (A3DUtils.mapNotNullOrEmpty(consoByEnergyByDate)) {
				// Les colonnes de dates sont prises sur la première énergie
				Iterator<Map<String, Double>> iterator = consoByEnergyByDate.values().iterator();
				if (iterator.hasNext()) {
					Map<String, Double> date = iterator.next();

					for (Map.Entry<String, Double> etr : date.entrySet()) {
						// The date key serves as every argument of the column resolver.
						fields.add(new ColumnFieldResolver(etr.getKey(), etr.getKey(), etr.getKey(), etr.getKey()));
					}
				}
			}
			model = new EnergyConsumptionTableModel(fields);
		}
		return model;
	}
	
	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		return new HierarchicalTableComponentFactory() {

			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				return manageCreateChildComponent(value);
			}

			public void destroyChildComponent(HierarchicalTable hierarchicalTable, Component component, int row) {
				manageDestroyChildComponent();
			}
		};
	}

	protected Component manageCreateChildComponent(Object value) {
		// Only wrapper rows get a chart; any other value gives no child component.
		if (value != null && value instanceof EnergyConsumptionWrapper) {
		
			ChartContainer cc = new ChartContainer(new EnergyConsumptionObjectWrapper((EnergyConsumptionWrapper) value), false, false, false) {
				private static final long serialVersionUID = -2564634085801918016L;
			};
			// Fixed preferred height of 300 pixels with width left to the layout; the chart is
			// wrapped in a fit scroll pane inside a tree-like panel.
			cc.setPreferredSize(new Dimension(0, 300));
			FitScrollPane fitPanel = new FitScrollPane(cc);
			return new TreeLikeHierarchicalPanel(fitPanel);
		}
		return null;
	}
	
	protected void manageDestroyChildComponent() {
		
	}
}
