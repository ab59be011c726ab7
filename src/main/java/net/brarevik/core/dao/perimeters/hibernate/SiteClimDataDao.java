/*
 * Looks up SiteClimData by id, or lists the ids of every row; the HQL projection in retrieveAllId
 * returns only the id strings and loads no entities.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.SiteClimData;

public class SiteClimDataDao extends DatasUpdaterDao<SiteClimData>
{
	public SiteClimData retrieve( String siteClimDataId )
	{
		return getHibernateTemplate().get( SiteClimData.class, siteClimDataId );
	}

	public List<String> retrieveAllId()
	{
		return (List<String>) getHibernateTemplate().find( "select siteClimDataId from SiteClimData" );
	}
}
