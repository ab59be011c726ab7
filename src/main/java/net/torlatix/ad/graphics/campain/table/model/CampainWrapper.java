/*
 * Wraps an AuditDiagnosticCampain for table display. It names the attribute keys it exposes and
 * offers status tests that compare the enumeration id held in column "522" against fixed ids.
 */
package net.torlatix.ad.graphics.campain.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class CampainWrapper extends ObjectWrapper {
	
	
	public CampainWrapper(AuditDiagnosticCampain campain){
		super(campain);
	}
	
	public CampainWrapper(AuditDiagnosticCampain objet, TableColumnsParser tableParser){
		super(objet, tableParser);
	}

	@Override
	public List<String> getAttributeList()
	{
		List<String> list = new ArrayList<>();
		// Each key is the category id, an underscore, then the attribute id; for example, category
		// C and id 409 give "C_409".
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4"); 			///Libellé 
		list.add(cat + "409");
		list.add(cat + "410");
		list.add(cat + "518"); 			///Type de visite
		list.add(cat + "522"); 			///Statut
		return list;
	}
	
	public AuditDiagnosticCampain getAuditDiagnosticCampain()
	{
		return (AuditDiagnosticCampain)getGMAOObject();
	}
	
	
	public boolean isStatusInPreparation(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"522", "1342");
	}
	public boolean isStatusPrepared(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"522", "1343");
	}
	public boolean isStatusTerminated(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"522", "1345");
	}
	/**
	 * Returns the raw column value cast to String; a value of any other type throws
	 * ClassCastException.
	 */
	public String getStatusA3dId(){
		return (String)getColumnA3D(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "522");
	}
}
