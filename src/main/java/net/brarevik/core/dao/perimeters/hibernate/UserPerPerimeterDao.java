/*
 * Reads UserPerPerimeter rows by id, or finds the one open record of a user type for a perimeter;
 * more than one open record throws UserPerPerimeterTableInconsistencyException. It also gives the
 * validity-period base class every row of a perimeter.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.UserPerPerimeter;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class UserPerPerimeterDao extends DatasWithValidityPeriodUpdaterDao
{

	public UserPerPerimeter retrieve( String userPerPerimeterId )
	{
		return getHibernateTemplate().get( UserPerPerimeter.class, userPerPerimeterId );
			}

	@SuppressWarnings("unchecked")
	public UserPerPerimeter retrieveLast( String perimeterId, String userTypeId )
	{
		// The placeholders bind as perimeterId and then userTypeId, and the active flag is not
		// part of the filter.
		List<UserPerPerimeter> list = (List<UserPerPerimeter>) getHibernateTemplate().find(
				"from UserPerPerimeter as usePer where usePer.perimeterId = ? and  usePer.userTypeId=? and usePer.endDate=null", perimeterId, userTypeId );
		// Example: zero matches return null, one is returned, and two or more throw instead of
		// picking one.
		if ( (list == null) || (list.size() == 0) )
			return null;
		else if ( list.size() > 1 )
		{
			throw new UserPerPerimeterTableInconsistencyException(
					"There is more than one userPerPerimeter  whith no end date and perimeterId = " + perimeterId + " and userTypeId = " + userTypeId );
		}
		else
			return list.get( 0 );

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ValidityPeriod> retrieveRecordsAccordingToPeriod( ValidityPeriod object )
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( UserPerPerimeter.class );
		// The cast assumes a UserPerPerimeter argument; every row of that perimeter is returned
		// whatever its dates.
		criteria.add( Restrictions.eq( "perimeterId", ((UserPerPerimeter) object).getPerimeterId() ) );
		return (List<ValidityPeriod>) getHibernateTemplate().findByCriteria( criteria );
	}

}
