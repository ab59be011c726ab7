/*
 * Provides create-or-update, delete and lookup operations for counting points and the reference
 * data around them, over Hibernate. Each single-entity create-or-update builds a fresh updater and
 * hands it the incoming entity, the DAO, and usually the stored record looked up by id.
 * Single-entity deletes hand the entity and DAO to an updater, and lookups call a DAO directly.
 * Each batch method loops over its single-entity method inside one Spring TransactionTemplate, so
 * the whole batch commits or rolls back together. DAOs are created lazily on first use from the
 * session factory held by the facade, so that factory must be in place before the first operation
 * runs.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.dao.countingpoint.hibernate.CounterTypeDao;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointDao;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointRealDao;
import net.brarevik.core.dao.countingpoint.hibernate.CountingPointVirtualDao;
import net.brarevik.core.dao.countingpoint.hibernate.EnergyDao;
import net.brarevik.core.dao.countingpoint.hibernate.EnergyFamilyDao;
import net.brarevik.core.dao.countingpoint.hibernate.MeasureUnitDao;
import net.brarevik.core.dao.countingpoint.hibernate.PartPrimaryEnergyByFamilyDao;
import net.brarevik.core.dao.countingpoint.hibernate.PrimaryEnergyDao;
import net.brarevik.core.dao.countingpoint.hibernate.StatementOriginDao;
import net.brarevik.core.dao.countingpoint.hibernate.UsageDao;
import net.brarevik.core.dao.countingpoint.hibernate.UsagePerCountingPointDao;
import net.brarevik.core.dao.countingpoint.hibernate.UsageTypeDao;
import net.brarevik.core.dao.facades.CountingPointFacade;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.dao.updaters.points.CounterTypeUpdater;
import net.brarevik.core.dao.updaters.points.CountingPointRealUpdater;
import net.brarevik.core.dao.updaters.points.CountingPointUpdater;
import net.brarevik.core.dao.updaters.points.CountingPointVirtualUpdater;
import net.brarevik.core.dao.updaters.points.EnergyFamilyUpdater;
import net.brarevik.core.dao.updaters.points.EnergyUpdater;
import net.brarevik.core.dao.updaters.points.MeasureUnitUpdater;
import net.brarevik.core.dao.updaters.points.PartPrimaryEnergyByFamilyUpdater;
import net.brarevik.core.dao.updaters.points.PrimaryEnergyUpdater;
import net.brarevik.core.dao.updaters.points.StatementOriginUpdater;
import net.brarevik.core.dao.updaters.points.UsagePerCountingPointUpdater;
import net.brarevik.core.dao.updaters.points.UsageTypeUpdater;
import net.brarevik.core.dao.updaters.points.UsageUpdater;
import net.brarevik.core.data.countingpoint.CounterType;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.EnergyFamily;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamilyId;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;
import net.brarevik.core.data.countingpoint.StatementOrigin;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.data.countingpoint.UsagePerCountingPointId;
import net.brarevik.core.data.countingpoint.UsageType;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Implements the counting-point facade and, through IHibernateSupport, also accepts its session
 * factory through a setter as well as field injection. That factory is the only setting the lazily
 * built DAOs receive from this class.
 */
public class CountingPointFacadeImpl implements CountingPointFacade, IHibernateSupport {
    /**
     * Spring SessionFactory
     */
    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Each DAO field starts null and is filled once by its private getter on first use, then
     * reused for every later call on this instance. Code in this class goes through the getters,
     * never the fields, so a field read directly may still be null.
     */
    private CounterTypeDao counterTypeDao;
    private CountingPointDao countingPointDao;
    private CountingPointRealDao countingPointRealDao;
    private CountingPointVirtualDao countingPointVirtualDao;
    private EnergyDao energyDao;
    private EnergyFamilyDao energyFamilyDao;
    private MeasureUnitDao measureUnitDao;
    private PartPrimaryEnergyByFamilyDao partPrimaryEnergyByFamilyDao;
    private PrimaryEnergyDao primaryEnergyDao;
    private StatementOriginDao statementOriginDao;
    private UsageDao usageDao;
    private UsageTypeDao usageTypeDao;
    private UsagePerCountingPointDao usagePerCountingPointDao;

    @Override
    public void createOrUpdateCounterType(CounterType counterType) {
        // A new updater is created for every call, so no updater instance is shared between
        // entities or between threads using this facade.
        CounterTypeUpdater counterTypeUpdater = new CounterTypeUpdater();
        // The stored record is looked up by the incoming entity's id and passed alongside the new
        // entity and the same DAO, leaving the choice between insert and update to the updater. A
        // null counterType throws on getCounterTypeId before any database access.
        counterTypeUpdater.insertOrUpdateInDB(counterType, getCounterTypeDao().retrieve(counterType.getCounterTypeId()),
                getCounterTypeDao());
    }

