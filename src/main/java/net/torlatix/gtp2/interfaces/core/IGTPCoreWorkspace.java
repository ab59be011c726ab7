package net.torlatix.gtp2.interfaces.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Node;

/**
 * Interface du stub de la couche métier pour les workspaces
 */
public interface IGTPCoreWorkspace {
	/**
	 * Overloads that take a map as well keep only the items whose ids are in it.
	 */
	public List<IGTPAttributeType> getLstAttributeType(String refworkspaceId);
	public List<IGTPAttributeType> getLstAttributeType(String workspaceId, Map<String, String> idList);
	public List<IGTPViewType> getLstViewType(String refworkspaceId);
	public List<IGTPObjectType> getLstObjectType(String refworkspaceId);
	public List<IGTPObjectType> getLstObjectType(String workspaceId, Map<String, String> idList);
	public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory(String refworkspaceId);
	public List<IGTPObjectTypeCategory> getLstObjectTypeCategory(String refworkspaceId);
	public List<IGTPRelationTypeGroup> getLstRelationTypeGroup(String refworkspaceId);
	public List<IGTPRequest> getLstRequest(String refworkspaceId);
	public List<IGTPRequestGroup> getLstRequestGroup(String refworkspaceId);
	
	/**
	 * Reports and report groups follow the same two-overload pattern as attribute and object
	 * types.
	 */
	public List<IGTPEReport> getLstEReport(String refworkspaceId);
	public List<IGTPEReport> getLstEReport(String workspaceId, Map<String, String> idList);
	
    public List<IGTPEReportGroup> getLstEReportGroup(String refworkspaceId);
    public List<IGTPEReportGroup> getLstEReportGroup(String workspaceId, Map<String, String> idList); 
		
	/**
	 * Only workspace delete and save return a boolean and a node; there is no isDeletable check
	 * here.
	 */
	public boolean delete(String workspaceId);
	public Node save(String id, String name, String userId);
	
	public List<IGTPUnitCategory> getLstUnitCategory(String strWorkspaceId);
	/**
	 * The map and list forms return the same unit categories; the map is keyed by String.
	 */
	public Map<String, IGTPUnitCategory> getMapUnitCategory(String strWorkspaceId);
	public List<IGTPUnit> getLstUnit(String strWorkspaceId);
	/**
	 * The single-item getters below all take the workspace id as their first argument.
	 */
	public IGTPRelationType getRelationType(String workspaceId, String relationTypeId);

	public IGTPAttributeType getA3DAttributeType(String workspaceId, String a3dId);

	public IGTPView getA3DView(String workspaceId, String a3dId);

	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String a3dId);

	public IGTPObjectTypeCategory getA3DObjectTypeCategory(String workspaceId, String a3dId);
	
	public List<IGTPView> getViewList(IGTPWorkspace workspace);
	
	/**
	 * Charge en mémoire la liste des représentations moteur de tous les object types des workspaces
	 * 
	 * @return la map<object type id, map<attribute type id, liste de v_ngle_variable du rule>>
	 * */
	public Map<String, Map<String, List<String>>> loadObjectTypeMapEngineRepresentationMap(IGTPWorkspace workspace);
	
	/**
	 * Loads every relation type of the workspace into a map keyed by String.
	 */
	public Map<String, IGTPRelationType> loadRelationTypeMap(IGTPWorkspace workspace);
	
	/**
	 * Charge en mémoire la liste de tous les contenus des relations types
	 * */
	public void loadAllRelationTypeContentList(String workspaceId);
}
