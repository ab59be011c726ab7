/*
 * Read-only view adviser that registers object type "418" and blocks both linking and unlinking
 * for five fixed pairs in the father relation maps. Callers go through getA3DKnowledgeAdviser,
 * which hands off to the synchronized getA3DCoreAdviser. That method fetches a kept adviser for
 * this class and the four arguments, or builds and keeps one if none is found. It then re-runs
 * init with the arguments and records the result in the static pA3DknAD. The two init overrides
 * add this view's entries to maps obtained from the parent's getters.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCContactViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/**
	 * Written on every factory call while the class lock is held, so it holds this class's most
	 * recently returned adviser; being static, it hides any field of the same name in the parent.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	/**
	 * Private, so new instances come only from getA3DCoreAdviser.
	 */
	private A3DBDCContactViewLayerAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType) {
		
		super(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);

	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){
		
		
		// Created once per set of arguments, under the class lock. Later calls with the same
		// arguments reuse the instance and re-run init with them.
		pA3DknAD = getKeptAdviser(A3DBDCContactViewLayerAdviser.class, currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		if(pA3DknAD == null){	
			// The result is whatever keepAdviser returns, not necessarily the object built here.
			pA3DknAD = keepAdviser(new A3DBDCContactViewLayerAdviser(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType), currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		}
		
		// The cast needs the kept adviser to be an A3DBDCGtpViewLayerAdviser, the type through
		// which init is called.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		
		// Each set of arguments has its own object, so this call leaves the state of callers with
		// other arguments alone.
		a3dBdcGtpAdviser.init(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
		return pA3DknAD;
		
	}	
	
	/**
	 * A3DBDCContactViewLayerAdviser factory
	 * 
	 * @param currentObjType
	 * @param currentRelType
	 * @param isCurrentObjTypeDescendingCurrentRelType
	 * @param derivedObjType
	 * @return the adviser for the given parameters, initialised with them
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){


		return getA3DCoreAdviser(currentObjType, currentRelType, 
				isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser#initA3DObjTypeRightsMap()
	 */
	@Override
	protected void initA3DObjTypeRightsMap() {

		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		
		// Key and value are the same id.
		a3dObjRightsMap.put("418", "418");			
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	@Override
	protected void initRightsMap() {
	

		// Runs first so the parent's entries exist before these are added; a put on a key the
		// parent already used replaces its value.
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Each pair goes into both maps, so that relation can be neither created nor removed in
		// this view. A String-to-String map holds one value per key: key "5" maps only to "4",
		// while "5" is also the value for key "50" below.
		notUnLinkableFatherRelTypeMap.put(
				"5",
				"4");
		notLinkableFatherRelTypeMap.put(
				"5",
				"4");
		
		notUnLinkableFatherRelTypeMap.put(
				"51",
				"419");
		notLinkableFatherRelTypeMap.put(
				"51",
				"419");		
		
		notUnLinkableFatherRelTypeMap.put(
				"49",
				"417");
		notLinkableFatherRelTypeMap.put(
				"49",
				"417");	
		
		notUnLinkableFatherRelTypeMap.put(
				"54",
				"420");
		notLinkableFatherRelTypeMap.put(
				"54",
				"420");			
		
		notUnLinkableFatherRelTypeMap.put(
				"50",
				"5");
		notLinkableFatherRelTypeMap.put(
				"50",
				"5");
		
	}	
}
