package net.torlatix.ged2.core;

import java.util.Map;

import net.torlatix.ged2.interfaces.core.IGEDOperationCoreFacade;
import net.torlatix.ged2.interfaces.objects.IGEDNode;

import org.apache.log4j.Logger;

/**
 * Singleton operation facade that registerGEDOperation injects into every registered operation.
 */
public class GEDOperationCoreImpl implements IGEDOperationCoreFacade {

	//Héritage de Object : la méthode clone doit être redéfinie
	//de sorte à ne pas pouvoir être appelée
	
	//La méthode end() n'existe pas et ne peut donc être appelée.
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDOperationCoreImpl.class);
	
	/**
	 * Instance unique de la classe
	 */
	private static GEDOperationCoreImpl gedOperationCoreImpl;
	
	/**
	 * Gestionnaire des données de la GED.
	 * Cette objet gère le chargement des données, 
	 * les différents appels des méthode de sauvegarde et le cache des données.
	 */
	private GEDCore gedCore;
	
	/**
	 * The constructor is private so that instances come only from getGEDOperationCoreFacade(). A
	 * GEDCore failure is logged, not rethrown.
	 */
	private GEDOperationCoreImpl(){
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
	protected static IGEDOperationCoreFacade getGEDOperationCoreFacade(){
		// The instance is created on the first call, so every registered operation gets the same
		// facade object.
		if(gedOperationCoreImpl == null){
			gedOperationCoreImpl = new GEDOperationCoreImpl();
		}
		return gedOperationCoreImpl;
	}
	
	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.  
	 */
	@Override 
	public Object clone() throws CloneNotSupportedException{
		logger.fatal("Tentative de contournement mémoire pour appropriation du GEDOperationCoreImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Permet de récupérer les éléments de structure 
	 * d'une opération.
	 * 
	 * @param operationId l'identifiant de l'opération 
	 * 
	 * @return une map contenant les noeuds de première
	 * génération
	 */
	@Override
	public Map<String,IGEDNode> getHierarchy(String operationId){
		// This is not cached: each call reloads the structure from the data source, and the
		// returned map holds only the nodes without a parent.
		return this.gedCore.getOperationHierarchy(operationId);
	}

}
