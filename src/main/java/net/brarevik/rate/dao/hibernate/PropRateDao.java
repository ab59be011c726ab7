package net.brarevik.rate.dao.hibernate;

import java.util.List;

import net.brarevik.rate.dao.updaters.RateDatasUpdaterDao;
import net.brarevik.rate.data.PropRate;

/**
 * Dao use for the {@link PropRate} entity.
 */
public class PropRateDao extends RateDatasUpdaterDao<PropRate> {

	/**
	 * @return the prop rate of this id, null when none
	 */
	public PropRate retrieve(String propRateId) {
		return getHibernateTemplate().get(PropRate.class, propRateId);
	}

	public List<PropRate> retrieveAllPropRate() {
		// Every prop rate, with no filter and no ordering.
		return getHibernateTemplate().loadAll(PropRate.class);
	}

	/**
	 * @return the proportional parts of the flat rate of this id
	 */
	@SuppressWarnings("unchecked")
	public List<PropRate> retrievePropRatesForRate(String rateId) {
		// An unknown rate id gives an empty list, not null.
		return getHibernateTemplate().find("from PropRate propRate where propRate.rate.rateId = ?", rateId);
	}
}
