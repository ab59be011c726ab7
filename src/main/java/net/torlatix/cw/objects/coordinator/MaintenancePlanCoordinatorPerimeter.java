package net.torlatix.cw.objects.coordinator;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Perimeter for maintenance plans, with conditions on attribute "67" of the identity category.
 */
public class MaintenancePlanCoordinatorPerimeter extends ConditionCoordinatorPerimeter {
	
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
    	return "MAINTENANCE_PLAN_COORDINATOR_PERIMETER";
	}
	
	@Override
	public boolean isMaintenancePlanCoordinatorPerimeter() {
		return true;
	}
    
    @Override
    protected String getConditionCategoryA3DId() { return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID; }

    @Override
    protected String getConditionAttributeTypeA3DId() { return "67"; }
    
    @Override
    protected String getContainPlacesA3DRelId() { return A3DFixedConstants.A3D_REL_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID; }
    
    @Override
    protected String getCoordinateObjectA3DId() { return A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_A3D_ID; }
    
	/**
	 * Détermine si le chemin obtenu lors de la recherche est un path valide
	 * que l'on doit conserver pour obtenir un objet => type du perimetre <-> type d'objet defini dans la savedsearch,
	 * chemin incluant des contenants multiples, non contenant dans un autre perimetre
	 * @param 	path		Le chemin obtenu lors de la recherche
	 * @param	a3dObjId	Id a3d de l'objet a trouver (doit correspondre au coordinate object)
	 */
	@Override
	protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
		return true;
	}
	
}
