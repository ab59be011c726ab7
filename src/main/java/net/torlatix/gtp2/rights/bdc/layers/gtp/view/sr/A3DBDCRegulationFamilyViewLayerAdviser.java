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
 * Adviser de la couche de visu de treeperimeter pour le users BDC sur Coordinator-Regulations.
 * 
 * Son but est de verifier les droits du user sur la couche de visu tp du user BDC sur le SR
 * Plus d'infos sur cf {@link IA3DBdcGtpAdviser}
 * 
 *
 */
public class A3DBDCRegulationFamilyViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/** instance de l'adviser */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	/**
	 * constructeur privé
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 */
	private A3DBDCRegulationFamilyViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
		// One instance per set of arguments: the first call with them creates it, and each call
		// then re-runs init with those arguments.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationFamilyViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCRegulationFamilyViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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
	

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		a3dObjRightsMap.put("468", "468"); // Procedure	
		// Self-putAll is a no-op; only "468" is added.
		a3dObjRightsMap.putAll(a3dObjRightsMap);		
	}

	@Override
	protected void initRightsMap() {
		super.initRightsMap();
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Five father rules follow; each relation type key appears once, so none overwrites
		// another here.
		notUnLinkableFatherRelTypeMap.put("140", "477"); // LegalBasis -> Coordinator-Regulation
		notLinkableFatherRelTypeMap.put("140", "477"); // LegalBasis -> Coordinator-Regulation
		notUnLinkableFatherRelTypeMap.put("117", "465"); // Regulation-Family -> Activity
		notLinkableFatherRelTypeMap.put("117", "465"); // Regulation-Family -> Activity
		notUnLinkableFatherRelTypeMap.put("129", "469"); // Regulation-Process -> Regulation-Body
		notLinkableFatherRelTypeMap.put("129", "469"); // Regulation-Process -> Regulation-Body
		notUnLinkableFatherRelTypeMap.put("130", "468"); // Regulation-Process -> Procedure
		notLinkableFatherRelTypeMap.put("130", "468"); // Regulation-Process -> Procedure
		notUnLinkableFatherRelTypeMap.put("125", "466"); // Regulation-Family -> Regulation-Sets
		notLinkableFatherRelTypeMap.put("125", "466"); // Regulation-Family -> Regulation-Sets


		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("478"); // InterventionLine
		notLinkableSons.add("478"); // InterventionLine
		// Under relation type "143" only son type "478" is refused.
		notUnLinkableSonRelTypeMap.put("143", notUnlinkableSons); // Regulation-Topic -> ParentsDAO / InterventionLine
		notLinkableSonRelTypeMap.put("143", notLinkableSons); // Regulation-Topic -> ParentsDAO / InterventionLine
		
		// New lists keep the "130" rules apart from those stored under "143".
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("468"); // Procedure
		notLinkableSons.add("468"); // Procedure
		notUnlinkableSons.add("472"); // LegalBasis 	
		notLinkableSons.add("472"); // LegalBasis 
		// "130" appears both as a father rule, with father "468", and as a son rule, with sons
		// "468" and "472"; the two maps are checked separately.
		notUnLinkableSonRelTypeMap.put("130", notUnlinkableSons); // Regulation-Process -> Procedure / LegalBasis 
		notLinkableSonRelTypeMap.put("130", notLinkableSons); // Regulation-Process -> Procedure / LegalBasis 
		

		
		
	}
}
