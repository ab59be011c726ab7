package net.torlatix.gtp2.core;

import net.torlatix.gtp2.interfaces.core.IGTPCoreAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

import org.apache.log4j.Logger;

/**
 * Single-instance facade that forwards attribute lookups to the shared GTPCore.
 */
public class GTPCoreAttributeImpl implements IGTPCoreAttribute {

	private final static Logger logger = Logger.getLogger(GTPCoreAttributeImpl.class);
	
	/**
	 * Created lazily by getGTPCoreAttributeImpl; the constructor is private, so this is the only
	 * instance.
	 */
	private static GTPCoreAttributeImpl gtpCoreAttributeImpl;
		
	private GTPCore gtpCore;
	
	/**
	 * le constructeur de la classe
	 */
	private GTPCoreAttributeImpl() {
		// A failure to obtain the core is only logged. The instance is still built and gtpCore
		// keeps whatever value it already has.
		try {
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Permet de récupérer l'instance unique de la classe.
	 * @return gtpCoreAttributeImpl, l'instance unique
	 */
	protected static IGTPCoreAttribute getGTPCoreAttributeImpl()
	{
		// Lazy creation with no synchronisation: the first caller builds the instance.
		if (gtpCoreAttributeImpl == null )
		{
			gtpCoreAttributeImpl = new GTPCoreAttributeImpl();
		}
		return gtpCoreAttributeImpl;
	}
	
	/**
	 * Permet d'interdire le clonage de la Classe.
 	 * @return toujours un exception
	 */
	public Object clone() throws CloneNotSupportedException {
		// Cloning always fails, so no second instance can be made this way.
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreAttributeImpl. Contactez l'administrateur");
        throw new CloneNotSupportedException(); 
	}
	
	public IGTPAttributeType getAttributeType(String attId) {
		
		// Delegates the lookup by id to the core.
		return gtpCore.getAttributeType(attId);
		
	}


}
