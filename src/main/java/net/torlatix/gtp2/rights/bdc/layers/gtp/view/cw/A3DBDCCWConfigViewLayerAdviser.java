package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only adviser for its own object type. It also forbids composition changes and adding
 * necessary attribute types.
 */
public class A3DBDCCWConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/**
	 * Adviser last returned by this subclass's getA3DCoreAdviser, separate from the fields of the
	 * same name in sibling classes.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
	private A3DBDCCWConfigViewLayerAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType) {
		
		super(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);

	}

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType currentObjType,
			final IGTPRelationType currentRelType,
			final boolean isCurrentObjTypeDescendingCurrentRelType,
			final IGTPObjectType derivedObjType){
		
		
		// Lazy creation under the class lock, one instance per set of arguments. Later calls with
		// the same arguments reuse it and only re-run init.
		pA3DknAD = getKeptAdviser(A3DBDCCWConfigViewLayerAdviser.class, currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		if(pA3DknAD == null){	
			pA3DknAD = keepAdviser(new A3DBDCCWConfigViewLayerAdviser(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType), currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		}
		
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		
		// Re-initialises with the parameters this instance was built for; other parameters have
		// their own instance.
		a3dBdcGtpAdviser.init(currentObjType, currentRelType, isCurrentObjTypeDescendingCurrentRelType, derivedObjType);
		
		return pA3DknAD;
		
	}	
	
	/**
	 * A3DBDCCWConfigViewLayerAdviser factory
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

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser#initA3DObjTypeRightsMap()
	 */
	@Override
	protected void initA3DObjTypeRightsMap() {

		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		
		a3dObjRightsMap.put("411", "411");			
		
		// This self-copy changes nothing. The entry from the put above is all this override adds.
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser#isModifyingObjectTypeCompositionAllowed()
	 */
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
	
	// This always returns false, whatever the parent allows.
	return false;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser#isAddingNecessaryAttTypeAllowed()
	 */
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
	
		return false;
	}	

}
