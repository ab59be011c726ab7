/*
 * Wraps one energy's yearly consumption row so the chart manager can draw it as a curve.
 * getChartGraph reads the wrapped row's year-to-value map in its insertion order and builds a
 * solid curve of every year but the last. It then adds a dashed simulation segment that joins the
 * previous point to the last year. The graph is built on the first call and cached in subwrapper.
 * The Y-axis label is the unit of the row's reference counting point.
 */
package net.torlatix.ef.graphics.simulation.energyconsumption;

import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.BasicStroke;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.ChartGraphWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.ChartObjectWrapper;
import net.torlatix.ef.graphics.simulation.energyconsumption.table.model.EnergyConsumptionWrapper;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.shared.A3DUtils;

public class EnergyConsumptionObjectWrapper extends ChartObjectWrapper<EnergyConsumptionWrapper> {

	/**
	 * Random identifier made on first getKey call, so one instance keeps the same key for its
	 * whole life.
	 */
	private String key;

	// Style de la courbe de simulation (trait pointillé)
	private ChartStyle simulationChartStyle;

	@Override
	public String getLabelAxisY() {
		// The reference counter is cast to EFCountingPoint, so the row must have been built with a
		// counting point whose unit gives the Y-axis label.
		EFCountingPoint cp = (EFCountingPoint) getObject().getReferenceCounter();
		return cp.getMeasureUnit().getName();
	}

	@Override
	public String getLabelAxisX() {
		return "";
	}

	public EnergyConsumptionObjectWrapper(EnergyConsumptionWrapper object) {
		super(object);
	}

	@Override
	public String getKey() {
		if (key == null) {
			key = UUID.randomUUID().toString();
		}
		return key;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public ChartGraphWrapper getChartGraph() {
		// Built once: later calls return the cached subwrapper, and a row with no yearly values
		// yields whatever subwrapper already holds.
		if (subwrapper == null && getObject() != null && A3DUtils.mapNotNullOrEmpty(getObject().getConsoByYear())) {
			subwrapper = new ChartGraphWrapper(getObject().getPerimeter().getName());
			DefaultChartModel model = new DefaultChartModel(),
					   sim = null;

			Date curYear = null;
			Double curValue = null;

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy");

			// Map size marks which entry is last, so the last entry in insertion order becomes the
			// simulation point.
			int last = getObject().getConsoByYear().size();
			// Previous point, which starts the simulation segment; with a single entry the segment
			// starts at (0, 0).
			double lastx = 0, lasty = 0;
			int i = 0;
			for (Map.Entry<String, String> etrConsoByYear : getObject().getConsoByYear().entrySet()) {
				try {
					curYear = formatter.parse(etrConsoByYear.getKey());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				curValue = Double.valueOf(etrConsoByYear.getValue());
				// Le dernier point est tracé comme simulation, relié au point précédent
				if (++i == last) {
					sim = new DefaultChartModel();
					sim.addPoint(lastx, lasty);
					sim.addPoint(curYear.getTime(), curValue);
					subwrapper.addModel(getObject().getEnergyName(), getSimulationChartStyle(), sim);
				} else {					
					model.addPoint(curYear.getTime(), curValue);
				}
				lastx = curYear.getTime();
				lasty = curValue;
			}
			// The main curve is added after the simulation model, both under the energy name.
			subwrapper.addModel(getObject().getEnergyName(), model);
		}
		return subwrapper;
	}
	
	private ChartStyle getSimulationChartStyle() {
		if (simulationChartStyle == null) {
			simulationChartStyle = new ChartStyle();
			// Width 2 with round caps and joins, and a dash pattern of 10 drawn then 20 blank.
			simulationChartStyle.setLineStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, new float[] { 10, 20 }, 0));
		}
		return simulationChartStyle;
	}

	@Override
	public Date getBeginRangeAxisX() {
		return null;
	}

	@Override
	public Date getEndRangeAxisX() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
