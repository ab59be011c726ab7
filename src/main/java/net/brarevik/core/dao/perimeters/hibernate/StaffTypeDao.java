/*
 * Looks up a StaffType by its string id through the inherited Hibernate template, returning null
 * when no row matches.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.StaffType;

public class StaffTypeDao  extends DatasUpdaterDao<StaffType>
{
	public StaffType retrieve( String staffTypeId )
	{
		return getHibernateTemplate().get( StaffType.class, staffTypeId );
		}

	}
