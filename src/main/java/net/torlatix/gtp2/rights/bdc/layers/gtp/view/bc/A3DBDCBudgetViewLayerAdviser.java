package net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc;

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
 * Read-only layer adviser that also locks given relation types for this view. Each set of factory
 * arguments has its own instance, re-initialised on every factory call.
 */
public class A3DBDCBudgetViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/**
	 * Adviser last returned by getA3DCoreAdviser. It is declared per subclass, so each adviser
	 * class keeps its own.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCBudgetViewLayerAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType) {
		
		super(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);

	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){
		
		
		// Check-then-create under the class lock, so each set of arguments gets a single instance.
		pA3DknAD = getKeptAdviser(A3DBDCBudgetViewLayerAdviser.class, currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		if(pA3DknAD == null){	
			// Built for these arguments only. Later calls with the same arguments reuse this
			// object and go through init below.
			pA3DknAD = keepAdviser(new A3DBDCBudgetViewLayerAdviser(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType), currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		}
		
		// The cast holds only if A3DBDCReadOnlyLayerAdviser derives from
		// A3DBDCGtpViewLayerAdviser. Otherwise it throws ClassCastException.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		
		// This re-initialises the instance with the parameters it was built for, so a caller still
		// holding an earlier result keeps its settings.
		a3dBdcGtpAdviser.init(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
		return pA3DknAD;
		
	}	
	
	/**
	 * A3DBDCBudgetViewLayerAdviser factory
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

	@Override
	protected boolean isLinkable(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType) {
	
		boolean res = super.isLinkable(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType);
		
		// Only a positive answer from the parent is narrowed here. A false from super is never
		// turned into true, and descending relations keep the parent's answer.
		if(res && currentObjType != null && currentRelType != null && !isCurrentObjTypeDescendingCurrentRelType){
			// relation type group "42" and relation type "160" stay locked
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(currentRelType.getRelationTypeGroupId());
			// A null group from the data manager does not lock anything, and the relation type id
			// check still runs.
			if(relTypeGroup != null && "42".equals(relTypeGroup.getA3DId())){
				return false;
			}
			if("160".equals(currentRelType.getA3DId())){
				return false;
			}
		}
		
		return res;
	}		

	@Override
	protected boolean isUnLinkable(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType) {
		
		boolean res = super.isUnLinkable(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType);
		
		// Mirrors isLinkable, so the same group and relation type are blocked for unlinking as for
		// linking.
		if(res && currentObjType != null && currentRelType != null && !isCurrentObjTypeDescendingCurrentRelType){
			// relation type group "42" and relation type "160" stay locked
			IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(currentRelType.getRelationTypeGroupId());
			if(relTypeGroup != null && "42".equals(relTypeGroup.getA3DId())){
				return false;
			}
			if("160".equals(currentRelType.getA3DId())){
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
		
		// Key and value are the same object type id.
		a3dObjRightsMap.put("482", "482");
		
		// Copying the map into itself adds nothing, so only the put above has an effect.
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	@Override
	protected void initRightsMap() {
	

		// The parent entries are loaded first, so a put below with an existing key replaces the
		// parent's value.
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Each father entry goes into both the linkable and the unlinkable maps, so the relation
		// is locked both ways.
		notUnLinkableFatherRelTypeMap.put(
				"146",
				"482");
		notLinkableFatherRelTypeMap.put(
				"146",
				"482");
		
		notUnLinkableFatherRelTypeMap.put(
				"158",
				"467");
		notLinkableFatherRelTypeMap.put(
				"158",
				"467");		
		
		notUnLinkableFatherRelTypeMap.put(
				"157",
				"473");
		notLinkableFatherRelTypeMap.put(
				"157",
				"473");
		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
		List<String> notUnlinkableSons;
		List<String> notLinkableSons;
			
		// Every key gets new lists, because sharing one list across keys would let a later add
		// leak into earlier entries.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();					
		notUnlinkableSons.add("482");
		notLinkableSons.add("482");
		notUnLinkableSonRelTypeMap.put("146", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("146", notLinkableSons);
		
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();		
		notUnlinkableSons.add("464");
		notLinkableSons.add("464");
		// Relation "159" ends up with two son entries, "464" and "529", in each map.
		notUnlinkableSons.add("529");
		notLinkableSons.add("529");
		notUnLinkableSonRelTypeMap.put("159", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("159", notLinkableSons);	
		
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();		
		notUnlinkableSons.add("456");
		notLinkableSons.add("456");
		notUnLinkableSonRelTypeMap.put("161", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("161", notLinkableSons);		
		
	}

}
