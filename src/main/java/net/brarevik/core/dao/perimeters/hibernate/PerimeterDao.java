/*
 * Reads and updates Perimeter entities and their links to a parent perimeter and to a climatic
 * site. The simple lookups go through the inherited Hibernate template. retrieveAllPerimetersInfo,
 * updateParentPerimeterId, loadClimaticSite and updateClimaticSiteId work differently: each opens
 * a transaction itself, works on the current session and commits, and on any exception rolls back
 * and rethrows. The two update methods copy one association from perimeters supplied by the caller
 * onto the stored rows. loadClimaticSite writes nothing to the database; it only fills in the
 * caller's in-memory map.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.SiteClimData;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.TransactionStatus;

public class PerimeterDao extends DatasUpdaterDao<Perimeter>
{

	public Perimeter retrieve( String perimeterId )
	{
		return getHibernateTemplate().get( Perimeter.class, perimeterId );
	}

	public Collection<Perimeter> retrieve( Collection<String> perimeterIds )
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( Perimeter.class );
		// Matches the given ids in a single IN query; ids with no row are simply missing from the
		// result, so it can be shorter than the input.
		criteria.add( Restrictions.in( "perimeterId", perimeterIds ) );
		return getHibernateTemplate().findByCriteria( criteria );
	}

	public List<Perimeter> retrieveAll()
	{
		// Loads every Perimeter row as a full entity, with associations fetched as the mapping
		// defines.
		return (List<Perimeter>) getHibernateTemplate().find( "from Perimeter" );
	}

	
	@SuppressWarnings("unchecked")
	public List<Perimeter> retrievePerimetersWhoHaveParentInParameter( String perimeterId )
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( Perimeter.class );
		// Compares the parent's id, so the result holds only the direct children of that perimeter
		// and not deeper descendants.
		criteria.add( Restrictions.eq( "parentPerimeter.perimeterId", perimeterId ) );
		return (List<Perimeter>) getHibernateTemplate().findByCriteria( criteria );
	}
	@SuppressWarnings("unchecked")	
	public List<Perimeter> retrieveAllPerimetersWithRealTimeCountingPoint()
	{
		DetachedCriteria criteria = DetachedCriteria.forClass( Perimeter.class );
		// Hibernate replaces {alias} with the SQL alias of the Perimeter table; the subquery uses
		// raw table and column names, so it depends on the physical schema rather than on the
		// mapping.
		StringBuffer sql = new StringBuffer( " {alias}.PERIMETER_ID  IN (select DISTINCT(PERIMETER_ID) FROM T_COUNTING_POINT WHERE COUNTER_TYPE_ID = 'TR')" );

		criteria.add( Restrictions.sqlRestriction( sql.toString() ) );
		
		return (List<Perimeter>) getHibernateTemplate().findByCriteria( criteria );
	}

	@SuppressWarnings("unchecked")
	public List<Perimeter> retrieveAllPerimetersInfo()
	{

		StringBuilder sqlQuery = new StringBuilder();
		// A scalar projection gives Object[] rows of [id, label, parentId, parentLabel]; the left
		// outer join keeps perimeters that have no parent, with null in the last two slots.
		sqlQuery.append( "select perim.perimeterId, perim.perimeterLabel, parent.perimeterId, parent.perimeterLabel " );
		sqlQuery.append( "from Perimeter perim " );
		sqlQuery.append( "left outer join perim.parentPerimeter parent " );

		List<Perimeter> perimeterList = new ArrayList<Perimeter>();

		TransactionStatus tx = null;
		try
		{
			// The transaction is opened first, so the query and the commit or rollback below cover
			// the same work.
			tx = getTransactionManager().getTransaction( getTransactionDefinition() );

			List<Object[]> resultSet = (List<Object[]>) getCurrentSession().createQuery( sqlQuery.toString() ).list();

			for ( Object[] raw : resultSet )
			{
				// The result objects are newly built and only partly filled: only the id and label
				// are set, and they are not attached to the session, so changing them persists
				// nothing.
				Perimeter p = new Perimeter();
				p.setPerimeterId( (String) raw[0] );
				p.setPerimeterLabel( (String) raw[1] );

				// Example: the row ["P1", "Site A", null, null] gives a perimeter with no parent,
				// while ["P2", "Hall", "P1", "Site A"] gives a parent stub with id P1.
				if ( raw[2] != null )
				{
					Perimeter parentPerimeter = new Perimeter();
					parentPerimeter.setPerimeterId( (String) raw[2] );
					parentPerimeter.setPerimeterLabel( (String) raw[3] );

					p.setParentPerimeter( parentPerimeter );
				}

				perimeterList.add( p );

			}
			// Clearing drops only the raw row arrays; the returned list holds its own Perimeter
			// objects.
			resultSet.clear();
			resultSet = null;

			getTransactionManager().commit( tx );
			return perimeterList;
		}
		catch ( Exception e )
		{
			// Rolls back only when a transaction was obtained and is not already finished; if
			// commit itself failed, the status is already completed, so no second rollback is
			// tried.
			if ( tx != null && !tx.isCompleted() )
				getTransactionManager().rollback( tx );
			// The original exception reaches the caller unchanged after the rollback.
			throw e;
		}

	}

	public void createPerimeters( Collection<Perimeter> perimeterCol )
	{
		// Each element is inserted or updated depending on whether Hibernate treats it as new or
		// as already stored.
		getHibernateTemplate().saveOrUpdateAll( perimeterCol );
	}

	public void updateParentPerimeterId( Collection<Perimeter> perimeterCol )
	{
		// A null or empty collection returns without opening a transaction.
		if ( perimeterCol == null || perimeterCol.size() == 0 )
			return;

		TransactionStatus tx = null;

		try
		{
			tx = getTransactionManager().getTransaction( getTransactionDefinition() );

			for ( Perimeter perimeter : perimeterCol )
			{
				// load returns a proxy by id; a missing row surfaces as an error once the proxy is
				// used by the setter below.
				Perimeter perimeterDb = (Perimeter) getCurrentSession().load( Perimeter.class, perimeter.getPerimeterId() );
				// Only the parent reference is copied, so a null parent clears it. The changed
				// entity is written by dirty checking when the commit flushes.
				perimeterDb.setParentPerimeter( perimeter.getParentPerimeter() );
			}

			getTransactionManager().commit( tx );
		}
		catch ( Exception e )
		{
			if ( tx != null && !tx.isCompleted() )
				getTransactionManager().rollback( tx );
			throw e;
		}
	}

	/**
	 * Sets climData on perimeters already held by the caller, keyed by the numeric form of their
	 * id. Example: the row ["42", "S7"] gives map entry 42L a SiteClimData whose only field set is
	 * the id S7.
	 */
	public void loadClimaticSite( Map<Long, Perimeter> perimeterMap )
	{
		if ( perimeterMap == null || perimeterMap.size() == 0 )
			return;

		StringBuilder sqlQuery = new StringBuilder();
		sqlQuery.append( "select perim.perimeterId, perim.climData.siteClimDataId " );
		sqlQuery.append( "from Perimeter perim " );

		TransactionStatus tx = null;
		try
		{
			tx = getTransactionManager().getTransaction( getTransactionDefinition() );

			@SuppressWarnings("unchecked")
			List<Object[]> resultSet = (List<Object[]>) getCurrentSession().createQuery( sqlQuery.toString() ).list();

			for ( Object[] raw : resultSet )
			{
				// Rows with no climatic site are skipped, so any climData already set on that map
				// entry is kept rather than cleared.
				if(raw[1] != null )
				{
					// Perimeter ids must parse as long; a perimeter missing from the map gives a
					// null here and is skipped.
					Perimeter p = perimeterMap.get( Long.parseLong( (String) raw[0] ) );

					SiteClimData climaticSite = new SiteClimData();
					climaticSite.setSiteClimDataId((String) raw[1] );
					// Perimeters absent from the map are ignored, so the map decides which
					// perimeters are touched.
					if ( p != null )
						p.setClimData( climaticSite );
				}
			}
			resultSet.clear();
			resultSet = null;

			getTransactionManager().commit( tx );

		}
		catch ( Exception e )
		{
			if ( tx != null && !tx.isCompleted() )
				getTransactionManager().rollback( tx );
			throw e;
		}
	}

	/**
	 * Same pattern as updateParentPerimeterId, but copies only climData; a null value clears the
	 * stored link, and a missing id fails when the proxy is first used.
	 */
	public void updateClimaticSiteId( Collection<Perimeter> perimeterCol )
	{
		if ( perimeterCol == null || perimeterCol.size() == 0 )
			return;

		TransactionStatus tx = null;

		try
		{
			tx = getTransactionManager().getTransaction( getTransactionDefinition() );

			for ( Perimeter perimeter : perimeterCol )
			{
				Perimeter perimeterDb = (Perimeter) getCurrentSession().load( Perimeter.class, perimeter.getPerimeterId() );
				perimeterDb.setClimData( perimeter.getClimData() );
			}

			getTransactionManager().commit( tx );
		}
		catch ( Exception e )
		{
			if ( tx != null && !tx.isCompleted() )
				getTransactionManager().rollback( tx );
			throw e;
		}
	}

}
