/*
 * Looks up a ZoneClimType by its string id through the inherited Hibernate template, returning
 * null when no row matches.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.ZoneClimType;

public class ZoneClimTypeDao extends DatasUpdaterDao<ZoneClimType>
{
	public ZoneClimType retrieve(String zoneClimTypeId) {
		return getHibernateTemplate().get(
				ZoneClimType.class, zoneClimTypeId);
	}
}
