/*
 * Bean for site climate data: a String id, a label and a direct reference to its ZoneClimType
 * object instead of the zone's id, so reading the zone needs no lookup in the extraction result's
 * zone map.
 */
package net.brarevik.core.data.perimeters;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class SiteClimData extends AbstractPerimeter {

	private static final long serialVersionUID = 1L;

	private String siteClimDataId;
	private String siteClimDataLabel;
	private ZoneClimType zoneClimType;

	public String getSiteClimDataId() {
		return this.siteClimDataId;
	}

	public void setSiteClimDataId(String siteClimDataId) {
		this.siteClimDataId = siteClimDataId;
	}

	public String getSiteClimDataLabel() {
		return this.siteClimDataLabel;
	}

	public void setSiteClimDataLabel(String siteClimDataLabel) {
		this.siteClimDataLabel = siteClimDataLabel;
	}

	public ZoneClimType getZoneClimType() {
		return this.zoneClimType;
	}

	public void setZoneClimType(ZoneClimType zoneClimType) {
		this.zoneClimType = zoneClimType;
	}

}
