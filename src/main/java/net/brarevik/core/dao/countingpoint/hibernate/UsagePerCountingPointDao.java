package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.data.countingpoint.UsagePerCountingPointId;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Data Acces Object permettant d'acceder aux données
 * {@link UsagePerCountingPoint}
 * 
 */
public class UsagePerCountingPointDao extends DatasWithValidityPeriodUpdaterDao {

	/**
	 * recherche une donnée bien particulière
	 * 
	 * @param usagePerCountingPointId
	 *            identifiants composites.
	 * @return donnée correspondante
	 */
	public UsagePerCountingPoint retrieve(UsagePerCountingPointId usagePerCountingPointId) {
		// The key is the composite UsagePerCountingPointId; get returns null when nothing matches
		// instead of throwing.
		return getHibernateTemplate().get(UsagePerCountingPoint.class,
				usagePerCountingPointId);
	}

	/**
	 * Recherche les usages associé à un compteur Attention cette classe ne sert
	 * pas à rechercher tous les usages ! Tous les attributs des données doivent
	 * etre renseignés.<br>
	 * Cela sert à créer des {@link Statement}
	 * 
	 * @see {@link #retrieveCurrentsUsagesByCountingPoints} pour comprendre le
	 *      problème.
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on recherche les usages.
	 * @param usageId
	 *            Identifiant de l'usage
	 * @return Les usages liés au compteur passé en paramètre.
	 */
	public List<UsagePerCountingPoint> retrieve(String countingPointId, String usageId) {
		// No date filter is applied, so all validity periods of the pair come back, closed and
		// current alike.
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("usageId", usageId));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Renvoi les usages de plusieurs points de comptage.<br>
	 * Part du principe que les usages ont une date de fin à null.
	 * 
	 * @param countingPointIds
	 *            Identifiants des points de comptages dont on veut
	 *            les usagesPerCountingPoint
	 * @return Les usagesPerCountingPoints liés à une liste de points de comptage.
	 */
	public List<UsagePerCountingPoint> retrieveCurrentsUsagesByCountingPoints(List<String> countingPointIds) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		// Same OR-of-equalities pattern as for energies: ids [A, B] give (A or B) and endDate is
		// null. An empty id list returns no rows, since an empty disjunction would match all rows.
		if (countingPointIds.isEmpty()) {
			return new ArrayList<UsagePerCountingPoint>();
		}
		Disjunction orEqualCountingPoint = Restrictions.disjunction();

		for (String countingPointId : countingPointIds) {
			orEqualCountingPoint.add(Restrictions.eq("countingPointId", countingPointId));
		}
		criteria.add(orEqualCountingPoint);
		// Only open-ended rows count as current; a row with a past or future end date is left out.
		criteria.add(Restrictions.isNull("endDate"));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Renvoi les usages par point de compteur liés au point de comptage passé en
	 * parametre entre des dates donnés.
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on veut les usages.
	 * @param usageId
	 *            Identifiant du type d'usage passé en paramètre.
	 * @param beginDate
	 *            Date de début
	 * @param endDate
	 *            Date de fins.
	 * @return Les usages liés ou non au point de comptage donné en parametre fonction
	 *         des paramètres renseignés
	 * @throw NoUsagePerCountingPointFoundException si aucun résultat.
	 */
	public UsagePerCountingPoint retrieveWithDate(String countingPointId, String usageId, Date beginDate, Date endDate) {
		// Matching is exact on both dates, so a null beginDate or endDate never matches a row,
		// even one with a null column.
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("usageId", usageId));
		criteria.add(Restrictions.eq("beginDate", beginDate));
		criteria.add(Restrictions.eq("endDate", endDate));
		// Rows are sorted by beginDate so that the last element is returned when several rows
		// share the same key and dates.
		criteria.addOrder(Order.asc("beginDate"));

		List<UsagePerCountingPoint> list = this.getHibernateTemplate().findByCriteria(
				criteria);

		if (list.size() == 0) {
			throw new NoUsagePerCountingPointFoundException("Pas de ratio trouvé pour le point de comptage "
					+ countingPointId + " et l'usage = " + usageId + " avec pour date de début  " + beginDate
					+ " et date de fin " + endDate);
		}

