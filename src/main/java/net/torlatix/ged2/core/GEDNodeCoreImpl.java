package net.torlatix.ged2.core;

import java.util.Map;

import net.torlatix.ged2.interfaces.core.IGEDNodeCoreFacade;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;

import org.apache.log4j.Logger;

/**
 * Singleton node facade that delegates document lookups to the shared GEDCore.
 */
public class GEDNodeCoreImpl implements IGEDNodeCoreFacade {

	//Héritage de Object : la méthode clone doit être redéfinie
	//de sorte à ne pas pouvoir être appelée
	
	//La méthode end() n'existe pas et ne peut donc être appelée.
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDNodeCoreImpl.class);
	
	/**
	 * Instance unique de la classe
	 */
	private static GEDNodeCoreImpl gedNodeCoreImpl;
	
	/**
	 * Gestionnaire des données de la GED.
	 * Cette objet gère le chargement des données, 
	 * les différents appels des méthode de sauvegarde et le cache des données.
	 */
	private GEDCore gedCore;
	
	/**
	 * The constructor is private so that instances come only from getGEDNodeCoreFacade(). A
	 * GEDCore failure is logged, not rethrown.
	 */
	private GEDNodeCoreImpl(){
		try{
			this.gedCore = GEDCore.getGEDCore();
		}catch(Exception e){
			logger.fatal("Impossible de générer le noyau de la GED");
		}
	}
	
	/**
	 * Permet d'obtenir l'instance unique de la classe à 
	 * l'exclusion de toute autre classe.
	 * 
	 * @return l'instance unique de la classe
	 */
	protected static IGEDNodeCoreFacade getGEDNodeCoreFacade(){
		// The instance is created on the first call and reused afterwards.
		if(gedNodeCoreImpl == null){
			gedNodeCoreImpl = new GEDNodeCoreImpl();
		}
		return gedNodeCoreImpl;
	}
	
	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.  
	 */
	@Override 
	public Object clone() throws CloneNotSupportedException{
		logger.fatal("Tentative de contournement mémoire pour appropriation du GEDNodeCoreImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	@Override
	public Map<String,IGEDDocument> getDocumentMap(String operationId, String nodeId){
		// Every call reaches the data source through GEDCore; documents are not read from or added
		// to its document cache.
		return this.gedCore.getDocumentNodeDocumentMap(operationId, nodeId);
	}
	
}
