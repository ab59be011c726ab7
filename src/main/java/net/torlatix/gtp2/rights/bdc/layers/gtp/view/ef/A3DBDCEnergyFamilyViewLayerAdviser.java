/*
 * Read-only view-layer adviser that registers object type id "434". It blocks linking and
 * unlinking for father key "67" and son key "68". getA3DKnowledgeAdviser delegates to the
 * synchronized getA3DCoreAdviser, which reuses or builds the kept adviser for its arguments and
 * calls init with them before returning it. initRightsMap adds its rules after the parent's.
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

public class A3DBDCEnergyFamilyViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/**
	 * Static, so it holds the adviser from the most recent getA3DCoreAdviser call.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCEnergyFamilyViewLayerAdviser(final IGTPObjectType obj, 
        													final IGTPRelationType relType, 
        													final boolean isDescendant,
        													final IGTPObjectType fatherOrSon){
		super(obj, relType, isDescendant, fatherOrSon);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType obj, 
													final IGTPRelationType relType, 
													final boolean isDescendant,
													final IGTPObjectType fatherOrSon) {
		// One instance per set of arguments, built on its first call; each call re-inits it.
		pA3DknAD = getKeptAdviser(A3DBDCEnergyFamilyViewLayerAdviser.class, obj, relType, isDescendant, fatherOrSon);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCEnergyFamilyViewLayerAdviser(obj, relType, isDescendant, fatherOrSon), obj, relType, isDescendant, fatherOrSon);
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
	 * Adds object type id "434", used as both key and value, to the map returned by
	 * getA3dObjTypeRightsMap.
	 */
	protected void initA3DObjTypeRightsMap() {
	    Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
	    a3dObjRightsMap.put("434", "434");
	    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	  /**
	   * The parent's maps are filled first. Then "67" with value "433" goes into both father maps,
	   * and "68" with a list holding "435" goes into both son maps. A parent entry under either
	   * key is replaced.
	   */
	  protected void initRightsMap() {
	    super.initRightsMap();
	    //fatherOrSon not Linkable or UnLinkable par ce rel 
	    Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
	    Map<String, String> notLinkableFatherRelTypeMap  = getNotLinkableFatherRelTypeMap();
	    notUnLinkableFatherRelTypeMap.put("67", "433");
	    notLinkableFatherRelTypeMap.put("67", "433");
	    Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
	    Map<String, List<String>> notLinkableSonRelTypeMap  = getNotLinkableSonRelTypeMap();
	    // There is one list per son map, so a later edit to the list in one map does not affect
	    // the other.
	    List<String> notUnlinkableSons = new ArrayList<String>();
	    List<String> notLinkableSons = new ArrayList<String>();
	    notUnlinkableSons.add("435");
	    notLinkableSons.add("435");
	    notUnLinkableSonRelTypeMap.put("68", notUnlinkableSons);
	    notLinkableSonRelTypeMap.put("68", notLinkableSons);
	    
	
	}
}
