/*
 * Read-only view-layer adviser kept as one instance per node context, handed out by
 * getA3DKnowledgeAdviser through the synchronized getA3DCoreAdviser. That method fetches or
 * creates the instance for the four arguments, calls init on it at every call, stores it in the
 * static field and returns it. initRightsMap starts from the superclass tables, adds the father
 * pairs for keys "7", "8" and "117" to both father maps, and sets key "10" to the son list ["14"]
 * in both son maps.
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
 * The private constructor leaves the static factory methods as the only way to obtain an instance.
 */
public class A3DBDCCICSpecialisationViewLayerAdviser extends
                                                  A3DBDCReadOnlyLayerAdviser {

	/** The Instance last returned (one is kept per set of arguments) */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The constructor (private) */
	private A3DBDCCICSpecialisationViewLayerAdviser(IGTPObjectType   objType,
		                                            IGTPRelationType relType,
		                                            boolean          isDescendant,
		                                            IGTPObjectType   fatherObjType) {
		// All four values go to the superclass unchanged.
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
	
		// Lazy creation under the class lock, one instance per set of arguments.
		pA3DknAD = getKeptAdviser(A3DBDCCICSpecialisationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A null lookup means these four values have no kept instance yet; the one keepAdviser
		// returns is used from then on.
		if (pA3DknAD==null) {
			pA3DknAD = keepAdviser(new A3DBDCCICSpecialisationViewLayerAdviser(objType,relType,isDescendant,fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
	
		// Use the BDC-Adviser
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
	
		// Call the init-method
		a3dBdcGtpAdviser.init(objType,relType,isDescendant,fatherObjType);
		          
		// The same object goes to every caller with these values, so all of them share the state
		// set by the latest init.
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
      // Forwards unchanged, so callers get the class lock and the per-context reuse.
      return getA3DCoreAdviser(objType,relType,isDescendant,fatherObjType);
    }
    
	/**
	 * Adding necessary  AttributeType allowed.
	 * 
	 * @return the result.
	 */
	public boolean isAddingNecessaryAttTypeAllowed() {
		// Constant false, unaffected by init.
		return false;
	}

	/**
	 * Initialisation from the object type rights map.
	 */
	protected void initA3DObjTypeRightsMap() {

		// Writes go into the map the getter returns; an existing key would have its value
		// replaced.
		Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

    // The key maps to itself.
    a3dObjRightsMap.put("13","13");
		
    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * Initialisation from the rights map.
	 */
	protected void initRightsMap() {
		// Runs first so these entries replace, rather than get replaced by, any superclass values
		// under the same keys.
		super.initRightsMap();

  	// One String per father key: a second put under "7" would replace "11".
  	Map<String,String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String,String> notLinkableFatherRelTypeMap   = getNotLinkableFatherRelTypeMap  ();

    // Both father maps get the same value for each key, so they stay identical for "7", "8" and
    // "117".
    notUnLinkableFatherRelTypeMap.put("7",
		                            "11");
		notLinkableFatherRelTypeMap.put("7",
		                                "11");
	
    notUnLinkableFatherRelTypeMap.put("8",
                                "12");
    notLinkableFatherRelTypeMap.put("8",
                                "12");

    notUnLinkableFatherRelTypeMap.put("117",
                                      "465");
    notLinkableFatherRelTypeMap.put("117",
                                    "465");		
	         
		// Son maps take a list per key, so one key can name several values.
		Map<String,List<String> > 	notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String,List<String> > 	notLinkableSonRelTypeMap   = getNotLinkableSonRelTypeMap  ();

		// Separate lists keep the two maps from sharing one list object.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons   = new ArrayList<String>();
		
		// Each list holds just "14".
		notUnlinkableSons.add("14");
		notLinkableSons.add(  "14");
		
		// Key "10" is the only son key set here; other keys keep the superclass entries or have
		// none.
		notUnLinkableSonRelTypeMap.put("10",
		                             notUnlinkableSons);
		notLinkableSonRelTypeMap.put("10",
		                             notLinkableSons);		
	}
}
