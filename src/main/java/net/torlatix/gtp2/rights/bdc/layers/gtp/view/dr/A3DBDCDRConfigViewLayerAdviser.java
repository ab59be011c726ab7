package net.torlatix.gtp2.rights.bdc.layers.gtp.view.dr;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer adviser that also refuses adding necessary attribute types and changing
 * object type composition.
 */
public class A3DBDCDRConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Adviser last returned by getA3DCoreAdviser; each subclass declares its own field, so
	 * advisers of different classes never share it.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	private A3DBDCDRConfigViewLayerAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {
		super(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {

		pA3DknAD = getKeptAdviser(A3DBDCDRConfigViewLayerAdviser.class, pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
		if (pA3DknAD == null) {
	    	
	        pA3DknAD = keepAdviser(new A3DBDCDRConfigViewLayerAdviser(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType), pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	        
		}

		// The cast requires the cached instance to extend A3DBDCGtpViewLayerAdviser; init runs on
		// every call, with the arguments this instance was built for.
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
        a3dObjRightsMap.put("458", "458");
        // override the a3dObjectType rights map ...
        a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Indicates whether it is allowed to add necessary attribute type to an object in data model?<br/>
     * 
     * @return true if allowed otherwise false.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
    	// can't add necessary att type ...
    	return false;
    }
    
    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Indicates whether the object type composition can be modified?<br/>
     * 
     * @return true if the object type composition can be updated (attributes types linked or unlinked to object type or data model) otherwise false
     */
    @Override
    public boolean isModifyingObjectTypeCompositionAllowed() {
    	// Attribute types can never be linked to or unlinked from the object type or data model
    	// through this layer, whatever the arguments given to init.
    	return false;
    }
    
    // ----------------------------------------------------------------------------------------------------------------
}
