package net.brarevik.rate.dao.hibernate;

import java.util.Date;
import java.util.List;

import net.brarevik.rate.dao.updaters.RateDatasUpdaterDao;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractPower;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

/**
 * Dao use for the {@link ContractPower} entity: the power subscribed under a contract for each of
 * its proportional rates.
 */
public class ContractPowerDao extends RateDatasUpdaterDao<ContractPower> {

	/**
	 * @return the power of this contract for this prop rate, null when none
	 */
	@SuppressWarnings("unchecked")
	public ContractPower retrieve(String contractId, String propRateId) {
		// More than one power for the same contract and prop rate is not rejected here; only the
		// first one returned is kept.
		List<ContractPower> contractPowers = getHibernateTemplate().find(
				"from ContractPower contractPower where contractPower.contract.contractId = ? and contractPower.propRate.propRateId = ?",
				contractId, propRateId);
		return firstOrNull(contractPowers);
	}

	@SuppressWarnings("unchecked")
	public List<ContractPower> retrieveForContractId(String contractId) {
		return getHibernateTemplate().find("from ContractPower contractPower where contractPower.contract.contractId = ?", contractId);
	}

	@SuppressWarnings("unchecked")
	public List<ContractPower> retrieveAllForPropRateId(String propRateId) {
		return getHibernateTemplate().find("from ContractPower contractPower where contractPower.propRate.propRateId = ?", propRateId);
	}

	/**
	 * @return the first power found for this prop rate, null when none
	 */
	public ContractPower retrieveForPropRateId(String propRateId) {
		// Several contracts may share a prop rate, so which power comes first depends on the
		// query's row order.
		return firstOrNull(retrieveAllForPropRateId(propRateId));
	}

	@SuppressWarnings("unchecked")
	public List<PropRate> retrievePropRateForContractPowerId(String contractPowerId) {
		// Returns a list, empty for an unknown id.
		return getHibernateTemplate().find(
				"select contractPower.propRate from ContractPower contractPower where contractPower.contractPowerId = ?", contractPowerId);
	}

	/**
	 * The current rate of a delivery point: among the flat rates of the powers of its contract, the
	 * first one in force today (an open bound counts as in force).
	 *
	 * @return the rate, null when the point has no contract or no rate in force
	 */
	@SuppressWarnings("unchecked")
	public FlatRate retrieveFlatRateForCountingPoint(String countingPointId, ContractDao contractDao) {
		Contract contract = contractDao.retrieveContractForDeliveryPointId(countingPointId);
		if (contract == null) {
			return null;
		}
		// distinct keeps a rate shared by several powers from being tested twice. The query has no
		// ordering, so when two rates are in force either may be returned.
		List<FlatRate> rates = getHibernateTemplate().find(
				"select distinct contractPower.propRate.rate from ContractPower contractPower where contractPower.contract.contractId = ?",
				contract.getContractId());
		Date now = new Date();
		for (FlatRate rate : rates) {
			// Both bounds are inclusive: a begin date equal to now passes, since only a begin
			// after now fails, and likewise for the end.
			if ((rate.getBeginDate() == null || !rate.getBeginDate().after(now)) && (rate.getEndDate() == null || !rate.getEndDate().before(now))) {
				return rate;
			}
		}
		return null;
	}

	/**
	 * Deletes every power of the contract.
	 */
	public void deleteWhereContract(Contract contract) {
		// The powers are loaded first, then deleted through the template; a contract with none
		// deletes nothing.
		getHibernateTemplate().deleteAll(retrieveForContractId(contract.getContractId()));
	}
}
