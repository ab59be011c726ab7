/*
 * Builds a read-only view-layer adviser for one combination of object type, relation type, descent
 * flag and father type, caching it per class and arguments the same way as the other advisers in
 * this package. Lookups go through getA3DKnowledgeAdviser to the synchronized getA3DCoreAdviser,
 * which re-initialises the kept instance on every call. The adviser narrows the parent's rules in
 * two ways. isLinkable and isUnLinkable refuse son relations whose relation type group has A3D id
 * "21", "22" or "58". initRightsMap adds fixed father and son entries to the not-linkable and
 * not-unlinkable tables.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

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
import net.torlatix.shared.constants.A3DFixedConstants;

@SuppressWarnings("unused")
public class A3DBDCConcentratorViewLayerAdviser extends
		A3DBDCReadOnlyLayerAdviser {
	/**
	 * Adviser last returned by getA3DCoreAdviser, which keeps one per set of arguments.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	private A3DBDCConcentratorViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * The method is synchronized on the class, so the lookup, the creation and the write to the
	 * shared static field do not interleave between threads.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(
			IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		pA3DknAD = getKeptAdviser(A3DBDCConcentratorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCConcentratorViewLayerAdviser(objType, relType,
					isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		// init is repeated on each call, with the object type, relation and father the instance
		// was built for.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return pA3DknAD;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(
			IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put(A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID,
				A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);

		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * The parent decides first, and this override can only turn a true into false, never the
	 * reverse. Example: a son relation whose group has A3D id "22" returns false even when
	 * super.isLinkable returned true.
	 */
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {

		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		// Father-side checks, a null object type and a null relation type all skip the group
		// lookup and keep the parent's answer.
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {

			// The group is resolved through the shared data factory, using the group id held by
			// the relation type.
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());

			// When no group is found for the id, res is returned as the parent gave it.
			if (relTypeGroup != null) {

				if ("21".equals(relTypeGroup.getA3DId())) {
					return false;
				}

				if ("22".equals(relTypeGroup.getA3DId())) {
					return false;
				}

				if ("58".equals(relTypeGroup.getA3DId())) {
					return false;
				}
			}
		}
		return res;

	}

	/**
	 * Mirrors isLinkable: the same three group ids, "21", "22" and "58", block unlinking on the
	 * son side, and only when the parent allowed it.
	 */
	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {

		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {

			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());

			if (relTypeGroup != null) {

				if ("21".equals(relTypeGroup.getA3DId())) {
					return false;
				}

				if ("22".equals(relTypeGroup.getA3DId())) {
					return false;
				}

				if ("58".equals(relTypeGroup.getA3DId())) {
					return false;
				}
			}
		}
		return res;

	}

	@Override
	protected void initRightsMap() {
		// super runs first, so each put below replaces whatever the parent stored under the same
		// relation key.
		super.initRightsMap();

		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// The father maps hold one object id per relation id. Here
		// A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID is mapped to
		// A3D_OBJ_EF_CONCENTRATOR_A3D_ID in both the not-unlinkable and the not-linkable map.
		notUnLinkableFatherRelTypeMap.put(
				A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,
				A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);
		notLinkableFatherRelTypeMap.put(
				A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,
				A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);

		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		// Relation "105" gets two sons in each list: the alert-system object id and "471".
		notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
		notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);

		notUnlinkableSons.add("471");
		notLinkableSons.add("471");

		// The son maps hold a list of object ids per relation id. The two maps receive separate
		// lists that have the same contents.
		notUnLinkableSonRelTypeMap.put("105", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("105", notLinkableSons);

		// un concentrateur peut contenir un autre concentrateur
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		// These are fresh lists, so the three ids below do not end up in the "105" lists already
		// stored. The contain-counter relation gets three sons in each list: the concentrator id,
		// "449" and "28".
		notUnlinkableSons
				.add(A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);
		notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);

		notUnlinkableSons.add("449");
		notLinkableSons.add("449");

		notUnlinkableSons.add("28");
		notLinkableSons.add("28");

		notUnLinkableSonRelTypeMap
				.put(A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,
						notUnlinkableSons);
		notLinkableSonRelTypeMap
				.put(A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,
						notLinkableSons);

	}

}
