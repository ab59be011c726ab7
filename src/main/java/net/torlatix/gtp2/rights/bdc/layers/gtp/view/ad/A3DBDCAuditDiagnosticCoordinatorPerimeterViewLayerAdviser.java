package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer for the coordinator perimeter, object type "485".
 */
public class A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	
//================= Fields ==============================================================

	/** A3DKnowledgeAdviser instance of this layer */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
//================= Constructors ========================================================
	
	private A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType ){
		super(objType, relType, isDescendant, fatherObjType);
	}

	//================= Virtual methods =====================================================
	
    /**
     * return layer adviser instance based on objectype/reltype/descendant/father objectype.<br>
     * The function is "factory" but also "init" if called twice 
     */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Lazily created, one per set of arguments.
		pA3DknAD = getKeptAdviser(A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD ==null){
			pA3DknAD = keepAdviser(new A3DBDCAuditDiagnosticCoordinatorPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		// Re-initialised on every call.
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return pA3DknAD;
	
	}
	

	/**
	 * return Instance for the given object type and relation type
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	  /**
     * Return true if the fatherOrSonObjType can be linked(add existing objects) to objtype with reltype as father(or son)<br>
     * @param fatherOrSonObjType
     * @param relType
     * @param isFather
     */
     @Override
     protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
    	// Can only turn the parent's true into false.
    	boolean res =super.isLinkable(fatherOrSonObjType, relType, isFather); 		
    	// Son side only. With a null argument the parent's answer is returned as is.
    	if (res && fatherOrSonObjType!=null && relType!=null && !isFather) { // means that we are on son node
    		// A null group skips the group rule but still checks relation "152".
    		IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
    		// Relation group "9" is refused here, unlike group "65" in the campain perimeter
    		// layer.
    		if (relTypeGroup !=null && "9".equals(relTypeGroup.getA3DId())){
    			return false;
    		}
			if ("152".equals(relType.getA3DId())) {
				return false;
			}
    	}
    	return res;
   	
 	}
     
     
     /**
      * Return true if the fatherOrSonObjType can be unlinked(unlink  objects) from objtype with reltype as father(or son)<br>
      * @param fatherOrSonObjType
      * @param relType
      * @param isFather
      */
     @Override
 	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
     	
    	 // Kept in step with isLinkable so son links under group "9" or relation "152" can be
    	 // neither made nor removed.
    	 boolean res =super.isUnLinkable(fatherOrSonObjType, relType, isFather); 		
  		if (res && fatherOrSonObjType!=null && relType!=null && !isFather) { // means that we are on son node
  			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
      		if (relTypeGroup !=null && "9".equals(relTypeGroup.getA3DId())){
      			return false;
      		}
 			if ("152".equals(relType.getA3DId())) {
 				return false;
 			}
 		}
     	return res;
 	}  
	 	 
	  
	//================= Tools methods ======================================================
	
	/**
     * Initialize Layer.<br>
     */
 	@Override
	protected void initA3DObjTypeRightsMap()
	{
 		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
 		// "485" must match the son type the coordinator layer lists under relation "151".
 		a3dObjRightsMap.put("485", "485");

 		a3dObjRightsMap.putAll(a3dObjRightsMap);
 	}

 	/**
     * Initialize Rights Map.<br>
     */
 	@Override
	protected void initRightsMap() {
 		// Parent rules first. No father rule for "5" is added here, unlike the other layers.
 		super.initRightsMap();


 		// notlinkable/unlinkable coming from this layer if fathers are ...
 		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
 		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

 		// this obdt -> coordinator father dissallow unlink
 		notUnLinkableFatherRelTypeMap.put("151", "484");
 		// this obdt -> coordinator father dissallow link
 		notLinkableFatherRelTypeMap.put("151", "484");
 	
 	}
}
