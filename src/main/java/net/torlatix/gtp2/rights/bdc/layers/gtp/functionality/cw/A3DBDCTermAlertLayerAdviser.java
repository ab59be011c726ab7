/*
 * Hands out a kept rights adviser per combination of object type, relation type, descendant flag
 * and father object type, and re-runs init on each request. getA3DKnowledgeAdviser wraps the
 * synchronized core factory, and the private constructor keeps that factory the only place
 * instances are made. initRightsMap adds a negative edit action for four attribute type keys on
 * top of the inherited rights, and initA3DObjTypeRightsMap registers one object type key.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.cw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCTermAlertLayerAdviser 
	extends A3DBDCGtpLayerAdviser{
	
	// --------------------------------------------------------------------------------------------------------------
	// CLASS VARIABLES
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	// --------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	private A3DBDCTermAlertLayerAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
	    
	// --------------------------------------------------------------------------------------------------------------
	// CLASS METHODS
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{		 
		// One instance per set of arguments. It is re-initialised with those arguments on every
		// call.
		pA3DknAD = getKeptAdviser(A3DBDCTermAlertLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A new instance is built and passed to keepAdviser only when the lookup returns null; the
		// value keepAdviser returns is what callers receive.
		if (pA3DknAD == null )
	    {	
			pA3DknAD = keepAdviser(new A3DBDCTermAlertLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);			
	    }
		
		// The cast requires the kept object to extend A3DBDCGtpLayerAdviser, since init is called
		// through that type. The class lock covers lookup, creation and init, which together
		// overwrite the shared static field.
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
		// The base rights are filled first, so each block below can merge into a list the base
		// already put under the same key.
		super.initRightsMap();
		
		// ----------------------------------------------------------------------
		// Attribute(s) negative rights
		Map<String, List<String>> attTypeNegRightsMap = getAttTypeNegRightsMap();		
		List<String> lstAttTypeNegActions = new ArrayList<String>();
				
		
		// Each key gets its own new list, so appending later under one key cannot change another
		// key's list. Example: with no entry for "13", it maps to a one-entry list; with an
		// existing list, that list grows by one.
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
		// addAll does not check for repeats, so a key whose list already holds the action ends up
		// with it twice.
		if (attTypeNegRightsMap.get("379") == null)	attTypeNegRightsMap.put("379",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("379").addAll(lstAttTypeNegActions);
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("10") == null)	attTypeNegRightsMap.put("10",lstAttTypeNegActions);
		else attTypeNegRightsMap.get("10").addAll(lstAttTypeNegActions);
				
	}	
	

	@Override
	protected void initA3DObjTypeRightsMap()
	{

		// A3DObjType allowed to use or edit statically in GTP
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		// The object type key is stored as both key and value.
		a3dObjRightsMap.put("431", "431");		
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
}
