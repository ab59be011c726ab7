package net.brarevik.rate.dao.hibernate;

import java.util.List;

import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.rate.dao.updaters.RateDatasUpdaterDao;
import net.brarevik.rate.data.Contract;

/**
 * Dao use for the {@link Contract} entity.
 */
public class ContractDao extends RateDatasUpdaterDao<Contract> {

	/**
	 * @return the contract of this id, null when none
	 */
	public Contract retrieve(String contractId) {
		return getHibernateTemplate().get(Contract.class, contractId);
	}

	/**
	 * @return the contract of the delivery point of this id, null when the point or its contract is missing
	 */
	@SuppressWarnings("unchecked")
	public Contract retrieveContractForDeliveryPointId(String deliveryPointId) {
		// The query follows the point's contract link. A point with no contract and an unknown
		// point both give an empty list, so null.
		List<Contract> contracts = getHibernateTemplate().find(
				"select deliveryPoint.contract from DeliveryPoint deliveryPoint where deliveryPoint.countingPointId = ?", deliveryPointId);
		return firstOrNull(contracts);
	}

	/**
	 * Links the stored delivery point to the stored contract whose id the given point holds, or to
	 * none when it holds no contract. A delivery point not in the base is left alone.
	 */
	public void updateContractIdForDeliveryPoint(DeliveryPoint deliveryPoint) {
		DeliveryPoint deliveryPointInDB = getHibernateTemplate().get(DeliveryPoint.class, deliveryPoint.getCountingPointId());
		if (deliveryPointInDB != null) {
			Contract contract = deliveryPoint.getContract();
			// The contract is reloaded by id, so the stored point is linked to the persistent
			// contract, not the given object. An id unknown to the base clears the link.
			deliveryPointInDB.setContract(contract == null ? null : retrieve(contract.getContractId()));
			getHibernateTemplate().saveOrUpdate(deliveryPointInDB);
		}
	}
}
