/*
 * Supplies read-only advisers for a perimeter view, keeping one instance per object type, relation
 * type, direction and father type. getA3DKnowledgeAdviser hands off to the synchronized
 * getA3DCoreAdviser, which fetches or builds the instance and re-runs init with the caller's
 * arguments before returning it. isLinkable and isUnLinkable can only turn an inherited true into
 * false, for son-side requests through relation type 19 or through a relation of group 9.
 * initRightsMap adds father-relation bans after the inherited rules. Both composition switches are
 * fixed to false.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCDIPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	private A3DBDCDIPerimeterViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

		// The shared static field is overwritten on every call, and because the method is
		// synchronized, two lookups cannot interleave between this fetch and the init below.
		pA3DknAD = getKeptAdviser(A3DBDCDIPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCDIPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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

		// The extra checks run only when the inherited answer is true, both arguments are non-null
		// and isFather is false. A father-side request or a null argument gets super's result
		// unchanged.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		if(res == true && fatherOrSonObjType != null && relType != null) {
			if(! isFather) {
				// If no group is found for the id, the group test is skipped but the relation type
				// id test still runs.
				IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
				if(relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) return false;
				
				if("19".equals(relType.getA3DId())) return false;// relType 19 interdit pour A3DBDCDIPerimeterViewLayerAdviser
			}
		}
		return res;
	}

	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
			boolean isFather) {

		// Applies the same two son-side refusals as isLinkable, so unlinking through group 9 or
		// relation type 19 is refused even where super allows it.
		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
		if(res == true && fatherOrSonObjType != null && relType != null) {
			if(! isFather) {
				IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
				if(relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) return false;
				
				// relType 19 interdit pour A3DBDCDIPerimeterViewLayerAdviser
				if("19".equals(relType.getA3DId())) return false;
			}
		}
		return res;
	}



	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("22",
				"22");

		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

    @Override
    public boolean isAddingNecessaryAttTypeAllowed(){
    	return false;
    }
    @Override
    public boolean isModifyingObjectTypeCompositionAllowed(){
    	return false;
    }
	
	@Override
	protected void initRightsMap() {
		// Runs first so the entries below are added on top of the inherited ones. A put under key
		// 18 replaces any value super stored under that key in the same map.
		super.initRightsMap();

		//Interdit le lien et le retrait de pères via la relation 18
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
		notUnLinkableFatherRelTypeMap.put("18", "21");
		notLinkableFatherRelTypeMap.put("18", "21");
		
	}

}
