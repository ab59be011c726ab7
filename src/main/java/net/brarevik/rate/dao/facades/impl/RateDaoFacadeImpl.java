/*
 * Implements the rate DAO facade by delegating each call to one of five Hibernate DAOs, each
 * created lazily on first use and bound to the injected session factory. Create-or-update calls
 * look up the stored copy by the same key and pass both copies, with the DAO, to a type-specific
 * updater that performs the write. Collection variants wrap the per-item calls in one programmatic
 * transaction whose manager comes from the static facade factory rather than from this object, so
 * a batch commits or rolls back as a whole. Single-item methods open no transaction themselves.
 */
package net.brarevik.rate.dao.facades.impl;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.rate.dao.facades.RateDaoFacade;
import net.brarevik.rate.dao.factory.HibernateRateFacadesDao;
import net.brarevik.rate.dao.factory.RateFacadeDaoFactory;
import net.brarevik.rate.dao.hibernate.ContractDao;
import net.brarevik.rate.dao.hibernate.ContractPowerDao;
import net.brarevik.rate.dao.hibernate.ContractTypeDao;
import net.brarevik.rate.dao.hibernate.PropRateDao;
import net.brarevik.rate.dao.hibernate.RateDao;
import net.brarevik.rate.dao.updaters.ContractPowerUpdater;
import net.brarevik.rate.dao.updaters.ContractTypeUpdater;
import net.brarevik.rate.dao.updaters.ContractUpdater;
import net.brarevik.rate.dao.updaters.FlatRateUpdater;
import net.brarevik.rate.dao.updaters.PropRateUpdater;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractPower;
import net.brarevik.rate.data.ContractType;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class RateDaoFacadeImpl implements RateDaoFacade, IHibernateSupport {
  /**
   * Filled by Spring autowiring or through setSessionFactory; it must be set before the first DAO
   * getter runs, since each DAO receives the factory only when it is created.
   */
  @Autowired
  private SessionFactory sessionFactory;
  /**
   * DAO caches that stay null until their getter is first called; reach them through the getters,
   * not the fields.
   */
  private ContractDao contractDao;
  private ContractTypeDao contractTypeDao;
  private RateDao rateDao;
  private PropRateDao propRateDao;
  private ContractPowerDao contractPowerDao;

  @Override
  public void setSessionFactory(SessionFactory sessionFactory) {
    this.sessionFactory = sessionFactory;
  }

  /**
   * Creates the DAO once and reuses it for every later call; the same pattern holds for the four
   * getters below.
   */
  private ContractPowerDao getContractPowerDao() {
    if (contractPowerDao == null) {
      contractPowerDao = new ContractPowerDao();
      contractPowerDao.setSessionFactory(sessionFactory);
    }
    return contractPowerDao;
  }

  private ContractTypeDao getContractTypeDao() {
    if (contractTypeDao == null) {
      contractTypeDao = new ContractTypeDao();
      contractTypeDao.setSessionFactory(sessionFactory);
    }
    return contractTypeDao;
  }

  private ContractDao getContractDao() {
    if (contractDao == null) {
      contractDao = new ContractDao();
      contractDao.setSessionFactory(sessionFactory);
    }
    return contractDao;
  }

  private RateDao getRateDao() {
    if (rateDao == null) {
      rateDao = new RateDao();
      rateDao.setSessionFactory(sessionFactory);
    }
    return rateDao;
  }

  private PropRateDao getPropRateDao() {
    if (propRateDao == null) {
      propRateDao = new PropRateDao();
      propRateDao.setSessionFactory(sessionFactory);
    }
    return propRateDao;
  }


  @Override
  public void createOrUpdateContractCollection(final Collection<Contract> contracts) {
    // The facade returned by the factory must be a HibernateRateFacadesDao for this cast to
    // succeed. TransactionTemplate commits after the loop returns, rolls the transaction back if a
    // runtime exception escapes the loop, and rethrows that exception to the caller.
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        // An empty collection still opens and commits a transaction with no writes.
        for (Contract contract : contracts) {
          createOrUpdateContract(contract);
        }
      }
    });
  }

  @Override
  public void createOrUpdateContract(Contract contract) {
    // A new updater per call; the write happens inside it, and it is given the incoming contract,
    // the stored copy found by the same contract id, and the DAO to write through.
    ContractUpdater updater = new ContractUpdater();
    updater.insertOrUpdateInDB(contract, getContractDao().retrieve(contract.getContractId()), getContractDao());
  }


  @Override
  public void createOrUpdateContractPowerCollection(final Collection<ContractPower> contractsPower) {
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (ContractPower contractPower : contractsPower) {
          createOrUpdateContractPower(contractPower);
        }
      }
    });
  }

  @Override
  public void createOrUpdateContractPower(ContractPower contractPower) {
    ContractPowerUpdater updater = new ContractPowerUpdater();
    // Contract powers are keyed by the pair of contract id and prop rate id, so both getContract()
    // and getPropRate() must be non-null or this line throws a NullPointerException before any
    // lookup.
    updater.insertOrUpdateInDB(contractPower, getContractPowerDao().retrieve(contractPower.getContract().getContractId(), contractPower.getPropRate().getPropRateId()),
      getContractPowerDao());
  }

  @Override
  public void createOrUpdateContractType(ContractType contractType) {
    // Same pattern as contracts, keyed by contract type id; the flat rate and prop rate methods
    // below follow it with their own ids, DAOs and updaters.
    ContractTypeUpdater updater = new ContractTypeUpdater();
    updater.insertOrUpdateInDB(contractType, getContractTypeDao().retrieve(contractType.getContractTypeId()), getContractTypeDao());
  }

  @Override
  public void createOrUpdateContractTypeCollection(final Collection<ContractType> contractTypes) {
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (ContractType contractType : contractTypes) {
          createOrUpdateContractType(contractType);
        }
      }
    });
  }

  @Override
  public void createOrUpdateRate(FlatRate rate) {
    FlatRateUpdater updater = new FlatRateUpdater();
    updater.insertOrUpdateInDB(rate, getRateDao().retrieve(rate.getRateId()), getRateDao());
  }

  @Override
  public void createOrUpdateRateCollection(final Collection<FlatRate> rates) {
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (FlatRate rate : rates) {
          createOrUpdateRate(rate);
        }
      }
    });
  }

  @Override
  public void createOrUpdatePropRate(PropRate propRate) {
    PropRateUpdater updater = new PropRateUpdater();
    updater.insertOrUpdateInDB(propRate, getPropRateDao().retrieve(propRate.getPropRateId()), getPropRateDao());
  }

  @Override
  public void createOrUpdatePropRateCollection(final Collection<PropRate> propRates) {
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (PropRate propRate : propRates) {
          createOrUpdatePropRate(propRate);
        }
      }
    });
  }

  /**
   * Retrieval methods marked final cannot be overridden by a subclass, and they delegate straight
   * to the DAO.
   */
  @Override
  public final Contract retrieveContract(String contractId) {
    return getContractDao().retrieve(contractId);
  }


  @Override
  public final ContractType retrieveContractType(String contractTypeId) {
    return getContractTypeDao().retrieve(contractTypeId);
  }

  @Override
  public final FlatRate retrieveRate(String rateId) {
    return getRateDao().retrieve(rateId);
  }

  @Override
  public final PropRate retrievePropRate(String propRateId) {
    return getPropRateDao().retrieve(propRateId);
  }


  @Override
  public List<PropRate> retrieveAllPropRate() {
    return getPropRateDao().retrieveAllPropRate();
  }

  @Override
  public List<FlatRate> retrieveAllRates() {
    return getRateDao().retrieveAllRate();
  }

  @Override
  public List<PropRate> retrievePropRatesForRate(String rateId) {
    return getPropRateDao().retrievePropRatesForRate(rateId);
  }

  @Override
  public List<ContractPower> retrieveContractPowerToContract(String contractId) {
    // A contract id yields a list of contract powers, while the prop rate lookup below yields a
    // single object through retrieveForPropRateId; deleteContractPower(PropRate) uses
    // retrieveAllForPropRateId instead.
    return getContractPowerDao().retrieveForContractId(contractId);
  }

  @Override
  public ContractPower retrieveContractPowerToPropRate(String propRateId) {
    return getContractPowerDao().retrieveForPropRateId(propRateId);
  }

  @Override
  public Contract retrieveContractToDeliveryPoint(String deliveryPointId) {
    return getContractDao().retrieveContractForDeliveryPointId(deliveryPointId);
  }

  @Override
  public List<PropRate> retrievePropRateToContractPower(String contractPowerId) {
    return getContractPowerDao().retrievePropRateForContractPowerId(contractPowerId);
  }

  @Override
  public FlatRate retrieveCurrentRateToCountingPoint(String countingPointId) {
    // The contract power DAO is also handed the contract DAO, which it receives for this counting
    // point query.
    return getContractPowerDao().retrieveFlatRateForCountingPoint(countingPointId,getContractDao());
  }

  @Override
  public void deleteFlatRateCollection(final Collection<FlatRate> rates) {
    // Deleting batches use the same single-transaction pattern as the create-or-update batches,
    // with each element removed by its own single-item method.
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (FlatRate flatRate : rates) {
          deleteFlatRate(flatRate);
        }
      }
    });
  }

  @Override
  public void deleteFlatRate(FlatRate flatRate) {
    // Passes the entity itself to the DAO, so the caller supplies the object to remove rather than
    // an id.
    getRateDao().delete(flatRate);
  }


  @Override
  public void deletePropRateCollection(final Collection<PropRate> rates) {
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (PropRate propRate : rates) {
          deletePropRate(propRate);
        }
      }
    });
  }

  @Override
  public void deletePropRate(PropRate propRate) {
    getPropRateDao().delete(propRate);
  }

  @Override
  public void deleteContractPower(Contract contract) {
    // Removal goes through the contract power DAO with the whole contract as the selector, not
    // through the contract DAO.
    getContractPowerDao().deleteWhereContract(contract);
  }

  @Override
  public void deleteContractCollection(final Collection<Contract> contracts) {
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (Contract contract : contracts) {
          deleteContract(contract);
        }
      }
    });
  }

  @Override
  public void deleteContract(Contract contract) {
    getContractDao().delete(contract);
  }

  @Override
  public void deleteContractPower(final Collection<PropRate> propRates) {
    // The loop variable's static type is PropRate, so each call binds to the single prop rate
    // overload, and all lookups and deletes of the batch share one transaction.
    new TransactionTemplate(((HibernateRateFacadesDao) RateFacadeDaoFactory.getIRateFacadeDao()).getTransactionManager()).execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        for (PropRate propRate : propRates) {
          deleteContractPower(propRate);
        }
      }
    });
  }

  @Override
  public void deleteContractPower(PropRate propRate){
      // Fetches every contract power linked to the prop rate id and deletes them one at a time; an
      // empty list deletes nothing, and outside a batch each delete runs without a transaction
      // opened here.
      List<ContractPower> contractPowerList = getContractPowerDao().retrieveAllForPropRateId(propRate.getPropRateId());
      for(ContractPower contractPower : contractPowerList){
          // Binds to the ContractPower overload by the element's static type, not back to this
          // method.
          deleteContractPower(contractPower);
      }
  }

  @Override
  public void deleteContractPower(ContractPower contractPower) {
    getContractPowerDao().delete(contractPower);
  }

  @Override
  public void updateDeliveryPointForContractId(DeliveryPoint deliveryPoint) {
    getContractDao().updateContractIdForDeliveryPoint(deliveryPoint);
  }
}
