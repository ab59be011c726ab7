/*
 * Exposes create, update, retrieve and delete operations for perimeter-related entities by
 * forwarding each call to a Hibernate DAO that is built lazily and bound to the SessionFactory
 * held by this object. Single-entity create-or-update methods either look up the stored record by
 * the entity's id and hand both to a type-specific updater, or give the updater only the entity
 * and a DAO. Each collection method opens a TransactionTemplate on the transaction manager
 * obtained from FacadeDaoFactory and loops over the matching single-entity method inside it.
 * Deleting a perimeter first removes its staff assignments, then the perimeter. The SessionFactory
 * must be present before the first DAO is requested, because each DAO captures it once when
 * created.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.facades.PerimetersFacade;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.dao.perimeters.hibernate.DjuValuePerSiteClimDao;
import net.brarevik.core.dao.perimeters.hibernate.PerimeterDao;
import net.brarevik.core.dao.perimeters.hibernate.PerimeterTypeDao;
import net.brarevik.core.dao.perimeters.hibernate.PhysicalFeaturesDao;
import net.brarevik.core.dao.perimeters.hibernate.SiteClimDataDao;
import net.brarevik.core.dao.perimeters.hibernate.StaffPerPerimeterDao;
import net.brarevik.core.dao.perimeters.hibernate.StaffTypeDao;
import net.brarevik.core.dao.perimeters.hibernate.ThermalRegulationTypeDao;
import net.brarevik.core.dao.perimeters.hibernate.UserPerPerimeterDao;
import net.brarevik.core.dao.perimeters.hibernate.UserTypeDao;
import net.brarevik.core.dao.perimeters.hibernate.ZoneClimTypeDao;
import net.brarevik.core.dao.updaters.perimeters.PerimeterTypeUpdater;
import net.brarevik.core.dao.updaters.perimeters.PerimeterUpdater;
import net.brarevik.core.dao.updaters.perimeters.PhysicalFeaturesUpdater;
import net.brarevik.core.dao.updaters.perimeters.SiteClimDataUpdater;
import net.brarevik.core.dao.updaters.perimeters.StaffPerPerimeterUpdater;
import net.brarevik.core.dao.updaters.perimeters.StaffTypeUpdater;
import net.brarevik.core.dao.updaters.perimeters.ThermalRegulationTypeUpdater;
import net.brarevik.core.dao.updaters.perimeters.UserPerPerimeterUpdater;
import net.brarevik.core.dao.updaters.perimeters.UserTypeUpdater;
import net.brarevik.core.dao.updaters.perimeters.ZoneClimTypeUpdater;
import net.brarevik.core.data.perimeters.DjuValueId;
import net.brarevik.core.data.perimeters.DjuValuePerSiteClim;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimeterType;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.data.perimeters.StaffType;
import net.brarevik.core.data.perimeters.ThermalRegulationType;
import net.brarevik.core.data.perimeters.UserPerPerimeter;
import net.brarevik.core.data.perimeters.UserType;
import net.brarevik.core.data.perimeters.ZoneClimType;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Implements both the facade contract and IHibernateSupport, so the SessionFactory can arrive
 * through Spring autowiring of the field or through setSessionFactory; apart from that factory,
 * the only state is one cached DAO per entity type.
 */
public class PerimetersFacadeImpl implements PerimetersFacade, IHibernateSupport {

    /**
     * With required set to true, Spring refuses to wire this bean when no SessionFactory candidate
     * exists, so the lazy DAO getters see a non-null factory whenever the object comes from the
     * Spring context.
     */
    @Autowired(required = true)
    private SessionFactory sessionFactory;

    /**
     * This DAO field and the ones below start null and are filled on first use by the matching
     * private getter; every method here goes through the getters, and new code should too, since
     * reading a field directly may yield null.
     */
    private UserPerPerimeterDao userPerPerimeterDao;

    private PhysicalFeaturesDao physicalFeaturesDao;

    private PerimeterDao perimeterDao;

    private PerimeterTypeDao perimeterTypeDao;

    private SiteClimDataDao siteClimDataDao;

    private StaffTypeDao staffTypeDao;

    private ThermalRegulationTypeDao thermalRegulationTypeDao;

