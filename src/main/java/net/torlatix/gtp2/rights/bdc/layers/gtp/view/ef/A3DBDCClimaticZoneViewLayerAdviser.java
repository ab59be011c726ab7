/*
 * Builds and hands out a read-only view-layer adviser for one combination of object type, relation
 * type, descent flag and father type. Callers use getA3DKnowledgeAdviser, which delegates to the
 * synchronized getA3DCoreAdviser. That method fetches the instance kept for this class and those
 * arguments, or creates and keeps one, then re-initialises it before returning it. The two
 * overrides add to the parent's tables: object type "445" goes into the object-type rights map,
 * and relation "78" gets "446" as its only son in both the not-linkable and not-unlinkable son
 * lists.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCClimaticZoneViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser{
	
	/**
	 * Adviser last returned by getA3DCoreAdviser; the static field hides any same-named field in a
	 * parent, so each adviser class keeps its own.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	private A3DBDCClimaticZoneViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, 
			boolean isDescendant, IGTPObjectType fatherObjType){
		super(objType, relType, isDescendant, fatherObjType);
	}
		
	/**
	 * The method is synchronized on the class, so the lookup, the possible creation and the write
	 * to the shared static pA3DknAD cannot interleave between threads.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
		pA3DknAD = getKeptAdviser(A3DBDCClimaticZoneViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null){
			pA3DknAD = keepAdviser(new A3DBDCClimaticZoneViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		// init runs on every lookup, with the object type, relation type and father the instance
		// was built for.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("445","445");
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	@Override
	protected void initRightsMap() {
		// super runs first, so the lists put below replace anything the parent stored under key
		// "78". Each map gets its own ArrayList, so a change to one list never shows in the other
		// map.
		super.initRightsMap();
		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
		
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("446");
		notLinkableSons.add("446");
		
		notUnLinkableSonRelTypeMap.put("78", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("78", notLinkableSons);
	}	
	
}