		// The last element is the one with the latest beginDate.
		return list.get(list.size() - 1);
	}

	/**
	 * Renvoi le dernier usage par point de compteur liés au point de comptage passé
	 * en parametre entre des dates donnés.
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on veut les usages.
	 * @param usageId
	 *            Identifiant du type d'usage passé en paramètre.
	 * @param beginDate
	 *            Date de début
	 * @param endDate
	 *            Date de fins.
	 * @return Les usages liés ou non au point de comptage donné en parametre fonction
	 *         des paramètres renseignés
	 * @throw NoUsagePerCountingPointFoundException si aucun résultat.
	 */
	public UsagePerCountingPoint retrieveLastBetween(String countingPointId, String usageId, Date beginDate,
			Date endDate) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("usageId", usageId));

		// A row matches if its start or its end falls within [beginDate, endDate], bounds
		// included. A row that starts before and ends after the range, or is still open, also
		// matches.
		Disjunction datesDisjunction = Restrictions.disjunction();
		datesDisjunction.add(Restrictions.between("beginDate", beginDate, endDate));
		// A row whose endDate is null fails this test; an open row is found through its
		// beginDate or the covering test below.
		datesDisjunction.add(Restrictions.between("endDate", beginDate, endDate));
		datesDisjunction.add(Restrictions.and(Restrictions.le("beginDate", beginDate),
				Restrictions.or(Restrictions.ge("endDate", endDate), Restrictions.isNull("endDate"))));

		criteria.add(datesDisjunction);
		criteria.addOrder(Order.asc("beginDate"));

		List<UsagePerCountingPoint> list = this.getHibernateTemplate().findByCriteria(
				criteria);

		if (list.size() == 0) {
			throw new NoUsagePerCountingPointFoundException("Pas de ratio trouvé pour le point de comptage "
					+ countingPointId + " et l'usage = " + usageId + " entre  " + beginDate + " et " + endDate);
		}

		// The latest-starting matching row wins, which is why the ascending order on beginDate is
		// required.
		return list.get(list.size() - 1);
	}

	/**
	 * 
	 * @param countingPointId
	 *            identifiant du compteur.
	 * @param usageId
	 *            identifiant du type d'usage
	 * @param horodate
	 *            horodate recherchee
	 * @return donnees associees au couple d'identifiants et contenant l'horodate
	 *         dans ses bornes.
	 */
	public UsagePerCountingPoint retrieveUsagePerCountingPointBetween(String countingPointId, String usageId,
			Date horodate) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);
		
		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("usageId", usageId));
		// The horodate must lie inside [beginDate, endDate], bounds included. An open row with a
		// null endDate matches from its beginDate onwards.
		criteria.add(Restrictions.le("beginDate", horodate));
		criteria.add(Restrictions.or(Restrictions.ge("endDate", horodate), Restrictions.isNull("endDate")));
		
		@SuppressWarnings("unchecked")
		List<UsagePerCountingPoint> list = getHibernateTemplate().findByCriteria(criteria);
		
		if(list.size() == 0)
		{
			throw new NoUsagePerCountingPointFoundException(
					"Pas de ratio trouvé pour le point de comptage " + countingPointId + " et l'usage = "
							+ usageId + " et la date  " + horodate);
		}
		// Overlapping periods for the same pair are treated as inconsistent data rather than
		// resolved by picking one.
		if(list.size() > 1)
		{
			throw new UsagePerCountingPointInconsistencyException(
					"There is more than one usage per counting point whith no end date and countingPointId = "+
							countingPointId + " and usageId = " + usageId);
		}
		
		return list.get(0);
	}

	/**
	 * Recherche les usages associé à un compteur avec des dates précisées
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on recherche les usages.
	 * @param usageId
	 *            Identifiant de l'usage
	 * @return Les usages liés au compteur passé en paramètre entre les deux dates
	 *         données
	 * @throw NoUsagePerCountingPointFoundException si aucun résultat.
	 */
	public UsagePerCountingPoint retrieveWithDates(String countingPointId, String usageId, Date beginDate,
			Date endDate) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("usageId", usageId));
		// Exact match on both dates, as in retrieveWithDate but without ordering, so with
		// duplicates the row returned is not defined.
		criteria.add(Restrictions.eq("beginDate", beginDate));
		criteria.add(Restrictions.eq("endDate", endDate));

		List<UsagePerCountingPoint> list = this.getHibernateTemplate().findByCriteria(
				criteria);

		if (list.size() == 0) {
			throw new NoUsagePerCountingPointFoundException("Pas de ratio trouvé pour le point de comptage "
					+ countingPointId + " et l'usage = " + usageId + " avant la date  " + beginDate);
		}

		// With no sort, the last element is simply whatever the database returned last.
		return list.get(list.size() - 1);
	}

	/**
	 * Recherche les usages associé à un compteur Ce retour <br>
	 * <ul>
	 * <li>Peut servir à vérifier qu'un usage n'a pas déjà été utilisé</li>
	 * <li>Doit retourner un 1 ou 0 résultat</li>
	 * </ul>
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on recherche l'usage.
	 * @param usageId
	 *            Identifiant du type d'usage.
	 * @return Le dernier usage lié au point de comptage passé en paramètre.
	 * 
	 * @throws NoUsagePerCountingPointFoundException
	 *             si aucun résultat
	 * @throws UsagePerCountingPointInconsistencyException
	 *             s'il y a plusieurs résultats
	 */
	public UsagePerCountingPoint retrieveLast(String countingPointId, String usageId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.eq("usageId", usageId));
		// The rule kept here is at most one open row (null endDate) per counting point and usage;
		// more than one throws below.
		criteria.add(Restrictions.isNull("endDate"));

		@SuppressWarnings("unchecked")
		List<UsagePerCountingPoint> list = getHibernateTemplate().findByCriteria(
				criteria);

		// The null check is defensive; an empty list is the usual case for "not found".
		if (list == null || list.size() == 0) {
			throw new NoUsagePerCountingPointFoundException("Pas de ratio trouvé pour le point de comptage "
					+ countingPointId + " et l'usage = " + usageId);
		}
		else if (list.size() > 1) {
			throw new UsagePerCountingPointInconsistencyException(
					"There is more than one usage per counting point whith no end date and countingPointId = "
							+ countingPointId + " and usageId = " + usageId);
		}

		return list.get(0);
	}

	/**
	 * Retourne tous les usages encore valides d'un point de comptage.
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on recherche l'usage.
	 * @return Les données d'usage encore valides d'un point de comptage.
	 */
	public List<UsagePerCountingPoint> retrieveAllCurrentUsagesForCountingPoint(String countingPointId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		criteria.add(Restrictions.isNull("endDate"));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Retourne tous les usages d'un point de comptage.
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage dont on recherche l'usage.
	 * @return Les données d'usage d'un point de comptage.
	 */
	@SuppressWarnings("unchecked")
	public List<UsagePerCountingPoint> retrieveAllUsagesForCountingPoint(String countingPointId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", countingPointId));
		// Sorted by usageId so the rows of one usage are grouped together; within a usage the
		// order is not fixed.
		criteria.addOrder(Order.asc("usageId"));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Retourne tous les usages utilisant un type d'usage donné.
	 * 
	 * @param usageId
	 *            Identifiant du type d'usage.
	 * @return Les {@link UsagePerCountingPoint} correspondants
	 */
	@SuppressWarnings("unchecked")
	public List<UsagePerCountingPoint> retrieveAllUsagePerCountingPointForUsage(String usageId) {

		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);
		criteria.add(Restrictions.eq("usageId", usageId));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	@Override
	public List<ValidityPeriod> retrieveRecordsAccordingToPeriod(ValidityPeriod object) {
		// The cast assumes the caller passes a UsagePerCountingPoint; any other ValidityPeriod
		// throws ClassCastException.
		UsagePerCountingPoint usage = (UsagePerCountingPoint) object;
		DetachedCriteria criteria = DetachedCriteria.forClass(UsagePerCountingPoint.class);

		criteria.add(Restrictions.eq("countingPointId", usage.getCountingPointId()));
		criteria.add(Restrictions.eq("usageId", usage.getUsageId()));
		// Only the current open row of the same counting point and usage is returned, which is the
		// record that a new period has to be compared against.
		criteria.add(Restrictions.isNull("endDate"));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	
	
	/**
	 * Supprime les usages d'un point de comptage pour un type d'usage donné
	 * @param usageId
	 */
	public void deleteUserCountingPointByUsage(String usageId) {
		// Rows are loaded first and then deleted one by one through the session, unlike the bulk
		// HQL delete in ReferenceCountingPointDao.
		this.getHibernateTemplate().deleteAll(retrieveAllUsagePerCountingPointForUsage(usageId));
	}
	
	/**
	 * Supprime les usages d'un point de comptage
	 * @param countingPointId
	 */
	public void deleteUsagePerCountingPointByCountingPoint(String countingPointId) {
		// Deletes every period of the counting point, closed ones included, since the lookup has
		// no date filter.
		this.getHibernateTemplate().deleteAll(retrieveAllUsagesForCountingPoint(countingPointId));
	}
	
	/**
	 * Supprime la donnée
	 * @param usagePerCountingPoint
	 */
	public void deleteUsagePerCountingPoint(UsagePerCountingPoint usagePerCountingPoint) {
		this.getHibernateTemplate().delete(usagePerCountingPoint);
	}

}
