package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer for object type "487", the perimeter. The campain layer refers to it with
 * relation "147".
 */
public class A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	
//================= Fields ==============================================================

	/** A3DKnowledgeAdviser instance of this layer */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
//================= Constructors ========================================================
	
	private A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType ){
		super(objType, relType, isDescendant, fatherObjType);
	}

	//================= Virtual methods =====================================================
	
    /**
     * return layer adviser instance based on objectype/reltype/descendant/father objectype.<br>
     * The function is "factory" but also "init" if called twice 
     */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Lazily created, one per set of arguments; the state comes from init below.
		pA3DknAD = getKeptAdviser(A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD ==null){
			pA3DknAD = keepAdviser(new A3DBDCAuditDiagnosticCampainPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		// Re-initialises the instance on every call, with the arguments it was created for.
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
    	// Can only narrow the parent's answer, never widen it. A false from super is returned
    	// unchanged.
    	boolean res =super.isLinkable(fatherOrSonObjType, relType, isFather); 		
 		// Applies only on the son side. If either argument is null, the parent's result stands.
 		if (res && fatherOrSonObjType!=null && relType!=null && !isFather) { // means that we are on son node
 			// The group lookup may return null. In that case only the relation id check below
 			// applies.
 			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
 			// Any relation in group "65" is refused, whatever its own id.
 			if (relTypeGroup !=null && "65".equals(relTypeGroup.getA3DId())){
 				return false;
 			}
 			// Relation "149" is refused even when its group is not "65".
 			if ("149".equals(relType.getA3DId())) {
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
     	
    	 // Mirrors isLinkable, so linking and unlinking are refused for the same son relations.
    	 boolean res =super.isUnLinkable(fatherOrSonObjType, relType, isFather); 		
  		if (res && fatherOrSonObjType!=null && relType!=null && !isFather) { // means that we are on son node
  			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
  			// Same group "65" rule as in isLinkable. Changing one without the other would let a
  			// link be made that cannot be removed, or the reverse.
  			if (relTypeGroup !=null && "65".equals(relTypeGroup.getA3DId()))
 				return false;

 			if ("149".equals(relType.getA3DId())) {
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
 		// "487" must match the son type the campain layer lists under relation "147".
 		a3dObjRightsMap.put("487", "487");

 		a3dObjRightsMap.putAll(a3dObjRightsMap);
 	}

 	/**
     * Initialize Rights Map.<br>
     */
 	@Override
	protected void initRightsMap() {
 		// Parent rules are set first. The puts below then add to or override the parent's entries
 		// for the same keys.
 		super.initRightsMap();

 		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
 		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

 		// fathers of this layer that can not be linked/unlinked
 		notUnLinkableFatherRelTypeMap.put("5", "4");
 		// Relation "5" with father type "4" can be neither linked nor unlinked.
 		notLinkableFatherRelTypeMap.put("5", "4");
 		// this -> campain
 		notUnLinkableFatherRelTypeMap.put("147", "486");
 		// "486" is the object type registered by the campain layer, so the link back to the
 		// campain is frozen in both directions.
 		notLinkableFatherRelTypeMap.put("147", "486");

 		// notlinkable/unlinkable coming from this layer if sons are ...
 		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
 		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

 		// Sons are held per relation id as lists, so one relation can block several son types.
 		List<String> notUnlinkableSons = new ArrayList<String>();
 		List<String> notLinkableSons = new ArrayList<String>();
 		notUnlinkableSons.add("488");		
 		notLinkableSons.add("488");		
 		// Relation "150" blocks son type "488".
 		notUnLinkableSonRelTypeMap.put("150", notUnlinkableSons);
 		notLinkableSonRelTypeMap.put("150", notLinkableSons);

 		// The same list objects are reused here. Both "150" and "148" end up pointing at one list
 		// that holds "488" twice, and a change to one key's list shows under the other.
 		notUnlinkableSons.add("488");		
 		notLinkableSons.add("488");
 		notUnLinkableSonRelTypeMap.put("148", notUnlinkableSons);
 		notLinkableSonRelTypeMap.put("148", notLinkableSons);
 	}
}
