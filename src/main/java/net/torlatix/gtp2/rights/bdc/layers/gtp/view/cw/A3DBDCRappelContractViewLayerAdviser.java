package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer adviser; one instance is kept per class and set of types, and
 * re-initialised with those types on every lookup.
 */
public class A3DBDCRappelContractViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Adviser last returned by getA3DCoreAdviser; each subclass declares its own field, so
	 * advisers of different classes never share it.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	private A3DBDCRappelContractViewLayerAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {
		super(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {

		// One instance per set of arguments, built on its first call; later calls with the same
		// arguments reuse it and pass them through init again.
		pA3DknAD = getKeptAdviser(A3DBDCRappelContractViewLayerAdviser.class, pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
		if (pA3DknAD == null) {
	    	
	        pA3DknAD = keepAdviser(new A3DBDCRappelContractViewLayerAdviser(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType), pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	        
		}

		// The cast requires the cached instance to extend A3DBDCGtpViewLayerAdviser; init runs on
		// every call, with the arguments the instance was built for.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
		return pA3DknAD;
	}

	// ----------------------------------------------------------------------------------------------------------------
	
    /**
     * Return the knowledge adviser of this type
     * 
     * @param pObjectType The object type
     * @param pRelationType The relation type
     * @param pIsDescendantObject the object is descendant of the father object (true), or the father of the father object (false)
     * @param pFatherObjectType The father object type
     * @return The knowledge Adviser
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType pObjectType, IGTPRelationType pRelationType, boolean pIsDescendantObject, IGTPObjectType pFatherObjectType) {
    
    	return getA3DCoreAdviser(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Add manually the links between object types and hidden behaviour rights.
     * The added links here will replace links with the same key.
     */
	@Override
	protected void initA3DObjTypeRightsMap() {
		final Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // add here the specific object type rights linked to the object type ...!!!
        a3dObjRightsMap.put("421", "421");
        // override the a3dObjectType rights map ...
        a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Initializes the adviser rights.
     */
    @Override
    protected void initRightsMap() {
    	// init the adviser with super class initialization !!!
    	super.initRightsMap();
    	// define others maps...
		final Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		final Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();        
        // linkable and unlinkable rights are determined by the father object type
        // add some special mapping
		notUnLinkableFatherRelTypeMap.put("57", "415");
		// The same father relation type and object type pair is barred for both linking and
		// unlinking; putting key "57" again later would replace this value, not add to it.
		notLinkableFatherRelTypeMap.put("57", "415");
        
        // define a map for linkable and unlinkable rights determined by the son object type 
        final Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        final Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Separate lists are used for the two maps, so adding to one later does not change the
        // other.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        // add the relation type id as key to the map and add a list of objects where this relation type is impossible to add or remove (son object type is in the list)
        notUnlinkableSons.add("454");
        notLinkableSons.add("454");
        // Relation type "97" toward son object type "454" can be neither added nor removed.
        notUnLinkableSonRelTypeMap.put("97", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("97", notLinkableSons);
    }
    
    // ----------------------------------------------------------------------------------------------------------------
}
