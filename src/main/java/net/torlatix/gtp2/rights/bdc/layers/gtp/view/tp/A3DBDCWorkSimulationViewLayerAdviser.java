/*
 * Gives a read-only view-layer adviser its own fixed-link rules and keeps one instance per
 * argument set, returned by getA3DKnowledgeAdviser. Each lookup holds the class lock, fetches or
 * creates the instance, stores it in the static field and reruns init on it before returning.
 * Son-side link and unlink checks ask the parent first, then veto relation types of group 47 or
 * with id 118. The init overrides register object type 465, record 5 -> 4 in both father maps, and
 * give relation types 119, 117 and 120 the same son lists in both son maps.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCWorkSimulationViewLayerAdviser extends
		A3DBDCReadOnlyLayerAdviser {

	/**
	 * Overwritten by every lookup; in this class it is read only inside the synchronized
	 * getA3DCoreAdviser, so one caller's value is not swapped out during its lookup.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	/**
	 * Private: instances come only from getA3DCoreAdviser, which passes each new one to
	 * keepAdviser before use.
	 */
	private A3DBDCWorkSimulationViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		// Created once per set of arguments; each later call with the same arguments only reruns
		// init on that instance.
		A3DBDCWorkSimulationViewLayerAdviser.pA3DknAD = getKeptAdviser(A3DBDCWorkSimulationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if(A3DBDCWorkSimulationViewLayerAdviser.pA3DknAD==null)
			A3DBDCWorkSimulationViewLayerAdviser.pA3DknAD =keepAdviser(new A3DBDCWorkSimulationViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
			// Not guarded by the if above, which ends at the assignment: init runs on every
			// lookup, so a reused instance is reinitialised with the caller's arguments.
			A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser=(A3DBDCGtpViewLayerAdviser) A3DBDCWorkSimulationViewLayerAdviser.pA3DknAD;
			a3dBdcGtpAdviser.init(objType, relType,
					isDescendant, fatherObjType);
		return A3DBDCWorkSimulationViewLayerAdviser.pA3DknAD;

	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		return A3DBDCWorkSimulationViewLayerAdviser.getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {
		// Can only turn the parent's true into false, never the reverse.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		// Only son-side checks with both arguments present are narrowed; father-side checks return
		// the parent's answer.
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {
			// sons through relation type group 47 or relation type 118 are fixed
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());
			// If the group lookup returns null, the group test is skipped and only the id test can
			// veto; a son relation with id 118 gives false whatever its group.
			if (relTypeGroup != null&&"47".equals(relTypeGroup.getA3DId()))
				return false;
			if("118".equals(relType.getA3DId()))
				return false;
			
		}

		return res;
	}
	
	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {
		// Mirrors isLinkable, so link and unlink answers agree for group 47 and relation type 118.
		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {
			// sons through relation type group 47 or relation type 118 are fixed
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());
			if (relTypeGroup != null&&"47".equals(relTypeGroup.getA3DId()))
				return false;
			if("118".equals(relType.getA3DId()))
				return false;
			
		}

		return res;
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("465","465");
		a3dObjRightsMap.putAll(a3dObjRightsMap);
		
	}
	
	@Override
	protected void initRightsMap() {
		// Parent rules are set first; keys put below replace the parent's value for the same key.
		super.initRightsMap();

		Map<String, String> notUnLinkableFatherRelTypeMap = this
				.getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = this
				.getNotLinkableFatherRelTypeMap();

		// 5 -> 4
		notUnLinkableFatherRelTypeMap.put("5", "4");
		notLinkableFatherRelTypeMap.put("5", "4");

		Map<String, List<String>> notUnLinkableSonRelTypeMap = this
				.getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = this
				.getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		// 119 -> 464
		notUnlinkableSons = new ArrayList<String>();
		// Each relation type key gets new lists, so ids added for one key never show up under
		// another.
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("464");
		notLinkableSons.add("464");
		notUnLinkableSonRelTypeMap.put("119", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("119", notLinkableSons);
		
		// 117 -> 12, 13, 11, 10, 468, 469, 14, 15, 472
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("12");
		notLinkableSons.add("12");
		notUnlinkableSons.add("13");
		notLinkableSons.add("13");
		notUnlinkableSons.add("11");
		notLinkableSons.add("11");
		notUnlinkableSons.add("10");
		notLinkableSons.add("10");
		notUnlinkableSons.add("468");
		notLinkableSons.add("468");
		notUnlinkableSons.add("469");
		notLinkableSons.add("469");
		notUnlinkableSons.add("14"); 
		notLinkableSons.add("14");
		notUnlinkableSons.add("15");
		notLinkableSons.add("15");
		notUnlinkableSons.add("472");  
		notLinkableSons.add("472");
		notUnLinkableSonRelTypeMap.put("117", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("117", notLinkableSons);
		
		
		// 120 -> 466
		notUnlinkableSons = new ArrayList<String>();
		// Fresh lists again: adding 466 to the lists just stored would place it under key 117 as
		// well.
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("466");
		notLinkableSons.add("466");
		notUnLinkableSonRelTypeMap.put("120", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("120", notLinkableSons);
	}
	

}
