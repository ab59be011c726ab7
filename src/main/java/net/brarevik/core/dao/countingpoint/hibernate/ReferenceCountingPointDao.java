package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

/**
 * DaoObjet permettant d'acceder aux donnees
 * {@link ReferenceCountingPoint}
 * 
 * 
 */
public class ReferenceCountingPointDao extends DatasUpdaterDao<ReferenceCountingPoint> {

	/**
	 * Recherche tous les points de comptage de reference d'un perimetre et d'une certaine
	 * energie.
	 * 
	 * @param perimeterId
	 *            Identifiant du perimetre dont on recherche les points de comptage
	 *            de reference.
	 * @param energyId
	 *            Identifiant du type d'energie des points de comptage de reference
	 *            recherche.
	 * @return Les points de comptages dont l'identifiant est unperimeterId du
	 *         perimetre passe en parametre et dont le type d'energie correspond à
	 *         celui donne en parametre.
	 */
	public List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeterAndAnEnergy(
			String perimeterId, String energyId) {

		// Both filters go through the perimeter and energy associations by their id properties, so
		// a point with no perimeter or no energy never matches.
		DetachedCriteria criteria = DetachedCriteria.forClass(ReferenceCountingPoint.class);
		// Restrictions.eq with a null value does not match rows whose column is null, so a null
		// perimeterId returns an empty list rather than unassigned points.
		criteria.add(Restrictions.eq("perimeter.perimeterId", perimeterId));
		criteria.add(Restrictions.eq("energy.energyId", energyId));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Recherche tous les données de points de comptage de reference.
	 * 
	 * @return All {@link ReferenceCountingPoint} available in the database.
	 */
	public List<ReferenceCountingPoint> retrieveAll() {

		// No restriction is added, so every ReferenceCountingPoint row is loaded at once; the list
		// grows with the table.
		DetachedCriteria criteria = DetachedCriteria.forClass(ReferenceCountingPoint.class);

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Recherche tous les données des points de comptage de reference d'un perimetre et
	 * d'une certaine liste d'energies
	 * 
	 * @param energyIds
	 *            Liste d'identifiants des energies des points de comptage de reference recherches.
	 * @param perimeterId
	 *            Identifiant du perimetre dont on recherche les points de comptage
	 *            de reference.
	 * @return les points de comptage répondant au critère
	 */
	public List<ReferenceCountingPoint> retrieveCountingPointForAPerimeterAndEnergyList(String perimeterId,
			List<String> energyIds) {

		DetachedCriteria criteria = DetachedCriteria.forClass(ReferenceCountingPoint.class);
		criteria.add(Restrictions.eq("perimeter.perimeterId", perimeterId));

		// The energy ids are OR-ed together and then AND-ed with the perimeter filter: perimeter P
		// with energies [E1, E2] matches (P and (E1 or E2)).
		Disjunction orEqualEnergy = Restrictions.disjunction();

		// A duplicate id only adds a redundant OR branch and changes nothing in the result.
		for (String energyId : energyIds) {
			orEqualEnergy.add(Restrictions.eq("energy.energyId", energyId));
		}

		// With an empty energyIds list the disjunction has no terms; the result then depends on
		// how Hibernate renders an empty OR, so callers should not rely on it to mean "any
		// energy".
		criteria.add(orEqualEnergy);

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Recherche tous les points de comptage de reference d'un perimetre
	 * 
	 * @param perimeterId
	 *            Identifiant du perimetre dont on recherche les points de comptage
	 *            de reference.
	 * @return Les points de comptage de reference du perimetre passe en parametre.
	 */
	public List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeter(String perimeterId) {

		DetachedCriteria criteria = DetachedCriteria.forClass(ReferenceCountingPoint.class);

		criteria.add(Restrictions.eq("perimeter.perimeterId", perimeterId));

		return getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * Sauvegarde en base de données une liste de points de comptage de reference.
	 * 
	 * @param referenceCountingPoints
	 *            données à mettre en base.
	 */
	public void createOrUpdateAll(List<ReferenceCountingPoint> referenceCountingPoints) {
		// Every element is saved or updated, so new and existing reference points can be mixed in
		// one list.
		getHibernateTemplate().saveOrUpdateAll(referenceCountingPoints);
	}

	/**
	 * Supprime tous les points de comptage de reference associés à un point de
	 * comptage.
	 * 
	 * @param countingPointId
	 *            Identifiant du point de comptage associé aux points de reference
	 *            qui seront supprimés.
	 */
	public void deleteFromCountingPoint(String countingPointId) {

		// A bulk HQL delete runs straight in the database, so ReferenceCountingPoint objects
		// already loaded in the session keep their state and are not removed from it.
		String queryString = "delete from ReferenceCountingPoint where countingPoint.countingPointId = :countingPointId";

		getHibernateTemplate().createQuery(queryString).setParameter("countingPointId", countingPointId)
				.executeUpdate();

	}

	/**
	 * Supprime tous les points de comptage de référence à partir d'une liste de
	 * points de comptages.
	 * 
	 * @param countingPoints
	 *            Liste de points de comptage.
	 */
	public void deleteFromCountingPoints(List<CountingPoint> countingPoints) {
		// One delete statement runs per counting point, so a list of n points issues n queries; a
		// null element fails on getCountingPointId.
		for (CountingPoint cp : countingPoints) {
			this.deleteFromCountingPoint(cp.getCountingPointId());

		}
	}

	/**
	 * Recherche tous les points de comptage de reference de plusieurs perimetres
	 * 
	 * @param perimetersId
	 *            Liste d'identifiants des perimetres dont on recherche les points de
	 *            comptages de reference.
	 * @return Les points de comptage de reference des perimetres passes en parametre.
	 */
	public List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeters(
			Collection<String> perimetersId) {

		DetachedCriteria criteria = DetachedCriteria.forClass(ReferenceCountingPoint.class);

		// The IN list takes the whole collection; an empty collection produces an empty IN clause,
		// which databases may reject or treat as matching nothing.
		criteria.add(Restrictions.in("perimeter.perimeterId", perimetersId));

		return getHibernateTemplate().findByCriteria(criteria);
	}
}
