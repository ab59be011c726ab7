package net.torlatix.ad.graphics.campain.table.model;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.alerts.wrapper.GTPObjectWrapper;

/**
 * Wrapper d'une ligne lieu / visiteur / nombre d'anciennes visites
 *
 */
public class BatimentVisitorOldVisitWrapper extends ObjectWrapper {	

	/**
	 * Fields are assigned once in the constructor and are never changed afterwards.
	 */
	private IGTPObject place      = null;
	private IGTPObject visitor    = null;
	private Integer    oldVisit   = null;	
	
	/**
	 * Le constructeur du wrapper du row
	 * @param pPlace - le batiment
	 * @param pVisitor - le visiteur
	 * @param pOldVisit - le nombre d'anciennes visites
	 */
	public BatimentVisitorOldVisitWrapper(IGTPObject pPlace, IGTPObject pVisitor, int pOldVisit) {
		super();
		place = pPlace;
		visitor = pVisitor;
		// The int argument is autoboxed, so getNbOldVisit never returns null for a wrapper built
		// here.
		oldVisit = pOldVisit;
		initializeEmptyColumns();
	}
	
	@Override
	public void initializeEmptyColumns() {
	
	}
		
	
	/**
	 * Each call wraps the stored place in a new GTPObjectWrapper, so two calls never return the
	 * same instance.
	 */
	public GTPObjectWrapper getPlace() {
		return new GTPObjectWrapper(place);
	}
	
	public GTPObjectWrapper getVisitor() {
		return new GTPObjectWrapper(visitor);
	}
	
	public Integer getNbOldVisit() {
		return oldVisit;
	}
}
