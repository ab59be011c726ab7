package net.torlatix.ged2.core;

import net.torlatix.facade.GED2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.ged2.interfaces.IGEDDataSave;

import org.apache.log4j.Logger;

/**
 * Singleton save connector that GEDCore stores in gedDataSave.
 */
public class GEDDataSaveSoapImpl implements IGEDDataSave {

	//hérite de Object ==> la méthode clone est simplement redéfinie

	//La méthode end() n'est pas redéfinie et ne peut donc être appelée
	
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDDataSaveSoapImpl.class);
	
	/**
	 * propriété de la classe, instance unique de la classe
	 */
	private static GEDDataSaveSoapImpl soapDataSaveImpl;
	
	/**
	 * Remote facade obtained from the facade factory when the instance is built.
	 */
	private GED2Facade gedFacade;
	
	/**
	 * Constructeur unique et private de la classe.
	 */
	private GEDDataSaveSoapImpl(){
		// A failure is logged and not rethrown, so the instance is still created with gedFacade
		// left null.
		try{
			this.gedFacade = Factory.getFacadeFactory().getGED2Facade();
		}catch(Exception e){
			logger.fatal(
					"Impossible de générer la " +
					"classe communicant avec le serveur");
		}
	}
	
	/**
	 * Permet d'obtenir l'instance unique et globale de la 
	 * classe GEDDataSaveSoapImpl.
	 * 
	 * Si l'objet n'a pas encore été créé, il l'est par cette méthode.
	 * 
	 * @retour l'instance unique de la classe GEDDataSaveSoapImpl 
	 */
	public static IGEDDataSave getGEDDataSaveImpl(){
		// The instance is created on the first call; every later call returns the same object.
		if(GEDDataSaveSoapImpl.soapDataSaveImpl == null){
			GEDDataSaveSoapImpl.soapDataSaveImpl = new GEDDataSaveSoapImpl();
		}
		return GEDDataSaveSoapImpl.soapDataSaveImpl;
	}
	
	/**
	 * Redéfinition de la méthode clone.
	 * 
	 * Cette méthode générera toujours une erreur. Sa redéfinition vise à 
	 * interdire l'appel de la méthode par n'importe quel objet de classe 
	 * non définie embarquant avec lui une instance de classe GEDDataSaveSoapImpl.
	 * 
	 * @exception CloneNotSupportedException génère une exception si clone
	 * est utilisée.  
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Always throws after logging, so no second instance can come from cloning.
		GEDDataSaveSoapImpl.logger.fatal("Tentative de contournement mémoire pour appropriation du SoapDataSaveImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

}
