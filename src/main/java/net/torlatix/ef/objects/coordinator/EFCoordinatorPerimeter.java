package net.torlatix.ef.objects.coordinator;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Represent a coordinator perimeter object in EF context. See parent class
 * {@link CoordinatorPerimeter} documentation for more information.
 */
public class EFCoordinatorPerimeter extends CoordinatorPerimeter {

	@Override
	public boolean isEF() {
		return true;
	}
	
	@Override
	public boolean isEFCoordinatorPerimeter() {
		return true;
	}
	
	/**
	 * Returning null rather than an empty list means callers must check for null.
	 */
	@Override
	public List<Integer> getAuthorizedActions() {
		//EF th does not have authorized actions
		return null;
	}
	
	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}
	
	@Override
	public String getXMLTag() {
		return "EF_COORDINATOR_ALERT";
	}

	@Override
	protected String getContainPlacesA3DRelId() {
		return "58";
	}

	@Override
	protected String getCoordinateObjectA3DId() {
		return "429";
	}
	
	@Override
	protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
		boolean res = false;
		if(A3DStringUtils.stringNotNullOrEmpty(a3dObjId)){
			if(a3dObjId.equals("429")){
				// Without a last rule node the rule cannot be checked, so the path is rejected.
				IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
				if(ruleNode != null){
					//la règle de gestion: coucher du coordinateur -> coucher alerte -> coucher point comptage
					//on récupére la dernière règle ( coordinateur -> alerte) et on vérifie que c'est bien la règle alerte
					IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
					if(rt != null && A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && rt.getA3DId().equals("60")){
						res = true;
					}
				}
			}
			if(a3dObjId.equals(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID)){
				IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
				if(ruleNode != null){
					IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
					if(rt != null && A3DStringUtils.stringNotNullOrEmpty(rt.getA3DId()) && rt.getA3DId().equals("103")){
						res = true;
					}
				}
			}
			
			//les types d'objets qu'on va renvoyer par defaut
			if(a3dObjId.equals("28")){
				return true;
			}
			
			if(a3dObjId.equals("450")){
				return true;
			}
			
			if(a3dObjId.equals(A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID)){
				return true;
			}
			
			if(a3dObjId.equals("449")){
				return true;
			}
		}
		return res;
	}
	
	/**
	 * Together with the null coverage map and isObjectCoordinate always returning true, every
	 * object reached is treated as coordinated, with no coverage filtering.
	 */
	@Override
	protected boolean allowEmptyCoverage(){
		return true;
	}
	
	@Override
	protected Map<String, String> getCoverageMap(){
		return null;
	}
	
	@Override
	protected boolean isObjectCoordinate(IGTPObject concernedObject, IGTPRelationType coordRT, IGTPObject coordinateObject, Map<String, String> coverageMap){
		return true;
	}
}
