package net.torlatix.ged2.datautils;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ged2.core.GEDCore;
import net.torlatix.ged2.interfaces.IGEDDataManager;
import net.torlatix.ged2.interfaces.core.IGEDCoreDataManager;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Gestionnaire de données de GED, délègue au connecteur du coeur
 */
public class GEDDataManager implements IGEDDataManager
{
	/**
	 * Every call is forwarded to the core connector; if obtaining it fails, construction throws
	 * IllegalStateException and no instance is cached.
	 */
	private static final Logger logger = Logger.getLogger(GEDDataManager.class);

	/**
	 * Instance
	 */
	protected static IGEDDataManager gedDataManager;

	/**
	 * Connecteur fourni par le GEDCore
	 */
	protected IGEDCoreDataManager coreDataManager = null;

	/**
	 * Constructeur protégé
	 */
	protected GEDDataManager()
	{
		try {
			coreDataManager=GEDCore.getGEDCoreDataManagerConnector(this);
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer la classe GEDDataManager", e);
			throw new IllegalStateException("Impossible de g\u00e9n\u00e9rer la classe GEDDataManager", e);
		}
	}

	/**
	 * Accès à l'instance unique
	 * @return l'instance du gestionnaire
	 */
	protected static IGEDDataManager getGEDDataManager()
	{
		if(gedDataManager==null)
			gedDataManager=new GEDDataManager();
		return gedDataManager;
	}

	/**
	 * Refusing clone keeps the single instance unique.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du GEDDataManager. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	@Override
	public IGEDOperation getOperation(String id) {
		return coreDataManager.getOperation(id);
	}

	@Override
	public Map<String, IGEDOperation> getOperationMap(String userId) {
		return coreDataManager.getOperationMap(userId);
	}

	@Override
	public void cleanCore() {
		coreDataManager.cleanCore();
	}

	/**
	 * Arguments are passed through unchanged; this class adds no checks on the SQL fragments or
	 * the id collection.
	 */
	@Override
	public NodeList getTableLines(String sqlSelect, String sqlFrom, String sqlWhere, Collection<String> idList) {
		return coreDataManager.getTableLines(sqlSelect, sqlFrom, sqlWhere, idList);
	}
}
