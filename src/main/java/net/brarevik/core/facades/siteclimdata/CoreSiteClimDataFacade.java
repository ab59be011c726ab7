package net.brarevik.core.facades.siteclimdata;

import java.util.List;

import net.brarevik.core.data.perimeters.SiteClimData;

/**
 * Facade for site climate data. Creation and deletion both work on a whole list and return the
 * errors collected, not a single outcome.
 */
public interface CoreSiteClimDataFacade
{
    /**
     * Create the Site Clim Data given in parameters.
     * 
     * @param siteClimDatas
     *            The Site Clims Data to create.
     */
    public List<Error> createSiteClimData(List<SiteClimData> siteClimDatas);

    /**
     * Delete the Site Clim Data given in parameters.
     * 
     * @param siteClimDatas
     *            The Site Clims Data to delete.
     */
    public List<Error> deleteSiteClimData(final List<SiteClimData> siteClimDatas);

}