    @Override
    public void createOrUpdateCounterTypeCollection(final Collection<CounterType> counterTypes) {
        // A new TransactionTemplate is built on every call from the transaction manager of the
        // core facade DAO. The cast requires FacadeDaoFactory to return a HibernateCoreFacadesDao
        // and throws ClassCastException otherwise. With the template's default settings, the
        // callback joins a transaction already open on the thread or starts a new one. A runtime
        // exception from any item rolls back the whole batch.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                // Example: with three counter types where the second throws, the first write is
                // rolled back and the third is never reached. An empty collection runs no
                // iterations and commits an empty transaction. A null collection throws
                // NullPointerException here, inside the transaction.
                for (CounterType counterType : counterTypes) {
                    // Calls the single-entity method on this same instance, so each item gets its
                    // own id lookup and updater while all items share the surrounding transaction.
                    createOrUpdateCounterType(counterType);
                }
            }
        });
    }

    @Override
    public void createOrUpdateCountingPointReal(CountingPointReal countingPointReal) {
        // Like every create-or-update here except the usage-per-counting-point one, a fresh
        // updater is built per entity.
        CountingPointRealUpdater countingPointRealUpdater = new CountingPointRealUpdater();
        // The stored real point is looked up by counting-point id through the real DAO. That DAO
        // is both the lookup source and the target handed to the updater.
        countingPointRealUpdater.insertOrUpdateInDB(countingPointReal,
                getCountingPointRealDao().retrieve(countingPointReal.getCountingPointId()), getCountingPointRealDao());
    }

    @Override
    public void createOrUpdateCountingPointRealCollection(final Collection<CountingPointReal> countingPointsReal) {
        // This batch follows the same single-transaction loop as the counter-type batch. Items are
        // processed in the collection's iteration order, and one failure undoes them all.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (CountingPointReal countingPointReal : countingPointsReal) {
                    createOrUpdateCountingPointReal(countingPointReal);
                }
            }
        });
    }

    @Override
    public void updateRealCountingPoint(CountingPointReal countingPoint) {
        // Skips both the updater and the id lookup used by createOrUpdateCountingPointReal,
        // writing the given object straight through the real DAO's updateCountingPoint. No
        // transaction is opened here.
        getCountingPointRealDao().updateCountingPoint(countingPoint);
    }

    @Override
    public void createOrUpdateCountingPointVirtual(CountingPointVirtual countingPointVirtual) {
        CountingPointVirtualUpdater countingPointVirtualUpdater = new CountingPointVirtualUpdater();
        // Virtual points are looked up by the same counting-point id getter as real ones, but
        // through the virtual DAO, which is also the one passed to the updater.
        countingPointVirtualUpdater.insertOrUpdateInDB(countingPointVirtual, getCountingPointVirtualDao().retrieve(
                countingPointVirtual.getCountingPointId()), getCountingPointVirtualDao());
    }

    @Override
    public void createOrUpdateCountingPointVirtualCollection(final Collection<CountingPointVirtual> countingPointsVirtual) {
        // Batch form of createOrUpdateCountingPointVirtual. It runs in one transaction, rolled
        // back as a whole if any item throws.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (CountingPointVirtual countingPointVirtual : countingPointsVirtual) {
                    createOrUpdateCountingPointVirtual(countingPointVirtual);
                }
            }
        });
    }

    @Override
    public void createOrUpdateEnergy(Energy energy) {
        EnergyUpdater energyUpdater = new EnergyUpdater();
        // The stored energy is fetched by energy id and passed with the new entity and the energy
        // DAO. A null energy fails on getEnergyId before the DAO is touched.
        energyUpdater.insertOrUpdateInDB(energy, getEnergyDao().retrieve(energy.getEnergyId()), getEnergyDao());
    }

    @Override
    public void createOrUpdateEnergyCollection(final Collection<Energy> energies) {
        // Same single-transaction loop as the other batches, delegating each energy to
        // createOrUpdateEnergy.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (Energy energy : energies) {
                    createOrUpdateEnergy(energy);
                }
            }
        });
    }

    @Override
    public void createOrUpdateEnergyFamily(EnergyFamily energyFamily) {
        EnergyFamilyUpdater energyFamilyUpdater = new EnergyFamilyUpdater();
        // The lookup key comes from getEnergyFamilyId, and the same family DAO serves both the
        // lookup and the write.
        energyFamilyUpdater.insertOrUpdateInDB(energyFamily,
                getEnergyFamilyDao().retrieve(energyFamily.getEnergyFamilyId()), getEnergyFamilyDao());
    }

    @Override
    public void createOrUpdateEnergyFamilyCollection(final Collection<EnergyFamily> energyFamilies) {
        // Same single-transaction loop, delegating each family to createOrUpdateEnergyFamily.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (EnergyFamily energyFamily : energyFamilies) {
                    createOrUpdateEnergyFamily(energyFamily);
                }
            }
        });
    }

    @Override
    public void createOrUpdateMeasureUnit(MeasureUnit measureUnit) {
        MeasureUnitUpdater measureUnitUpdater = new MeasureUnitUpdater();
        // The measure unit is looked up by its own id before the updater receives it, the stored
        // record and the DAO.
        measureUnitUpdater.insertOrUpdateInDB(measureUnit, getMeasureUnitDao().retrieve(measureUnit.getMeasureUnitId()),
                getMeasureUnitDao());
    }

    @Override
    public void createOrUpdateMeasureUnitCollection(final Collection<MeasureUnit> measureUnits) {
        // Same single-transaction loop, delegating each measure unit to createOrUpdateMeasureUnit.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (MeasureUnit measureUnit : measureUnits) {
                    createOrUpdateMeasureUnit(measureUnit);
                }
            }
        });
    }

    @Override
    public void createOrUpdatePartPrimaryEnergyByFamily(PartPrimaryEnergyByFamily partPrimaryEnergyByFamily) {
        PartPrimaryEnergyByFamilyUpdater partPrimaryEnergyByFamilyUpdater = new PartPrimaryEnergyByFamilyUpdater();
        // This entity has a composite key, so the lookup id is assembled from the entity's energy
        // family and primary energy rather than read from one getter. Both must be set on the
        // entity for the lookup to target the intended record.
        PartPrimaryEnergyByFamilyId partPrimaryEnergyByFamilyId = new PartPrimaryEnergyByFamilyId();
        partPrimaryEnergyByFamilyId.setEnergyFamily(partPrimaryEnergyByFamily.getEnergyFamily());
        partPrimaryEnergyByFamilyId.setPrimaryEnergy(partPrimaryEnergyByFamily.getPrimaryEnergy());
        // The assembled id is used only for the lookup. The updater receives the entity itself,
        // the looked-up record and the DAO.
        partPrimaryEnergyByFamilyUpdater.insertOrUpdateInDB(partPrimaryEnergyByFamily,
                getPartPrimaryEnergyByFamilyDao().retrieve(partPrimaryEnergyByFamilyId),
                getPartPrimaryEnergyByFamilyDao());
    }

    @Override
    public void createOrUpdatePartPrimaryEnergyByFamilyCollection(
            final Collection<PartPrimaryEnergyByFamily> partPrimaryEnergyByFamilies) {
        // Same single-transaction loop, delegating each part to
        // createOrUpdatePartPrimaryEnergyByFamily, so each item gets its own composite-key lookup.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (PartPrimaryEnergyByFamily partPrimaryEnergyByFamily : partPrimaryEnergyByFamilies) {
                    createOrUpdatePartPrimaryEnergyByFamily(partPrimaryEnergyByFamily);
                }
            }
        });
    }

    @Override
    public void createOrUpdatePrimaryEnergy(PrimaryEnergy primaryEnergy) {
        PrimaryEnergyUpdater primaryEnergyUpdater = new PrimaryEnergyUpdater();
        // Looked up by primary energy id, then handed with the stored record and the DAO to a
        // fresh updater.
        primaryEnergyUpdater.insertOrUpdateInDB(primaryEnergy,
                getPrimaryEnergyDao().retrieve(primaryEnergy.getPrimaryEnergyId()), getPrimaryEnergyDao());
    }

    @Override
    public void createOrUpdatePrimaryEnergyCollection(final Collection<PrimaryEnergy> primaryEnergies) {
        // Same single-transaction loop, delegating each primary energy to
        // createOrUpdatePrimaryEnergy.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (PrimaryEnergy primaryEnergy : primaryEnergies) {
                    createOrUpdatePrimaryEnergy(primaryEnergy);
                }
            }
        });
    }

    @Override
    public void createOrUpdateStatementOrigin(StatementOrigin statementOrigin) {
        StatementOriginUpdater statementOriginUpdater = new StatementOriginUpdater();
        // Looked up by statement origin id, then handed with the stored record and the DAO to a
        // fresh updater.
        statementOriginUpdater.insertOrUpdateInDB(statementOrigin,
                getStatementOriginDao().retrieve(statementOrigin.getStatementOriginId()), getStatementOriginDao());
    }

    @Override
    public void createOrUpdateStatementOriginCollection(final Collection<StatementOrigin> statementsOrigin) {
        // Same single-transaction loop, delegating each statement origin to
        // createOrUpdateStatementOrigin.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (StatementOrigin statementOrigin : statementsOrigin) {
                    createOrUpdateStatementOrigin(statementOrigin);
                }
            }
        });
    }

    @Override
    public void createOrUpdateUsage(Usage usage) {
        UsageUpdater usageUpdater = new UsageUpdater();
        // Looked up by usage id, then handed with the stored record and the DAO to a fresh
        // updater.
        usageUpdater.insertOrUpdateInDB(usage, getUsageDao().retrieve(usage.getUsageId()), getUsageDao());
    }

    @Override
    public void createOrUpdateUsageCollection(final Collection<Usage> usages) {
        // Same single-transaction loop, delegating each usage to createOrUpdateUsage.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (Usage usage : usages) {
                    createOrUpdateUsage(usage);
                }
            }
        });
    }

    @Override
    public void createOrUpdateUsageType(UsageType usageType) {
        UsageTypeUpdater usageTypeUpdater = new UsageTypeUpdater();
        // Looked up by usage type id, then handed with the stored record and the DAO to a fresh
        // updater.
        usageTypeUpdater.insertOrUpdateInDB(usageType, getUsageTypeDao().retrieve(usageType.getUsageTypeId()),
                getUsageTypeDao());
    }

    @Override
    public void createOrUpdateUsageTypeCollection(final Collection<UsageType> usageTypes) {
        // Same single-transaction loop, delegating each usage type to createOrUpdateUsageType.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (UsageType usageType : usageTypes) {
                    createOrUpdateUsageType(usageType);
                }
            }
        });
    }

    @Override
    public void createOrUpdateUsagePerCountingPoint(UsagePerCountingPoint usagePerCountingPoint) {
        // Unlike the other create-or-update methods, this one fetches no stored record. The
        // updater is built around the DAO and given only the entity, so any lookup happens inside
        // the updater.
        UsagePerCountingPointUpdater usagePerCountingPointUpdater = new UsagePerCountingPointUpdater(
                getUsagePerCountingPointDao());
        usagePerCountingPointUpdater.insertOrUpdateInDB(usagePerCountingPoint);
    }

    @Override
    public void createOrUpdateUsagePerCountingPointCollection(final List<UsagePerCountingPoint> usagePerCountingPoints) {
        // Takes a List rather than a Collection but is otherwise the same single-transaction loop.
        // Items are written in list order.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (UsagePerCountingPoint usagePerCountingPoint : usagePerCountingPoints) {
                    createOrUpdateUsagePerCountingPoint(usagePerCountingPoint);
                }
            }
        });
    }

    @Override
    public CounterType retrieveCounterType(String counterTypeId) {
        // Plain lookup by id through the lazily created DAO. What comes back for an unknown id is
        // decided by the DAO.
        return getCounterTypeDao().retrieve(counterTypeId);
    }

    @Override
    public CountingPointReal retrieveCountingPointReal(String countingPointRealId) {
        // Reads only through the real-point DAO, so the id is resolved among real counting points.
        return getCountingPointRealDao().retrieve(countingPointRealId);
    }

    @Override
    public List<CountingPointReal> retrieveAllCountingPointReal() {
        // Lists real points only. retrieveAllCountingPoint reads through the base DAO, and the
        // virtual list has its own DAO.
        return getCountingPointRealDao().retrieveAll();
    }

    @Override
    public List<CountingPoint> retrieveAllCountingPoint() {
        // Uses the base CountingPointDao, the same DAO behind the single and multi-id
        // counting-point lookups and the perimeter queries below.
        return getCountingPointDao().retrieveAll();
    }

    @Override
    public List<CountingPointVirtual> retrieveAllCountingPointVirtual() {
        return getCountingPointVirtualDao().retrieveAll();
    }

    @Override
    public CountingPointVirtual retrieveCountingPointVirtual(String countingPointVirtualId) {
        // Resolves the id through the virtual DAO only.
        return getCountingPointVirtualDao().retrieve(countingPointVirtualId);
    }

    @Override
    public Energy retrieveEnergy(String energyId) {
        return getEnergyDao().retrieve(energyId);
    }

    @Override
    public List<Energy> retrieveEnergyByLabels(List<String> energyLabel) {
        // The label list is passed unchanged. Matching and ordering are done by the DAO.
        return getEnergyDao().retrieveEnergyByLabels(energyLabel);
    }

    @Override
    public List<Energy> retrieveAllEnergies() {
        return getEnergyDao().retrieveAll();
    }

    @Override
    public EnergyFamily retrieveEnergyFamily(String energyFamilyId) {
        return getEnergyFamilyDao().retrieve(energyFamilyId);
    }

    @Override
    public MeasureUnit retrieveMeasureUnit(String measureUnitId) {
        return getMeasureUnitDao().retrieve(measureUnitId);
    }

    @Override
    public PartPrimaryEnergyByFamily retrievePartPrimaryEnergyByFamily(
            PartPrimaryEnergyByFamilyId partPrimaryEnergyByFamilyId) {
        // Takes the composite id directly, so the caller builds it the same way
        // createOrUpdatePartPrimaryEnergyByFamily does.
        return getPartPrimaryEnergyByFamilyDao().retrieve(partPrimaryEnergyByFamilyId);
    }

    @Override
    public List<PartPrimaryEnergyByFamily> retrievePartPrimaryEnergyByEnergyFamilyId(String energyFamilyId) {
        // Returns every part row the DAO ties to the given energy family id, using a single id
        // rather than a composite key.
        return getPartPrimaryEnergyByFamilyDao().retrieveAllPartPrimaryEnergyFamilyByEnergyFamily(energyFamilyId);
    }

    @Override
    public PrimaryEnergy retrievePrimaryEnergy(String primaryEnergyId) {
        return getPrimaryEnergyDao().retrieve(primaryEnergyId);
    }

    @Override
    public StatementOrigin retrieveStatementOrigin(String statementOriginId) {
        return getStatementOriginDao().retrieve(statementOriginId);
    }

    @Override
    public List<UsagePerCountingPoint> retrieveCurrentsUsagesByCountingPoints(List<String> countingPointIds) {
        // Sends all counting-point ids to the DAO in one call and returns the usage links it
        // treats as current for them.
        return getUsagePerCountingPointDao().retrieveCurrentsUsagesByCountingPoints(countingPointIds);
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // Replaces the factory used by DAOs created after this call. DAOs already cached by the
        // getters keep the factory they were given, so this must run before the first facade
        // operation for the new factory to take effect everywhere.
        this.sessionFactory = sessionFactory;
    }

    /**
     * Lets a caller supply the base counting-point DAO. getCountingPointDao then returns it
     * without calling setSessionFactory on it, so a DAO supplied here must already be configured.
     * It affects only the base DAO, not the real or virtual ones.
     */
    public void setCountingPointDao(CountingPointDao countingPointDao) {
        this.countingPointDao = countingPointDao;
    }

    @Override
    public Usage retrieveUsage(String usageId) {
        return getUsageDao().retrieve(usageId);
    }

    @Override
    public List<Usage> retrieveAllUsages() {
        return this.getUsageDao().retrieveAll();
    }

    @Override
    public UsageType retrieveUsageType(String usageTypeId) {
        return getUsageTypeDao().retrieve(usageTypeId);
    }

    @Override
    public CountingPoint retrieveCountingPoint(String countingPointId) {
        return getCountingPointDao().retrieve(countingPointId);
    }

    @Override
    public List<CountingPoint> retrieveCountingPoints(List<String> countingPointIds) {
        // List form of retrieveCountingPoint: the whole id list goes to the DAO in one call
        // instead of one lookup per id.
        return getCountingPointDao().retrieve(countingPointIds);
    }

    @Override
    public List<String> retrieveAllCountingPointId() {
        // Returns only the ids of the counting points known to the base DAO, not the entities.
        return getCountingPointDao().retrieveAllId();
    }

    @Override
    public List<UsagePerCountingPoint> retrieveAllUsagesForCountingPoint(String countingPointId) {
        // Returns every usage link for the point. retrieveAllCurrentUsagesForCountingPoint returns
        // only those the DAO treats as current.
        return getUsagePerCountingPointDao().retrieveAllUsagesForCountingPoint(countingPointId);
    }

    @Override
    public List<UsagePerCountingPoint> retrieveAllCurrentUsagesForCountingPoint(String countingPointId) {
        return getUsagePerCountingPointDao().retrieveAllCurrentUsagesForCountingPoint(countingPointId);
    }

    @Override
    public List<CountingPoint> retrieveCountingPointForAPerimeter(String perimeterId) {
        // Filters by a single perimeter id. retrieveCountingPointForAPerimeters below takes
        // several at once.
        return getCountingPointDao().retrieveCountingPointForAPerimeter(perimeterId);
    }

    @Override
    public List<CountingPoint> retrieveCountingPointForAPerimeterAndAnEnergy(String perimeterId, String energyId) {
        return getCountingPointDao().retrieveCountingPointForAPerimeterAndAnEnergy(perimeterId, energyId);
    }

    @Override
    public List<CountingPoint> retrieveReferenceCountingPointForAPerimeterAndAnUsage(String perimeterId,
            String usageId, Date horodate, StorageInterval storageInterval) {
        // Only perimeterId and usageId reach the DAO. horodate and storageInterval are part of the
        // interface signature but have no effect on the result.
        return getCountingPointDao().retrieveReferenceCountingPointForAPerimeterAndAnUsage(perimeterId, usageId);
    }

    @Override
    public List<CountingPoint> retrieveCountingPointForAPerimeterAndEnergyList(String perimeterId,
            List<String> energyIds) {

        // The DAO does all filtering by perimeter and energy ids; the local variable only holds
        // the list until it is returned.
        List<CountingPoint> listCountingPoint = getCountingPointDao().retrieveCountingPointForAPerimeterAndEnergyList(
                perimeterId,
                energyIds);
        return listCountingPoint;
    }

    @Override
    public UsagePerCountingPoint retrieveUsagePerCountingPoint(UsagePerCountingPointId usagePerCountingPointId) {
        return getUsagePerCountingPointDao().retrieve(usagePerCountingPointId);
    }

    @Override
    public List<CountingPoint> retrieveCountingPointChildrenFor(String countingPointId) {
        // Returns the points the DAO lists as children of the given point. The facade does not
        // walk further levels.
        return getCountingPointDao().retrieveCountingPointChildrenFor(countingPointId);
    }

    /**
     * Creates the DAO on the first call and wires it to the facade's current session factory.
     * Every later call skips the block and returns the cached instance.
     */
    private CounterTypeDao getCounterTypeDao() {
        if (counterTypeDao == null) {
            counterTypeDao = new CounterTypeDao();
            counterTypeDao.setSessionFactory(sessionFactory);
        }
        return counterTypeDao;
    }

    /**
     * Same lazy creation for the real-point DAO, used by the real create, update, delete and
     * lookup methods.
     */
    private CountingPointRealDao getCountingPointRealDao() {
        if (countingPointRealDao == null) {
            countingPointRealDao = new CountingPointRealDao();
            countingPointRealDao.setSessionFactory(sessionFactory);
        }
        return countingPointRealDao;
    }

    /**
     * Same lazy creation for the virtual-point DAO.
     */
    private CountingPointVirtualDao getCountingPointVirtualDao() {
        if (countingPointVirtualDao == null) {
            countingPointVirtualDao = new CountingPointVirtualDao();
            countingPointVirtualDao.setSessionFactory(sessionFactory);
        }
        return countingPointVirtualDao;
    }

    /**
     * Same lazy creation for the primary energy DAO.
     */
    private PrimaryEnergyDao getPrimaryEnergyDao() {
        if (primaryEnergyDao == null) {
            primaryEnergyDao = new PrimaryEnergyDao();
            primaryEnergyDao.setSessionFactory(sessionFactory);
        }
        return primaryEnergyDao;
    }

    /**
     * Same lazy creation for the energy DAO, shared by writes, deletes and label lookups.
     */
    private EnergyDao getEnergyDao() {
        if (energyDao == null) {
            energyDao = new EnergyDao();
            energyDao.setSessionFactory(sessionFactory);
        }
        return energyDao;
    }

    /**
     * Same lazy creation for the usage DAO.
     */
    private UsageDao getUsageDao() {
        if (usageDao == null) {
            usageDao = new UsageDao();
            usageDao.setSessionFactory(sessionFactory);
        }
        return usageDao;
    }

    /**
     * Same lazy creation for the statement origin DAO.
     */
    private StatementOriginDao getStatementOriginDao() {
        if (statementOriginDao == null) {
            statementOriginDao = new StatementOriginDao();
            statementOriginDao.setSessionFactory(sessionFactory);
        }
        return statementOriginDao;
    }

    /**
     * Same lazy creation for the DAO holding composite-key part records.
     */
    private PartPrimaryEnergyByFamilyDao getPartPrimaryEnergyByFamilyDao() {
        if (partPrimaryEnergyByFamilyDao == null) {
            partPrimaryEnergyByFamilyDao = new PartPrimaryEnergyByFamilyDao();
            partPrimaryEnergyByFamilyDao.setSessionFactory(sessionFactory);
        }
        return partPrimaryEnergyByFamilyDao;
    }

    /**
     * Same lazy creation for the energy family DAO.
     */
    private EnergyFamilyDao getEnergyFamilyDao() {
        if (energyFamilyDao == null) {
            energyFamilyDao = new EnergyFamilyDao();
            energyFamilyDao.setSessionFactory(sessionFactory);
        }
        return energyFamilyDao;
    }

    /**
     * Same lazy creation for the measure unit DAO.
     */
    private MeasureUnitDao getMeasureUnitDao() {
        if (measureUnitDao == null) {
            measureUnitDao = new MeasureUnitDao();
            measureUnitDao.setSessionFactory(sessionFactory);
        }
        return measureUnitDao;
    }

    /**
     * Same lazy creation for the usage type DAO.
     */
    private UsageTypeDao getUsageTypeDao() {
        if (usageTypeDao == null) {
            usageTypeDao = new UsageTypeDao();
            usageTypeDao.setSessionFactory(sessionFactory);
        }
        return usageTypeDao;
    }

    /**
     * Unlike the other getters, this one may return a DAO injected through setCountingPointDao, in
     * which case no session factory is set here.
     */
    private CountingPointDao getCountingPointDao() {
        if (countingPointDao == null) {
            countingPointDao = new CountingPointDao();
            countingPointDao.setSessionFactory(sessionFactory);
        }
        return countingPointDao;
    }

    /**
     * Same lazy creation for the usage-per-counting-point DAO, which serves its writes, deletes
     * and date-bounded lookups.
     */
    private UsagePerCountingPointDao getUsagePerCountingPointDao() {
        if (usagePerCountingPointDao == null) {
            usagePerCountingPointDao = new UsagePerCountingPointDao();
            usagePerCountingPointDao.setSessionFactory(sessionFactory);
        }
        return usagePerCountingPointDao;
    }

    @Override
    public void deleteCountingPointsCollection(final List<CountingPoint> countingPoints) {
        // Deletes each point through deleteCountingPoint inside one transaction. Any failure rolls
        // back every delete already done in the batch, and an empty list commits with no work.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (CountingPoint countingPoint : countingPoints) {
                    deleteCountingPoint(countingPoint);
                }
            }
        });
    }

    @Override
    public void deleteCountingPoint(CountingPoint countingPoint) {
        // Uses the base CountingPointUpdater with the base DAO. Real and virtual points have their
        // own delete methods with their own updater and DAO.
        CountingPointUpdater countingPointUpdater = new CountingPointUpdater();
        countingPointUpdater.delete(countingPoint, getCountingPointDao());
    }

    @Override
    public void deleteCountingPointReal(CountingPointReal countingPointReal) {
        CountingPointRealUpdater countingPointRealUpdater = new CountingPointRealUpdater();
        // The delete goes through a fresh real-point updater, paired with the real DAO.
        countingPointRealUpdater.delete(countingPointReal, getCountingPointRealDao());
    }

    @Override
    public void deleteCountingPointRealCollection(final Collection<CountingPointReal> countingPointsReal) {
        // Same single-transaction loop, delegating each real point to deleteCountingPointReal.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (CountingPointReal countingPointReal : countingPointsReal) {
                    deleteCountingPointReal(countingPointReal);
                }
            }
        });
    }

    @Override
    public void deleteCountingPointVirtual(CountingPointVirtual countingPointsVirtual) {
        CountingPointVirtualUpdater countingPointVirtualUpdater = new CountingPointVirtualUpdater();
        // The delete goes through a fresh virtual-point updater, paired with the virtual DAO.
        countingPointVirtualUpdater.delete(countingPointsVirtual, getCountingPointVirtualDao());

    }

    @Override
    public void deleteCountingPointVirtualCollection(final List<CountingPointVirtual> countingPointsVirtual) {
        // Same single-transaction loop over a List, delegating each point to
        // deleteCountingPointVirtual.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (CountingPointVirtual countingPointVirtual : countingPointsVirtual) {
                    deleteCountingPointVirtual(countingPointVirtual);
                }
            }
        });
    }

    @Override
    public void deleteEnergyCollection(final Collection<Energy> energies) {
        // Same single-transaction loop, delegating each energy to deleteEnergy.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (Energy energy : energies) {
                    deleteEnergy(energy);
                }
            }
        });
    }

    @Override
    public void deleteEnergy(Energy energy) {
        EnergyUpdater energyUpdater = new EnergyUpdater();
        // The delete is handed to a new energy updater together with the energy DAO. No stored
        // record is looked up first.
        energyUpdater.delete(energy, getEnergyDao());
    }

    @Override
    public void deleteEnergyFamilyCollection(final Collection<EnergyFamily> energyFamilies) {
        // Same single-transaction loop, delegating each family to deleteEnergyFamily.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (EnergyFamily energyFamily : energyFamilies) {
                    deleteEnergyFamily(energyFamily);
                }
            }
        });
    }

    @Override
    public void deleteEnergyFamily(EnergyFamily energyFamily) {
        EnergyFamilyUpdater energyFamilyUpdater = new EnergyFamilyUpdater();
        energyFamilyUpdater.delete(energyFamily, getEnergyFamilyDao());
    }

    @Override
    public void deleteMeasureUnitCollection(final Collection<MeasureUnit> measureUnits) {
        // Same single-transaction loop, delegating each unit to deleteMeasureUnit.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (MeasureUnit measureUnit : measureUnits) {
                    deleteMeasureUnit(measureUnit);
                }
            }
        });
    }

    @Override
    public void deleteMeasureUnit(MeasureUnit measureUnit) {
        MeasureUnitUpdater measureUnitUpdater = new MeasureUnitUpdater();
        measureUnitUpdater.delete(measureUnit, getMeasureUnitDao());
    }

    @Override
    public void deletePartPrimaryEnergyByFamilyCollection(
            final Collection<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily) {
        // Same single-transaction loop, delegating each part to deletePartPrimaryEnergyByFamily.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (PartPrimaryEnergyByFamily part : partsPrimaryEnergyByFamily) {
                    deletePartPrimaryEnergyByFamily(part);
                }
            }
        });
    }

    @Override
    public void deletePartPrimaryEnergyByFamily(PartPrimaryEnergyByFamily partsPrimaryEnergyByFamily) {
        PartPrimaryEnergyByFamilyUpdater partPrimaryEnergyByFamilyUpdater = new PartPrimaryEnergyByFamilyUpdater();
        // The entity is passed as is, with no composite id assembled here, unlike the
        // create-or-update path.
        partPrimaryEnergyByFamilyUpdater.delete(partsPrimaryEnergyByFamily, getPartPrimaryEnergyByFamilyDao());
    }

    @Override
    public void deletePrimaryEnergyCollection(final Collection<PrimaryEnergy> primaryEnergies) {
        // Same single-transaction loop, delegating each primary energy to deletePrimaryEnergy.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (PrimaryEnergy primaryEnergy : primaryEnergies) {
                    deletePrimaryEnergy(primaryEnergy);
                }
            }
        });
    }

    @Override
    public void deletePrimaryEnergy(PrimaryEnergy primaryEnergy) {
        PrimaryEnergyUpdater primaryEnergyUpdater = new PrimaryEnergyUpdater();
        primaryEnergyUpdater.delete(primaryEnergy, getPrimaryEnergyDao());
    }

    @Override
    public List<UsageType> retrieveAllUsageType() {
        return getUsageTypeDao().retrieveAll();
    }

    @Override
    public void deleteUsageTypeCollection(final Collection<UsageType> usageTypes) {
        // Same single-transaction loop, delegating each usage type to deleteUsageType.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (UsageType usageType : usageTypes) {
                    deleteUsageType(usageType);
                }
            }
        });
    }

    @Override
    public void deleteUsageType(UsageType usageType) {
        UsageTypeUpdater usageTypeUpdater = new UsageTypeUpdater();
        usageTypeUpdater.delete(usageType, getUsageTypeDao());
    }

    @Override
    public void deleteUsageCollection(final Collection<Usage> usages) {
        // Same single-transaction loop, delegating each usage to deleteUsage.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (Usage usage : usages) {
                    deleteUsage(usage);
                }
            }
        });
    }

    @Override
    public void deleteUsage(Usage usage) {
        UsageUpdater usageUpdater = new UsageUpdater();
        usageUpdater.delete(usage, getUsageDao());
    }

    @Override
    public void deleteUsagePerCountingPointByUsage(Usage usage) {
        // Removes links by the usage id read from the given Usage through the DAO's
        // deleteUserCountingPointByUsage. A null usage throws before the DAO is reached.
        getUsagePerCountingPointDao().deleteUserCountingPointByUsage(usage.getUsageId());

    }

    @Override
    public void deleteUsagePerCountingPointByCountingPoint(CountingPoint countingPoint) {
        // Removes links by the counting-point id read from the given point. No transaction is
        // opened here.
        getUsagePerCountingPointDao().deleteUsagePerCountingPointByCountingPoint(countingPoint.getCountingPointId());
    }

    @Override
    public void deleteUsagePerCountingPoint(UsagePerCountingPoint usagePerCountingPoint) {
        // Deletes one link object directly through the DAO, without an updater.
        getUsagePerCountingPointDao().deleteUsagePerCountingPoint(usagePerCountingPoint);
    }

    @Override
    public void deleteUsagePerCountingPointByCountingPoints(final List<CountingPoint> countingPoints) {
        // Calls the DAO directly for each point instead of going through
        // deleteUsagePerCountingPointByCountingPoint. Each id gets the same delete, but all of
        // them run in one transaction.
        new TransactionTemplate(((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao())
                .getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(final TransactionStatus status) {
                for (CountingPoint countingPoint : countingPoints) {
                    getUsagePerCountingPointDao().deleteUsagePerCountingPointByCountingPoint(
                            countingPoint.getCountingPointId());
                }
            }
        });
    }

    @Override
    public UsagePerCountingPoint retrieveLastUsage(String countingPointId, String usageId) {
        // Returns the single link the DAO considers last for this point and usage pair.
        return getUsagePerCountingPointDao().retrieveLast(countingPointId, usageId);
    }

    @Override
    public UsagePerCountingPoint retrieveUsagePerCountingPointWithDates(String countingPointId, String usageId,
            Date beginDate, Date endDate) {
        // Narrows by point, usage, and a begin and end date. The DAO decides how the bounds are
        // applied.
        return getUsagePerCountingPointDao().retrieveWithDates(countingPointId, usageId, beginDate, endDate);
    }

    @Override
    public UsagePerCountingPoint retrieveLastUsagePerCountingPointBetween(String countingPointId, String usageId,
            Date beginDate, Date endDate) {
        // Same arguments as retrieveUsagePerCountingPointWithDates, but through the DAO's
        // retrieveLastBetween, which returns one link.
        return getUsagePerCountingPointDao().retrieveLastBetween(countingPointId, usageId, beginDate, endDate);
    }

    @Override
    public UsagePerCountingPoint retrieveUsagePerCountingPointForDate(String countingPointId, String usageId,
            Date horoDate) {
        // A single instant replaces the begin and end pair, passed to the DAO's
        // retrieveUsagePerCountingPointBetween as its only date.
        return getUsagePerCountingPointDao().retrieveUsagePerCountingPointBetween(countingPointId, usageId, horoDate);
    }

    @Override
    public List<CountingPoint> retrieveCountingPointFromCountingPointCode(String countingPointCode) {
        // Delegates to the DAO's retrieveDeliveryPointFromCountingPointCode and returns a list, so
        // callers must handle zero or several matches for one code.
        return getCountingPointDao().retrieveDeliveryPointFromCountingPointCode(countingPointCode);
    }

    @Override
    public List<CountingPoint> retrieveCountingPointForAPerimeters(Collection<String> perimetersId) {
        // Accepts any collection of perimeter ids and resolves them all in one DAO call.
        return getCountingPointDao().retrieveCountingPointForAPerimeters(perimetersId);
    }
}
