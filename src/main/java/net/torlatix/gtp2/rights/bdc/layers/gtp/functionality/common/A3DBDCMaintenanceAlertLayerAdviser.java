/*
 * Hands out one rights adviser per combination of object type, relation type, descendant flag and
 * father object type, and re-runs init on it for each request. getA3DKnowledgeAdviser wraps the
 * synchronized core factory, and the private constructor leaves that factory as the only place
 * instances are built. initRightsMap adds a negative edit action for six attribute type keys on
 * top of the inherited rights, and initA3DObjTypeRightsMap registers one object type key.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCMaintenanceAlertLayerAdviser 
	extends A3DBDCGtpLayerAdviser{
	
	// --------------------------------------------------------------------------------------------------------------
	// CLASS VARIABLES
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	// --------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	private A3DBDCMaintenanceAlertLayerAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
	    
	// --------------------------------------------------------------------------------------------------------------
	// CLASS METHODS
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{		 
		// Builds the instance for these arguments on their first call. Each later call with the same
		// arguments re-inits that same object.
		pA3DknAD = getKeptAdviser(A3DBDCMaintenanceAlertLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A null from the lookup means nothing is kept yet for these arguments; callers then get
		// whatever keepAdviser returns.
		if (pA3DknAD == null )
	    {	
			pA3DknAD = keepAdviser(new A3DBDCMaintenanceAlertLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);			
	    }
		
		// The cast needs every kept instance to extend A3DBDCGtpLayerAdviser, because init is
		// reached through that type. The static field is overwritten on every call, and the class
		// lock is held from lookup through init.
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) pA3DknAD;
		a3dBdcGtpAdviser.init( objType, relType, isDescendant, fatherObjType);

	    return pA3DknAD;
	}	
	
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{	 
	    return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	
	@Override
	protected void initRightsMap()
	{
		// The inherited entries are set first, so the blocks below can append to any list the base
		// already stored for a key.
		super.initRightsMap();
		
		// ----------------------------------------------------------------------
		// Attribute(s) negative rights
		Map<String, List<String>> attTypeNegRightsMap = getAttTypeNegRightsMap();		
		// Each key gets a fresh list so that no two keys share one list. Example: if the base
		// already mapped "9" to a list with one action, that list ends with two entries; otherwise
		// "9" maps to a new one-entry list.
		List<String> lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("9") == null)	attTypeNegRightsMap.put("9",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("9").addAll(lstAttTypeNegActions);
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("13") == null)	attTypeNegRightsMap.put("13",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("13").addAll(lstAttTypeNegActions);
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("6") == null)	attTypeNegRightsMap.put("6",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("6").addAll(lstAttTypeNegActions);
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("142") == null)	attTypeNegRightsMap.put("142",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("142").addAll(lstAttTypeNegActions);
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("10") == null)	attTypeNegRightsMap.put("10",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("10").addAll(lstAttTypeNegActions);
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		// The existing list is changed in place, and addAll does not check for repeats, so an
		// action already in it is added again.
		if (attTypeNegRightsMap.get("340") == null)	attTypeNegRightsMap.put("340",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("340").addAll(lstAttTypeNegActions);
	}	
	
	@Override
	protected void initA3DObjTypeRightsMap()
	{
		// A3DObjType allowed to use or edit statically in GTP
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		// The object type key is stored as both key and value.
		a3dObjRightsMap.put("1", "1");		
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
}
