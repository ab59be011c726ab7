/*
 * Read-only view-layer adviser kept as one instance per node context and re-initialised at every
 * lookup. getA3DKnowledgeAdviser delegates to the synchronized getA3DCoreAdviser, which reuses or
 * creates the instance for the four arguments, runs init on it, keeps it in the static field and
 * returns it. initRightsMap extends the superclass tables with five father pairs in both father
 * maps and two son keys, "8" and "9", each with its own one-entry lists. The order inside
 * initRightsMap matters: the superclass fills first, and fresh lists are made before the second
 * son key is set.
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
 * Instances come only from the static factory methods, because the constructor is private.
 */
public class A3DBDCCICViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/** The Instance last returned (one is kept per set of arguments) */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The constructor (private) */
	private A3DBDCCICViewLayerAdviser(IGTPObjectType objType,
		                              IGTPRelationType relType,
		                              boolean isDescendant,
		                              IGTPObjectType fatherObjType) {
		// Hands the context to the superclass unchanged; no instance fields are added.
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
	
		// Lazy creation, under the class lock, of the instance for these arguments.
		pA3DknAD = getKeptAdviser(A3DBDCCICViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// Null means no instance is kept yet for these values; the new one is stored through
		// keepAdviser, and its result is what is used.
		if (pA3DknAD==null) {
			pA3DknAD = keepAdviser(new A3DBDCCICViewLayerAdviser(objType,relType,isDescendant,fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
	
		// Use the BDC-Adviser
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
	
		// Call the init-method
		a3dBdcGtpAdviser.init(objType,relType,isDescendant,fatherObjType);
		          
		// All callers asking with the same values get this object, so they share the state the
		// last init left on it.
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
      // Delegates unchanged, keeping the lock and per-context reuse of getA3DCoreAdviser.
      return getA3DCoreAdviser(objType,relType,isDescendant,fatherObjType);
    }
	
	
	/**
	 * Returns false for every context and ignores what init set.
	 */
	public boolean isAddingNecessaryAttTypeAllowed() {
		return false;
	}

	/**
	 * Initialisation from the object type rights map.
	 */
	protected void initA3DObjTypeRightsMap() {

		// Entries go into the map the getter returns; a key already present would have its value
		// replaced.
		Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		// The key is its own value.
		a3dObjRightsMap.put("12",
		                    "12");
		
    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

	/**
	 * Initialisation from the rights map.
	 */
	protected void initRightsMap() {
		// Superclass entries come first, so any it puts under these keys are replaced by the
		// values below.
		super.initRightsMap();

  	// A father key holds one String, so each key here can name only one value.
  	Map<String,String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String,String> notLinkableFatherRelTypeMap   = getNotLinkableFatherRelTypeMap  ();

    // Each pair is put into both father maps with the same value, so the two maps agree for "16",
    // "7", "131", "142" and "117".
    notUnLinkableFatherRelTypeMap.put("16",
		                            "19");
		notLinkableFatherRelTypeMap.put("16",
		                            "19");
	
		notUnLinkableFatherRelTypeMap.put("7",
                                  "11");
		notLinkableFatherRelTypeMap.put("7",
                             "11");
		
		// Five keys in all end up in each father map.
		notUnLinkableFatherRelTypeMap.put("131",
	                                    "478");
	  notLinkableFatherRelTypeMap.put(  "131",
	                                    "478");

    notUnLinkableFatherRelTypeMap.put("142",
                                      "477");
    notLinkableFatherRelTypeMap.put(  "142",
                                      "477");

		notUnLinkableFatherRelTypeMap.put("117",
                                  "465");
		notLinkableFatherRelTypeMap.put(  "117",
                                  "465");
		         
		// Son maps hold a list per key, so one key can name several values.
		Map<String,List<String> > 	notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String,List<String> > 	notLinkableSonRelTypeMap   = getNotLinkableSonRelTypeMap  ();

		// One list per map, so the two maps never share a list object.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons   = new ArrayList<String>();

		// For key "8" both lists hold just "13".
		notUnlinkableSons.add("13");
		notLinkableSons.add(  "13");
		
		// Key "8" now refers to these two list objects.
		notUnLinkableSonRelTypeMap.put("8",
		                             notUnlinkableSons);
		notLinkableSonRelTypeMap.put("8",
		                           notLinkableSons);
		         
		// New lists are needed here: if the old ones were reused, the add below would also put
		// "14" under key "8", giving ["13", "14"] there.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons   = new ArrayList<String>();

		// For key "9" both lists hold just "14".
		notUnlinkableSons.add("14");
		notLinkableSons.add(  "14");
		
		// With key "9" set, the son maps gain two keys here, "8" and "9".
		notUnLinkableSonRelTypeMap.put("9",
		                             notUnlinkableSons);
		notLinkableSonRelTypeMap.put("9",
		                           notLinkableSons);		
	}
}
