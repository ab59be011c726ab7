/*
 * Bean pairing a climate zone type's String id with its label; SiteClimData holds one of these
 * objects directly rather than its id.
 */
package net.brarevik.core.data.perimeters;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class ZoneClimType extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String zoneClimTypeId;
	private String zoneClimTypeLabel;

	public String getZoneClimTypeId() {
		return this.zoneClimTypeId;
	}

	public void setZoneClimTypeId(String zoneClimTypeId) {
		this.zoneClimTypeId = zoneClimTypeId;
	}

	public String getZoneClimTypeLabel() {
		return this.zoneClimTypeLabel;
	}

	public void setZoneClimTypeLabel(String zoneClimTypeLabel) {
		this.zoneClimTypeLabel = zoneClimTypeLabel;
	}

}
