/*
 * Reads and writes StaffPerPerimeter rows tied to a perimeter. Lookups filter by perimeterId, and
 * can be narrowed to active rows or to the one open record of a staff type. That last lookup
 * expects at most one match and throws StaffPerPerimeterTableInconsistencyException otherwise.
 * retrieveRecordsAccordingToPeriod gives the validity-period base class every row of the
 * perimeter.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class StaffPerPerimeterDao extends DatasWithValidityPeriodUpdaterDao
{
	public void create( StaffPerPerimeter staffPerPerimeter )
	{
		// Inserts the row as new through the Hibernate save call.
		getHibernateTemplate().save( staffPerPerimeter );
	}

	public StaffPerPerimeter retrieve( String staffPerPerimeterId )
	{
		return getHibernateTemplate().get( StaffPerPerimeter.class, staffPerPerimeterId );
	}

	/**
	 * delete a list of StaffPerPerimeter
	 * 
	 * @param listStaffToDelete
	 */
	public void deleteStaffsPerPerimeter( List<StaffPerPerimeter> listStaffToDelete )
	{
		// All elements are deleted in one call; an empty list deletes nothing.
		getHibernateTemplate().deleteAll( listStaffToDelete );
	}

	@SuppressWarnings("unchecked")
	public List<StaffPerPerimeter> retrieveAllStaffAPerimeter( String perimeterId )
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( StaffPerPerimeter.class );
		criteria.add( Restrictions.eq( "perimeterId", perimeterId ) );
		// Returns every row of the perimeter, active or not; retrieveStaffForAPerimeter below adds
		// the active filter.
		return (List<StaffPerPerimeter>) getHibernateTemplate().findByCriteria( criteria );
	}

	@SuppressWarnings("unchecked")
	public List<StaffPerPerimeter> retrieveStaffForAPerimeter( String perimeterId )
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( StaffPerPerimeter.class );
		criteria.add( Restrictions.eq( "perimeterId", perimeterId ) );
		// Both restrictions must hold, so only the active rows of that perimeter come back.
		criteria.add( Restrictions.eq( "active", Boolean.TRUE ) );
		return (List<StaffPerPerimeter>) getHibernateTemplate().findByCriteria( criteria );
	}

	@SuppressWarnings("unchecked")
	public StaffPerPerimeter retrieveLastStaffPerimeterForAType( String perimeterId, String staffTypeId )
	{
		// The two ? placeholders bind in order, first perimeterId and then staffTypeId; unlike the
		// PhysicalFeatures query, the active flag is not tested.
		List<StaffPerPerimeter> list = (List<StaffPerPerimeter>) getHibernateTemplate().find(
				"from StaffPerPerimeter as staffPer where staffPer.perimeterId = ? and  staffPer.staffTypeId=?"
						+ " and staffPer.endDate=null", perimeterId, staffTypeId );
		// Example: no open row for the type returns null, one row is returned, and two or more
		// throw rather than choose.
		if ( (list == null) || (list.size() == 0) )
		{
			return null;
		}
		else if ( list.size() > 1 )
		{
			throw new StaffPerPerimeterTableInconsistencyException(
					"There is more than one current Staff Per Perimeter per type whith no end date and perimeterId = " + perimeterId + " and  type staff ="
							+ staffTypeId );
		}
		else
			return list.get( 0 );

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ValidityPeriod> retrieveRecordsAccordingToPeriod( ValidityPeriod object )
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( StaffPerPerimeter.class );
		// The cast assumes a StaffPerPerimeter argument; the result holds all rows of that
		// perimeter regardless of dates, for the base class to compare.
		criteria.add( Restrictions.eq( "perimeterId", ((StaffPerPerimeter) object).getPerimeterId() ) );
		return (List<ValidityPeriod>) getHibernateTemplate().findByCriteria( criteria );
	}

}
