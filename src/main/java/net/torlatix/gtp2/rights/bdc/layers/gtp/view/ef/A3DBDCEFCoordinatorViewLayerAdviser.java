/*
 * Read-only view-layer adviser that registers object type id "427" and blocks some links and
 * unlinks on top of A3DBDCReadOnlyLayerAdviser. getA3DKnowledgeAdviser delegates to the
 * synchronized getA3DCoreAdviser, which returns the kept adviser for its arguments or builds and
 * keeps a new one, then calls init with them. initRightsMap extends the parent's rule maps with
 * one father-side pair and one son-side list.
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

public class A3DBDCEFCoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/**
	 * Static, so it holds whichever adviser the latest getA3DCoreAdviser call returned.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCEFCoordinatorViewLayerAdviser(final IGTPObjectType obj, 
        													final IGTPRelationType relType, 
        													final boolean isDescendant,
        													final IGTPObjectType fatherOrSon){
		super(obj, relType, isDescendant, fatherOrSon);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType obj, 
													final IGTPRelationType relType, 
													final boolean isDescendant,
													final IGTPObjectType fatherOrSon) {
		// One instance per set of arguments, built on its first call; later calls with the same
		// arguments only re-init it, never rebuild it.
		pA3DknAD = getKeptAdviser(A3DBDCEFCoordinatorViewLayerAdviser.class, obj, relType, isDescendant, fatherOrSon);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCEFCoordinatorViewLayerAdviser(obj, relType, isDescendant, fatherOrSon), obj, relType, isDescendant, fatherOrSon);
		} 
		// The cast throws ClassCastException if getKeptAdviser returns an adviser that is not an
		// A3DBDCGtpViewLayerAdviser.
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
	    a3dObjRightsMap.put("427", "427");
	    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * The parent's maps are filled first. Then key "5" with value "4" goes into both father maps,
	 * and key "59" with a one-element list holding "428" goes into both son maps. A put on a key
	 * the parent already holds replaces the parent's value.
	 */
	protected void initRightsMap() {
		 super.initRightsMap();
			//fatherOrSon not Linkable or UnLinkable par ce rel 
		     Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		     Map<String, String> notLinkableFatherRelTypeMap  = getNotLinkableFatherRelTypeMap();
		     notUnLinkableFatherRelTypeMap.put("5", "4");
		     notLinkableFatherRelTypeMap.put("5", "4");
		     Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		     Map<String, List<String>> notLinkableSonRelTypeMap  = getNotLinkableSonRelTypeMap();
		     // The two son maps get separate lists, so a later change to the list in one map does
		     // not appear in the other.
		     List<String> notUnlinkableSons = new ArrayList<String>();
		     List<String> notLinkableSons = new ArrayList<String>();
		     notUnlinkableSons.add("428");
		     notLinkableSons.add("428");
		     notUnLinkableSonRelTypeMap.put("59", notUnlinkableSons);
		     notLinkableSonRelTypeMap.put("59", notLinkableSons);
	}
}
