/*
 * Stores and looks up DjuValuePerSiteClim records by their DjuValueId key through the inherited
 * Hibernate template; the class-level @Transactional puts each public call in a Spring-managed
 * transaction when the bean is called through a Spring proxy.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.perimeters.DjuValueId;
import net.brarevik.core.data.perimeters.DjuValuePerSiteClim;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public class DjuValuePerSiteClimDao extends Hibernate4DaoSupport
{
	public void create( DjuValuePerSiteClim djuValuePerSiteClim )
	{
		getHibernateTemplate().save( djuValuePerSiteClim );
	}

	public DjuValuePerSiteClim retrieve( DjuValueId djuValuePerSiteClimId )
	{
		return getHibernateTemplate().get( DjuValuePerSiteClim.class, djuValuePerSiteClimId );
	}
}
