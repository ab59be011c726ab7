/*
 * Creates and removes SiteClimData entries in batches, both calls returning a list of Error
 * values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.SiteClimData;

public interface SiteClimDataHandlerFacade {

	public List<Error> createSiteClimData(List<SiteClimData> siteClimData);

	public List<Error> deleteSiteClimData(List<SiteClimData> toRemove);

}
