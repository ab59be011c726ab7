package net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * 
 * Adviser de la couche de visu SR pour le users BDC sur Coordinator-Regulations.
 * 
 * Son but est de verifier les droits du user sur la couche de visu SR 
 * Plus d'infos sur cf {@link IA3DBdcGtpAdviser}
 * 
 *
 */
public class A3DBDCRegulationCoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/** instance de l'adviser */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	/**
	 * constructeur privé
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 */
	private A3DBDCRegulationCoordinatorViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	/**
	 * Renvoi l'instance de l'adviser pour ces paramètres
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 * @return IA3DBdcGtpAdviser : l'instance de l'adviser
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// One instance per set of arguments, created on its first call and re-initialised through
		// init, with those same arguments, on every call.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationCoordinatorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCRegulationCoordinatorViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		((A3DBDCGtpViewLayerAdviser)pA3DknAD).init(objType, relType, isDescendant, fatherObjType);
		
		return pA3DknAD;
	}
	
	/**
	 * Renvoi l'instance de l'adviser pour ces paramètres
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 * @return IA3DBdcGtpAdviser : l'instance de l'adviser
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	/**
	 * Remplissage des maps
	 */
	@Override
	protected void initRightsMap() {
		super.initRightsMap();
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Under relation type "5" the father type "4" can be neither linked nor unlinked.
		notUnLinkableFatherRelTypeMap.put("5", "4"); // SR-Group -> Cycle-Budgetaire
		notLinkableFatherRelTypeMap.put("5", "4"); // SR-Group -> Cycle-Budgetaire

		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		// These fresh lists replace the ones just created, which are left unused.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("477"); // CoordinatorRegulation
		notLinkableSons.add("477"); // CoordinatorRegulation
		// Under relation type "139" a son of type "477" can be neither linked nor unlinked.
		notUnLinkableSonRelTypeMap.put("139", notUnlinkableSons); // Regulation-Process -> Coordinator-Regulation
		notLinkableSonRelTypeMap.put("139", notLinkableSons); // Regulation-Process -> Coordinator-Regulation
	}
	

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		// Only object type "475" is added to the inherited rights map by this adviser.
		a3dObjRightsMap.put("475", "475"); // Regulation
	
		// Self-putAll has no effect; the map content is set by the put above.
		a3dObjRightsMap.putAll(a3dObjRightsMap);
		
	}
}
