package net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only adviser for this notification view; it adds one father restriction and uses the
 * default for necessary attribute types.
 */
public class A3DBDCNotificationViewLayerAdviser extends
                                                A3DBDCReadOnlyLayerAdviser {

	/** The Instance last returned */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The constructor (private) */
	private A3DBDCNotificationViewLayerAdviser(IGTPObjectType objType,
		                                       IGTPRelationType relType,
		                                       boolean isDescendant,
		                                       IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

  /**
	 * Creates the Adviser.
	 * 
	 * @param   objType
	 * @param   relType
	 * @param   isDescendant
	 * @param   fatherObjType
	 * @return  the Adviser.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType   objType,
		                                                 IGTPRelationType relType,
		                                                 boolean          isDescendant,
		                                                 IGTPObjectType   fatherObjType) {
	
		// One instance per set of arguments, created on its first call.
		pA3DknAD = getKeptAdviser(A3DBDCNotificationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD==null) {
			pA3DknAD = keepAdviser(new A3DBDCNotificationViewLayerAdviser(objType,relType,isDescendant,fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
	
		// Use the BDC-Adviser
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
	
		// Call the init-method
		a3dBdcGtpAdviser.init(objType,relType,isDescendant,fatherObjType);
		          
		return pA3DknAD;
	}

  /**
   * Returns the IA3DBdcGtpAdviser for an A3D-Knowledge TreeNode.
   * 
   * @param   objType
   * @param   relType
   * @param   isDescendant
   * @param   fatherObjType
   * @return the A3D-Knowledge Adviser.
   */
  public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType   objType,
		                                                 IGTPRelationType relType,
		                                                 boolean          isDescendant,
		                                                 IGTPObjectType   fatherObjType) {
      return getA3DCoreAdviser(objType,relType,isDescendant,fatherObjType);
    }
    
	/**
	 * Initialisation from the object type rights map.
	 */
	protected void initA3DObjTypeRightsMap() {

		Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		a3dObjRightsMap.put("510",
                            "510");
		
    // The self putAll leaves the map as it was.
    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * Initialisation from the rights map.
	 */
	protected void initRightsMap() {
		// Base rules are loaded before the single override below.
		super.initRightsMap();

  	Map<String,String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String,String> notLinkableFatherRelTypeMap   = getNotLinkableFatherRelTypeMap  ();

		// Pair "5" to "4" is blocked for both linking and unlinking; no son restrictions are
		// added.
		notUnLinkableFatherRelTypeMap.put("5",
		                                  "4");
		notLinkableFatherRelTypeMap.put(  "5",
		                                  "4");
	}
}
