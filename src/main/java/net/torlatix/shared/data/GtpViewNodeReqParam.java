/*
 * Holds one named request parameter tied to a view, a node tree type and a request, together with
 * a value, an operator and a template id that callers set afterwards. The constructor is
 * protected, so instances come from code in this package such as
 * GtpViewNodeReqParamDatas.newGtpViewNodeReqParam, which keeps one instance per key.
 */
package net.torlatix.shared.data;

public class GtpViewNodeReqParam
{

	private GtpView gtpView;
	private GtpNodeTreeType gtpNodeTreeType;
	private GtpRequeteV2 gtpRequete;	

	private String viewNodeReqParamName;
	private String viewNodeReqParamValue;
	private String viewNodeReqOperator;
	private String attTemplateNumId;

	/**
	 * The three owners and the name are fixed here and have no setters, because the registry key
	 * is built from them.
	 */
	protected GtpViewNodeReqParam(GtpView gtpView,
			GtpNodeTreeType gtpNodeTreeType, GtpRequeteV2 gtpRequete,
			String viewNodeReqParamName)
	{
		this.gtpView = gtpView;
		this.gtpNodeTreeType = gtpNodeTreeType;
		this.gtpRequete = gtpRequete;
		this.viewNodeReqParamName = viewNodeReqParamName;
	}
	
	/**
	 * Drops every reference before handing over to the superclass finalizer.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		gtpView = null;
		gtpNodeTreeType = null;
		gtpRequete = null;	
	
		viewNodeReqParamName = null;
		viewNodeReqParamValue = null;
		viewNodeReqOperator = null;
		attTemplateNumId = null;
		super.finalize();
	}

	public String getViewNodeReqParamValue()
	{
		return viewNodeReqParamValue;
	}

	public void setViewNodeReqParamValue(String viewNodeReqParamValue)
	{
		this.viewNodeReqParamValue = viewNodeReqParamValue;
	}

	public String getViewNodeReqOperator()
	{
		return viewNodeReqOperator;
	}

	public void setViewNodeReqOperator(String viewNodeReqOperator)
	{
		this.viewNodeReqOperator = viewNodeReqOperator;
	}

	public String getAttTemplateNumId()
	{
		return attTemplateNumId;
	}

	public void setAttTemplateNumId(String attTemplateNumId)
	{
		this.attTemplateNumId = attTemplateNumId;
	}

	public String getViewNodeReqParamName()
	{
		return viewNodeReqParamName;
	}

}
