/*
 * Defines a read-only rights profile on top of the view layer adviser. getA3DKnowledgeAdviser
 * delegates to getA3DCoreAdviser, which fetches or creates the kept instance for the arguments and
 * re-runs init on it. initRightsMap records a fixed list of action keys under the BDC_SPECIAL_KEYS
 * entry of the negative rights map. initA3DObjTypeRightsMap adds nothing, so the view subclasses
 * supply their own object types.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.profiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCReadOnlyLayerAdviser extends A3DBDCGtpViewLayerAdviser 
{
	/**
	 * Hides the parent's field; it holds the adviser last returned by getA3DCoreAdviser.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD	= null;
	
	/**
	 * Protected so the view subclasses can chain to it; other code obtains instances through
	 * getA3DKnowledgeAdviser.
	 */
	protected A3DBDCReadOnlyLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	/**
	 * Lazily creates the instance for these arguments and re-initialises it with them on every call.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		pA3DknAD = getKeptAdviser(A3DBDCReadOnlyLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if(pA3DknAD==null)
			pA3DknAD = keepAdviser(new A3DBDCReadOnlyLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		
		// The cast needs the kept adviser to be a view layer adviser, whose init is then called
		// with the same arguments.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = ((A3DBDCGtpViewLayerAdviser)pA3DknAD);
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType)
	{
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	@Override
	protected void initRightsMap()
	{
		Map<String, List<String>> negRightsMap = getNegRightsMap();
		
		// Each key is prefixed with BDC_SPECIAL_KEYS, the same name as the map entry it is stored
		// under.
		List<String> lstNegActions = new ArrayList<String>();
		
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_DEL");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_DEL_REC");
		
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_ACT");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_ACT_REC");
		
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_ARCH");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_ARCH_REC");
		
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_NEW");
		
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_IFC");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_DWG");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_DGN");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_DXF");
		
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_VIEW_DISPLAY_GANTT");
		
		lstNegActions.add("BDC_SPECIAL_KEYS.ENGINE_DISPLAY");
		lstNegActions.add("BDC_SPECIAL_KEYS.ALL_VALIDATE");
		
		// An existing entry is appended to rather than replaced, so keys stored there earlier are
		// kept. Since a List keeps duplicates, running this twice on the same map lists each key
		// twice.
		if(negRightsMap.get("BDC_SPECIAL_KEYS")==null)
		{
			negRightsMap.put("BDC_SPECIAL_KEYS", lstNegActions);
		}
		else
		{
			negRightsMap.get("BDC_SPECIAL_KEYS").addAll(lstNegActions);
		}
	}
	
	/**
	 * Left empty: this profile only restricts actions and adds no object-type entries.
	 */
	@Override
	protected void initA3DObjTypeRightsMap() 
	{
	}
}
