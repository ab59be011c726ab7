/*
 * Hands out one adviser object for a given object type, relation type, flag and parent type, and
 * fills two rights maps it inherits. Callers go through getA3DKnowledgeAdviser, which passes
 * straight to the synchronized getA3DCoreAdviser. That method looks up a kept instance, builds one
 * when none is found, and runs init with the call's arguments. initA3DObjTypeRightsMap adds one
 * object-type entry. initRightsMap first lets the superclass fill its maps, then appends one
 * negative action to six attribute-type keys.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCEFAlertLayerAdviser extends A3DBDCGtpLayerAdviser {

	/**
	 * The adviser last returned by getA3DCoreAdviser; it is separate from the same-named field in
	 * the other adviser classes.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	private A3DBDCEFAlertLayerAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather) {
		super(pOT, pRT, pDescok, oTFather);
	}

	/**
	 * The constructor is private, so this is the only way to obtain the adviser. It is created
	 * once per set of types, and init is re-applied on each call with those types.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		// The class literal is passed along with the four arguments, so the lookup is tied to this
		// class and not to the other adviser classes.
		pA3DknAD = getKeptAdviser(A3DBDCEFAlertLayerAdviser.class, pOT, pRT, pDescok, oTFather);
		// A null result means nothing is kept yet. A new instance is then built and handed to
		// keepAdviser, and the adviser it returns becomes the result.
		if(pA3DknAD == null){
			pA3DknAD = keepAdviser(new A3DBDCEFAlertLayerAdviser(pOT, pRT, pDescok, oTFather), pOT, pRT, pDescok, oTFather);
		}
		((A3DBDCGtpLayerAdviser)pA3DknAD).init(pOT, pRT, pDescok, oTFather);
		return pA3DknAD;
	}
	
	/**
	 * This is the public way in and returns exactly what getA3DCoreAdviser returns.
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType pOT, IGTPRelationType pRT, boolean pDescok, IGTPObjectType oTFather){
		return getA3DCoreAdviser(pOT, pRT, pDescok, oTFather);
	}
	
	@Override
	protected void initRightsMap() {
		// The superclass fills its maps first, so the entries below are added to whatever it
		// stored rather than being overwritten by it.
		super.initRightsMap();
		
		Map<String, List<String>> attTypeNegRightsMap = getAttTypeNegRightsMap();
		List<String> lstAttTypeNegActions;

		// Each key gets a new list because, when the key is absent, this list itself becomes the
		// stored value. Reusing one list for every key would let a later addAll on one key change
		// the others as well.
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		// If a list is already stored for the key, for example one put there by the superclass,
		// the action is appended to it and may then appear twice. Otherwise the new list is
		// stored. The same pattern repeats for each key below.
		if ( attTypeNegRightsMap.get("13") == null ) {
			attTypeNegRightsMap.put("13", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("13").addAll(lstAttTypeNegActions);
		}
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get("142") == null ) {
			attTypeNegRightsMap.put("142", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("142").addAll(lstAttTypeNegActions);
		}
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get("374") == null ) {
			attTypeNegRightsMap.put("374", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("374").addAll(lstAttTypeNegActions);
		}
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get("375") == null ) {
			attTypeNegRightsMap.put("375", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("375").addAll(lstAttTypeNegActions);
		}
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get("440") == null ) {
			attTypeNegRightsMap.put("440", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("440").addAll(lstAttTypeNegActions);
		}
		
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if ( attTypeNegRightsMap.get("377") == null ) {
			attTypeNegRightsMap.put("377", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("377").addAll(lstAttTypeNegActions);
		}
		
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		// The map comes from the superclass getter and is changed in place, so the method needs no
		// return value.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		
		//EF ALERT
		a3dObjRightsMap.put("429", "429");
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
}
