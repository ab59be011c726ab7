/*
 * Builds a read-only view-layer adviser for one combination of object type, relation type, descent
 * flag and father type, keeping one instance per class and arguments and re-initialising it on
 * every lookup. The public entry is getA3DKnowledgeAdviser, which delegates to the synchronized
 * getA3DCoreAdviser. isLinkable and isUnLinkable refuse son relations whose relation type group
 * has A3D id "21", "22" or "58". initRightsMap adds father and son entries to the not-linkable and
 * not-unlinkable tables. It then removes one action from the negative-rights list kept under
 * "BDC_SPECIAL_KEYS".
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

public class A3DBDCCountingPointViewLayerAdviser extends
		A3DBDCReadOnlyLayerAdviser {

	/**
	 * Adviser last returned by getA3DCoreAdviser; one per set of arguments, re-initialised on every
	 * lookup.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	private A3DBDCCountingPointViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * The method is synchronized on the class, so the lookup, the creation and the write to the
	 * shared static field happen without interleaving between threads.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(
			IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		pA3DknAD = getKeptAdviser(A3DBDCCountingPointViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCCountingPointViewLayerAdviser(objType, relType,
					isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		// init runs each time, with the context the instance was built for.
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
		// Object type "28" is registered as the only entry this adviser adds to the object-type
		// rights map.
		a3dObjRightsMap.put("28", "28");
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType,
			IGTPRelationType relType, boolean isFather) {

		// The override can only turn the parent's true into false. Example: with isFather false
		// and a relation whose group id resolves to a group with A3D id "58", the method returns
		// false.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		// Father-side checks, a null object type and a null relation type all skip the group
		// lookup and keep the parent's answer.
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {

			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager()
					.getRelationTypeGroup(relType.getRelationTypeGroupId());

			// When no group is found for the relation's group id, res is returned as the parent
			// gave it.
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
	 * Uses the same rule as isLinkable: the son-side groups "21", "22" and "58" cannot be
	 * unlinked, and the check runs only after the parent allowed the unlink.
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
		// super runs first, so each put below replaces any entry the parent stored under the same
		// relation key.
		super.initRightsMap();

		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Each father-map key holds one object id. Each pair of puts writes the same
		// relation-to-object entry into both the not-unlinkable and the not-linkable map.
		notUnLinkableFatherRelTypeMap.put(
				A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,
				A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);
		notLinkableFatherRelTypeMap.put(
				A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,
				A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);

		// Relation "27" appears on both sides: here it is paired with father "28", and below it
		// gets "28" as its son.
		notUnLinkableFatherRelTypeMap.put("27", "28");
		notLinkableFatherRelTypeMap.put("27", "28");

		notUnLinkableFatherRelTypeMap.put("71", "450");
		notLinkableFatherRelTypeMap.put("71", "450");

		notUnLinkableFatherRelTypeMap.put("72", "449");
		notLinkableFatherRelTypeMap.put("72", "449");

		// Each son relation below gets two newly built lists, one per map, which have the same
		// contents. The reassignment before each block keeps the block's ids out of the lists
		// already stored.
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
		notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);

		// Relation "79" gets A3D_OBJ_EF_DERIVE_A3D_ID as its only son.
		notUnLinkableSonRelTypeMap.put("79", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("79", notLinkableSons);

		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("433");
		notLinkableSons.add("433");

		// Relation "69" gets "433", and relation "70" below gets "448", each as its only son.
		notUnLinkableSonRelTypeMap.put("69", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("69", notLinkableSons);

		// on ne doit pas pouvoir lié ou délier un point en sous un point
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("28");
		notLinkableSons.add("28");

		notUnLinkableSonRelTypeMap.put("27", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("27", notLinkableSons);

		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("448");
		notLinkableSons.add("448");

		notUnLinkableSonRelTypeMap.put("70", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("70", notLinkableSons);

		// ajout de l'objet alerte en fils qu'on ne peut pas lier
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("471");
		notLinkableSons.add("471");

		notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
		notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);

		// Relation "103" gets two sons in each list: "471" and the alert-system object id.
		notUnLinkableSonRelTypeMap.put("103", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("103", notLinkableSons);
		/**
		 * On fait un get de negRightsMap et de cette map avec la clé
		 * "BDC_SPECIAL_KEYS". Cela nous renvoie la liste des actions
		 * interdites sur ces objets spéciaux. Ensuite on enleve le
		 * "BDC_SPECIAL_KEYS.ENGINE_DISPLAY" de cette liste d'action interdites
		 * afin de pouvoir visualiser l'assistant.
		 **/
		Map<String, List<String>> negRightsMap = getNegRightsMap();
		// This step relies on a list already being stored under "BDC_SPECIAL_KEYS" by this point,
		// since super.initRightsMap runs earlier in the same method.
		List<String> lstNegActions = negRightsMap
				.get("BDC_SPECIAL_KEYS");
		lstNegActions
				.remove("BDC_SPECIAL_KEYS.ENGINE_DISPLAY");
	}

}
