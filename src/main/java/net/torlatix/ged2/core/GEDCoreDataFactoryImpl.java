package net.torlatix.ged2.core;

import net.torlatix.ged2.interfaces.core.IGEDCoreDataFactory;

import org.apache.log4j.Logger;

/**
 * Cette classe est l'impémentation nécessaire de l'interface 
 * IGEDCoreDataFactory. Elle fait un usage immédiat de GEDCore
 * pour réaliser les demandes.
 * Son unique instance est créé à l'appel de la méthode statique
 * donnant accès directement au Factory.
 */
public class GEDCoreDataFactoryImpl implements IGEDCoreDataFactory {
	
	//hérite de Object, la méthode clone est donc redéfinie
	//pour interdire son utilisation
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDCoreDataFactoryImpl.class);
	
	/**
	 * propriété static de la classe : l'unique instance de la classe.
	 */
	private static GEDCoreDataFactoryImpl gedCoreDataFactoryImpl;
	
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
	 * pour répondre aux demandes de ce Factory.
	 */
	private GEDCoreDataFactoryImpl(){
		// If GEDCore cannot be obtained, the error is only logged. The factory is still created
		// and cached with gedCore left null.
		try{
			this.gedCore = GEDCore.getGEDCore();
		}catch(Exception e){
			logger.fatal("Impossible de générer le noyau de la GED");
		}
	}
	
	/**
	 * Permet d'obtenir l'instance unique et globale de la 
	 * classe GEDCoreDataFactoryImpl.
	 * 
	 * Si l'objet n'a pas encore été créé, il l'est par cette méthode.
	 * 
	 * @retour l'instance unique de la classe GEDCoreDataFactoryImpl 
	 */
	protected static IGEDCoreDataFactory getGEDCoreDataFactoryImpl(){
		// The instance is created lazily on the first call; later calls return the same factory.
		if(GEDCoreDataFactoryImpl.gedCoreDataFactoryImpl == null){
			GEDCoreDataFactoryImpl.gedCoreDataFactoryImpl = new GEDCoreDataFactoryImpl();
		}
		return GEDCoreDataFactoryImpl.gedCoreDataFactoryImpl;
	}
	
	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * Cette méthode générera toujours une erreur. Sa redéfinition vise à 
	 * interdire l'appel de la méthode par n'importe quel objet de classe 
	 * non définie embarquant avec lui une instance de classe GEDCoreDataFactoryImpl.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.  
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This clone is public but always throws after logging, so no second factory can come from
		// cloning.
		GEDCoreDataFactoryImpl.logger.fatal("Tentative de contournement mémoire pour appropriation du GEDCoreDataFactoryImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
}
