/*
 * Read-only view-layer adviser that hands out one kept instance per node context and re-runs init
 * on it at every lookup. getA3DKnowledgeAdviser forwards to the synchronized getA3DCoreAdviser,
 * which looks up the instance kept for the four arguments, creates and keeps one on the first
 * request, and returns it after init. initRightsMap builds on the superclass tables: four
 * key/value pairs go into both father maps, and key "6" gets a one-entry son list in both son
 * maps. The static field is overwritten with whichever instance was returned last.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Instances can only be made by the static factory methods, since the constructor is private.
 */
public class A3DBDCCICPrincipalClassificationViewLayerAdviser extends
                                                  A3DBDCReadOnlyLayerAdviser {

	/** The Instance last returned (one is kept per set of arguments) */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The constructor (private) */
	private A3DBDCCICPrincipalClassificationViewLayerAdviser(IGTPObjectType   objType,
	                                                         IGTPRelationType relType,
	                                                         boolean          isDescendant,
	                                                         IGTPObjectType   fatherObjType) {
		// The context values are passed up unchanged; no instance state is added here.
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
	
		// Lazy creation under the class lock, so each set of arguments gets one instance.
		pA3DknAD = getKeptAdviser(A3DBDCCICPrincipalClassificationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// Null means nothing is kept yet for these four values; keepAdviser stores the new
		// instance and its result becomes the one returned.
		if (pA3DknAD==null) {
			pA3DknAD = keepAdviser(new A3DBDCCICPrincipalClassificationViewLayerAdviser(objType,relType,isDescendant,fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
	
		// Use the BDC-Adviser
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
	
		// Call the init-method
		a3dBdcGtpAdviser.init(objType,relType,isDescendant,fatherObjType);
		          
		// The returned object is the shared one, so an earlier caller holding it sees the state
		// the init call above just set.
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
      // Pure delegation; locking and reuse are those of getA3DCoreAdviser.
      return getA3DCoreAdviser(objType,relType,isDescendant,fatherObjType);
    }
    
	/**
	 * Adding necessary  AttributeType allowed.
	 * 
	 * @return the result.
	 */
	public boolean isAddingNecessaryAttTypeAllowed() {
		// Returns false for every node context.
		return false;
	}

	/**
	 * Initialisation from the object type rights map.
	 */
	protected void initA3DObjTypeRightsMap() {

		// Writes go into the map the getter returns; putting a key that is already there replaces
		// its value.
		Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

    // The key maps to itself.
    a3dObjRightsMap.put("10",
                        "10");
		
    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * Initialisation from the rights map.
	 */
	protected void initRightsMap() {
		// Runs first so that, where the superclass uses the same keys, the values set below
		// replace its values.
		super.initRightsMap();

  	// Each father key holds a single String, so a later put under the same key would replace the
  	// earlier value.
  	Map<String,String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String,String> notLinkableFatherRelTypeMap   = getNotLinkableFatherRelTypeMap  ();

    // Every pair is put into both father maps with the same value, keeping the two rule sets
    // equal.
    notUnLinkableFatherRelTypeMap.put("16",
		                            "19");
		notLinkableFatherRelTypeMap.put("16",
		                                "19");
	
		// Together with "16", keys "142", "117" and "121" make four father entries in each map.
		notUnLinkableFatherRelTypeMap.put("142",
		                                  "477");
		notLinkableFatherRelTypeMap.put("142",
                             "477");
		notUnLinkableFatherRelTypeMap.put("117",
                                  "465");
		notLinkableFatherRelTypeMap.put("117",
                             "465");

		notUnLinkableFatherRelTypeMap.put("121",
                                  "466");
		notLinkableFatherRelTypeMap.put("121",
                             "466");
		         
		// Son maps hold a list per key, so one key can name several values.
		Map<String,List<String> > 	notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String,List<String> > 	notLinkableSonRelTypeMap   = getNotLinkableSonRelTypeMap  ();

		// Separate lists keep the two son maps from sharing one list object, so changing one map's
		// list does not alter the other's.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons   = new ArrayList<String>();

		// Each list ends up with the single entry "11".
		notUnlinkableSons.add("11");
		notLinkableSons.add(  "11");
		
		// Only key "6" is set in the son maps; other keys keep the superclass entries or have
		// none.
		notUnLinkableSonRelTypeMap.put("6",
		                             notUnlinkableSons);
		notLinkableSonRelTypeMap.put("6",
		                             notLinkableSons);		
	}
}
