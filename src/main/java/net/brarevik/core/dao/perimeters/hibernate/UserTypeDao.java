/*
 * Looks up a UserType by its string id through the inherited Hibernate template, returning null
 * when no row matches.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.UserType;

public class UserTypeDao extends DatasUpdaterDao<UserType>
{
	public UserType retrieve( String userTypeId )
	{
		return getHibernateTemplate().get( UserType.class, userTypeId );
	}

}
