/*
 * Ties a request to a set of fixed conditions, one per request parameter, stored by parameter
 * name. setRequest builds a default GTPFixedRequestParam for each of the request's parameters, and
 * initiateNodeParser, initiateFixedParams and setFixedParam then replace or fill those entries
 * from XML. getResultObjectsIdList passes the filled values and operators to the request to get
 * matching object ids. clone shares the request but copies every parameter, and toXML writes the
 * request id plus each parameter row.
 */
package net.torlatix.gtp2.objects.gtprequest;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequestParam;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParam;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Ensemble des conditions fixées sur des paramètres d'une requête
 *
 */
public class GTPFixedRequest implements IGTPFixedRequest
{
	private static final Logger logger = Logger.getLogger(GTPFixedRequest.class);
	
	/**
	 * Root tag of the element produced by toXML.
	 */
	public final static String CST_FIXED_REQ        = "FIXED_REQUEST";
	
	/**
	 * Requête associée à l'ensemble de conditions
	 */
	protected IGTPRequest request;
	
	/**
	 * Une map de ParamName/ParamFixe
	 */
	protected Map<String,IGTPFixedRequestParam> fixedParams;
	
	/**
	 * Constructeur
	 */
	public GTPFixedRequest()
	{
		super();
		request = null;
		fixedParams = null;
	}
	
	@Override
	public void clean()
	{
		// The no-argument form always resets data.
		clean(true);
	}
	
	@Override
	public void clean(boolean reinitData)
	{
		if (fixedParams!=null)
		{
			for(IGTPFixedRequestParam cParam:fixedParams.values())
			{
				// Each parameter is cleaned before the map is dropped; the request is only
				// dereferenced, not cleaned.
				cParam.clean(reinitData);
			}
			fixedParams.clear();
		}
		fixedParams = null;
		request = null;
	}
	
	@Override
	public IGTPRequest getRequest() {
		return request;
	}

	@Override
	public Map<String, IGTPFixedRequestParam> getFixedParams() {
		return fixedParams;
	}
	
	protected IGTPFixedRequestParam getFixedParam(String param)
	{
		// Returns null both when the map has not been built and when the name is unknown.
		return fixedParams!=null?fixedParams.get(param):null;
	}

	@Override
	public Collection<String> getResultObjectsIdList(List<String> lstBaseObjIds)
	{
		// Two maps keyed by parameter name, one holding the value and one the operator, as the
		// request's query method expects.
		Map<String,String> mapParamValue = new HashMap<String,String>();
		Map<String,String> mapParamOperator = new HashMap<String,String>();
		
		if (fixedParams!=null)
		{
			for(Map.Entry<String, IGTPFixedRequestParam> current:fixedParams.entrySet())
			{
				// Parameters whose value is null or empty are left out of both maps.
				if (A3DStringUtils.stringNotNullOrEmpty(current.getValue().getValue()))
				{
					mapParamValue.put(current.getKey(), current.getValue().getValue());
					mapParamOperator.put(current.getKey(), current.getValue().getOperator());
				}
			}
		}
		
		// request must already be set; this call has no null check.
		return request.getResultObjectsIdList(lstBaseObjIds,mapParamValue,mapParamOperator);
	}
	
	@Override
	public String getUserCondition() {
		return request.getUserCondition();
	}

	@Override
	public boolean isFilled()
	{
		// A null or empty map counts as filled; otherwise every parameter must report isFilled().
		if (A3DUtils.mapNotNullOrEmpty(fixedParams))
		{
			for(IGTPFixedRequestParam param:fixedParams.values())
			{
				if (!param.isFilled())
					return false;
			}
		}
		return true;
	}

	@Override
	public void setRequest(IGTPRequest request)
	{
		this.request = request;
		// If the request or its parameter map is null, the existing fixedParams are kept as they
		// are.
		if (this.request != null)
		{
			if (this.request!=null && this.request.getRequestParamMap()!=null)
			{
				fixedParams = new HashMap<String,IGTPFixedRequestParam>();
				for(Map.Entry<String,IGTPRequestParam> param: this.request.getRequestParamMap().entrySet())
				{
					// The key is the parameter's own name, not the entry key of the request's map,
					// so lookups by getParamName() match.
					fixedParams.put(param.getValue().getParamName(), new GTPFixedRequestParam(param.getValue()));
				}
			}
		}
	}

