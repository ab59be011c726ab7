package net.torlatix.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.wf.objects.process.WFProcessModel;
import net.torlatix.wf.objects.setting.WFConfiguration;

public class GMAOWFDataManager extends GMAODataManager
{
	
	protected static GMAOWFDataManager wfDataManager = null;
	
	protected static GMAOWFDataManager getGMAOWFDataManager()
	{
		// Lazy single instance; not synchronized, so concurrent first calls may create separate
		// managers.
		if (wfDataManager == null)
		{
			wfDataManager = new GMAOWFDataManager();
		}
		return wfDataManager;
	}
	
	/**
	 * Lecture de la configuration
	 * @param workspaceId
	 * @return
	 */
	public WFConfiguration getWFConfiguration(String workspaceId)
	{
		// The cast relies on the configuration object type returned by the override below being
		// the workflow configuration.
		return (WFConfiguration)getConfigurationObject(workspaceId);
	}
	
	
	@Override
	protected String getConfigurationObjectTypeA3DId()
	{
		return A3DFixedConstants.A3D_OBJ_WF_CONFIGURATION_A3D_ID;
	}

	
	
	/**
	 * Lecture de la table des coordinateurs
	 * @param view
	 * @return
	 */
	public Map<String, GMAOObject> getWFCoordinatorMap(IGTPView view)
	{
		return getCoordinatorMap(view, A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID);
	}
	
	
	
	/**
	 * Returns null when the relation type is missing from the workspace, not an empty map; callers
	 * must check.
	 */
	public Map<String, IGTPObjectType> getWFCoordinatorAuthorizedPlaces(String workspaceId)
	{
		Map<String, IGTPObjectType> res = null;
		IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_WF_PERIM_COORD_WF_A3D_ID);
		if (rt != null) res = rt.getContentMap();
		return res;
	}
	
	
	
	// Process models for WF
	public List<WFProcessModel> getWFProcessModelList(String workspaceId) {
		// Get process model Object Type
		IGTPObjectType objectType = core.getA3DObjectType(workspaceId, A3DFixedConstants.A3D_OBJ_WF_PROCESS_TYPE_A3D_ID);
		// A missing object type gives null, while a type with no objects gives an empty list.
		if(objectType == null){
			//Object type not found
			return null;
		}
		// Get All process model objects
		Map<String, IGTPObject> igtpObjectMap = objectType.getAllObjects();
		
		if(igtpObjectMap==null){
			// No Object Found
			return null;
		}
		List<WFProcessModel> wfProcessModelList = new ArrayList<WFProcessModel>();
		
		// Convert all IGTPObject to process model object
		for(IGTPObject igtpObject: igtpObjectMap.values()){
			// Each object is cast to WFProcessModel, so any other object kind under this type
			// fails with ClassCastException.
			wfProcessModelList.add((WFProcessModel)core.getGMAOObject(igtpObject));
		}
		//Return process model list
		return wfProcessModelList;
	}
}
