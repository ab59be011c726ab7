package net.torlatix.gtp.editors.editorrequete.serverDataConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;

/**
 * Converts the GTP 2 requests of a workspace or a group into RequestData arrays for the request
 * editor, and gives a saved request's definition and the visible workspaces.
 */
public class DataConvert
{

	/**
	 * The requests of the workspace: first those of each group (kept only if they also belong to
	 * the workspace), then those with no group, which get group -1 and an empty group name.
	 * Never null.
	 */
	public RequestData[] getRequestList(IGTPWorkspace workspace)
	{
		List<RequestData> dataList = new ArrayList<RequestData>();
		List<IGTPRequestGroup> groupList = workspace.getLstRequestGroup();
		if (groupList != null)
		{
			for (IGTPRequestGroup currentGroup : groupList)
			{
				List<IGTPRequest> requestList = currentGroup.getLstRequest();
				if (requestList != null)
				{
					for (IGTPRequest currentRequest : requestList)
					{
						// Grouped requests are matched against workspace.getLstRequest() with
						// contains, that is by equals; when that list is null every grouped
						// request is dropped and only ungrouped ones remain.
						if (workspace.getLstRequest() != null && workspace.getLstRequest().contains(currentRequest))
						{
							dataList.add(newRequestData(currentRequest, currentGroup));
						}
					}
				}
			}
		}
		List<IGTPRequest> requestList = workspace.getLstRequestWithoutGroup();
		if (requestList != null)
		{
			for (IGTPRequest currentRequest : requestList)
			{
				dataList.add(newRequestData(currentRequest, null));
			}
		}
		return dataList.toArray(new RequestData[dataList.size()]);
	}

	/**
	 * The requests of one group. Never null.
	 */
	public RequestData[] getRequestListForGroup(IGTPRequestGroup group)
	{
		List<RequestData> dataList = new ArrayList<RequestData>();
		List<IGTPRequest> requestList = group.getLstRequest();
		if (requestList != null)
		{
			for (IGTPRequest currentRequest : requestList)
			{
				dataList.add(newRequestData(currentRequest, group));
			}
		}
		return dataList.toArray(new RequestData[dataList.size()]);
	}

	protected RequestData newRequestData(IGTPRequest request, IGTPRequestGroup group)
	{
		// Request and group ids go through Integer.parseInt, so one non-numeric id throws
		// NumberFormatException and no array is returned. The flag is true only for a non-empty
		// user condition: null and "" both give false.
		RequestData data = new RequestData(Integer.parseInt(request.getId()),
										   group == null ? -1 : Integer.parseInt(group.getId()),
										   request.getUserCondition() != null && request.getUserCondition().length() > 0,
										   request.getName(),
										   request.getComment(),
										   group == null ? "" : group.getName());
		data.setGtp2Information(request, group);
		return data;
	}

	/**
	 * The XML definition of a saved request, or null when the request is unknown.
	 */
	public String getRequestData(Integer requestId)
	{
		// String.valueOf turns a null requestId into "null", which is then looked up like any
		// other id.
		IGTPRequest request = GTPDataFactory.getGTPDataFactory().getDataManager().getRequest(String.valueOf(requestId));
		return request == null ? null : request.getValue();
	}

	/**
	 * The workspaces visible to the connected user (userId), by id; the data manager holds that
	 * user's workspaces.
	 */
	public TreeMap<Integer, String> getWorkspaceTreemap(Integer userId)
	{
		TreeMap<Integer, String> res = new TreeMap<Integer, String>();
		List<IGTPWorkspace> workspaces = GTPDataFactory.getGTPDataFactory().getDataManager().getLstWorkspace();
		if (workspaces != null)
		{
			for (IGTPWorkspace workspace : workspaces)
			{
				// Keys are numbers, so the map orders 9 before 10; a workspace list with a
				// repeated id keeps the last name.
				res.put(Integer.valueOf(workspace.getId()), workspace.getName());
			}
		}
		return res;
	}
}
