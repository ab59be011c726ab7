package net.torlatix.cw.objects.coordinator;

import java.util.HashSet;
import java.util.Set;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Perimeter whose conditions target contract objects; a search path is kept only through the
 * relation types tested below.
 */
public class ContractCoordinatorPerimeter extends ConditionCoordinatorPerimeter {
	
    /**
     * Determine si l'objet est un A3DCW
     * @return vrai
     */
	@Override
    public boolean isCW() {
    	return true;
    }
	
    @Override
	public String getXMLTag() {
    	return "CONTRACT_COORDINATOR_PERIMETER";
	}
	
    @Override
	public boolean isContractCoordinatorPerimeter() {
		return true;
	}
    
    @Override
    protected String getConditionCategoryA3DId() { return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID; }

    @Override
    protected String getConditionAttributeTypeA3DId() { return "67"; }
    
    @Override
    protected String getContainPlacesA3DRelId() { return "47"; }
    
    @Override
    protected String getCoordinateObjectA3DId() { return "419"; }
    
    
    
	/**
	 * Détermine si le chemin obtenu lors de la recherche est un path valide
	 * que l'on doit conserver pour obtenir un objet => type du perimetre <-> type d'objet defini dans la savedsearch,
	 * chemin incluant des contenants multiples, non contenant dans un autre perimetre
	 * @param 	path		Le chemin obtenu lors de la recherche
	 * @param	a3dObjId	Id a3d de l'objet a trouver (doit correspondre au coordinate object)
	 */
	@Override
	protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
		boolean res = false;
		// Checks the last rule node first; if it is relation "51", the node before it must be one
		// of the perimeter containment relations.
		IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
		if (ruleNode != null) {
			if (isContractContainRelationType(ruleNode)) {
				ruleNode = path.getNextToLastRuleNode();
				res = ruleNode != null && isPerimeterContainRelationType(ruleNode);
			}
		}
		// Fallback: when the "51" chain did not match, ruleNode may now be the next-to-last node,
		// so relation "90" is tested on whichever node was last examined.
		if (!res) {
			res = ruleNode != null && isContractRattachedRelationType(ruleNode);
		}
		return res;
	}
	
	/**
	 * True only when the relation type resolves and its A3D id is "52", "65" or "53"; an
	 * unresolved or blank id gives false.
	 */
	protected boolean isPerimeterContainRelationType(IGTPQuickSearchPathNode ruleNode) {
		Set<String> setContainAlertRT = new HashSet<String>();
		setContainAlertRT.add("52");
		setContainAlertRT.add("65");
		setContainAlertRT.add("53");
		IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
		return rt != null && A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && setContainAlertRT.contains(rt.getA3DId());
	}

	/**
	 * True only for a relation type whose A3D id is exactly "51"; null or empty ids give false.
	 */
	protected boolean isContractContainRelationType(IGTPQuickSearchPathNode ruleNode) {
		IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
		return rt != null && A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && (rt.getA3DId().equals("51"));
	}
	
	/**
	 * True only for a relation type whose A3D id is exactly "90".
	 */
	protected boolean isContractRattachedRelationType(IGTPQuickSearchPathNode ruleNode) {
		IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
		return rt != null && A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && ("90".equals(rt.getA3DId()));
	}

}
