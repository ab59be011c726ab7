/*
 * Wraps a GTPObjectTypeConstraint and sends its lookups, saves and deletes through an
 * IGTPCoreObjectTypeConstraint facade that is set after construction. Instances come from the
 * static factory, which builds only the full-loaded subclass. Lookups resolve the ids held by the
 * constraint through the facade and give null while no facade is set, and deletes report success
 * without a facade. Saves go straight to the global data manager when the constraint has no id yet
 * and no facade; otherwise they go to the facade. clean and unregister drop both references.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.state;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class GTPObjectTypeConstraintAbstractState {

	/** Logger. */
	protected static final Logger logger = Logger.getLogger(GTPObjectTypeConstraintAbstractState.class);
	
	/**
	 * This is the only type code that the factory switch handles.
	 */
	public static final int CST_FULL_LOADED = 2;
	
	protected GTPObjectTypeConstraint cstr;
	
	/**
	 * Stays null until setFacade is called, and most methods below test it to choose between the
	 * facade and a fallback.
	 */
	protected IGTPCoreObjectTypeConstraint facade;
	
	public GTPObjectTypeConstraintAbstractState(GTPObjectTypeConstraint cstr) {
		this.cstr = cstr;
	}
	
	public void clean() {
		cstr = null;
		facade = null;
	}
	
	public void setFacade(IGTPCoreObjectTypeConstraint facade) {
		this.facade = facade;
	}
	
	/**
	 * Returns null for any type other than CST_FULL_LOADED and for a null constraint; it logs an
	 * error only for the null constraint, so callers must handle a null state.
	 */
	protected static GTPObjectTypeConstraintAbstractState createGtpObjectTypeConstraintState(GTPObjectTypeConstraint cstr, final int type) {
		GTPObjectTypeConstraintAbstractState res = null;
		if(cstr != null) {
			switch(type) {
				case CST_FULL_LOADED :
					res = new GTPObjectTypeConstraintFullLoaded(cstr);
					break;
			}
		} else {
			logger.error("Tentative de création d'un état GTPObjectTypeConstraintAbstractState sans contrainte référencée.");
		}	
		return res;
	}

	public static GTPObjectTypeConstraintAbstractState createGtpObjectTypeConstraintFullLoadedState(GTPObjectTypeConstraint cstr) {
		return createGtpObjectTypeConstraintState(cstr, CST_FULL_LOADED);
	}

	public void unregister() {
		this.facade = null;
		this.cstr = null;
	}
	
	public IGTPObjectType getObjectType() {
		// Resolves the object type from the id stored in the constraint, and gives null when no
		// facade is attached.
		return facade != null ? facade.getObjectType(cstr.getObjectTypeId()) : null;
	}
	
	public IGTPAttributeTypeCategory getCategory() {
		return facade != null ? facade.getCategory(cstr.getCategoryId()) : null;
	}

	public IGTPAttributeType getAttributeType() {
		return facade != null ? facade.getAttributeType(cstr.getAttributeTypeId()) : null;
	}
	
	public Node saveCalculConstraint() {
		// A constraint with a null or empty id and no facade is saved through the global data
		// manager, and the facade handles every other case. The cast throws ClassCastException
		// unless the constraint implements IGTPCalculConstraint. The other three save methods
		// follow the same pattern.
		return !A3DStringUtils.stringNotNullOrEmpty(cstr.getId()) && facade == null 
				? GTPDataFactory.getGTPDataFactory().getDataManager().saveCalculConstraint((IGTPCalculConstraint)cstr)
				: facade.saveCalculConstraint((IGTPCalculConstraint)cstr);
	}
	
	public boolean deleteCalculConstraint() {
		// Without a facade there is nothing to reach, so the delete counts as done and returns
		// true.
		return facade != null ? facade.deleteCalculConstraint(cstr.getId()) : true;
	}

	public Node saveQueryConstraint() {
		return !A3DStringUtils.stringNotNullOrEmpty(cstr.getId()) && facade == null 
				? GTPDataFactory.getGTPDataFactory().getDataManager().saveQueryConstraint((IGTPQueryConstraint)cstr)
				: facade.saveQueryConstraint((IGTPQueryConstraint)cstr);
	}
	
	public boolean deleteQueryConstraint() {
		return facade != null ? facade.deleteQueryConstraint(cstr.getId()) : true;
	}
	
	public Node saveReportConstraint() {
		return !A3DStringUtils.stringNotNullOrEmpty(cstr.getId()) && facade == null 
				? GTPDataFactory.getGTPDataFactory().getDataManager().saveReportConstraint((IGTPReportConstraint)cstr)
				: facade.saveReportConstraint((IGTPReportConstraint)cstr);
	}
	
	public boolean deleteReportConstraint() {
		return facade != null ? facade.deleteReportConstraint(cstr.getId()) : true;
	}
	
	public Node saveObjectTypeSequence() {
		return !A3DStringUtils.stringNotNullOrEmpty(cstr.getId()) && facade == null 
				? GTPDataFactory.getGTPDataFactory().getDataManager().saveObjectTypeSequence((IGTPObjectTypeSequence)cstr)
				: facade.saveObjectTypeSequence((IGTPObjectTypeSequence)cstr);
	}
	
	public boolean deleteObjectTypeSequence() {
		return facade != null ? facade.deleteObjectTypeSequence(cstr.getId()) : true;
	}
}
