/*
 * Read-only view-layer adviser that registers object type id "456" and, on the father side only,
 * blocks linking and unlinking through three relation keys. Instances come from
 * getA3DKnowledgeAdviser through the synchronized getA3DCoreAdviser, which reuses or builds the
 * kept adviser and then calls init with the caller's arguments. Adding necessary attribute types
 * is refused whatever the state.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class A3DBDCEFInvoiceViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/**
	 * Static, so it holds the adviser from the most recent getA3DCoreAdviser call.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCEFInvoiceViewLayerAdviser(final IGTPObjectType obj, 
        													final IGTPRelationType relType, 
        													final boolean isDescendant,
        													final IGTPObjectType fatherOrSon){
		super(obj, relType, isDescendant, fatherOrSon);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType obj, 
													final IGTPRelationType relType, 
													final boolean isDescendant,
													final IGTPObjectType fatherOrSon) {
		// One instance per set of arguments, built on its first call; init below runs on every call.
		pA3DknAD = getKeptAdviser(A3DBDCEFInvoiceViewLayerAdviser.class, obj, relType, isDescendant, fatherOrSon);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCEFInvoiceViewLayerAdviser(obj, relType, isDescendant, fatherOrSon), obj, relType, isDescendant, fatherOrSon);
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
	 * Adds object type id "456", used as both key and value, to the map returned by
	 * getA3dObjTypeRightsMap.
	 */
	protected void initA3DObjTypeRightsMap() {
	    Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
	    a3dObjRightsMap.put("456", "456");
	    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	/**
	 * @return false
	 */
	public boolean isAddingNecessaryAttTypeAllowed() { return false; }
	
	  /**
	   * Runs after the parent's rules. It puts the same three pairs into both father maps and adds
	   * no son-side entries, so both maps stay in step.
	   */
	  protected void initRightsMap() {
	    super.initRightsMap();
	    //fatherOrSon not Linkable or UnLinkable par ce rel 
	    Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
	    Map<String, String> notLinkableFatherRelTypeMap  = getNotLinkableFatherRelTypeMap();
	    notUnLinkableFatherRelTypeMap.put("94", "419");
	    notLinkableFatherRelTypeMap.put("94", "419");
	    //Deliver Points
	    notUnLinkableFatherRelTypeMap.put("95", A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
	    notLinkableFatherRelTypeMap.put("95", A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
	    // Any change to these ids must be made in both maps, or linking and unlinking rights will
	    // diverge for key "161".
	    notUnLinkableFatherRelTypeMap.put("161", "482");
	    notLinkableFatherRelTypeMap.put("161", "482");	    
	}

}
