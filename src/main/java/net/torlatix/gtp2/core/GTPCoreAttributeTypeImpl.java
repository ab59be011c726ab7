/*
 * Single, lazily created instance that exposes attribute-type operations by forwarding each call
 * to the GTPCore captured at construction. Package code obtains it through
 * getGTPCoreAttributeTypeImpl, then loads, checks, deletes and saves attribute types. Check
 * results come back as DOM NodeLists built by the core. Deletions and saves are passed straight
 * through, with no extra checks in this class.
 */
package net.torlatix.gtp2.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreAttributeTypeImpl implements IGTPCoreAttributeType{

	private final static Logger logger = Logger.getLogger(GTPCoreAttributeTypeImpl.class);
	
	/**
	 * Holds the instance created by the first getter call; later calls return this object
	 * unchanged.
	 */
	private static GTPCoreAttributeTypeImpl gtpCoreAttributeTypeImpl;
		
	protected GTPCore gtpCore;
	
	/**
	 * le constructeur de la classe
	 */
	private GTPCoreAttributeTypeImpl() {
		try {
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// On failure the exception is only logged. gtpCore stays null and, because the
			// instance is still cached, it is never fetched again.
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Permet de récupérer l'instance unique de la classe.
	 * @return gtpCoreAttributeTypeImpl, l'instance unique
	 */
	protected static IGTPCoreAttributeType getGTPCoreAttributeTypeImpl()
	{
		if (gtpCoreAttributeTypeImpl == null )
		{
			gtpCoreAttributeTypeImpl = new GTPCoreAttributeTypeImpl();
		}
		return gtpCoreAttributeTypeImpl;
	}
	
	/**
	 * Permet d'interdire le clonage de la Classe.
 	 * @return toujours un exception
	 */
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreAttributeTypeImpl. Contactez l'administrateur");
        // Refusing clone keeps the getter's cached object as the only instance.
        throw new CloneNotSupportedException(); 
	}

	public IGTPAttributeType getFullAttributeType(String attTypeId) {
		return gtpCore.loadAttributeType(attTypeId);
	}

	public boolean updateAttributeType(GTPAttributeType attType) {
		return true;
	}


	/**
	 * Returns the core's check list rather than a boolean. Since delete below also goes straight
	 * to the core, running this check first is up to the caller.
	 */
	public NodeList isDeletable(String attTypeId) {
		return gtpCore.isAttributeTypeDeletable(attTypeId);
	}

	public NodeList isAttributeLineDeletable(String tabId, String lineNumber){
		return gtpCore.isTableLineDeletable(tabId,lineNumber);
	}
	
	public List<IGTPAttributeType> getFilteredSonsAttributeType(String attTypeId) {
		return gtpCore.getFilteredSonsAttributeType(attTypeId);
	}


	public NodeList delete(String attTypeId) {
		return gtpCore.deleteAttributeType(attTypeId);
	}


	public NodeList isArrayColumnDeletable(IGTPAttributeType tableAttParent, IGTPAttributeType attDeleted) {
		return gtpCore.isAttributeTypeArrayColumnDeletable(tableAttParent,attDeleted);
	}

	
	public NodeList isArrayColumnSavable(IGTPAttributeType tableAttParent, IGTPAttributeType newAtt, String order) {
		return gtpCore.isAttributeTypeArrayColumnSavable(tableAttParent,newAtt,order);
	}

	
	public NodeList isSavable(IGTPAttributeType attParent){
		return gtpCore.isAttributeTypeSavable(attParent);
	}

	
	public NodeList save(IGTPAttributeType attParent, String userId){
		return gtpCore.saveAttributeType(attParent,userId);
	}

}