    private UserTypeDao userTypeDao;

    private ZoneClimTypeDao zoneClimTypeDao;

    private StaffPerPerimeterDao staffPerPerimeterDao;

    private Object djuValuePerSiteClimDao;

    @Override
    public void createPerimeters(Collection<Perimeter> perimeterCol) {
        // Hands the whole collection to the DAO in one call, with no per-item lookup and no
        // TransactionTemplate, unlike createOrUpdatePerimeterCollection.
        getPerimeterDao().createPerimeters(perimeterCol);
    }

    @Override
    public void createOrUpdatePerimeter(Perimeter perimeter) {
        PerimeterUpdater updater = new PerimeterUpdater();
        // The updater receives the incoming perimeter, whatever the DAO currently returns for the
        // same perimeter id, and the DAO itself; the insert-or-update decision and the write are
        // left to insertOrUpdateInDB.
        updater.insertOrUpdateInDB(perimeter, getPerimeterDao().retrieve(
                perimeter.getPerimeterId()), getPerimeterDao());
    }

    @Override
    public void createOrUpdatePerimeterCollection(final Collection<Perimeter> perimeters) {
        // A new template is built on every call from the transaction manager exposed by the core
        // facade DAO; the cast throws ClassCastException if the factory returns a different
        // implementation.
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Under the template's default propagation the whole loop runs in one transaction: a
        // RuntimeException from any item rolls back the work of all items, an empty collection
        // commits with no writes, and a null collection throws NullPointerException inside the
        // callback.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (Perimeter perimeter : perimeters) {
                    // Reuses the single-entity path, so each item gets its own lookup by id inside
                    // the shared transaction; items with duplicate ids are processed one after
                    // another in iteration order.
                    createOrUpdatePerimeter(perimeter);
                }
            }
        });
    }

    @Override
    public void createOrUpdateSiteClimData(SiteClimData siteClimData) {
        SiteClimDataUpdater updater = new SiteClimDataUpdater();
        // Same lookup-then-updater sequence as createOrUpdatePerimeter, keyed by
        // getSiteClimDataId.
        updater.insertOrUpdateInDB(siteClimData,
                getSiteClimDataDao().retrieve(siteClimData.getSiteClimDataId()),
                getSiteClimDataDao());
    }

    @Override
    public void createOrUpdateSiteClimDataCollection(final Collection<SiteClimData> siteClimDatas) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

        // One transaction for the whole collection; for example, with three items where the third
        // fails with a RuntimeException, the first two writes are rolled back with it.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (SiteClimData siteClimData : siteClimDatas) {
                    createOrUpdateSiteClimData(siteClimData);
                }
            }
        });
    }

    @Override
    public void createOrUpdatePerimeterType(PerimeterType perimeterType) {
        PerimeterTypeUpdater updater = new PerimeterTypeUpdater();
        // The stored record is fetched by getPerimeterTypeId and passed to the updater together
        // with the DAO that performs the write.
        updater.insertOrUpdateInDB(perimeterType,
                getPerimeterTypeDao().retrieve(perimeterType.getPerimeterTypeId()),
                getPerimeterTypeDao());
    }

    @Override
    public void createOrUpdatePerimeterTypeCollection(
            final Collection<PerimeterType> perimeterTypes) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

        // Loops inside a single template-managed transaction, as the other collection methods do.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (PerimeterType perimeterType : perimeterTypes) {
                    createOrUpdatePerimeterType(perimeterType);
                }
            }
        });
    }

    @Override
    public void createOrUpdateStaffType(StaffType staffType) {
        StaffTypeUpdater updater = new StaffTypeUpdater();
        // Looked up by getStaffTypeId; the updater decides what to write from the incoming and
        // stored objects.
        updater.insertOrUpdateInDB(staffType,
                getStaffTypeDao().retrieve(staffType.getStaffTypeId()), getStaffTypeDao());
    }

    @Override
    public void createOrUpdateStaffTypeCollection(final Collection<StaffType> staffTypes) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Empty collections commit without writes; any item failure rolls back the batch.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (StaffType staffType : staffTypes) {
                    createOrUpdateStaffType(staffType);
                }
            }
        });
    }

    @Override
    public void createOrUpdateThermalRegulationType(ThermalRegulationType thermalRegulationType) {
        ThermalRegulationTypeUpdater updater = new ThermalRegulationTypeUpdater();
        // The lookup key comes from getThermalRegulationId, and that value must match the id the
        // DAO stores these records under.
        updater.insertOrUpdateInDB(thermalRegulationType,
                getThermalRegulationTypeDao().retrieve(
                        thermalRegulationType.getThermalRegulationId()),
                getThermalRegulationTypeDao());
    }

    @Override
    public void createOrUpdateThermalRegulationTypeCollection(
            final Collection<ThermalRegulationType> thermalRegulationTypes) {

        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Iterates in the collection's own order within one transaction, calling the single-entity
        // method per item.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (ThermalRegulationType thermalRegulationType : thermalRegulationTypes) {
                    createOrUpdateThermalRegulationType(thermalRegulationType);
                }
            }
        });
    }

    @Override
    public void createOrUpdateUserType(UserType userType) {
        UserTypeUpdater updater = new UserTypeUpdater();
        // Stored user type is retrieved by getUserTypeId before the updater runs.
        updater.insertOrUpdateInDB(userType, getUserTypeDao().retrieve(userType.getUserTypeId()),
                getUserTypeDao());
    }

    @Override
    public void createOrUpdateUserTypeCollection(final Collection<UserType> userTypes) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Same one-transaction loop; a null collection fails inside the callback.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (UserType userType : userTypes) {
                    createOrUpdateUserType(userType);
                }
            }
        });
    }

    @Override
    public void createOrUpdateStaffPerPerimeter(StaffPerPerimeter staffPerPerimeter) {
        // This updater receives the DAO at construction and only the entity afterwards, so no
        // stored record is looked up in this facade; any comparison with existing data happens
        // inside the updater.
        StaffPerPerimeterUpdater updater = new StaffPerPerimeterUpdater(getStaffPerPerimeterDao());
        updater.insertOrUpdateInDB(staffPerPerimeter);
    }

    @Override
    public void createOrUpdateStaffPerPerimeterCollection(
            final Collection<StaffPerPerimeter> staffPerPerimeters) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Each staff assignment goes through createOrUpdateStaffPerPerimeter inside one shared
        // transaction.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (StaffPerPerimeter staffPerPerimeter : staffPerPerimeters) {
                    createOrUpdateStaffPerPerimeter(staffPerPerimeter);
                }
            }
        });
    }

    @Override
    public void createOrUpdatePhysicalFeatures(PhysicalFeatures physicalFeatures) {
        // Like the staff-per-perimeter path, the DAO goes to the updater's constructor and the
        // facade performs no lookup by id.
        PhysicalFeaturesUpdater updater = new PhysicalFeaturesUpdater(getPhysicalFeaturesDao());
        updater.insertOrUpdateInDB(physicalFeatures);
    }

    @Override
    public void createOrUpdatePhysicalFeaturesCollection(
            final Collection<PhysicalFeatures> physicalFeatures) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // The loop variable is one element of the physicalFeatures collection, written through the
        // single-entity method inside one transaction.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (PhysicalFeatures physicalFeature : physicalFeatures) {
                    createOrUpdatePhysicalFeatures(physicalFeature);
                }
            }
        });
    }

    @Override
    public void updatePerimeter(Perimeter perimeter) {
        // Writes through the DAO's update without first retrieving the stored record, unlike
        // createOrUpdatePerimeter.
        getPerimeterDao().update(perimeter);
    }

    @Override
    public void updatePerimeterCollection(final Collection<Perimeter> perimeters) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Wraps repeated plain updates in one transaction, so a failure on any perimeter rolls
        // back the others.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (Perimeter perimeter : perimeters) {
                    updatePerimeter(perimeter);
                }
            }
        });
    }

    @Override
    public void updateParentPerimeterId(Collection<Perimeter> perimeterCol) {
        // Bulk DAO call over the whole collection with no template here; any transaction must come
        // from the caller or the DAO.
        getPerimeterDao().updateParentPerimeterId(perimeterCol);
    }

    @Override
    public void updateClimaticSiteId(Collection<Perimeter> perimeterCol) {
        // Same bulk pattern as updateParentPerimeterId, for the climatic site id instead.
        getPerimeterDao().updateClimaticSiteId(perimeterCol);
    }

    @Override
    public DjuValuePerSiteClim retrieveDjuValuePerSiteClim(DjuValueId djuValueId) {
        return getDjuValuePerSiteClimDao().retrieve(djuValueId);
    }

    @Override
    public Perimeter retrievePerimeter(String perimeterId) {
        // Returns whatever the DAO yields for this id; no caching happens in the facade.
        return getPerimeterDao().retrieve(perimeterId);
    }

    @Override
    public Collection<Perimeter> retrievePerimeters(Collection<String> perimeterIds) {
        // Batch lookup delegated in one call; ordering of the result and handling of unknown ids
        // are defined by the DAO.
        return getPerimeterDao().retrieve(perimeterIds);
    }

    @Override
    public List<Perimeter> retrieveAllPerimeters() {
        return getPerimeterDao().retrieveAll();
    }

    @Override
    public List<Perimeter> retrieveAllPerimetersInfo() {
        // A separate DAO query from retrieveAll, so the two lists can differ in which perimeter
        // data they fill.
        return getPerimeterDao().retrieveAllPerimetersInfo();
    }

    @Override
    public List<Perimeter> retrieveAllPerimetersWithRealTimeCountingPoint() {
        return getPerimeterDao().retrieveAllPerimetersWithRealTimeCountingPoint();
    }

    @Override
    public List<Perimeter> retrievePerimetersWhoHaveParentInParameter(String perimeterId) {
        // Passes the id through unchanged; the DAO query defines how the parent relation is
        // matched.
        return getPerimeterDao().retrievePerimetersWhoHaveParentInParameter(perimeterId);
    }

    @Override
    public PerimeterType retrievePerimeterType(String perimeterTypeId) {
        return getPerimeterTypeDao().retrieve(perimeterTypeId);
    }

    @Override
    public SiteClimData retrieveSiteClimData(String siteClimDataId) {
        return getSiteClimDataDao().retrieve(siteClimDataId);
    }

    @Override
    public List<String> retrieveAllSiteClimDataId() {
        // Returns only ids, not entities, as produced by the DAO's retrieveAllId.
        return getSiteClimDataDao().retrieveAllId();
    }

    @Override
    public StaffType retrieveStaffType(String staffTypeId) {
        return getStaffTypeDao().retrieve(staffTypeId);
    }

    @Override
    public ThermalRegulationType retrieveThermalRegulationType(String thermalRegulationTypeId) {
        return getThermalRegulationTypeDao().retrieve(thermalRegulationTypeId);
    }

    @Override
    public UserType retrieveUserType(String userTypeId) {
        return getUserTypeDao().retrieve(userTypeId);
    }

    @Override
    public ZoneClimType retrieveZoneClimType(String zoneClimTypeId) {
        return getZoneClimTypeDao().retrieve(zoneClimTypeId);
    }

    @Override
    public StaffPerPerimeter retrieveStaffPerPerimeter(String staffPerPerimeterId) {
        return getStaffPerPerimeterDao().retrieve(staffPerPerimeterId);
    }

    @Override
    public List<StaffPerPerimeter> retrieveStaffForAPerimeter(String perimeterId) {
        // Uses retrieveStaffForAPerimeter, which is a different DAO query from
        // retrieveAllStaffAPerimeter used during perimeter deletion.
        return getStaffPerPerimeterDao().retrieveStaffForAPerimeter(perimeterId);
    }

    @Override
    public PhysicalFeatures retrievePhysicalFeatures(String physicalFeaturesId) {
        return getPhysicalFeaturesDao().retrieve(physicalFeaturesId);
    }

    @Override
    public PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(String perimeterId) {
        // "Current" here means whatever the DAO's last-physical-feature query returns for the
        // perimeter.
        return getPhysicalFeaturesDao().retrieveLastPhysicalFeatureForPerimeter(perimeterId);
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // Affects only DAOs not yet created: a DAO already cached keeps the factory it was given,
        // so set the factory before any facade call that touches a DAO.
        this.sessionFactory = sessionFactory;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    private UserPerPerimeterDao getUserPerPerimeterDao() {
        // On the first call the DAO is created and bound to the factory current at that moment;
        // later calls return the same cached instance.
        if (userPerPerimeterDao == null) {
            userPerPerimeterDao = new UserPerPerimeterDao();
            userPerPerimeterDao.setSessionFactory(getSessionFactory());
        }
        return userPerPerimeterDao;
    }

    private PerimeterDao getPerimeterDao() {
        // Same lazy creation as the other getters; the perimeter DAO is shared by create, update,
        // retrieve and delete paths.
        if (perimeterDao == null) {
            perimeterDao = new PerimeterDao();
            perimeterDao.setSessionFactory(getSessionFactory());
        }
        return perimeterDao;
    }

    private DjuValuePerSiteClimDao getDjuValuePerSiteClimDao() {
        return null;
    }

    private PerimeterTypeDao getPerimeterTypeDao() {
        if (perimeterTypeDao == null) {
            perimeterTypeDao = new PerimeterTypeDao();
            perimeterTypeDao.setSessionFactory(getSessionFactory());
        }
        return perimeterTypeDao;
    }

    private SiteClimDataDao getSiteClimDataDao() {
        // Shared by create-or-update, retrieve and delete of site climatic data, so all of them
        // use the same DAO instance once built.
        if (siteClimDataDao == null) {
            siteClimDataDao = new SiteClimDataDao();
            siteClimDataDao.setSessionFactory(getSessionFactory());
        }
        return siteClimDataDao;
    }

    private StaffTypeDao getStaffTypeDao() {
        if (staffTypeDao == null) {
            staffTypeDao = new StaffTypeDao();
            staffTypeDao.setSessionFactory(getSessionFactory());
        }
        return staffTypeDao;
    }

    private ThermalRegulationTypeDao getThermalRegulationTypeDao() {
        if (thermalRegulationTypeDao == null) {
            thermalRegulationTypeDao = new ThermalRegulationTypeDao();
            thermalRegulationTypeDao.setSessionFactory(getSessionFactory());
        }
        return thermalRegulationTypeDao;
    }

    private UserTypeDao getUserTypeDao() {
        if (userTypeDao == null) {
            userTypeDao = new UserTypeDao();
            userTypeDao.setSessionFactory(getSessionFactory());

        }
        return userTypeDao;
    }

    private ZoneClimTypeDao getZoneClimTypeDao() {
        if (zoneClimTypeDao == null) {
            zoneClimTypeDao = new ZoneClimTypeDao();
            zoneClimTypeDao.setSessionFactory(getSessionFactory());
        }
        return zoneClimTypeDao;
    }

    private StaffPerPerimeterDao getStaffPerPerimeterDao() {
        // Also used by deletePerimeter, which is why the cached instance serves both staff queries
        // and staff deletions.
        if (staffPerPerimeterDao == null) {
            staffPerPerimeterDao = new StaffPerPerimeterDao();
            staffPerPerimeterDao.setSessionFactory(getSessionFactory());
        }
        return staffPerPerimeterDao;
    }

    private PhysicalFeaturesDao getPhysicalFeaturesDao() {
        // Shared between the physical features updater and the retrieval methods.
        if (physicalFeaturesDao == null) {
            physicalFeaturesDao = new PhysicalFeaturesDao();
            physicalFeaturesDao.setSessionFactory(getSessionFactory());
        }
        return physicalFeaturesDao;
    }

    @Override
    public void createOrUpdateZoneClimType(ZoneClimType zoneClimType) {
        // Stored zone climate type is fetched by getZoneClimTypeId and passed to the updater with
        // the DAO.
        ZoneClimTypeUpdater updater = new ZoneClimTypeUpdater();
        updater.insertOrUpdateInDB(zoneClimType,
                getZoneClimTypeDao().retrieve(zoneClimType.getZoneClimTypeId()), getZoneClimTypeDao());
    }

    @Override
    public void createOrUpdateZoneClimTypeCollection(final Collection<ZoneClimType> zoneClimTypes) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Standard one-transaction loop over the single-entity method.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {

            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (ZoneClimType zoneClimType : zoneClimTypes) {
                    createOrUpdateZoneClimType(zoneClimType);
                }
            }
        });

    }

    @Override
    public void createDjuValuePerSiteClim(DjuValuePerSiteClim djuValuePerSiteClim) {
    }

    @Override
    public void createDjuValuePerSiteClimCollection(
            Collection<DjuValuePerSiteClim> djuValuePerSiteClim) {
    }

    @Override
    public void createOrUpdateUserPerPerimeter(UserPerPerimeter userPerPerimeter) {
        // The DAO goes to the updater's constructor; the facade does no lookup by id here.
        UserPerPerimeterUpdater updater = new UserPerPerimeterUpdater(getUserPerPerimeterDao());
        updater.insertOrUpdateInDB(userPerPerimeter);
    }

    @Override
    public void createOrUpdateUserPerPerimeterCollection(
            final Collection<UserPerPerimeter> userPerPerimeters) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
        // Loops inside one transaction; a RuntimeException on any item undoes the earlier ones.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (UserPerPerimeter userPerPerimeter : userPerPerimeters) {
                    createOrUpdateUserPerPerimeter(userPerPerimeter);
                }
            }
        });
    }

    @Override
    public void deleteSiteClimDataCollection(final Collection<SiteClimData> siteClimDatas) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

        // Deletions share one transaction, so either all run to completion or, on a
        // RuntimeException, the template rolls all of them back.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (SiteClimData siteClimData : siteClimDatas) {
                    deleteSiteClimData(siteClimData);
                }
            }
        });

    }

    @Override
    public void deleteSiteClimData(SiteClimData siteClimData) {
        // Deletion goes through a fresh updater given the DAO; no lookup by id is done in this
        // facade before the delete.
        SiteClimDataUpdater updater = new SiteClimDataUpdater();
        updater.delete(siteClimData, getSiteClimDataDao());
    }

    @Override
    public void deleteZoneClimTypeCollection(final List<ZoneClimType> zoneClimTypes) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

        // The parameter is a List here rather than a Collection; iteration follows list order
        // within one transaction.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (ZoneClimType zoneClimType : zoneClimTypes) {
                    deleteZoneClimType(zoneClimType);
                }
            }
        });

    }

    @Override
    public void deleteZoneClimType(ZoneClimType zoneClimType) {
        ZoneClimTypeUpdater updater = new ZoneClimTypeUpdater();
        // Same updater-driven delete as deleteSiteClimData, with the zone climate type DAO.
        updater.delete(zoneClimType, getZoneClimTypeDao());
    }

    @Override
    public void deletePerimeter(final Perimeter perimeter) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

        // Unlike the other single-entity methods, this one opens its own transaction, because it
        // performs two dependent deletions that should succeed or fail together.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                // Staff assignments for the perimeter are fetched and deleted before the perimeter
                // itself; reversing the order would remove the perimeter while its staff rows
                // still exist.
                List<StaffPerPerimeter> listStaffToDelete = getStaffPerPerimeterDao()
                        .retrieveAllStaffAPerimeter(perimeter.getPerimeterId());
                getStaffPerPerimeterDao().deleteStaffsPerPerimeter(listStaffToDelete);
                PerimeterUpdater updater = new PerimeterUpdater();
                // The perimeter is removed last, inside the same callback as the staff deletion.
                updater.delete(perimeter, getPerimeterDao());

            }
        });
    }

    @Override
    public void deletePerimeterCollection(final Collection<Perimeter> perimeters) {
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                ((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());

        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (Perimeter perimeter : perimeters) {
                    // Each call opens its own template, which under default propagation joins this
                    // outer transaction, so a failure on any perimeter rolls back the deletions of
                    // the earlier ones as well.
                    deletePerimeter(perimeter);
                }
            }
        });

    }

    @Override
    public void loadClimaticSite(Map<Long, Perimeter> perimeterMap) {
        // Returns nothing, so any result reaches the caller only through the map or the Perimeter
        // objects it holds.
        getPerimeterDao().loadClimaticSite(perimeterMap);
    }

}
