package net.brarevik.rate.dao.hibernate;

import net.brarevik.rate.dao.updaters.RateDatasUpdaterDao;
import net.brarevik.rate.data.ContractType;

/**
 * Dao use for the {@link ContractType} entity.
 */
public class ContractTypeDao extends RateDatasUpdaterDao<ContractType> {

	/**
	 * @return the contract type of this id, null when none
	 */
	public ContractType retrieve(String contractTypeId) {
		// Primary key lookup; get returns null for an unknown id instead of a proxy.
		return getHibernateTemplate().get(ContractType.class, contractTypeId);
	}
}
