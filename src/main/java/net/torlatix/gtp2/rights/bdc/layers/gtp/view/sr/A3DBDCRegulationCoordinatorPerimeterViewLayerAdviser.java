package net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr;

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
 * 
 * Adviser de la couche de visu de treeperimeter pour le users coordinateur  BDC sur Coordinator-regulation
 * 
 * Son but est de verifier les droits du user sur la couche de visu tp du user coordinateur BDC concernant le Coordinator-regulation
 * Plus d'infos sur cf {@link IA3DBdcGtpAdviser}
 * 
 *
 */
public class A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

	/** instance de l'adviser */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	/**
	 * constructeur privé
	 * @param objType : type de l'objet
	 * @param relType : type de relation
	 * @param isDescendant
	 * @param fatherObjType
	 */
	private A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
		// Each set of arguments has its own instance, created on its first call and reused by later
		// calls with the same arguments.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCRegulationCoordinatorPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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
		// Public entry point; it only delegates, so callers with the same arguments get the same
		// instance.
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	
	/**
	 * Reponse a la question : peut_on linker un objet d'un type donné a un objet d'un autre type ?
	 * 
	 * Les droits en regles particulieres :
	 * 
	 * Un fils n'est pas linkable si son type de relation appartient au groupe "9"
	 * ou si le type de relation est "141"
	 * 	  
	 * @param fatherOrSonObjType : id du type d'objet pour lequel il faut verifier les droits
	 * @param relType
	 * @param isFather : l'objet est-il pere ou fils 
	 * @return true si linkable / false sinon
	 */
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
		//On regarde les droits "habituels"
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
	
		// The extra rules only tighten the inherited answer: when super already refuses, or the
		// object is the father, or either type is null, the inherited result is returned
		// unchanged.
		if (res && fatherOrSonObjType != null && relType != null && !isFather) {
			GTPDataFactory factory = GTPDataFactory.getGTPDataFactory();
			// The group is looked up by the id stored on the relation type; a null group skips the
			// group test but still leaves the "141" test below.
			IGTPRelationTypeGroup relTypeGroup = factory.getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
			
			// Any son whose relation type belongs to group "9" is refused, whatever the per-type
			// maps allowed.
			if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) { //Regulation sphere
				return false;
			} else if ("141".equals(relType.getA3DId())) { //Info
				return false;
			}
		}
		// Reached when no special rule applied, so the result is exactly what super decided.
		return res;
	}
	
	/**
     * Reponse a la question : peut-on dissocier un objet d'un type donné d'un objet d'un autre type ?
     * Les droits en regles particulieres :
     * 
     * Un fils n'est pas unlinkable si son type de relation appartient au groupe "9"
     * ou si le type de relation est "141"
     *
     * @param fatherOrSonObjType : id du type d'objet pour lequel il faut verifier les droits
     * @param relType
     * @param isFather : l'objet est-il pere ou fils 
     * @return true si unlinkable / false sinon
     */
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
     
        // Same restriction as in isLinkable: a son that cannot be linked by these rules cannot be
        // unlinked either, keeping the two answers symmetric.
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            GTPDataFactory factory = GTPDataFactory.getGTPDataFactory();
            IGTPRelationTypeGroup relTypeGroup = factory.getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) { //Regulation sphere
                return false;
            } else if ("141".equals(relType.getA3DId())) { //Info
                return false;
            }
        }
        return res;
    }

	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		// Key and value are the same id; only this object type is added to the inherited rights
		// map.
		a3dObjRightsMap.put("477", "477"); // CoordinatorRegulation
	
		// Putting the map into itself changes nothing; the put above is what takes effect.
		a3dObjRightsMap.putAll(a3dObjRightsMap);
		
	}

	@Override
	protected void initRightsMap() {
		// Super fills the base maps first; the entries below are added afterwards, so a same key
		// here replaces the inherited value.
		super.initRightsMap();
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Father maps hold one object type per relation type; a second put with "139" would
		// overwrite this one.
		notUnLinkableFatherRelTypeMap.put("139", "475"); // Regulation-Process -> Regulation
		notLinkableFatherRelTypeMap.put("139", "475"); // Regulation-Process -> Regulation

		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		// Separate lists are used for the two maps so that changing one rule set later does not
		// alter the other.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("12"); // DefaultGroup
		notLinkableSons.add("12"); // DefaultGroup
		notUnlinkableSons.add("11"); // DefaultGroup
		notLinkableSons.add("11"); // DefaultGroup
		notUnlinkableSons.add("10"); // DefaultGroup
		notLinkableSons.add("10"); // DefaultGroup

      // Son maps are keyed by relation type and list every son object type refused for it, here
      // "12", "11" and "10" under "142".
      notUnLinkableSonRelTypeMap.put("142", notUnlinkableSons); // Pole-BDC -> Group 
      notLinkableSonRelTypeMap.put("142", notLinkableSons); // Pole-BDC -> Group 

		// New lists are needed here: reusing the ones already stored under "142" would merge both
		// rule sets.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();

		notUnlinkableSons.add("472"); // LegalBasis
		notLinkableSons.add("472"); // LegalBasis
		notUnlinkableSons.add("468"); // Procedure
		notLinkableSons.add("468"); // Procedure
		notUnlinkableSons.add("469"); // Regulation-Body
		notLinkableSons.add("469"); // Regulation-Body
	      notUnLinkableSonRelTypeMap.put("140", notUnlinkableSons); // Cycle-Budgetaire -> LegalBasis / Procedure / Regulation-Body 
	      notLinkableSonRelTypeMap.put("140", notLinkableSons); // Cycle-Budgetaire -> LegalBasis / Procedure / Regulation-Body 
	}
}
