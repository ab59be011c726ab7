package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GMAOBCDataManager extends GMAODataManager {

	protected static GMAOBCDataManager bcDataManager = null;
	/** Identifiant TAG de "RANK" **/
	private static String TAG_RANK = "RANK";
  
	/** 
	 * Retourne l'instance du manager de budget
	 * @return l'instance du manager de budget
	 */
	protected static GMAOBCDataManager getGMAOBCDataManager() {
	  // Lazy, unsynchronized creation of the shared manager.
	  if (bcDataManager == null) {
	    bcDataManager = new GMAOBCDataManager();
	  }
	  return bcDataManager;
	}
  
	/**
	 * Retourne les objets métier utiles au module de budget créé.
	 * @return les objets métier utiles au module de budget créé.
	 */
	@Override
	public Map<String, String> getA3DIdModuleUsedObjectTypeList() {
	  Map<String, String> res = super.getA3DIdModuleUsedObjectTypeList();
	  res.put("479", "479"); // Objet de configuration budget
	  res.put("481", "481"); // Périmètre budgétaire 
	  res.put("484", "484");
	  res.put("482", "482"); // Budget
		return res;
	}
	
	/**
	 * Retourne l'objet de configuration du budget.
	 * @param workspaceId l'identifiant du domaine fonctionnel
	 * @return l'objet de configuration du budget
	 * La valeur de retour est nécessairement non nulle. 
	 */
	public BudgetCostConfiguration getBudgetCostConfiguration(String workspaceId) {
		return (BudgetCostConfiguration) getConfigurationObject(workspaceId);
	}
	
	/**
	 * Retourne l'identifiant A3D du type de l'objet de configuration du budget.
	 * @return l'identifiant A3D du type de l'objet de configuration du budget
	 * La valeur de retour est nécessairement non nulle. 
	 */
	@Override
	protected String getConfigurationObjectTypeA3DId() {
		return "479";
	}
	
	/**
	 * Retourne la map des coordinateurs budgétaires s'appliquant sur une configuration application particulière,
	 * nommé par l'identifiant A3D du coordinateur budgétaire.
	 * @param view une configuration application
	 * @return la map des coordinateurs budgétaires s'appliquant sur la configuration application particulière,
	 * nommé par l'identifiant A3D du coordinateur budgétaire.
	 */
	public Map<String, GMAOObject> getBudgetCostCoordinatorMap(IGTPView view) {
		return getCoordinatorMap(view, "480");
	}
	
	/**
	 * Retourne la map des lieux accessibles à un coordinateur de régulation
	 * @return la map des lieux accessibles à un coordinateur de régulation.
	 * La valeur de retour peut être nulle. 
	 */
	public Map<String, IGTPObjectType> getRegulationCoordinatorAuthorizedPlaces(String workspaceId) {
		Map<String, IGTPObjectType> res = null;
		// Returns null when the relation type "145" is not found.
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, "145");
		if (rt != null) {
			res = rt.getContentMap();
		}
		return res;
	}
	
	/**
	 * Retourne la map des rangs des enveloppes de la liste passée en paramètre, les enveloppes étant identifiées par leur identifiant unique dans l'application.
	 * @param idList une liste d'identifiant d'enveloppe
	 * @return la map des rangs des enveloppes de la liste passée en paramètre, les enveloppes étant identifiées par leur identifiant unique dans l'application.
	 * La valeur de retour est nécessairement non nulle. 
	 */
	public Map<String, Integer> getEnvelopeRank(Collection<String> idList) {
		// The parallel arrays describe one column: category "17", attribute "508", read into the
		// RANK tag. Each position must line up across all the arrays.
		String tabCat[] = {"17"};
		String tabAtt[] = {"508"};
		String tabRet[] = {"0"};
		String tabTag[] = {TAG_RANK};
		String tabJoin[] = {"1"};
		Collection<String> toLoadIdList = new ArrayList<String>();
		Map<String, Integer> rankMap = new HashMap<String, Integer>();
	  if (A3DUtils.listNotNullOrEmpty(idList)) {
	  	IGTPObject obj = null;
	  	for (String current : idList) {
	    	// Throws NullPointerException if an id resolves to no object.
	    	obj = getGMAOObject(current).getObject();
	    	// Fully loaded objects are read from memory; only the others are fetched in one query.
	    	if (!((GTPObject)obj).isCompositionFullLoaded()) {
	    		toLoadIdList.add(current);
	    	} else {
	    		rankMap.put(current, new Integer(((Budget)getGMAOObject(current)).getBudgetRank()));
	    	}
	    }
	  	if (A3DUtils.listNotNullOrEmpty(toLoadIdList)) {
		  	NodeList nl = getGMAOFacade().getA3dAttributeList("482", toLoadIdList, tabCat, tabAtt, tabRet, tabTag);
		    if (A3DUtils.nodeListNotNullOrEmpty(nl)) {
		      Node currentNode = nl.item(0);
		      while (currentNode != null) {
		        String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
		        // A missing or non-numeric RANK value throws here and stops the whole method.
		        int rank = Integer.valueOf(A3DXMLUtils.tryToGetValue(currentNode, TAG_RANK));
		        rankMap.put(objId, rank);   
		        // Nodes are walked as siblings of the first item, so every result node is assumed
		        // to sit at one level with no text nodes in between.
		        currentNode = currentNode.getNextSibling();
		      }
		    }
	  	}
	  }
	  return rankMap;
	}
	
}
