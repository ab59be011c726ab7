/*
 * Read-only view adviser that registers object type "416" and blocks linking and unlinking for the
 * father pair "5"/"4" and for son "412" under relation "48". getA3DKnowledgeAdviser delegates to
 * the synchronized getA3DCoreAdviser, which fetches or keeps an adviser for this class and the
 * four arguments, re-runs init on it and stores it in the static pA3DknAD. The perimeter view uses
 * the same relation "48" in its father maps, with the ids "412" and "416" swapped.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCContractCoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/**
	 * Static, reassigned on each call to getA3DCoreAdviser under the class lock; it names the
	 * adviser this class returned last.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	/**
	 * Private, so instances come only from the factory methods.
	 */
	private A3DBDCContractCoordinatorViewLayerAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType) {
		
		super(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){
		
		
		// Lazy creation under the class lock, one instance per set of arguments; init runs again
		// on every call with those same arguments.
		pA3DknAD = getKeptAdviser(A3DBDCContractCoordinatorViewLayerAdviser.class, currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		if(pA3DknAD == null){	
			// The result is keepAdviser's return value rather than the new object itself.
			pA3DknAD = keepAdviser(new A3DBDCContractCoordinatorViewLayerAdviser(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType), currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		}
		
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		
		// This state belongs to these parameters; other parameters have their own instance.
		a3dBdcGtpAdviser.init(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
		return pA3DknAD;
		
	}	
	
	/**
	 * A3DBDCContractCoordinatorViewLayerAdviser factory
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
		a3dObjRightsMap.put("416", "416");			
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	@Override
	protected void initRightsMap() {
	

		// Parent entries first, so the puts below override any the parent made on the same keys.
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// One value per key in these String maps, so "5" maps only to "4"; the contact view sets
		// the same pair.
		notUnLinkableFatherRelTypeMap.put(
				"5",
				"4");
		notLinkableFatherRelTypeMap.put(
				"5",
				"4");
		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
		List<String> notUnlinkableSons;
		List<String> notLinkableSons;
			
		// Each map gets its own list, so changing one later leaves the other unchanged. Son maps
		// hold a list per key and so allow several ids; "48" gets the single entry "412".
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();					
		notUnlinkableSons.add("412");
		notLinkableSons.add("412");
		// Map.put replaces any list the parent stored under "48" instead of appending to it.
		notUnLinkableSonRelTypeMap.put("48", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("48", notLinkableSons);		
		
	}	
}
