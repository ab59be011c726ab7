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
public class A3DBDCRegulationPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/** instance de l'adviser */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	/**
	 * constructeur privé
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 */
	private A3DBDCRegulationPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
		// One instance per set of arguments, created on its first call; init is called every time,
		// so it always reflects the current arguments.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCRegulationPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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

		a3dObjRightsMap.put("478", "478"); // InterventionLine	
		// Self-putAll is a no-op; only "478" is added.
		a3dObjRightsMap.putAll(a3dObjRightsMap);		
	}

	@Override
	protected void initRightsMap() {
		super.initRightsMap();
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Only one father rule is added: relation "143" with father type "472".
		notUnLinkableFatherRelTypeMap.put("143", "472"); // Regulation-Topic -> Legal-Basis
		notLinkableFatherRelTypeMap.put("143", "472"); // Regulation-Topic -> Legal-Basis

		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("12"); // DefaultGroup
		notLinkableSons.add("12"); // DefaultGroup
		notUnLinkableSonRelTypeMap.put("131", notUnlinkableSons); // Topic-Priority -> DefaultGroup
		notLinkableSonRelTypeMap.put("131", notLinkableSons); // Topic-Priority -> DefaultGroup
		
		// New lists keep the "133" sons, "470" and "474", apart from the "131" entry.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("470"); // Intervention-Process
		notLinkableSons.add("470"); // Intervention-Process
		notUnlinkableSons.add("474"); // InterventionBody
		notLinkableSons.add("474"); // InterventionBody
		notUnLinkableSonRelTypeMap.put("133", notUnlinkableSons); // Intervention-Process -> Intervention-Line
		notLinkableSonRelTypeMap.put("133", notLinkableSons); // Intervention-Process -> Intervention-Line
		
		
	}
}
