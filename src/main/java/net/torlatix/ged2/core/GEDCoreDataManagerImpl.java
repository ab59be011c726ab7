package net.torlatix.ged2.core;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ged2.interfaces.core.IGEDCoreDataManager;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Singleton data manager that forwards every request to the shared GEDCore instance.
 */
public class GEDCoreDataManagerImpl implements IGEDCoreDataManager {
	
	//hérite de Object, la méthode clone est donc redéfinie
	//pour interdire son utilisation
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDCoreDataManagerImpl.class);
	
	/**
	 * propriété static de la classe : l'unique instance de la classe.
	 */
	private static GEDCoreDataManagerImpl gedCoreDataManagerImpl;
	
	/**
	 * Instance du gestionnaire de cache et des méthodes de chargement
	 * des données.
	 */
	private GEDCore gedCore;
	
	/**
	 * Constructeur de la classe.
	 * Le constructeur est définit en privé.
	 * 
	 * Récupère l'instance de la classe GEDCore, instance qui sera utilisée 
	 * pour répondre aux demandes de ce gateway.
	 */
	private GEDCoreDataManagerImpl(){
		// A failure is logged and not rethrown, so the instance is still cached by
		// getGEDCoreDataManagerImpl with gedCore left null.
		try{
			this.gedCore = GEDCore.getGEDCore();
		}catch(Exception e){
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * The manager is created on the first call and the same instance is returned afterwards.
	 */
	protected static IGEDCoreDataManager getGEDCoreDataManagerImpl(){
		if(GEDCoreDataManagerImpl.gedCoreDataManagerImpl == null){
			GEDCoreDataManagerImpl.gedCoreDataManagerImpl = new GEDCoreDataManagerImpl();
		}
		return GEDCoreDataManagerImpl.gedCoreDataManagerImpl;
	}

	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * Cette méthode générera toujours une erreur. Sa redéfinition vise à 
	 * interdire l'appel de la méthode par n'importe quel objet de classe 
	 * non définie embarquant avec lui une instance de classe GEDCoreDataManagerImpl.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.  
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		GEDCoreDataManagerImpl.logger.fatal("Tentative de contournement mémoire pour appropriation du GEDCoreDataManagerImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * The operation is looked up in the core cache first and loaded from the data source only on a
	 * miss.
	 */
	@Override
	public IGEDOperation getOperation(String id) {
		return this.gedCore.getOperation(id);
	}
	
	@Override
	public Map<String,IGEDOperation> getOperationMap(String userId){
		return this.gedCore.getOperationMap(userId);
	}

	/**
	 * Every facade shares the one GEDCore, so this empties the operation and document caches for
	 * all of them.
	 */
	@Override
	public void cleanCore() {
		this.gedCore.cleanCore();
	}

	@Override
	public NodeList getTableLines(String sqlSelect, String sqlFrom,
			String sqlWhere, Collection<String> idList) {
		// The ids are passed on as a collection; GEDCore converts them to a string for the
		// connector.
		return this.gedCore.getTableLines(sqlSelect, sqlFrom, sqlWhere, idList);
	}
	
}
