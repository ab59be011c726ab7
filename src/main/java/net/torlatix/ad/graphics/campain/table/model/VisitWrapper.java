/*
 * Wraps a Visit for table display together with its campaign, visitor and place, keeping the
 * IGTPObject forms of the visit and campaign next to the wrapped GMAO object. It names the
 * attribute keys the wrapper exposes. It also offers status tests that compare the enumeration id
 * in column "525" against fixed ids.
 */
package net.torlatix.ad.graphics.campain.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.alerts.wrapper.GTPObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class VisitWrapper extends ObjectWrapper {

	
	private IGTPObject visit;
	private IGTPObject campain;
	private IGTPObject visitor;
	private IGTPObject place;
	
	
	public VisitWrapper(AuditDiagnosticCampain campain, Visit visit, IGTPObject visitor, IGTPObject pPlace)
	{
		super(visit);
		// Each null argument leaves its field null, so the matching getter returns null; getPlace
		// still wraps a null place rather than returning null.
		if(visit != null)
			this.visit   = visit.getObject();
		if(visitor != null)
			this.visitor = visitor;
		if(campain != null)
			this.campain = campain.getObject();
		if(pPlace != null)
			this.place = pPlace;
	}
	
	/**
	 * Same as the first constructor but passes the column parser to the superclass.
	 */
	public VisitWrapper(AuditDiagnosticCampain campain, Visit visit, IGTPObject pVisitor,IGTPObject pPlace, TableColumnsParser pTableParser)
	{
		super(visit, pTableParser);
		
		if(visit != null)
			this.visit     	= visit.getObject();
		if(pVisitor != null)
			this.visitor   	= pVisitor;
		if(campain != null)
			this.campain   = campain.getObject();
		if(pPlace != null)		
			this.place = pPlace;
	}

	@Override
	public List<String> getAttributeList()
	{
		List<String> list = new ArrayList<>();
		// Keys are the category id, an underscore and the attribute id. "518" and "525" are also
		// listed with an "_A3D_ID" suffix alongside their plain form, giving seven keys for five
		// attributes.
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4"); 			///Libellé 
		list.add(cat + "518"); 			///type de visite
		list.add(cat + "518" + "_A3D_ID"); 			
		list.add(cat + "6"); 			///Date prévue
		list.add(cat + "524");			///Date réelle
		list.add(cat + "525"); 			///Statut
		list.add(cat + "525" + "_A3D_ID"); 			
		return list;
	}
	
	public Visit getVisit()
	{
		return (Visit)getGMAOObject();
	}
	
	public IGTPObject getIGTPVisit()
	{
		return visit;
	}
	
	public IGTPObject getCampain()
	{
		return campain;
	}
	
	public GTPObjectWrapper getPlace() {
		return new GTPObjectWrapper(place);
	}
	
	public IGTPObject getVisitor() {
		return visitor;
	}
	
	
	/**
	 * Each status test differs only by the id compared; the ids checked here are 1346 to 1351, one
	 * per method.
	 */
	public boolean isStatusToRealise(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"525", "1347");
	}
	public boolean isStatusValidated(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"525", "1351");
	}
	
	public boolean isStatusCanceled(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"525", "1348");
	}

	public boolean isStatusTerminated(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"525", "1350");
	}

	public boolean isStatusCurrent(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"525", "1349");
	}

	public boolean isStatusPrepared(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"525", "1346");
	}
}
