/*
 * Read-only view-layer adviser kept as one instance per node context. getA3DKnowledgeAdviser hands
 * off to the synchronized getA3DCoreAdviser, which fetches or creates the instance for the four
 * arguments, calls init on it at every lookup and returns it. The class sets one object-type entry
 * and answers false to adding necessary attribute types and to changing object-type composition.
 * It does not override initRightsMap, so the superclass version applies as it stands.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * With a private constructor, the static factory methods are the only way to obtain an instance.
 */
public class A3DBDCRPConfigViewLayerAdviser extends
                                              A3DBDCReadOnlyLayerAdviser {

	/** The Instance last returned */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/** The constructor (private) */
	private A3DBDCRPConfigViewLayerAdviser(IGTPObjectType objType,
		                                   IGTPRelationType relType,
		                                   boolean isDescendant,
		                                   IGTPObjectType fatherObjType) {
		// The four context values are passed up unchanged.
		super(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Synchronized on the class, so two threads cannot both find no instance for the same values
	 * and each create one.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType   objType,
		                                                 IGTPRelationType relType,
		                                                 boolean          isDescendant,
		                                                 IGTPObjectType   fatherObjType) {
	
		// One instance per set of arguments, created on its first call.
		pA3DknAD = getKeptAdviser(A3DBDCRPConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A null lookup means these values have no kept instance yet; the object keepAdviser
		// returns becomes the one used.
		if (pA3DknAD==null) {
			pA3DknAD = keepAdviser(new A3DBDCRPConfigViewLayerAdviser(objType,relType,isDescendant,fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
	
		// Use the BDC-Adviser
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
	
		// Call the init-method
		a3dBdcGtpAdviser.init(objType,relType,isDescendant,fatherObjType);
		          
		// Every caller with these values gets this same object and so shares the state the latest
		// init set.
		return pA3DknAD;
	}

  /**
   * create an Adviser for accessing an Subtree (knowledge-view layer)
   *
   * @param  objType       GTP objectType from A3DKnowledgeTreeNode
   * @param  relType       GTP relationType from A3DKnowledgeTreeNode
   * @param  isDescendant  descendent from A3DKnowledgeTreeNode
   * @param  fatherObjType GTP fatherObjectType from A3DKnowledgeTreeNode
   * @return IA3DBdcGtpAdviser
   */
  public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType   objType,
		                                                 IGTPRelationType relType,
		                                                 boolean          isDescendant,
		                                                 IGTPObjectType   fatherObjType) {
      // Delegates unchanged, so the locking and reuse of getA3DCoreAdviser apply.
      return getA3DCoreAdviser(objType,relType,isDescendant,fatherObjType);
    }

	// !-----------------------------------------------------
  // !                    PROTECTED-METHODES
  // !-----------------------------------------------------

	protected void initA3DObjTypeRightsMap() {

		// Entries go into the map the getter returns; an existing key would have its value
		// replaced.
		Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		// The key maps to itself.
		a3dObjRightsMap.put("457",
                             "457");

		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}

/**
 * Constant false for every context.
 */
public boolean isAddingNecessaryAttTypeAllowed() {
	return false;
}

/**
 * Also constant false, whatever init set.
 */
public boolean isModifyingObjectTypeCompositionAllowed() {
	return false;
}


}
