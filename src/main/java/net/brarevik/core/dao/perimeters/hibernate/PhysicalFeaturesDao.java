/*
 * Reads PhysicalFeatures records for perimeters. It can fetch one by id, fetch the single current
 * record of a perimeter, or give the validity-period base class the records to compare against.
 * The current record is the active one with no end date. More than one such record is treated as a
 * data error rather than settled by picking one.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class PhysicalFeaturesDao extends DatasWithValidityPeriodUpdaterDao
{

	public PhysicalFeatures retrieve( String physicalFeaturesId )
	{
		return getHibernateTemplate().get( PhysicalFeatures.class,  physicalFeaturesId );
		}

	@SuppressWarnings("unchecked")
	public PhysicalFeatures retrieveLastPhysicalFeatureForPerimeter( String perimeterId )
	{
		// Only active records whose query condition asks for no end date count, and the single ?
		// is bound to perimeterId.
		List<PhysicalFeatures> list = (List<PhysicalFeatures>) getHibernateTemplate().find(
				"from PhysicalFeatures as physFeat where physFeat.active=true and  physFeat.perimeterId = ? and physFeat.endDate=null ", perimeterId );
			// Example: two matching rows throw, zero rows return null, and exactly one is
			// returned.
			if ( list.size() > 1 )
			{
				throw new PhysicalFeatureTableInconsistencyException(
						"There is more than one ( but " + list.size() + ") physical features whith no end date and perimeterId = " + perimeterId );
			}
			else if ( list.size() == 0 )
			{
				return null;
			}
			else
				return list.get( 0 );

		}

	@SuppressWarnings("unchecked")
	@Override
	public List<ValidityPeriod> retrieveRecordsAccordingToPeriod( ValidityPeriod object )
	{

		// The cast assumes the caller passes a PhysicalFeatures; any other ValidityPeriod raises
		// ClassCastException.
		PhysicalFeatures physFea = (PhysicalFeatures) object;
		DetachedCriteria criteria = DetachedCriteria.forClass( PhysicalFeatures.class );
		// Returns every record of that perimeter, whatever its dates or active flag; the base
		// class does the period comparison.
		criteria.add( Restrictions.eq( "perimeterId", physFea.getPerimeterId() ) );

		return (List<ValidityPeriod>) getHibernateTemplate().findByCriteria( criteria );
	}

}
