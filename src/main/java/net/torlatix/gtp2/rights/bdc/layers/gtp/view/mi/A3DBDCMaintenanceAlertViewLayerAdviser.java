/*
 * Supplies read-only advisers for a maintenance alert view, one kept instance per object type,
 * relation type, direction and father type, fetched or built and then re-initialised by
 * getA3DCoreAdviser. Unlike a son-side rule, its link and unlink checks narrow only the father
 * side: a relation whose group has id 10 is refused there. initRightsMap layers bans on three
 * father relations and on sons of type 461 under 108 onto the inherited rules. Adding necessary
 * attribute types is refused, while the composition switch keeps its inherited value.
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

public class A3DBDCMaintenanceAlertViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	private A3DBDCMaintenanceAlertViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

		// Overwrites the shared static field on every call. The synchronized method keeps this
		// fetch, the optional creation and the init below together as one step per caller.
		pA3DknAD = getKeptAdviser(A3DBDCMaintenanceAlertViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCMaintenanceAlertViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}

		((A3DBDCGtpViewLayerAdviser)pA3DknAD).init(objType, relType, isDescendant, fatherObjType);

	return pA3DknAD;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	
	/**
	 * Autorisation de l'ajout de sons
	 */	
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
			boolean isFather) {

		// Narrows the answer only when super says yes, both arguments are non-null and isFather is
		// true. Son-side requests and null arguments keep super's answer.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		if(res == true && fatherOrSonObjType != null && relType != null ) {
			if(isFather) {
				// If no group exists for the id, the method falls through and returns super's
				// true.
				IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
				if(relTypeGroup != null && "10".equals(relTypeGroup.getA3DId())) return false;
			}
		}
		return res;
	}

	
	/**
	 * Autorisation de la suppression de sons
	 */	
	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
			boolean isFather) {

		// Same father-side refusal as isLinkable: a group with id 10 turns an inherited true into
		// false.
		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
		if(res == true && fatherOrSonObjType != null && relType != null) {
			if(isFather) {
				IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
				if(relTypeGroup != null && "10".equals(relTypeGroup.getA3DId())) return false;
			}
		}
		return res;
	}

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		// Key and value are the same object type id.
		a3dObjRightsMap.put("1",
				"1");

		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

    /**
     * Always false for this adviser. isModifyingObjectTypeCompositionAllowed is not overridden, so
     * it keeps the superclass answer.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed(){
    	return false;
    }
    
	@Override
	protected void initRightsMap() {
		// super runs first, so the puts below override any inherited entries under keys 91, 17, 92
		// and 108.
		super.initRightsMap();

		//Interdit le lien et le retrait de pères via la relation 91
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
		// Each of the three distinct keys 91, 17 and 92 gets a single string value in both maps. A
		// second put under the same key would replace that value, not add to it.
		notUnLinkableFatherRelTypeMap.put("91", "419");
		notLinkableFatherRelTypeMap.put("91", "419");

		// Relation 17
		notUnLinkableFatherRelTypeMap.put("17", "15");
		notLinkableFatherRelTypeMap.put("17", "15");
	
		// Relation 92
		notUnLinkableFatherRelTypeMap.put("92", "414");
		notLinkableFatherRelTypeMap.put("92", "414");
	
		//Interdit le lien et le retrait des fils 461 sous 108
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
		// Separate list objects keep the unlinkable and linkable entries independent if either
		// list is changed later.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add("461");
		notLinkableSons.add("461");
		// Key 108 maps to a list holding only 461, replacing any list super stored under 108.
		notUnLinkableSonRelTypeMap.put("108", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("108", notLinkableSons);
	}

}
