/*
 * Gives a read-only view-layer adviser its own link rules and hands out one kept instance per
 * argument set. Callers go through getA3DKnowledgeAdviser, which delegates to the synchronized
 * getA3DCoreAdviser. That method fetches or builds the adviser, stores it in a static field and
 * reruns init on it before returning it. The two init overrides add object type 462 to the
 * object-type rights map and put the same entries into the not-linkable and not-unlinkable father
 * and son maps.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer adviser kept as one instance per set of arguments, re-initialised on every
 * lookup.
 */
public class A3DBDCTPCoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/**
	 * Overwritten by every lookup with the adviser about to be returned; in this class it is read
	 * only inside the synchronized getA3DCoreAdviser, so another lookup cannot swap it out in
	 * between.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	/**
	 * Private, so new instances come only from getA3DCoreAdviser, which passes each one to
	 * keepAdviser.
	 */
	private A3DBDCTPCoordinatorViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(
			IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		// Each set of arguments has its own instance, created on its first call; later calls with
		// the same arguments reuse it and only rerun init.
		A3DBDCTPCoordinatorViewLayerAdviser.pA3DknAD = getKeptAdviser(A3DBDCTPCoordinatorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (A3DBDCTPCoordinatorViewLayerAdviser.pA3DknAD == null)
			A3DBDCTPCoordinatorViewLayerAdviser.pA3DknAD = keepAdviser(new A3DBDCTPCoordinatorViewLayerAdviser(
					objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		// The kept adviser is cast so that init can run with the current arguments; a kept object
		// of another type would throw ClassCastException here.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) A3DBDCTPCoordinatorViewLayerAdviser.pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return A3DBDCTPCoordinatorViewLayerAdviser.pA3DknAD;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("462", "462");
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}


	@Override
	protected void initRightsMap() {
		// Parent rules go in first; if the parent already set one of the keys below, these puts
		// replace its value.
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

		// 114 -> 463
		notUnlinkableSons = new ArrayList<String>();
		// Each map gets its own list, so a later change to one map's list leaves the other map's
		// entry unchanged.
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("463");
		notLinkableSons.add("463");
		notUnLinkableSonRelTypeMap.put("114", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("114", notLinkableSons);

	}

}
