/*
 * Read-only view-layer adviser that registers object type id "436". It blocks linking and
 * unlinking through two son-side keys and one father-side key. getA3DKnowledgeAdviser delegates to
 * the synchronized getA3DCoreAdviser, which returns the kept adviser for its arguments or builds
 * and keeps one, then calls init with them. initRightsMap fills the son maps before the father
 * maps, and each map is separate, so that order has no effect on the result.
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

public class A3DBDCEnergyPriceViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/**
	 * Static, so it holds whichever adviser the last getA3DCoreAdviser call returned.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCEnergyPriceViewLayerAdviser(final IGTPObjectType obj, 
        													final IGTPRelationType relType, 
        													final boolean isDescendant,
        													final IGTPObjectType fatherOrSon){
		super(obj, relType, isDescendant, fatherOrSon);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType obj, 
													final IGTPRelationType relType, 
													final boolean isDescendant,
													final IGTPObjectType fatherOrSon) {
		// One instance per set of arguments: created once, then re-inited on every call.
		pA3DknAD = getKeptAdviser(A3DBDCEnergyPriceViewLayerAdviser.class, obj, relType, isDescendant, fatherOrSon);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCEnergyPriceViewLayerAdviser(obj, relType, isDescendant, fatherOrSon), obj, relType, isDescendant, fatherOrSon);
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

	/**
	 * Adds object type id "436", used as both key and value, to the map returned by
	 * getA3dObjTypeRightsMap.
	 */
	protected void initA3DObjTypeRightsMap() {
	    Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
	    a3dObjRightsMap.put("436", "436");
	    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	 /**
	  * After the parent's rules, both son maps get "76" mapped to a list holding "437" and "98"
	  * mapped to a list holding "433". Both father maps get "80" mapped to "436".
	  */
	 protected void initRightsMap() {
	     super.initRightsMap();
	     //fatherOrSon not Linkable or UnLinkable par ce rel
	     Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
	     Map<String, List<String>> notLinkableSonRelTypeMap  = getNotLinkableSonRelTypeMap();

	     // Separate lists per map keep the not-unlinkable and not-linkable son rules independent
	     // of each other.
	     List<String> notUnlinkableSons = new ArrayList<String>();
	     List<String> notLinkableSons = new ArrayList<String>();
	     notUnlinkableSons.add("437");
	     notLinkableSons.add("437");
	     notUnLinkableSonRelTypeMap.put("76", notUnlinkableSons);
	     notLinkableSonRelTypeMap.put("76", notLinkableSons);
	     // Fresh lists are needed here because the old ones are already stored under "76". Adding
	     // "433" to them would make "76" block "437" and "433", and "98" would share the same
	     // list.
	     notUnlinkableSons = new ArrayList<String>();
	     notLinkableSons = new ArrayList<String>();
	     notUnlinkableSons.add("433");
	     notLinkableSons.add("433");
	     notUnLinkableSonRelTypeMap.put("98", notUnlinkableSons);
	     notLinkableSonRelTypeMap.put("98", notLinkableSons);
	     //fatherOrSon not Linkable or UnLinkable par ce rel 
	     Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
	     Map<String, String> notLinkableFatherRelTypeMap  = getNotLinkableFatherRelTypeMap();
	     notUnLinkableFatherRelTypeMap.put("80", "436");
	     notLinkableFatherRelTypeMap.put("80", "436");
	 }

}
