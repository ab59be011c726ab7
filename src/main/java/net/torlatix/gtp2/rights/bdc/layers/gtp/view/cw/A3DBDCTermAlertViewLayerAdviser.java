package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer adviser that additionally forbids linking and unlinking father relations
 * whose relation type group has id "10".
 */
public class A3DBDCTermAlertViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Adviser last returned by getA3DCoreAdviser; each subclass declares its own field, so
	 * advisers of different classes never share it.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	private A3DBDCTermAlertViewLayerAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {
		super(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType pObjectType,
			IGTPRelationType pRelationType, boolean pIsDescendantObject,
			IGTPObjectType pFatherObjectType) {

		pA3DknAD = getKeptAdviser(A3DBDCTermAlertViewLayerAdviser.class, pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
		if (pA3DknAD == null) {
	    	
	        // Built for this set of arguments; every call, including the first, reapplies them
	        // through init below.
	        pA3DknAD = keepAdviser(new A3DBDCTermAlertViewLayerAdviser(pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType), pObjectType, pRelationType, pIsDescendantObject, pFatherObjectType);
	        
		}

		// The cast requires the cached instance to extend A3DBDCGtpViewLayerAdviser; init re-applies
		// the types this instance was built for, so the returned adviser holds the caller's types.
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
		// The restriction below can only narrow the parent's answer: a false from super is
		// returned unchanged.
		boolean res = super.isLinkable(pFatherOrSonObjectType, pRelationType, pIsFatherOrSon);
		// father relations of relation type group "10" can't be linked
		if (res && pFatherOrSonObjectType != null && pRelationType != null && pIsFatherOrSon) {
			// Checked only for father relations with non-null arguments; a group that is not found
			// leaves the parent's answer in place.
			final IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(pRelationType.getRelationTypeGroupId());
			if (relTypeGroup != null && ("10".equals(relTypeGroup.getA3DId()))) {
				return false;
			}
		}
		return res;
	}

	/**
	 * Mirrors isLinkable, so links of group "10" that cannot be created cannot be removed either.
	 */
	@Override
	protected boolean isUnLinkable(IGTPObjectType pFatherOrSonObjectType,
			IGTPRelationType pRelationType, boolean pIsFatherOrSon) {
		boolean res = super.isUnLinkable(pFatherOrSonObjectType, pRelationType, pIsFatherOrSon);
		// father relations of relation type group "10" can't be unlinked
		if (res && pFatherOrSonObjectType != null && pRelationType != null && pIsFatherOrSon) {
			// Same lookup as in isLinkable; a null group keeps the parent's result.
			final IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(pRelationType.getRelationTypeGroupId());
			if (relTypeGroup != null && ("10".equals(relTypeGroup.getA3DId()))) {
				return false;
			}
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
        a3dObjRightsMap.put("431", "431");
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
     * Initializes the adviser rights.
     */
    @Override
    protected void initRightsMap() {
    	// init the adviser with super class initialization !!!
    	super.initRightsMap();
    	// define others maps...
		final Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		final Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();        
        // linkable and unlinkable rights are determined by the father relation type
        // add some special mapping
        notUnLinkableFatherRelTypeMap.put("91", "419");
        // Each father relation type is barred for both linking and unlinking: "91" toward object
        // type "419", "96" toward "420".
        notLinkableFatherRelTypeMap.put("91", "419");
        notUnLinkableFatherRelTypeMap.put("96", "420");
        notLinkableFatherRelTypeMap.put("96", "420");
    }
    
    // ----------------------------------------------------------------------------------------------------------------
}
