package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only layer adviser held as one instance per requested object type, relation, direction and
 * father; each lookup re-initialises it with them.
 */
public class A3DBDCDICoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	private A3DBDCDICoordinatorViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Every call runs init with its arguments, which are the ones the returned adviser was built
	 * for, even on reuse.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

		// The instance for these arguments is created on their first call; later calls with the
		// same arguments reuse it.
		pA3DknAD = getKeptAdviser(A3DBDCDICoordinatorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCDICoordinatorViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}

		((A3DBDCGtpViewLayerAdviser)pA3DknAD).init(objType, relType, isDescendant, fatherObjType);

	return pA3DknAD;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("21",
				"21");

		// putAll of a map into itself leaves the map unchanged; only the put above adds an entry.
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	@Override
	protected void initRightsMap() {
		super.initRightsMap();

		//Interdit le lien et le retrait des fils 22 sous 18
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("22");
		notLinkableSons.add("22");
		// Sons "22" may neither be linked nor unlinked under key "18"; two separate lists keep the
		// two maps independent.
		notUnLinkableSonRelTypeMap.put("18", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("18", notLinkableSons);

		//Interdit le lien et le retrait de pères via la relation 5
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
		// Both father maps key on "5" with value "4", so link and unlink stay symmetric; changing
		// one alone would allow only one direction.
		notUnLinkableFatherRelTypeMap.put("5", "4");
		notLinkableFatherRelTypeMap.put("5", "4");
	}

}
