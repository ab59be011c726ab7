/*
 * Lazily created singleton through which constraint code reads and registers items held by the
 * GTPCore: attribute types, units, file extensions and enum values. Each method forwards to the
 * core reference captured once in the private constructor. Lookups such as getAttributeType and
 * getUnit are paired with register calls that hand new instances to the core, and enum values can
 * be looked up or unregistered.
 */
package net.torlatix.gtp2.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;

import org.apache.log4j.Logger;

public class GTPCoreConstraintImpl implements IGTPCoreConstraint{

	private final static Logger logger = Logger.getLogger(GTPCoreAttributeImpl.class);
		
	/**
	 * Typed as the interface; set by the first getGTPCoreConstraintImpl call and returned
	 * unchanged afterwards.
	 */
	private static IGTPCoreConstraint gtpCoreConstraintImpl;
		
	private GTPCore gtpCore;
	
	/**
	 * le constructeur de la classe
	 */
	private GTPCoreConstraintImpl() {
		try {
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			// If the core cannot be obtained, the failure is only logged and gtpCore stays null.
			// Every later forwarding call on this cached instance would then throw a
			// NullPointerException.
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Permet de récupérer l'instance unique de la classe.
	 * @return gtpCoreConstraintImpl, l'instance unique
	 */
	public static IGTPCoreConstraint getGTPCoreConstraintImpl()
	{
		if (gtpCoreConstraintImpl == null )
		{
			gtpCoreConstraintImpl = new GTPCoreConstraintImpl();
		}
		return gtpCoreConstraintImpl;
	}
	
	/**
	 * Permet d'interdire le clonage de la Classe.
	 * 
 	 * @return toujours un exception
	 */
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreAttributeImpl. Contactez l'administrateur");
        throw new CloneNotSupportedException(); 
	}

	public IGTPAttributeType getAttributeType(String attId) {
		return gtpCore.getAttributeTypeFromCore(attId);
	}
	
	public void registerAttributeType(GTPAttributeType attType){
		gtpCore.registerGTPAttributeType(attType);
	}

	public IGTPUnit getUnit(String unitId) {
		return gtpCore.getUnitFromCore(unitId);
	}
	
	public void registerUnit(GTPUnit unit){
		gtpCore.registerGTPUnit(unit);
	}

	public List<GTPFileExtension> getLstExtension() {
		return gtpCore.getLstGEDExtension();
	}

	public IGTPEnumValue getEnumValueFromCore(String enumValId){
		return this.gtpCore.getEnumValueFromCore(enumValId);	
	}
	
	public void unregisterEnumValue(IGTPEnumValue enumVal){
		this.gtpCore.unregisterEnumValue(enumVal);
	}
}
