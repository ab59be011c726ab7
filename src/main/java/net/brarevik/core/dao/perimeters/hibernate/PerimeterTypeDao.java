/*
 * Looks up a PerimeterType by its string id through the inherited Hibernate template, returning
 * null when no row matches.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.PerimeterType;

public class PerimeterTypeDao extends DatasUpdaterDao<PerimeterType>
{
	public PerimeterType retrieve(String perimeterTypeId) {
		return getHibernateTemplate().get(
				PerimeterType.class, perimeterTypeId);
	}
	
}
