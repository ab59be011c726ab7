/*
 * Builds a read-only view-layer adviser with fixed links and hands out one kept instance per
 * argument set through getA3DKnowledgeAdviser. The lookup holds the class lock, fetches or creates
 * the instance, stores it in the static field and reruns init on it. isLinkable and isUnLinkable
 * ask the parent first, then turn a son-side true into false for relation group 50 or relation
 * type 122. The init overrides register object type 466 and add entries to the father and son rule
 * maps.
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

public class A3DBDCWorkSimulationGroupViewLayerAdviser extends
		A3DBDCReadOnlyLayerAdviser {

	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCWorkSimulationGroupViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		// Created once per set of arguments; each later call with the same arguments only reruns
		// init on that instance.
		A3DBDCWorkSimulationGroupViewLayerAdviser.pA3DknAD = getKeptAdviser(A3DBDCWorkSimulationGroupViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if(A3DBDCWorkSimulationGroupViewLayerAdviser.pA3DknAD==null)
			A3DBDCWorkSimulationGroupViewLayerAdviser.pA3DknAD =keepAdviser(new A3DBDCWorkSimulationGroupViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
			// This runs on every call, for a new or a reused instance alike: the if above covers
			// only the assignment, whatever the indentation.
			A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser=(A3DBDCGtpViewLayerAdviser) A3DBDCWorkSimulationGroupViewLayerAdviser.pA3DknAD;
			a3dBdcGtpAdviser.init(objType, relType,
					isDescendant, fatherObjType);
		return A3DBDCWorkSimulationGroupViewLayerAdviser.pA3DknAD;

	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		return A3DBDCWorkSimulationGroupViewLayerAdviser.getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {
		// The override can only narrow the parent's answer: a false is returned unchanged, and a
		// true survives unless a check below rejects it.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		// Father-side checks, and calls with a null type or relation type, keep the parent's
		// answer.
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {
			// sons through relation type group 50 or relation type 122 are fixed
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());
			// A relation type whose group is not found skips this test but still meets the id
			// check below; for example, id 122 with an unknown group gives false.
			if (relTypeGroup != null&&"50".equals(relTypeGroup.getA3DId()))
				return false;
			if("122".equals(relType.getA3DId()))
				return false;
			
		}

		return res;
	}
	
	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {
		// Same narrowing as isLinkable, applied to the parent's unlink answer, so both answers
		// agree for group 50 and type 122.
		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {
			// sons through relation type group 50 or relation type 122 are fixed
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());
			if (relTypeGroup != null&&"50".equals(relTypeGroup.getA3DId()))
				return false;
			if("122".equals(relType.getA3DId()))
				return false;
			
		}

		return res;
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("466","466");
		a3dObjRightsMap.putAll(a3dObjRightsMap);
		
	}
	
	@Override
	protected void initRightsMap() {
		// Parent entries are set first; a key put again below replaces the parent's value for it.
		super.initRightsMap();

		Map<String, String> notUnLinkableFatherRelTypeMap = this
				.getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = this
				.getNotLinkableFatherRelTypeMap();

		// 120 -> 465
		notUnLinkableFatherRelTypeMap.put("120", "465");
		notLinkableFatherRelTypeMap.put("120", "465");

		Map<String, List<String>> notUnLinkableSonRelTypeMap = this
				.getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = this
				.getNotLinkableSonRelTypeMap();

		// One list per map, so the not-linkable and not-unlinkable rules for a relation type can
		// later be edited apart.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		// 121 -> 11, 10
		notUnlinkableSons.add("11");
		notLinkableSons.add("11");
		notUnlinkableSons.add("10");
		notLinkableSons.add("10");
		notUnLinkableSonRelTypeMap.put("121", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("121", notLinkableSons);
		
		
		// 125 -> 468, 469
		notUnlinkableSons = new ArrayList<String>();
		// Fresh lists are needed here: adding to the lists already stored under 121 would also put
		// 468 and 469 into that key's entry.
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("468");
		notLinkableSons.add("468");
		notUnlinkableSons.add("469");
		notLinkableSons.add("469");
		notUnLinkableSonRelTypeMap.put("125", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("125", notLinkableSons);
		
		
		
	}
	

}
