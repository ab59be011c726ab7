/*
 * Forwards reads and writes for delivery points, fluid suppliers, customers and invoicing data to
 * four DAOs, each built on first use from the session factory held at that moment. A
 * create-or-update call first loads the stored record by the object's own id. It then passes the
 * incoming object, the stored one and the DAO to a new updater of the matching type, and single
 * deletes also go through an updater. The collection methods, the contract removal and the
 * supplier detachment run in a Spring TransactionTemplate from the core facade DAO's transaction
 * manager. A runtime exception in any item makes the template roll that transaction back.
 */
package net.brarevik.core.dao.facades.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.brarevik.core.dao.countingpoint.hibernate.CustomerDao;
import net.brarevik.core.dao.countingpoint.hibernate.DeliveryPointDao;
import net.brarevik.core.dao.countingpoint.hibernate.FluidSupplierDao;
import net.brarevik.core.dao.countingpoint.hibernate.InvoicingDataDao;
import net.brarevik.core.dao.facades.DeliveryPointFacade;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.dao.factory.HibernateCoreFacadesDao;
import net.brarevik.core.dao.updaters.points.CustomerUpdater;
import net.brarevik.core.dao.updaters.points.DeliveryPointUpdater;
import net.brarevik.core.dao.updaters.points.FluidSupplierUpdater;
import net.brarevik.core.dao.updaters.points.InvoicingDataUpdater;
import net.brarevik.core.data.countingpoint.Customer;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.data.countingpoint.InvoicingData;
import net.brarevik.rate.data.Contract;

import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Facade over the delivery point, customer, fluid supplier and invoicing data DAOs. Each DAO is
 * built lazily on first use; every "Collection" method runs its per-item calls in one transaction.
 */
public class DeliveryPointFacadeImpl implements DeliveryPointFacade, IHibernateSupport {

	/**
	 * Used only when one of the four DAO getters first builds its DAO. A later change does not
	 * reach DAOs already built.
	 */
	private SessionFactory sessionFactory;

	/**
	 * Each of the four DAO fields stays null until its getter first runs, then keeps that instance
	 * for the life of the facade.
	 */
	private DeliveryPointDao deliveryPointDao;

	private FluidSupplierDao fluidSupplierDao;

	private CustomerDao customerDao;

	private InvoicingDataDao invoicingDataDao;

	@Override
	public DeliveryPoint retrieveDeliveryPoint(String deliveryPointId) {
		return getDeliveryPointDao().retrieve(deliveryPointId);
	}

	@Override
	public void createOrUpdateDeliveryPoint(DeliveryPoint deliveryPoint) {
		// The stored delivery point is looked up by getCountingPointId. The getter returns the
		// same DAO for the lookup and for the updater.
		new DeliveryPointUpdater().insertOrUpdateInDB(deliveryPoint,
				getDeliveryPointDao().retrieve(deliveryPoint.getCountingPointId()), getDeliveryPointDao());
	}

