/*
 * Holds one energy's consumption for a perimeter, together with the reference counter whose unit
 * labels the values. initManuallyColumns fills two maps at once. One is the year-to-value map read
 * by the chart, whose order is insertion order. The other is the display columns, whose cells are
 * the value followed by the unit.
 */
package net.torlatix.ef.graphics.simulation.energyconsumption.table.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;

public class EnergyConsumptionWrapper extends ObjectWrapper {
	private IGTPObject perimeter;
	private GMAOObject referenceCounter;
	private EFEnergy energy;
	/**
	 * Year to raw value text, kept in insertion order so the chart treats the last added year as
	 * the simulated one.
	 */
	private Map<String, String> consoByYear;

	public EnergyConsumptionWrapper(EFEnergy energy, IGTPObject perimeter, GMAOObject referenceCounter) {
		super();
		setEnergy(energy);
		setPerimeter(perimeter);
		setReferenceCounter(referenceCounter);
	}

	public String getEnergyName() {
		// Shows "N/A" when no energy was given.
		return getEnergy() != null ? getEnergy().getName() : "N/A";
	}

	public EFEnergy getEnergy() {
		return energy;
	}
	
	public Map<String, String> getConsoByYear() {
		if (consoByYear == null) {
			consoByYear = new LinkedHashMap<String, String>();
		}
		return consoByYear;
	}
	
	public IGTPObject getPerimeter() {
		return perimeter;
	}
	
	public GMAOObject getReferenceCounter() {
		return referenceCounter;
	}

	protected void setEnergy(EFEnergy energy) {
		this.energy = energy;
	}
	
	protected void setPerimeter(IGTPObject perimeter) {
		this.perimeter = perimeter;
	}
	
	protected void setReferenceCounter(GMAOObject referenceCounter) {
		this.referenceCounter = referenceCounter;
	}
	
	/**
	 * With "2020_2020", "1500.0" and "kWh", consoByYear gets "2020" to "1500.0" and the column
	 * "2020_2020" gets "1500.0 kWh".
	 */
	public void initManuallyColumns(String columnName, String columnValue, String unit) {
		// An empty or null column name adds nothing to either map.
		if (A3DStringUtils.stringNotNullOrEmpty(columnName)) {
			// A null or empty value is kept out of the chart data, but a null value still gets an
			// empty column cell.
			if (!getConsoByYear().containsKey(columnName) && A3DStringUtils.stringNotNullOrEmpty(columnValue)) {
				getConsoByYear().put(columnName.split("_")[0], columnValue);
			}
			// A repeated column name keeps the first cell and only prints a message to standard
			// error.
			if (!getColumns().containsKey(columnName)) {
				getColumns().put(columnName, columnValue == null ? "" : columnValue + " " + unit);
			} else {
				System.err.println("EnergyConsumptionWrapper.initManuallyColumns() : colonne déjà présente.");
			}
		}
	}

}