	public void setFixedParams(Map<String, IGTPFixedRequestParam> fixedParams) {
		// Keeps the given map itself, so later changes the caller makes to that map show up here.
		this.fixedParams = fixedParams;
	}
	
	
	@Override
	public void setFixedParam(IGTPFixedRequestParam param)
	{
		// Ignored until setRequest has built the map; a parameter with an existing name replaces
		// the old one.
		if (fixedParams!=null && param!=null)
			fixedParams.put(param.getParamName(), param);
	}

	public void initiateNodeParser(Node node)
	{
		GTPCoreDataTransformer transformer = GTPCoreDataTransformer.getGtpCoreDataTransformer();

		// Only the first REQUESTS_ROW is used; setRequest then builds a default entry for each of
		// its parameters.
		NodeList lstReq = A3DXMLUtils.convertNodeToNodeList(node,"REQUESTS","REQUESTS_ROW");
		if (A3DUtils.nodeListNotNullOrEmpty(lstReq))
		{
			setRequest(transformer.getOrCreateIGTPRequest(lstReq.item(0)));
		}
		
		NodeList lstParams = A3DXMLUtils.convertNodeToNodeList(node,"REQUEST_PARAMS","REQUEST_PARAMS_ROW");
		if(lstParams!=null)
		{
			IGTPFixedRequestParam currentParam = null;
			IGTPRequestParam reqParam = null;
			Node current = lstParams.item(0);
			// Walks the first row and its siblings; getRequest() must be non-null here, so the
			// REQUESTS block has to be present.
			while(current!=null)
			{
				// Rows whose parameter name the request does not know are logged and skipped;
				// known ones replace the default entry.
				reqParam = getRequest().getRequestParam(A3DXMLUtils.tryToGetValue(current, "VIEW_NODE_REQ_PARAM_NAME"));
				if (reqParam!=null)
				{
					currentParam = new GTPFixedRequestParam(reqParam);
					if (currentParam!=null)
					{
						((GTPFixedRequestParam)currentParam).initiateNodeParser(current);
						setFixedParam(currentParam);
					}
				}
				else
				{
					logger.error("Tentative d'ajout d'un parametre ne correspondant pas à la requete");
				}
				current = current.getNextSibling();
			}
		}
	}

	@Override
	public void initiateFixedParams(Node node)
	{
		// Only entries that already exist are updated, so setRequest must have run first; unknown
		// idUserCondition values are skipped.
		if (node!=null && fixedParams!=null)
		{
			NodeList lstCond = A3DXMLUtils.convertNodeToNodeList(node, "userCondition", null);
			if(lstCond!=null)
			{
				Node current = lstCond.item(0);
				String paramName = null;
				while(current!=null)
				{
					paramName = A3DXMLUtils.tryToGetAttributeValue(current, "idUserCondition");
					if (fixedParams.get(paramName)!=null)
					{
						fixedParams.get(paramName).initFixedParam(current);
					}
					current = current.getNextSibling();
				}
			}
		}
	}
	
	@Override
	public IGTPFixedRequest clone()
	{
		GTPFixedRequest res = new GTPFixedRequest();
		// setRequest builds default parameters first; if this object has parameters, they are
		// replaced below by independent clones.
		res.setRequest(request);
		if (fixedParams!=null)
		{
			Map<String, IGTPFixedRequestParam> mapParams = new HashMap<String,IGTPFixedRequestParam>();
			// The map is attached before it is filled; because it is the same map, the clones
			// added below are seen by res.
			res.setFixedParams(mapParams);
			for(Map.Entry<String, IGTPFixedRequestParam> current:fixedParams.entrySet())
			{
				mapParams.put(current.getKey(), current.getValue().clone());
			}
		}
		return res;
	}
	
	@Override
	public XMLElement toXML()
	{
		XMLElement res =A3DXMLUtils.createXMLElement(CST_FIXED_REQ, null);
		
		// request must be non-null here, since its id is always written.
		res.addChild(A3DXMLUtils.createXMLElement("REQUETE_V2_NUM_ID", request.getId()));
		
		if (fixedParams!=null)
		{
			XMLElement params = A3DXMLUtils.createXMLElement("REQUEST_PARAMS", null);
			res.addChild(params);
			
			// Rows are written in HashMap iteration order, so their order in the XML is not fixed.
			for(Map.Entry<String, IGTPFixedRequestParam> current:fixedParams.entrySet())
			{
				params.addChild(current.getValue().toXML());
			}
		}
		
		return res;
	}
	
}
