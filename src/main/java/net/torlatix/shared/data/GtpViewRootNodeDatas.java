/*
 * Registry of GtpViewRootNode instances with at most one per pair of object and node tree type,
 * keyed by their numeric ids joined in buildViewRootNodeId. newGtpViewRootNode creates a missing
 * entry, and getGtpViewRootNode only looks up. The map is created lazily through
 * getViewRootNodeMap, which every lookup uses.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpViewRootNodeDatas
{

	private Map<String, GtpViewRootNode> gtpViewRootNodeMap;

	protected GtpViewRootNodeDatas()
	{
	}

	@Override
	protected void finalize() throws Throwable
	{
		clear();
		super.finalize();
	}
	
	/**
	 * Get-or-create: the same object and tree type always return the instance stored by the first
	 * call.
	 */
	public GtpViewRootNode newGtpViewRootNode(GtpObj gtpObj,
			GtpNodeTreeType gtpNodeTreeType)
	{
		String viewRootNodeId = buildViewRootNodeId(gtpObj, gtpNodeTreeType);

		GtpViewRootNode gtpViewRootNode = getViewRootNodeMap().get(
				viewRootNodeId);

		if (gtpViewRootNode == null)
		{
			gtpViewRootNode = new GtpViewRootNode(gtpObj, gtpNodeTreeType);
			getViewRootNodeMap().put(viewRootNodeId, gtpViewRootNode);
		}

		return gtpViewRootNode;
	}
	/**
	 * Returns null when newGtpViewRootNode was never called for this pair.
	 */
	public GtpViewRootNode getGtpViewRootNode(GtpObj gtpObj,
			GtpNodeTreeType gtpNodeTreeType)
	{
		return getViewRootNodeMap().get(
				buildViewRootNodeId(gtpObj, gtpNodeTreeType));
	}

	/**
	 * The final call recreates the map and clears it, so after clear the field holds a new empty
	 * map rather than null.
	 */
	public void clear()
	{
		if (gtpViewRootNodeMap != null)
		{
			gtpViewRootNodeMap.clear();
			gtpViewRootNodeMap = null;
		}
		getViewRootNodeMap().clear();
	}

	/**
	 * Creates the map on first use, so callers never see a null map.
	 */
	private Map<String, GtpViewRootNode> getViewRootNodeMap()
	{
		if (gtpViewRootNodeMap == null)
		{
			gtpViewRootNodeMap = new HashMap<String, GtpViewRootNode>();
		}
		return gtpViewRootNodeMap;
	}

	/**
	 * Ids are joined with a separator, so object 12 with tree type 3 ("12|3") and object 1 with
	 * tree type 23 ("1|23") give distinct keys.
	 */
	private String buildViewRootNodeId(GtpObj gtpObj,
			GtpNodeTreeType gtpNodeTreeType)
	{
		StringBuilder id=new StringBuilder();
		id.append(gtpObj.getObjNumId());
		id.append('|');
		id.append(gtpNodeTreeType.getNodeTreeTypeNumId());
		return id.toString();
	}
}
