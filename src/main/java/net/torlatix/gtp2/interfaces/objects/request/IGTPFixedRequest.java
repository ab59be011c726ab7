package net.torlatix.gtp2.interfaces.objects.request;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import org.w3c.dom.Node;

/**
 * Represents a fixed request
 *
 */
public interface IGTPFixedRequest
{
	/** Clean resources of all parameters and the distant object.
	 * 
	 * If isCommit set, only clean local resources. In other words, only used for gtpClose
	 * 
	 * @param isCommit
	 */
	void clean(boolean isCommit);
	/** Clean resources of all parameters and the distant object.
	 * 
	 */
	void clean();
	/** Create a clone of existing fixed request.
	 * 
	 * @return a cloned version of this fixed request
	 */
	IGTPFixedRequest clone();
	
	/**
	 * Get a map of all fixed request parameters, indexed by the linked parameter name, even if this parameter is not filed
	 * @return a map of fixed request parameters linked by attribute type id
	 */
	Map<String, IGTPFixedRequestParam> getFixedParams();
	/**
	 * The text condition applied on top of the wrapped request's own parameters.
	 */
	String getUserCondition();
	
	/**
	 * Stores the parameter in the fixed parameter map, keyed as getFixedParams describes.
	 */
	void setFixedParam(IGTPFixedRequestParam requestParam);
	/**
	 * Runs the wrapped request with the fixed parameter values for the given ids.
	 */
	Collection<String> getResultObjectsIdList(List<String> ids);
	IGTPRequest getRequest();
	XMLElement toXML();
	/**
	 * Replaces the wrapped request; fixed parameters set before may then no longer match it.
	 */
	void setRequest(IGTPRequest request);
	/**
	 * Fills the fixed parameters from the given XML node.
	 */
	void initiateFixedParams(Node node);
	/**
	 * Tells whether the fixed parameters carry values, so the request can run without asking the
	 * user.
	 */
	boolean isFilled();
}
