/*
 * Read-only view adviser that registers object type "412" and blocks linking and unlinking for the
 * father pair "48"/"416". When the current object type is not descending the relation type, it
 * also refuses both operations for relation type "47" and for any relation type whose group has
 * A3D id "9". Instances come from getA3DKnowledgeAdviser through the synchronized
 * getA3DCoreAdviser, which reuses or keeps an adviser for the given arguments, re-runs init and
 * stores it in the static pA3DknAD. Composition changes and adding necessary attribute types are
 * refused outright.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCContractCoordinatorPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/**
	 * Static and set on every factory call under the class lock, so it holds this class's most
	 * recently returned adviser.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCContractCoordinatorPerimeterViewLayerAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType) {
		
		super(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){
		
		
		// Lazy creation under the class lock, so each set of arguments gets a single instance.
		pA3DknAD = getKeptAdviser(A3DBDCContractCoordinatorPerimeterViewLayerAdviser.class, currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		if(pA3DknAD == null){	
			// keepAdviser's return value, not the new object itself, becomes the result.
			pA3DknAD = keepAdviser(new A3DBDCContractCoordinatorPerimeterViewLayerAdviser(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType), currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		}
		
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		
		// Every call re-initialises the instance with the arguments it was built for.
		a3dBdcGtpAdviser.init(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
		return pA3DknAD;
		
	}	
	
	/**
	 * A3DBDCContractCoordinatorPerimeterViewLayerAdviser factory
	 * 
	 * @param currentObjType
	 * @param currentRelType
	 * @param isCurrentObjTypeDescendingCurrentRelType
	 * @param derivedObjType
	 * @return the adviser for the given parameters, initialised with them
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){


		return getA3DCoreAdviser(currentObjType, currentRelType, 
				isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
	}

	/**
	 * Can only turn the parent's true into false: a false from super.isLinkable is returned
	 * unchanged.
	 */
	@Override
	protected boolean isLinkable(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType) {
	
		boolean res = super.isLinkable(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType);
		
		// The extra checks need both types non-null and the non-descending direction. Example:
		// super returns true, relation type id "47", not descending, so the result is false; the
		// same call with descending true returns the parent's true.
		if(res && currentObjType != null && currentRelType != null && !isCurrentObjTypeDescendingCurrentRelType){
			// relation type group "9" and relation type "47" stay locked
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(currentRelType.getRelationTypeGroupId());
			// The group is looked up through the global data factory on each call; a null group
			// skips this test, but the "47" test below still runs.
			if(relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())){
				return false;
			}
			if("47".equals(currentRelType.getA3DId())){
				return false;
			}
		}
		
		return res;
	}		

	/**
	 * Applies the same rules as isLinkable, so a relation blocked one way is blocked the other;
	 * the two methods need to stay in step.
	 */
	@Override
	protected boolean isUnLinkable(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType) {
		
		boolean res = super.isUnLinkable(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType);
		
		if(res && currentObjType != null && currentRelType != null && !isCurrentObjTypeDescendingCurrentRelType){
			// relation type group "9" and relation type "47" stay locked
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(currentRelType.getRelationTypeGroupId());
			if(relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())){
				return false;
			}
			if("47".equals(currentRelType.getA3DId())){
				return false;
			}
		}
		
		return res;
	}	
	

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser#initA3DObjTypeRightsMap()
	 */
	@Override
	protected void initA3DObjTypeRightsMap() {

		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		
		// Key and value are the same id; "412" is also the son id the contract coordinator view
		// lists under relation "48".
		a3dObjRightsMap.put("412", "412");			
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	@Override
	protected void initRightsMap() {
	

		// Parent entries go in first. The pair below is put into both maps, so relation "48"
		// against "416" is neither linkable nor unlinkable here.
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
		
		notUnLinkableFatherRelTypeMap.put(
				"48",
				"416");
		notLinkableFatherRelTypeMap.put(
				"48",
				"416");		

		
	}	

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser#isModifyingObjectTypeCompositionAllowed()
	 */
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
	
		// Interdiction d'ajouter, modifier en "module" ou supprimer des elements en tant que CE
		return false;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser#isAddingNecessaryAttTypeAllowed()
	 */
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
	
		// Returns false unconditionally, like isModifyingObjectTypeCompositionAllowed above.
		return false;
	}	

}
