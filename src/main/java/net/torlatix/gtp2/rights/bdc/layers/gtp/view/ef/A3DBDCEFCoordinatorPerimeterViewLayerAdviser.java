/*
 * Read-only view-layer adviser that takes the A3DBDCReadOnlyLayerAdviser rules and removes some
 * link and unlink rights on the son side. getA3DKnowledgeAdviser delegates to the synchronized
 * getA3DCoreAdviser. That method asks getKeptAdviser for an adviser matching the four arguments,
 * builds and keeps one through keepAdviser if null comes back, and then calls init with the same
 * arguments. isLinkable and isUnLinkable can only turn a parent true into false. initRightsMap
 * adds its entries after the parent has filled the maps.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCEFCoordinatorPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/**
	 * Static and overwritten by every getA3DCoreAdviser call. The method is static synchronized,
	 * so two calls cannot interleave their lookup, build and init on this field.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	/**
	 * Private, so other classes can only get instances through getA3DCoreAdviser.
	 */
	private A3DBDCEFCoordinatorPerimeterViewLayerAdviser(final IGTPObjectType obj, 
        													final IGTPRelationType relType, 
        													final boolean isDescendant,
        													final IGTPObjectType fatherOrSon){
		super(obj, relType, isDescendant, fatherOrSon);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType obj, 
													final IGTPRelationType relType, 
													final boolean isDescendant,
													final IGTPObjectType fatherOrSon) {
		// One instance per set of arguments: it is built on the first call with them, and those
		// arguments go to the constructor.
		pA3DknAD = getKeptAdviser(A3DBDCEFCoordinatorPerimeterViewLayerAdviser.class, obj, relType, isDescendant, fatherOrSon);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCEFCoordinatorPerimeterViewLayerAdviser(obj, relType, isDescendant, fatherOrSon), obj, relType, isDescendant, fatherOrSon);
		} 
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		// Every call re-inits the instance, with the arguments it was built for.
		a3dBdcGtpAdviser.init(obj, relType, isDescendant, fatherOrSon);
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType obj, 
												final IGTPRelationType relType, 
												final boolean isDescendant, 
												final IGTPObjectType fatherOrSon) {	
		return getA3DCoreAdviser(obj, relType, isDescendant, fatherOrSon);
	}

	/**
	 * Starts from the parent's answer and can only veto it. The extra checks run only when the
	 * parent said true, obj and relType are both non-null, and mustFatherGroup is false. The
	 * relation type's group is fetched from the data factory by its group id, and a null group
	 * skips the group test. Example: parent true, mustFatherGroup false, group A3D id "3",
	 * relation A3D id "58" gives false. With mustFatherGroup true the parent's true is kept.
	 */
	protected boolean isLinkable(final IGTPObjectType obj, final IGTPRelationType relType, final boolean mustFatherGroup) {
	    boolean res = super.isLinkable(obj, relType, mustFatherGroup);
	    if (res && obj!=null && relType!=null && !mustFatherGroup){ //son
		IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
		if (relTypeGroup!= null && "9".equals(relTypeGroup.getA3DId()))
		    return false;
		//la relation 58 n'est jamais liable côté fils
		if("58".equals(relType.getA3DId())){
			return false;
		}
	    }
	    return res;
	}
	
	/**
	 * Applies the same veto as isLinkable, but to unlinking. A parent false stays false, and on
	 * the son side a group A3D id of "9" or a relation A3D id of "58" gives false.
	 */
	protected boolean isUnLinkable(final IGTPObjectType obj, final IGTPRelationType relType, final boolean mustFatherGroup) {
	    boolean res = super.isUnLinkable(obj, relType, mustFatherGroup);
	    if (res && obj!=null && relType!=null && !mustFatherGroup){ //son
		IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
		if (relTypeGroup!= null && "9".equals(relTypeGroup.getA3DId()))
		    return false;
		//la relation 58 n'est jamais déliable côté fils
		if("58".equals(relType.getA3DId())){
			return false;
		}
	    }
	    return res;
	}
	
	/**
	 * Adds object type id "428", used as both key and value, to the map returned by
	 * getA3dObjTypeRightsMap.
	 */
	protected void initA3DObjTypeRightsMap() {
	    Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
	    a3dObjRightsMap.put("428", "428");
	    a3dObjRightsMap.putAll(a3dObjRightsMap);
	}


	/**
	 * Returns false whatever the init arguments are, as isModifyingObjectTypeCompositionAllowed
	 * below also does.
	 */
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		return false;
	}

	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
	    return false;
	}

	 /**
	  * The parent runs first, so its entries are in place before key "59" with value "427" goes
	  * into both father maps. If the parent already set "59", this value replaces it.
	  */
	 protected void initRightsMap() {
	     super.initRightsMap();
	     //fatherOrSon not Linkable or UnLinkable par ce rel 
	     Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
	     Map<String, String> notLinkableFatherRelTypeMap  = getNotLinkableFatherRelTypeMap();
	     notUnLinkableFatherRelTypeMap.put("59", "427");
	     notLinkableFatherRelTypeMap.put("59", "427");
	}
}