	@Override
	public void createOrUpdateDeliveryPointCollection(final Collection<DeliveryPoint> deliveryPoints) {
		// Each item goes through createOrUpdateDeliveryPoint inside the one transaction. The
		// template commits after the last item; on a runtime exception it rolls back and rethrows,
		// skipping the items left.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (DeliveryPoint deliveryPoint : deliveryPoints) {
					createOrUpdateDeliveryPoint(deliveryPoint);
				}
			}
		});
	}

	@Override
	public void deleteDeliveryPointCollection(final Collection<DeliveryPoint> deliveryPoints) {
		// Deletes run one by one through the updater within the same transaction. An empty
		// collection commits without any delete.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (DeliveryPoint deliveryPoint : deliveryPoints) {
					deleteDeliveryPoint(deliveryPoint);
				}
			}
		});
	}

	@Override
	public void deleteDeliveryPoint(DeliveryPoint deliveryPoint) {
		new DeliveryPointUpdater().delete(deliveryPoint, getDeliveryPointDao());
	}

	@Override
	public void deleteContractForDeliveryPoint(final Contract contract) {
		// The contract removal is handed to the delivery point DAO inside a transaction opened
		// here.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getDeliveryPointDao().deleteContractForDeliveryPoint(contract);
			}
		});
	}

	@Override
	public FluidSupplier retrieveFluidSupplier(String fluidSupplierId) {
		return getFluidSupplierDao().retrieve(fluidSupplierId);
	}

	@Override
	public void deleteFluidSupplierCollection(final List<FluidSupplier> fluidSuppliers) {
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (FluidSupplier fluidSupplier : fluidSuppliers) {
					deleteFluidSupplier(fluidSupplier);
				}
			}
		});
	}

	@Override
	public void deleteFluidSupplier(FluidSupplier fluidSupplier) {
		new FluidSupplierUpdater().delete(fluidSupplier, getFluidSupplierDao());
	}

	/**
	 * Detaches the supplier from the delivery point only; the supplier itself is kept.
	 */
	@Override
	public void deleteFluidSupplierForDeliveryPoint(final FluidSupplier supplier, final String deliveryPointId) {
		// Calls the delivery point DAO, not the supplier DAO, so only the delivery point DAO may
		// get built by this call.
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getDeliveryPointDao().deleteFluidSupplierForDeliveryPoint(supplier, deliveryPointId);
			}
		});
	}

	@Override
	public void createOrUpdateFluidSupplier(FluidSupplier fluidSupplier) {
		// The supplier stored under the same fluid supplier id is loaded before the updater is
		// built and is passed as the stored version.
		new FluidSupplierUpdater().insertOrUpdateInDB(fluidSupplier,
				getFluidSupplierDao().retrieve(fluidSupplier.getFluidSupplierId()), getFluidSupplierDao());
	}

	@Override
	public void createOrUpdateFluidSupplierCollection(final Collection<FluidSupplier> fluidSuppliers) {
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (FluidSupplier fluidSupplier : fluidSuppliers) {
					createOrUpdateFluidSupplier(fluidSupplier);
				}
			}
		});
	}

	@Override
	public Customer retrieveCustomer(String customerId) {
		return getCustomerDao().retrieve(customerId);
	}

	@Override
	public void createOrUpdateCustomer(Customer customer) {
		// Same pattern as for suppliers: the stored customer is loaded by customer id and passed
		// along with the incoming one.
		new CustomerUpdater().insertOrUpdateInDB(customer, getCustomerDao().retrieve(customer.getCustomerId()),
				getCustomerDao());
	}

	@Override
	public void createOrUpdateCustomerCollection(final Collection<Customer> customers) {
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (Customer customer : customers) {
					createOrUpdateCustomer(customer);
				}
			}
		});
	}

	@Override
	public InvoicingData retrieveInvoicingData(String invoicingDataId) {
		return getInvoicingDataDao().retrieve(invoicingDataId);
	}

	@Override
	public void createOrUpdateInvoicingData(InvoicingData invoicingData) {
		// The stored invoicing data is looked up by the incoming object's invoicing data id before
		// the updater runs.
		new InvoicingDataUpdater().insertOrUpdateInDB(invoicingData,
				getInvoicingDataDao().retrieve(invoicingData.getInvoicingDataId()), getInvoicingDataDao());
	}

	@Override
	public void createOrUpdateInvoicingDataCollection(final Collection<InvoicingData> invoicingDatas) {
		newTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (InvoicingData invoicingData : invoicingDatas) {
					createOrUpdateInvoicingData(invoicingData);
				}
			}
		});
	}

	@Override
	public List<DeliveryPoint> retrieveAllDeliveryPoints() {
		return getDeliveryPointDao().retrieveAll();
	}

	/**
	 * Delivery points whose energy has the given id.
	 */
	@Override
	public List<DeliveryPoint> retrieveAllDeliveryPointsForOneEnergy(String energy) {
		// Filters in memory: every delivery point is loaded, points without an energy are skipped,
		// and the rest are kept when their energy id equals the argument. Example: for points
		// whose energies have ids A and B plus one point with no energy, an argument of A returns
		// only the first. A null argument returns an empty list, since equals with null is false.
		List<DeliveryPoint> result = new ArrayList<DeliveryPoint>();
		for (DeliveryPoint deliveryPoint : getDeliveryPointDao().retrieveAll()) {
			if (deliveryPoint.getEnergy() != null && deliveryPoint.getEnergy().getEnergyId().equals(energy)) {
				result.add(deliveryPoint);
			}
		}
		return result;
	}

	@Override
	public List<DeliveryPoint> retrieveDeliveryPointFromCountingPointCode(String countingPointCode) {
		return getDeliveryPointDao().retrieveDeliveryPointFromCountingPointCode(countingPointCode);
	}

	/**
	 * Builds a new template on each call. The cast needs the factory's core facade DAO to be a
	 * HibernateCoreFacadesDao, otherwise it throws ClassCastException.
	 */
	private TransactionTemplate newTransactionTemplate() {
		return new TransactionTemplate(
				((HibernateCoreFacadesDao) FacadeDaoFactory.getICoreFacadeDao()).getTransactionManager());
	}

	private DeliveryPointDao getDeliveryPointDao() {
		if (deliveryPointDao == null) {
			deliveryPointDao = new DeliveryPointDao();
			deliveryPointDao.setSessionFactory(sessionFactory);
		}
		return deliveryPointDao;
	}

	private FluidSupplierDao getFluidSupplierDao() {
		if (fluidSupplierDao == null) {
			fluidSupplierDao = new FluidSupplierDao();
			fluidSupplierDao.setSessionFactory(sessionFactory);
		}
		return fluidSupplierDao;
	}

	private CustomerDao getCustomerDao() {
		if (customerDao == null) {
			customerDao = new CustomerDao();
			customerDao.setSessionFactory(sessionFactory);
		}
		return customerDao;
	}

	private InvoicingDataDao getInvoicingDataDao() {
		if (invoicingDataDao == null) {
			invoicingDataDao = new InvoicingDataDao();
			invoicingDataDao.setSessionFactory(sessionFactory);
		}
		return invoicingDataDao;
	}

	/**
	 * Must run before any DAO getter, since each DAO copies the factory only when it is first
	 * built.
	 */
	@Override
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
