package net.brarevik.rate.dao.factory;

import net.brarevik.rate.dao.facades.IRateFacadesDao;

/**
 * Holds one shared rate facade set for the whole process; its createDao connects it to the base.
 */
public class RateFacadeDaoFactory {

	private static IRateFacadesDao facadeImport;

	/**
	 * Until createDao has run on it, the facade and transaction manager it gives are null.
	 */
	public synchronized static IRateFacadesDao getIRateFacadeDao() {
		// The class lock makes concurrent first calls share one instance.
		if (facadeImport == null) facadeImport = new HibernateRateFacadesDao();
		return facadeImport;
	}
}
