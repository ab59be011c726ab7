/*
 * Builds an adviser object for a given set of types through the same static factory pattern, and
 * fills two inherited rights maps. The object-type map gets one entry whose key and value are both
 * a shared constant. After the superclass has filled its maps, initRightsMap appends one negative
 * action to attribute type "13" and to the description-attribute constant. getA3DKnowledgeAdviser
 * is the public entry point and delegates to the synchronized getA3DCoreAdviser.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class A3DBDCEFSystemAlertLayerAdviser extends A3DBDCGtpLayerAdviser {

	/**
	 * Only getA3DCoreAdviser sets this field, to the adviser it last returned. It is static, so
	 * every caller of this class shares it.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	private A3DBDCEFSystemAlertLayerAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather) {
		super(pOT, pRT, pDescok, oTFather);
	}

	/**
	 * The private constructor makes this the single entry point; the instance for these arguments
	 * is built once and re-initialised with them on every call.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		// The lookup is tied to this class literal and to all four arguments. On null, a new
		// instance is built and kept.
		pA3DknAD = getKeptAdviser(A3DBDCEFSystemAlertLayerAdviser.class, pOT, pRT, pDescok, oTFather);
		if(pA3DknAD == null){
			pA3DknAD = keepAdviser(new A3DBDCEFSystemAlertLayerAdviser(pOT, pRT, pDescok, oTFather), pOT, pRT, pDescok, oTFather);
		}
		((A3DBDCGtpLayerAdviser)pA3DknAD).init(pOT, pRT, pDescok, oTFather);
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		return getA3DCoreAdviser(pOT, pRT, pDescok, oTFather);
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		
		//EF ALERT SYSTEM
		a3dObjRightsMap.put(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	@Override
	protected void initRightsMap() {
		// This runs before the additions so they are merged with the superclass entries.
		super.initRightsMap();
		
		Map<String, List<String>> attTypeNegRightsMap = getAttTypeNegRightsMap();
		List<String> lstAttTypeNegActions;

		// A new list is used for each key. It is stored as it is when the key is absent; otherwise
		// its single action is appended to the existing list.
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get("13") == null ) {
			attTypeNegRightsMap.put("13", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("13").addAll(lstAttTypeNegActions);
		}
		
		//DESCRIPTION
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get(A3DFixedConstants.A3D_ATT_DESCRIPTION_A3D_ID) == null ) {
			attTypeNegRightsMap.put(A3DFixedConstants.A3D_ATT_DESCRIPTION_A3D_ID, lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get(A3DFixedConstants.A3D_ATT_DESCRIPTION_A3D_ID).addAll(lstAttTypeNegActions);
		}
		
	}
}
