package net.brarevik.core.dao.sensorvalue.hibernate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.constants.sensor.SensorConstants;
import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.sensor.SensorValue;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.TooManyRowsAffectedException;

/**
 * Dao working on {@link SensorValue}.
 */
public class SensorValueDao extends Hibernate4DaoSupport {

    /**
     * Moves the date back by whole calendar years in the default time zone. For example, 29 Feb
     * 2012 minus 1 year gives 28 Feb 2011, so leap-day ranges shift by one day.
     */
    private Date retrieveComparisonDate(Date date, int nbYearsToRemove) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, 0 - nbYearsToRemove);

        return cal.getTime();
    }

    /**
     * Retourne la valeur de capteur associée à l'identifiant. Peu importe le
     * statut du SensorValue.
     * 
     * @param sensorValueId l'identifiant de la valeur de capteur
     * 
     * @return une {@link SensorValue}
     */
    public SensorValue retrieve(Integer sensorValueId) {
        return getHibernateTemplate().get(SensorValue.class, sensorValueId);
    }

    /**
     * Sauvegarde une {@link SensorValue}
     * 
     * @param sensorValue l'entité SensorValue
     */
    public void create(SensorValue sensorValue) {
        getHibernateTemplate().save(sensorValue);
    }

    /**
     * Charge tous les identifiants {@link SensorValue}.
     * 
     * @return une liste d'identifiant.
     */
    public List<Integer> retrieveAllSensorValuesIds() {
        return getHibernateTemplate().find("select sensorValueId from SensorValue");
    }

    /**
     * Supprime une liste de {@link SensorValue}.
     * 
     * @param sensorValues une liste de SensorValue
     */
    public void delete(List<SensorValue> sensorValues) {
        getHibernateTemplate().deleteAll(sensorValues);
    }

    /**
     * Supprime toutes les valeurs de sensors associées à la liste de
     * sensorIds.
     * 
     * @param sensorIds La liste des id de capteurs
     */
    public void deleteValuesFromSensors(final List<Integer> sensorIds) {
        // Issues one bulk delete per sensor id, and an empty list deletes nothing.
        for (Integer sensorId : sensorIds) {
            deleteValuesFromSensor(sensorId);
        }
    }

    /**
     * Supprime toutes les valeurs d'un capteur.
     * 
     * @param sensorId l'identifiant du capteur
     */
    private void deleteValuesFromSensor(final Integer sensorId) {
        // The sensor id is concatenated into the HQL and compared as a quoted literal. The bulk
        // delete skips the session, so SensorValue objects already loaded for this sensor stay in
        // memory.
        String queryString = "delete from SensorValue where sensorId = '" + sensorId + "'";
        getHibernateTemplate().createQuery(queryString).executeUpdate();
    }

    /**
     * Créé ou met à jour une collection de {@link SensorValue}.
     * 
     * @param sensorValues collection de {@link SensorValue}
     */
    public void createOrUpdateAll(Collection<SensorValue> sensorValues) {
        // Every 100 entities the session is flushed and cleared, so the first-level cache stays
        // bounded on large collections. After a clear, entities saved earlier are detached.
        int compteur = 0;
        for (SensorValue entity : sensorValues) {
            try {
                this.createOrUpdate(entity);
            } catch (HibernateException e) {
                // The Hibernate exception is rethrown unchanged and ends the loop. Entities
                // already flushed in earlier batches remain written within the current
                // transaction.
                throw e;
            }
            if (++compteur == 100) {
                getHibernateTemplate().flush();
                getHibernateTemplate().clear();
                compteur = 0;
            }
        }
    }

    /**
     * Sauvegarde ou met à jour un {@link SensorValue}.
     * 
     * @param sensorValue valeur du capteur à sauvegarder ou à mettre à jour
     */
    protected void createOrUpdate(SensorValue sensorValue) {
        getHibernateTemplate().saveOrUpdate(sensorValue);
    }

    /**
     * Recherche les sensorvalues d'une intervalle de temps et d'une période
     * définie, pour des sensors uniquement
     * 
     * @param beginDate la date de début d'intervalle
     * @param endDate la date de fin d'intervalle
     * @param period la période stockée dans les sensorvalues
     * @param sensorIds les ids des sensors pour lesquels on veut des valeurs
     * 
     * @return la collexctions des {@link SensorValue} convenables
     */
    public Collection<SensorValue> retrieveSensorValueForAPeriod(Date beginDate, Date endDate, String period,
            Collection<Integer> sensorIds) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        // The begin date is inclusive and the end date exclusive here (ge/lt), unlike the
        // "between" variants below, which include both bounds.
        criteria.add(Restrictions.eq("interval", period));
        criteria.add(Restrictions.in("sensorId", sensorIds));
        criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
        criteria.add(Restrictions.lt("beginIntervalDate", endDate));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Recherche les sensorvalues d'une intervalle de temps et d'une période
     * définie pour un sensor uniquement
     * 
     * @param beginDate la date de début d'intervalle
     * @param endDate la date de fin d'intervalle
     * @param period la période stockée dans les sensorvalues
     * @param sensorId le sensorId
     * 
     * @return la collexctions des {@link SensorValue} convenables
     */
    public List<SensorValue> retrieveSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate,
            StorageInterval period) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.eq("interval", period.getValue()));
        // "between" includes both ends, so a value starting exactly at endDate is returned.
        criteria.add(Restrictions.between("beginIntervalDate", beginDate, endDate));
        criteria.addOrder(Order.asc("beginIntervalDate"));
        // Among values with the same start date, the one stored earliest comes first.
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Recherche les sensorvalues d'un sensor
     * 
     * @param sensorId le sensorId
     * 
     * @return la collection des {@link SensorValue} convenables
     */
    public List<SensorValue> retrieveSensorValueForSensor(Integer sensorId) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Recherche les sensorvalues non supprimées pour un sensor et une date
     * précise
     * 
     * @param sensorId le sensorId
     * @param sensorValueDate l'horodate recherché
     * @param period période minute, jour ...
     * 
     * @return la sensor value si elle existe ou null
     */
    public SensorValue retrieveSensorValueForSensorAndDateAndNotDeleted(Integer sensorId, Date sensorValueDate,
            StorageInterval period) {

        DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.eq("interval", period.getValue()));
        criteria.add(Restrictions.eq("beginIntervalDate", sensorValueDate));
        // Rows whose status is the deleted constant are ignored. At most one live row per sensor,
        // interval and start date is expected.
        criteria.add(Restrictions.not(Restrictions.eq("status", SensorConstants.CST_SENSOR_VALUE_STATUS_DELETED)));

        List<SensorValue> values = getHibernateTemplate().findByCriteria(criteria);
        if (values.size() == 0) {
            // Pas de value
            return null;
        } else if (values.size() > 1) {
            // More than one match is treated as an error, with 1 as the expected row count and the
            // actual size reported.
            throw new TooManyRowsAffectedException("Plus d'une valeur retournée :" + values.size(), 1, values.size());
        } else {
            return values.get(0);
        }
    }

    /**
     * Recherche les sensorvalues pour un sensor et une date précise
     * 
     * @param sensorId le sensorId
     * @param horodate l'horodate recherché
     * @param period période minute, jour ...
     * 
     * @return la sensor value si elle existe ou null
     */
    public SensorValue retrieveSensorValueForSensorAndDate(Integer sensorId, Date horodate, StorageInterval period) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.eq("interval", period.getValue()));
        criteria.add(Restrictions.eq("beginIntervalDate", horodate));
        criteria.addOrder(Order.asc("beginIntervalDate"));
        List<SensorValue> values = getHibernateTemplate().findByCriteria(criteria);
        if (values.size() == 0) {
            // Pas de value
            return null;
        } else if (values.size() > 1) {
            // Unlike the NotDeleted variant, deleted rows count here too, so a deleted row plus a
            // live one on the same date triggers this exception.
            throw new TooManyRowsAffectedException("Plus d'une valeur retournée :" + values.size(), 1, values.size());
        } else {
            return values.get(0);
        }
    }

    /**
     * Recherche les sensorvalues pour un sensor et une période donnée et les
     * valeurs associées à "nbComparisonYears" annees ("type" jour,semaine ...)
     * avant Par exemple sur le type jour entre le 1 er juillet 2009 et le 2
     * juillet 2009 avec nbComparaison egal à 2 -> on cherche les sensors values
     * SI du 1 er juillet 2009 au 2 juillet 2009 SI du 1 er juillet 2008 au 2
     * juillet 2008 SI du 1 er juillet 2007 au 2 juillet 2007
     * 
     * @param sensorId le sensorId
     * @param nbComparisonYears le nombre d'années de comparaison
     * @param beginDate date début
     * @param endDate date fin
     * @param period période minute, jour ...
     * 
     * @return la liste contenant les sensor values pour chaque période
     */
    public List<SensorValue> retrieveSensorValueWithComparisonForSensortAndPeriod(Integer sensorId,
            int nbComparisonYears, final Date beginDate, final Date endDate, StorageInterval period) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.eq("interval", period.getValue()));

        // Le premier critère sur les dates
        final Criterion dateCriterion = Restrictions.between("beginIntervalDate", beginDate, endDate);
        // Le second sur les dates à comparer (1er critère - 1 an)
        final Criterion dateCriterion2 = Restrictions.between("beginIntervalDate", retrieveComparisonDate(beginDate, 1),
                retrieveComparisonDate(endDate, 1));

        // The current range and the range one year earlier are always OR-ed together, even when
        // nbComparisonYears is 0 or negative.
        LogicalExpression orExp = Restrictions.or(dateCriterion, dateCriterion2);

        // Each further year adds another shifted range. For example, with nbComparisonYears = 3,
        // the ranges are the current one and those at 1, 2 and 3 years back.
        for (int i = 2; i <= nbComparisonYears; i++) {
            Criterion crit = Restrictions.between("beginIntervalDate", retrieveComparisonDate(beginDate, i),
                    retrieveComparisonDate(endDate, i));
            orExp = Restrictions.or(orExp, crit);
        }

        criteria.add(orExp);
        criteria.addOrder(Order.asc("beginIntervalDate"));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Recherche les sensorvalues pour un sensor et une période donnée et les
     * valeurs associées à "nbComparisonYears" annees ("type" jour,semaine ...)
     * avant Par exemple sur le type jour entre le 1 er juillet 2009 et le 2
     * juillet 2009 avec nbComparaison egal à 2 -> on cherche les sensors values
     * SI du 1 er juillet 2009 au 2 juillet 2009 SI du 1 er juillet 2008 au 2
     * juillet 2008 SI du 1 er juillet 2007 au 2 juillet 2007
     * 
     * @param sensorId le sensorId
     * @param nbComparisonYears le nombre d'années de comparaison
     * @param beginDate date début
     * @param endDate date fin
     * @param period période minute, jour ...
     * 
     * @return la liste contenant les sensor values pour chaque période
     */
    public List<SensorValue> retrieveSensorValueWithComparisonForSensorAndPeriodV2(Integer sensorId,
            int nbComparisonYears, final Date beginDate, final Date endDate, StorageInterval period) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.eq("interval", period.getValue()));

        // Le premier critère sur les dates
        final Criterion dateCriterion = Restrictions.between("beginIntervalDate", beginDate, endDate);

        // Stays null when nbComparisonYears < 1; only the current range is then queried.
        LogicalExpression orExp = null;

        for (int i = 1; i <= nbComparisonYears; i++) {
            Criterion crit = Restrictions.between("beginIntervalDate", retrieveComparisonDate(beginDate, i),
                    retrieveComparisonDate(endDate, i));

            if (orExp == null) {
                orExp = Restrictions.or(dateCriterion, crit);
            } else {
                orExp = Restrictions.or(orExp, crit);
            }
        }

        // Falls back to the current range alone when no comparison years were requested.
        criteria.add(orExp == null ? dateCriterion : orExp);

        // The newest start dates come first, the opposite of the order used by the first
        // comparison method.
        criteria.addOrder(Order.desc("beginIntervalDate"));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Retrieve all {@link SensorValue} to consolidate.
     * 
     * @return a list of {@link SensorValue} to consolidate
     */
    public List<SensorValue> retrieveAllSensorValuesToConsolidateTemporarily() {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        // Keeps raw values only, excluding both temporal and spatial consolidation results.
        criteria.add(Restrictions.ne("origin", "TEMP_CONSOLIDATION"));
        criteria.add(Restrictions.ne("origin", "SPACE_CONSOLIDATION"));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Retrieve all {@link SensorValue} to consolidate.
     * 
     * @return a list of {@link SensorValue} to consolidate
     */
    public List<SensorValue> retrieveAllSensorValuesToConsolidateSpatially() {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        // Temporal consolidation results are kept here, so spatial consolidation can also run on
        // them.
        criteria.add(Restrictions.ne("origin", "SPACE_CONSOLIDATION"));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Retrieve all {@link SensorValue} to consolidate.
     * 
     * @param lastConsolidationDate date
     * 
     * @return a list of {@link SensorValue} to consolidate
     */
    public List<SensorValue> retrieveSensorValuesToConsolidateTemporarily(Date lastConsolidationDate) {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        // The comparison is strict, so values stored exactly at the last consolidation date are
        // not fetched again.
        criteria.add(Restrictions.gt("storageDate", lastConsolidationDate));
        criteria.add(Restrictions.ne("origin", "TEMP_CONSOLIDATION"));
        criteria.add(Restrictions.ne("origin", "SPACE_CONSOLIDATION"));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Retrieve all {@link SensorValue} to consolidate.
     * 
     * @param lastConsolidationDate date
     * 
     * @return a list of {@link SensorValue} to consolidate
     */
    public List<SensorValue> retrieveSensorValuesToConsolidateSpatially(Date lastConsolidationDate) {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.gt("storageDate", lastConsolidationDate));
        criteria.add(Restrictions.ne("origin", "SPACE_CONSOLIDATION"));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Recherche les sensorvalues pour un sensor et une période donnée
     * 
     * @param beginDate date début
     * @param endDate date fin
     * @param period période minute, jour ...
     * @param sensorId le sensorId
     * 
     * @return la liste contenant les sensor values pour chaque période
     */
    public List<SensorValue> retrieveSensorValuesForAPeriod(Date beginDate, Date endDate, String period, Integer sensorId) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("interval", period));
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
        criteria.add(Restrictions.lt("beginIntervalDate", endDate));
        return getHibernateTemplate().findByCriteria(criteria);

    }

    /**
     * Recherche les sensorvalues pour un sensor
     * 
     * @param beginDate date début
     * @param endDate date fin
     * @param sensorId le sensorId
     * 
     * @return la liste contenant les sensor values pour chaque période
     */
    public List<SensorValue> retrieveSensorValuesBetweenDate(Date beginDate, Date endDate, Integer sensorId) {

        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
        criteria.add(Restrictions.le("beginIntervalDate", endDate));
        return getHibernateTemplate().findByCriteria(criteria);

    }

    /**
     * Recherche des sensorvalues pour un sensor et une période donnée pour un
     * date particulière
     * 
     * @param beginDate date recherchée
     * @param period période minute, jour ...
     * @param sensorId le sensorId
     * 
     * @return la liste contenant les sensor values pour chaque période
     */
    public List<SensorValue> retrieveASensorValueForAPeriodAndADate(final Date beginDate, final String period, final Integer sensorId) {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.eq("interval", period));
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.eq("beginIntervalDate", beginDate));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Return the list of sensor values stored after lastConsolidationDate,
     * ordered by storage date.
     * 
     * @param lastConsolidationDate limit date for values to get
     * @param maxResult not used
     */
    public List<SensorValue> retrieveSensorValuesAfterDate(Date lastConsolidationDate, int maxResult) {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        // maxResult is not applied, so every matching row is loaded.
        criteria.add(Restrictions.gt("storageDate", lastConsolidationDate));
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Return all sensor values, ordered by storage date.
     */
    public List<SensorValue> retrieveAllSensorValues() {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.addOrder(Order.asc("storageDate"));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Return a page of the sensor values stored after the given date, ordered
     * by storage date. The session is flushed first.
     * 
     * @param date limit date for values to get
     * @param firstIndex index of the first result
     * @param nbMaxResultForRatePreprocessing maximum number of results
     * @return la liste des valeurs après la date
     */
    public List<SensorValue> retrieveSensorValuesAfterDateToConsolidateRate(Date date, int firstIndex,
            int nbMaxResultForRatePreprocessing) {
        // The flush makes pending inserts visible to the paged query. Paging by firstIndex relies
        // on the storageDate ordering staying stable.
        getHibernateTemplate().flush();
        DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.gt("storageDate", date));
        criteria.addOrder(Order.asc("storageDate"));
        // Returns at most nbMaxResultForRatePreprocessing rows, starting at firstIndex.
        List<SensorValue> valuesFind = getHibernateTemplate().findByCriteria(criteria, firstIndex,
                nbMaxResultForRatePreprocessing);
        return valuesFind;
    }

    /**
     * Reccupere le nombre de d'enregistrement en base consomation ayant pour
     * id_sensor l'identifiant en parametre.
     * 
     * @param sensorId identifiant du sensor recherché
     * @return int nombre d'enregistrement en base parmis la table consommation.
     */
    public int countSensorValueFromSensor(Integer sensorId) {
        // The sensor id is concatenated into the HQL. count(*) yields a Long, which is narrowed to
        // int.
        Query query = getHibernateTemplate().createQuery("select count(*) from SensorValue where sensorId = " + sensorId);
        long result = (Long) query.iterate().next();
        return (int) result;
    }

    /**
     * Recherche les sensorvalues pour un sensor et une période donnée
     * 
     * @param beginDate date début
     * @param endDate date fin
     * @param period période minute, jour ...
     * @param sensorIds liste des sensorIds
     * 
     * @return la liste contenant les sensor values pour chaque période
     */
    public Collection<? extends SensorValue> retrieveSensorValueForAPeriod(Date beginDate, Date endDate,
            StorageInterval period, Collection<Integer> sensorIds) {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        // A null period becomes an equality against null.
        criteria.add(Restrictions.eq("interval", period == null ? null : period.getValue()));
        criteria.add(Restrictions.in("sensorId", sensorIds));
        criteria.add(Restrictions.ge("beginIntervalDate", beginDate));
        criteria.add(Restrictions.lt("beginIntervalDate", endDate));
        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Recherche les sensorvalues pour un sensor et une période donnée
     * 
     * @param sensorId le sensorId
     * @param beginDate date début
     * @param endDate date fin
     * @param period les périodes recherchées
     * @param maxResult le nombre maximum de résultats retournés
     * 
     * @return la collection des sensor values pour chaque période
     */
    public Collection<? extends SensorValue> retrieveSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate,
            Date endDate, List<String> period, int maxResult) {
        final DetachedCriteria criteria = DetachedCriteria.forClass(SensorValue.class);
        criteria.add(Restrictions.in("interval", period));
        criteria.add(Restrictions.eq("sensorId", sensorId));
        criteria.add(Restrictions.between("beginIntervalDate", beginDate, endDate));
        criteria.addOrder(Order.asc("beginIntervalDate"));

          // The limit set on this separate executable criteria is not reused by findByCriteria,
          // so it is passed to the query below as well.
          criteria.getExecutableCriteria(getCurrentSession())
                  .setMaxResults(maxResult);

        return getHibernateTemplate().findByCriteria(criteria, 0, maxResult);
    }

    /**
     * Compte le nombre de consolidation préalable à faire
     * 
     * @return toujours 0
     */
    public int countConsolidation() {
        // TODO a terminer et a tester
        return 0;
    }

    /**
     * Retourne les valeurs dont la valeur a changé ainsi que les nouvelles
     * valeurs.
     * 
     * @param sensorValues les valeurs à comparer avec la base
     * @return les valeurs à créer ou à mettre à jour
     */
    public List<SensorValue> retrieveSensorValuesToUpdate(List<SensorValue> sensorValues) {

        return retrieveSensorValuesToCreateOrUpdate(sensorValues, true);
    }

    /**
     * Retourne les SensorValue dont la valeur a changé, et, si demandé, les
     * nouveaux SensorValue à créer.
     * 
     * @param sensorValues les valeurs à comparer avec la base
     * @param addCreateToResult ajoute aussi les valeurs absentes de la base
     * @return les valeurs à créer ou à mettre à jour
     */
    private List<SensorValue> retrieveSensorValuesToCreateOrUpdate(List<SensorValue> sensorValues,
            boolean addCreateToResult) {

        List<SensorValue> res = new ArrayList<SensorValue>();
        SensorValue existingValue = null;
        // On vérifie si on ne met pas à jour une ancienne valeur
        for (SensorValue sensorValue : sensorValues) {
            // The lookup is done row by row, one query per input value. It can throw when several
            // live rows share the same sensor, interval and date.
            if ((existingValue = retrieveSensorValueForSensorAndDateAndNotDeleted(sensorValue.getSensorId(),
                    sensorValue.getBeginIntervalDate(), StorageInterval.retrieve(sensorValue.getInterval()))) != null) {
                // Calls equals on the incoming value, so a null value here throws a
                // NullPointerException.
                if (!sensorValue.getValue().equals(existingValue.getValue())) {
                    // On a changé la valeur, on la met à jour
                    res.add(sensorValue);
                } else {
                    // rien à faire
                }
            } else {
                // Values with no live row in the database are returned only when this flag is set.
                if (addCreateToResult) {
                    // On test le param à cause du retrieveSensorValuesToUpdate
                    res.add(sensorValue);
                }
            }
        }

        return res;
    }

    public int countDeletedConsumptionFromSensor(Integer sensorId) {
        Query query = getHibernateTemplate().createQuery(
                "select count(*) from SensorValue where sensorId = " + sensorId + " and status = "
                        + SensorConstants.CST_SENSOR_VALUE_STATUS_DELETED);
        // The deleted-status constant is concatenated without quotes, so it must render as a valid
        // HQL literal.
        long result = (Long) query.iterate().next();
        return (int) result;
    }
}
