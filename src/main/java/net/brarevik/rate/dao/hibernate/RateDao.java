package net.brarevik.rate.dao.hibernate;

import java.util.List;

import net.brarevik.rate.dao.updaters.RateDatasUpdaterDao;
import net.brarevik.rate.data.FlatRate;

/**
 * Dao use for the {@link FlatRate} entity.
 */
public class RateDao extends RateDatasUpdaterDao<FlatRate> {

	/**
	 * @return the flat rate of this id, null when none
	 */
	public FlatRate retrieve(String rateId) {
		return getHibernateTemplate().get(FlatRate.class, rateId);
	}

	public List<FlatRate> retrieveAllRate() {
		// Every flat rate, inactive ones and those outside their dates included.
		return getHibernateTemplate().loadAll(FlatRate.class);
	}
}
