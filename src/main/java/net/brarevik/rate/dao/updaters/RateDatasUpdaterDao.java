package net.brarevik.rate.dao.updaters;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.rate.dao.factory.RateFacadeDaoFactory;

import org.springframework.transaction.PlatformTransactionManager;

/**
 * Base of the rate DAOs: their transactions run on the rate transaction manager, the one bound to
 * the rate session factory, instead of the core one.
 */
public class RateDatasUpdaterDao<T> extends DatasUpdaterDao<T> {

	@Override
	protected PlatformTransactionManager getTransactionManager() {
		// Taken at first use, since the rate facade has no transaction manager until createDao has
		// connected; a null taken earlier is asked for again next time.
		if (txManager == null) {
			txManager = RateFacadeDaoFactory.getIRateFacadeDao().getTransactionManager();
		}
		return txManager;
	}

	/**
	 * @return the first element of the list, null for an empty one
	 */
	protected static <E> E firstOrNull(List<E> list) {
		// A null list also gives null.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
