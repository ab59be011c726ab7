/*
 * Bean pairing a thermal regulation's String id with its label; the extraction result keeps these
 * in a String-keyed map, and nothing here checks that a key matches this id.
 */
package net.brarevik.core.data.perimeters;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class ThermalRegulationType extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String thermalRegulationId;
	private String thermalRegulationLabel;

	public String getThermalRegulationId() {
		return this.thermalRegulationId;
	}

	public void setThermalRegulationId(String thermalRegulationId) {
		this.thermalRegulationId = thermalRegulationId;
	}

	public String getThermalRegulationLabel() {
		return this.thermalRegulationLabel;
	}

	public void setThermalRegulationLabel(String thermalRegulationLabel) {
		this.thermalRegulationLabel = thermalRegulationLabel;
	}

}
