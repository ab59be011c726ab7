/*
 * Supplies read-only advisers for a configuration view, one kept instance per object type,
 * relation type, direction and father type, each re-initialised with the caller's arguments on
 * every lookup. The adviser leaves link checks to its superclass. initRightsMap adds nine
 * special-key actions to the negative rights under the key BDC_SPECIAL_KEYS. Adding necessary
 * attribute types and modifying object type composition are both refused.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCGtpMIConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	private A3DBDCGtpMIConfigViewLayerAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

		pA3DknAD = getKeptAdviser(A3DBDCGtpMIConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCGtpMIConfigViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}

		((A3DBDCGtpViewLayerAdviser)pA3DknAD).init(objType, relType, isDescendant, fatherObjType);

	return pA3DknAD;
	}

	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
			IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	@Override
	protected void initRightsMap() {
		// Runs first so that any list super put under BDC_SPECIAL_KEYS is extended rather than
		// lost.
		super.initRightsMap();
		Map<String, List<String>> negRightsMap = getNegRightsMap();

		List<String> lstNegActions = new ArrayList<String>();
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_DEL");
		lstNegActions.add("BDC_SPECIAL_KEYS.ALL_VALIDATE");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_LNK");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_ULNK");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_IFC");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_DWG");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_DGN");
		lstNegActions.add("BDC_SPECIAL_KEYS.GTP_DXF");
		lstNegActions.add("BDC_SPECIAL_KEYS.ENGINE_DISPLAY");


		// If super left no list under the key, the new list becomes the entry. Otherwise the nine
		// keys are appended, and a key already present ends up listed twice, since a List keeps
		// duplicates.
		if (negRightsMap.get("BDC_SPECIAL_KEYS") == null ) {
			negRightsMap.put("BDC_SPECIAL_KEYS",lstNegActions);
		} else {
			negRightsMap.get("BDC_SPECIAL_KEYS").addAll(lstNegActions);
		}

	}

    /**
     * Fixed to false whatever object type or relation this instance was initialised with.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed(){
    	return false;
    }
    @Override
    public boolean isModifyingObjectTypeCompositionAllowed(){
    	return false;
    }
	
}
