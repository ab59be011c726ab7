/*
 * Supplies read-only advisers for a DI view, one kept instance per object type, relation type,
 * direction and father type, each re-initialised by getA3DCoreAdviser with the caller's arguments.
 * For sons, linking and unlinking are refused when the relation's group has id 21 or the relation
 * type has id 46, but only where the inherited check would have allowed it. initRightsMap layers
 * two bans on the inherited rules: one on fathers through relation 45, and one on sons of type 461
 * under 112.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi;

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

public class A3DBDCDIViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	private A3DBDCDIViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

		// The lookup is keyed by this class plus the four arguments. When nothing is kept, the new
		// instance goes through keepAdviser, and whatever that returns is what gets initialised
		// and returned.
		pA3DknAD = getKeptAdviser(A3DBDCDIViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCDIViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}

		((A3DBDCGtpViewLayerAdviser)pA3DknAD).init(objType, relType, isDescendant, fatherObjType);

	return pA3DknAD;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
			boolean isFather) {

		// Example: a son link through relation type 46 for which super answers true comes back
		// false, while the same call with isFather true returns super's answer untouched.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		if(res == true && fatherOrSonObjType != null && relType != null) {
			if(! isFather) {
				// The group is looked up through the data manager on every call. A null group
				// skips only the group test, not the relation type test below.
				IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
				if(relTypeGroup != null && "21".equals(relTypeGroup.getA3DId())) return false;

				// Relation type 46
				if("46".equals(relType.getA3DId())) return false;

			}
		}
		return res;
	}

	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
			boolean isFather) {

		// Same son-side refusals as isLinkable, so a relation that cannot be linked here cannot be
		// unlinked here either.
		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
		if(res == true && fatherOrSonObjType != null && relType != null) {
			if(! isFather) {
				IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
				if(relTypeGroup != null && "21".equals(relTypeGroup.getA3DId())) return false;

				// Relation type 46
				if("46".equals(relType.getA3DId())) return false;

			}
		}
		return res;
	}

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		// Key and value are the same object type id.
		a3dObjRightsMap.put("51", "51");

		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	@Override
	protected void initRightsMap() {
		// The inherited rules must be in place first, since the puts below replace any entries
		// super made under keys 45 and 112.
		super.initRightsMap();
		
		//Interdit le lien et le retrait de pères via la relation 45
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
		notUnLinkableFatherRelTypeMap.put("45", "4");
		notLinkableFatherRelTypeMap.put("45", "4");
	
		//Interdit le lien et le retrait des fils 461 sous 112
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
		// Each map gets its own list object, so a later change to one map's list does not alter
		// the other.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("461");
		notLinkableSons.add("461");
		// Key 112 maps to a list holding only 461. put replaces any list super stored under 112
		// rather than adding to it.
		notUnLinkableSonRelTypeMap.put("112", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("112", notLinkableSons);
	}

}
