/*
 * Read-only view-layer adviser that registers the object type named by
 * A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID. It blocks links and unlinks through three father-side keys and
 * one son-side key. getA3DKnowledgeAdviser delegates to the synchronized getA3DCoreAdviser, which
 * returns the kept adviser for its arguments or builds and keeps a new one, then re-runs init with
 * them. initRightsMap layers its entries on the maps the parent filled.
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
import net.torlatix.shared.constants.A3DFixedConstants;

public class A3DBDCEFSystemAlertViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/**
	 * Static, so it holds whichever adviser the last getA3DCoreAdviser call returned.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCEFSystemAlertViewLayerAdviser(final IGTPObjectType obj, 
        													final IGTPRelationType relType, 
        													final boolean isDescendant,
        													final IGTPObjectType fatherOrSon){
		super(obj, relType, isDescendant, fatherOrSon);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType obj, 
													final IGTPRelationType relType, 
													final boolean isDescendant,
													final IGTPObjectType fatherOrSon) {
		// One instance per set of arguments: built once, then re-inited with the same arguments.
		pA3DknAD = getKeptAdviser(A3DBDCEFSystemAlertViewLayerAdviser.class, obj, relType, isDescendant, fatherOrSon);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCEFSystemAlertViewLayerAdviser(obj, relType, isDescendant, fatherOrSon), obj, relType, isDescendant, fatherOrSon);
		} 
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init(obj, relType, isDescendant, fatherOrSon);
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType obj, 
												final IGTPRelationType relType, 
												final boolean isDescendant, 
												final IGTPObjectType fatherOrSon) {	
		return getA3DCoreAdviser(obj, relType, isDescendant, fatherOrSon);
	}

	
	protected void initA3DObjTypeRightsMap() {
	    Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
	    // The id comes from A3DFixedConstants and is used as both key and value.
	    a3dObjRightsMap.put(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
	    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * The parent fills the maps first. Then three pairs are put into both father maps, under keys
	 * "103", "104" and "105", and key "166" with the one-element list holding "461" is put into
	 * both son maps. A key the parent already set is overwritten.
	 */
	protected void initRightsMap() {
	    super.initRightsMap();
		//fatherOrSon not Linkable or UnLinkable par ce rel 
	     Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
	     Map<String, String> notLinkableFatherRelTypeMap  = getNotLinkableFatherRelTypeMap();
	     //fatherOrson not linkable or not unlinkable par ce relType
	     notUnLinkableFatherRelTypeMap.put("103", "28");
	     notLinkableFatherRelTypeMap.put("103", "28");
	     
	     notUnLinkableFatherRelTypeMap.put("104", "449");
	     notLinkableFatherRelTypeMap.put("104", "449");
	     // The value is A3D_OBJ_EF_CONCENTRATOR_A3D_ID from A3DFixedConstants, so this rule
	     // follows that constant.
	     notUnLinkableFatherRelTypeMap.put("105", A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);
	     notLinkableFatherRelTypeMap.put("105", A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);

	     
	     Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
	     Map<String, List<String>> notLinkableSonRelTypeMap  = getNotLinkableSonRelTypeMap();
	     // Each son map gets its own list, so editing one map's list later leaves the other map
	     // unchanged.
	     List<String> notUnlinkableSons = new ArrayList<String>();
	     List<String> notLinkableSons = new ArrayList<String>();
	     notUnlinkableSons.add("461");
	     notLinkableSons.add("461");
	     notUnLinkableSonRelTypeMap.put("166", notUnlinkableSons);
	     notLinkableSonRelTypeMap.put("166", notLinkableSons);
	}
}
