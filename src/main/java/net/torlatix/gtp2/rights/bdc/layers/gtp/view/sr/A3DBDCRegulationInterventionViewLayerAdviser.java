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
public class A3DBDCRegulationInterventionViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/** instance de l'adviser */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	/**
	 * constructeur privé
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 */
	private A3DBDCRegulationInterventionViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
		// One instance per set of arguments, created on its first call; init is always re-run with
		// the arguments the instance was built for.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationInterventionViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCRegulationInterventionViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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

		a3dObjRightsMap.put("470", "470"); // Intervention-Process	
		// Self-putAll is a no-op; only "470" is added.
		a3dObjRightsMap.putAll(a3dObjRightsMap);		
	}

	@Override
	protected void initRightsMap() {
		super.initRightsMap();
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Three father rules with distinct relation type keys: "126", "133" and "134".
		notUnLinkableFatherRelTypeMap.put("126", "430"); // Intervention-Topic -> Topic
		notLinkableFatherRelTypeMap.put("126", "430"); // Intervention-Topic -> Topic
		notUnLinkableFatherRelTypeMap.put("133", "478"); // Intervention-Process -> Intervention-Line
		notLinkableFatherRelTypeMap.put("133", "478"); // Intervention-Process -> Intervention-Line
		notUnLinkableFatherRelTypeMap.put("134", "474"); // Intervention-Process -> Intervention-Body
		notLinkableFatherRelTypeMap.put("134", "474"); // Intervention-Process -> Intervention-Body

		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("461"); // Content
		notLinkableSons.add("461"); // Content
		notUnLinkableSonRelTypeMap.put("156", notUnlinkableSons); // Topic-Content -> Content
		notLinkableSonRelTypeMap.put("156", notLinkableSons); // Topic-Content -> Content
		
		// Fresh lists keep the "135" sons apart from the "156" entry stored above.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("471"); // InterventionBody
		notLinkableSons.add("471"); // InterventionBody
		notUnLinkableSonRelTypeMap.put("135", notUnlinkableSons); // Intervention-Process -> Intervention-Body
		notLinkableSonRelTypeMap.put("135", notLinkableSons); // Intervention-Process -> Intervention-Body
		
		
	}
}
