/*
 * Read-only view-layer adviser that hands out one kept instance per node context, built from the
 * four values objType, relType, isDescendant and fatherObjType. getA3DKnowledgeAdviser passes
 * straight to the synchronized getA3DCoreAdviser, which reuses or creates the instance for those
 * values and calls init on it before returning it. initRightsMap lets the superclass fill its
 * tables first, then adds six key/value pairs to both father maps and a three-entry son list under
 * key "7". The static field is overwritten on every call with the instance being returned.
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
 * The constructor is private, so instances come only from the static factory methods below.
 */
public class A3DBDCCICClassificationViewLayerAdviser extends
                                                  A3DBDCReadOnlyLayerAdviser {

	/** The Instance last returned (one is kept per set of arguments) */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The constructor (private) */
	private A3DBDCCICClassificationViewLayerAdviser(IGTPObjectType   objType,
		                                            IGTPRelationType relType,
		                                            boolean          isDescendant,
		                                            IGTPObjectType   fatherObjType) {
		// All four context values go to the superclass unchanged; the class has no instance fields
		// of its own.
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
	
		// Lazy creation under the class lock; one instance is built and kept per set of
		// arguments.
		pA3DknAD = getKeptAdviser(A3DBDCCICClassificationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A null result means no instance is kept yet for this class and these four values; the
		// new one is stored through keepAdviser, and the object keepAdviser returns is the one
		// used from here on.
		if (pA3DknAD==null) {
			pA3DknAD = keepAdviser(new A3DBDCCICClassificationViewLayerAdviser(objType,relType,isDescendant,fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
	
		// Use the BDC-Adviser
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
	
		// Call the init-method
		a3dBdcGtpAdviser.init(objType,relType,isDescendant,fatherObjType);
		          
		// Callers that kept an earlier reference hold this same object, so they share whatever the
		// init call above has just set.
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
      // Adds nothing of its own, so the locking and reuse rules of getA3DCoreAdviser apply
      // unchanged.
      return getA3DCoreAdviser(objType,relType,isDescendant,fatherObjType);
    }
    
	/**
	 * Adding necessary  AttributeType allowed.
	 * 
	 * @return the result.
	 */
	public boolean isAddingNecessaryAttTypeAllowed() {
		// Fixed answer, whatever node context the instance was built or re-initialised with.
		return false;
	}

	/**
	 * Initialisation from the object type rights map.
	 */
	protected void initA3DObjTypeRightsMap() {

		// Entries are written into the map the getter returns; with String keys, a put under a key
		// already present replaces its value instead of adding a second one.
		Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

    // The key is its own value.
    a3dObjRightsMap.put("11","11");
		
    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * Initialisation from the rights map.
	 */
	protected void initRightsMap() {
		// The superclass runs first, so for any key it also puts into these maps, the values below
		// replace its values; if the order were reversed, its values would win.
		super.initRightsMap();

  	// A father map holds one String per key, so each key below can name only one value; a second
  	// put under "16" would replace "19".
  	Map<String,String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String,String> notLinkableFatherRelTypeMap   = getNotLinkableFatherRelTypeMap  ();

    // Each pair goes into both maps with the same value, which keeps the not-linkable and
    // not-unlinkable rules for fathers identical.
    notUnLinkableFatherRelTypeMap.put("16",
		                            "19");
		notLinkableFatherRelTypeMap.put("16",
		                            "19");
	
		notUnLinkableFatherRelTypeMap.put("6",
		                                "10");
		notLinkableFatherRelTypeMap.put("6",
                             "10");
		notUnLinkableFatherRelTypeMap.put("7",
                                  "11");
		notLinkableFatherRelTypeMap.put("7",
                             "11");
		         
		// The same pattern continues, so all six keys, "16", "6", "7", "142", "117" and "121", end
		// up in both maps.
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
		         
		// Unlike the father maps, the son maps hold a list per key, so one key can name several
		// values.
		Map<String,List<String> > 	notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String,List<String> > 	notLinkableSonRelTypeMap   = getNotLinkableSonRelTypeMap  ();

		// Two separate lists are built so the two maps never share a list object; adding to one
		// map's list later leaves the other map's list unchanged.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons   = new ArrayList<String>();

		// After these three pairs of adds, each list holds "11", "12", "13" in that order.
		notUnlinkableSons.add("11");
		notLinkableSons.add(  "11");

		notUnlinkableSons.add("12");
		notLinkableSons.add(  "12");
		
    notUnlinkableSons.add("13");
    notLinkableSons.add(  "13");
		
    // Only key "7" gets son lists here; any other key keeps what the superclass put, or has no
    // entry.
    notUnLinkableSonRelTypeMap.put("7",
		                             notUnlinkableSons);
		notLinkableSonRelTypeMap.put("7",
		                             notLinkableSons);		
	}
}
