/*
 * Base class for the attribute loading states. Each state keeps its attribute and an optional core
 * facade, and static factories build the first-load or full-loaded state from an integer code.
 * Subclasses override getAttributeType and getValue, which do nothing here.
 */
package net.torlatix.gtp2.objects.gtpattribute.states;

import net.torlatix.gtp2.interfaces.core.IGTPCoreAttribute;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;

import org.apache.log4j.Logger;

public abstract class GTPAttributeAbstractState {
	protected static final Logger logger = Logger.getLogger(GTPAttributeAbstractState.class);

	public static final int CST_FIRST_LOAD = 1;
	public static final int CST_FULL_LOADED = 2;
	
	protected GTPAttribute attribute;
	protected IGTPCoreAttribute gtpAttributeFacade;
	
	protected GTPAttributeAbstractState(GTPAttribute attribute) {
		this.attribute = attribute;
	}
	
	public void clean() {
		attribute = null;
		gtpAttributeFacade = null;
	}
	
	/**
	 * Returns null and logs a fatal message when no attribute is given. An unknown code also
	 * yields null.
	 */
	private static GTPAttributeAbstractState createAttributeState(int state, GTPAttribute attribute) {
		GTPAttributeAbstractState res = null;
		if (attribute != null) {
			switch (state) {
				case CST_FIRST_LOAD:
					res = new GTPAttributeFirstLoad(attribute);
					break;
				case CST_FULL_LOADED:
					res = new GTPAttributeFullLoaded(attribute);
					break;
				default:
					break;
			}
		} else
			logger.fatal("Tentative de création d'un état attribut sans attribut référencé");
		return res;
	}
	
	public static GTPAttributeAbstractState createAttributeFirstLoadState(GTPAttribute attribute) {
		return createAttributeState(CST_FIRST_LOAD, attribute);
	}
	
	public static GTPAttributeAbstractState createAttributeFullLoadedState(GTPAttribute attribute) {
		return createAttributeState(CST_FULL_LOADED, attribute);
	}
	
	public void setAttributeCoreFacade(IGTPCoreAttribute facade) {
		this.gtpAttributeFacade = facade;
	}
		
	public void getAttributeType() {
	}							
		
	public void getValue() {
	}
	
	/**
	 * Clears the facade both on the attribute and on this state.
	 */
	public void unregister() {
		if (attribute != null)
			attribute.setAttributeCoreFacade(null);
		setAttributeCoreFacade(null);
	}
}
