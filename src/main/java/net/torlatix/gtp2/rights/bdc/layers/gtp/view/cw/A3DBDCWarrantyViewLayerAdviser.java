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
 * Read-only view layer adviser that also blocks son relations of relation type "82".
 */
public class A3DBDCWarrantyViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Adviser last returned by getA3DCoreAdviser; each subclass declares its own field, so
	 * advisers of different classes never share it.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	private A3DBDCWarrantyViewLayerAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {
		super(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {

		pA3DknAD = getKeptAdviser(A3DBDCWarrantyViewLayerAdviser.class, pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
		if (pA3DknAD == null) {
	    	
	        pA3DknAD = keepAdviser(new A3DBDCWarrantyViewLayerAdviser(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType), pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	        
		}

		// The cast requires the cached instance to extend A3DBDCGtpViewLayerAdviser; init runs on
		// every call, with the types this instance was built for.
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

	@Override
	protected boolean isLinkable(IGTPObjectType pFatherOrSonObjectType,
			IGTPRelationType pRelationType, boolean pIsFatherOrSon) {
		// The check below only turns a true from super into false, never the reverse.
		boolean res = super.isLinkable(pFatherOrSonObjectType, pRelationType, pIsFatherOrSon);
		// son relations of relation type "82" can't be linked
		if (res && pFatherOrSonObjectType != null && pRelationType != null && !pIsFatherOrSon && ("82".equals(pRelationType.getA3DId()))) {
			return false;
		}
		return res;
	}

	@Override
	protected boolean isUnLinkable(IGTPObjectType pFatherOrSonObjectType,
			IGTPRelationType pRelationType, boolean pIsFatherOrSon) {
		// Mirrors isLinkable, so son relations of type "82" can be neither created nor removed.
		boolean res = super.isUnLinkable(pFatherOrSonObjectType, pRelationType, pIsFatherOrSon);
		// son relations of relation type "82" can't be unlinked
		if (res && pFatherOrSonObjectType != null && pRelationType != null && !pIsFatherOrSon && ("82".equals(pRelationType.getA3DId()))) {
			return false;
		}
		return res;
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
        a3dObjRightsMap.put("420", "420");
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
		
        // define a map for linkable and unlinkable rights determined by the son object type 
        final Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        final Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Each map gets its own list, so later edits to one do not leak into the other.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        // add the relation type id as key to the map and add a list of objects where this relation type is impossible to add or remove (son object type is in the list)
        notUnlinkableSons.add("418");
        notLinkableSons.add("418");
        notUnlinkableSons.add("417");
        notLinkableSons.add("417");
        // Relation type "54" is blocked toward son object types "418" and "417".
        notUnLinkableSonRelTypeMap.put("54", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("54", notLinkableSons);
        // New lists are needed here; reusing the old ones would add "431" to the entries already
        // stored under key "54".
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("431");
        notLinkableSons.add("431");
        // Relation type "96" is blocked toward son object type "431".
        notUnLinkableSonRelTypeMap.put("96", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("96", notLinkableSons);
    }
    
    // ----------------------------------------------------------------------------------------------------------------
}
