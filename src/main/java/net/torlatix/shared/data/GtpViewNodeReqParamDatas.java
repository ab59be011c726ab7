/*
 * Registry that keeps at most one GtpViewNodeReqParam per combination of view, node tree type,
 * request and parameter name. Both lookup methods turn their four arguments into the same string
 * key through buildGtpViewNodeReqParamId. newGtpViewNodeReqParam creates and stores a missing
 * entry, and getGtpViewNodeReqParam only reads. The backing map is created on first access and
 * discarded by clear, so the registry can be reused after clearing.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpViewNodeReqParamDatas
{

	private Map<String, GtpViewNodeReqParam> gtpViewNodeReqParamMap;

	protected GtpViewNodeReqParamDatas()
	{
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		clear();
		super.finalize();
	}

	/**
	 * Read-only lookup that returns null when no entry was created for this key, and never adds
	 * one.
	 */
	public GtpViewNodeReqParam getGtpViewNodeReqParam(GtpView gtpView,
			GtpNodeTreeType gtpNodeTreeType, GtpRequeteV2 gtpRequete,
			String viewNodeReqParamName)
	{
		return getGtpViewNodeReqParamMap().get(
				buildGtpViewNodeReqParamId(gtpView,
						gtpNodeTreeType, gtpRequete, viewNodeReqParamName));
	}

	/**
	 * Get-or-create: a second call with the same view, tree type and request ids and the same name
	 * returns the instance made by the first call. Values set on it are kept and not reset.
	 */
	public GtpViewNodeReqParam newGtpViewNodeReqParam(GtpView gtpView,
			GtpNodeTreeType gtpNodeTreeType, GtpRequeteV2 gtpRequete,
			String viewNodeReqParamName)
	{
		String gtpViewNodeReqParamId = buildGtpViewNodeReqParamId(
				gtpView, gtpNodeTreeType, gtpRequete, viewNodeReqParamName);
		GtpViewNodeReqParam gtpViewNodeReqParam = getGtpViewNodeReqParamMap()
				.get(gtpViewNodeReqParamId);
		// Only an absent key leads to a new instance, so an existing entry is never replaced.
		if (gtpViewNodeReqParam == null)
		{
			gtpViewNodeReqParam = new GtpViewNodeReqParam(gtpView, gtpNodeTreeType,
					gtpRequete, viewNodeReqParamName);
			getGtpViewNodeReqParamMap().put(gtpViewNodeReqParamId,
					gtpViewNodeReqParam);
		}
		return gtpViewNodeReqParam;
	}

	/**
	 * Sets the field to null after emptying it, so the next lookup starts from a fresh map through
	 * getGtpViewNodeReqParamMap.
	 */
	public void clear()
	{
		if (gtpViewNodeReqParamMap != null)
		{
			gtpViewNodeReqParamMap.clear();
			gtpViewNodeReqParamMap = null;
		}
	}

	/**
	 * Lazily creates the map. All access other than clear goes through here, so the field is never
	 * read while null.
	 */
	private Map<String, GtpViewNodeReqParam> getGtpViewNodeReqParamMap()
	{
		if (gtpViewNodeReqParamMap == null)
		{
			gtpViewNodeReqParamMap = new HashMap<String, GtpViewNodeReqParam>();
		}
		return gtpViewNodeReqParamMap;
	}

	/**
	 * The numeric ids are joined with a '|' separator before the name, so distinct
	 * combinations get distinct keys. A null argument throws NullPointerException.
	 */
	private String buildGtpViewNodeReqParamId(GtpView gtpView,	
			GtpNodeTreeType gtpNodeTreeType, GtpRequeteV2 gtpRequete,
			String viewNodeReqParamName)
	{
		StringBuilder id=new StringBuilder();
		id.append(gtpView.getViewNumId());
		id.append('|');
		id.append(gtpNodeTreeType.getNodeTreeTypeNumId());
		id.append('|');
		id.append(gtpRequete.getRequeteV2NumId());
		id.append('|');
		id.append(viewNodeReqParamName);		
		return id.toString();
	}

}
