package net.torlatix.gtp2.interfaces.objects.request;

import nanoxml.XMLElement;

import org.w3c.dom.Node;

/**
 * Represents a fixed Request parameter<br>
 *
 */
public interface IGTPFixedRequestParam
{
	/** Clean resources of the parameter.
	 * 
	 * If isCommit set, only clean local resources. In other words, only used for gtpClose
	 * 
	 * @param isCommit
	 */
	void clean(boolean isCommit);
	/** Clean resources of the parameter.
	 * 
	 */
	void clean();
	
	/**
	 * Tells whether a value has been set for this parameter.
	 */
	boolean isFilled();
	/** get the systemic parameter name of the parameter.
	 * 
	 * @return the systemic name of the parameter.
	 */
	String getParamName();
	/** Get the parameter definition>.
	 * 
	 * @return the parameter question
	 */
	String getParamQuestion();
	/**
	 * The systemic value sent with the request; it can differ from getVisibleValue.
	 */
	String getValue();
	String getVisibleValue();
	/**
	 * The systemic operator; getVisibleOperator is its form shown to the user.
	 */
	String getOperator();
	String getVisibleOperator();
	IGTPFixedRequestParam clone();
	/**
	 * Reads name, operator and value from a RequestParam node, the same shape toXML writes.
	 */
	void initFixedParam(Node paramNode);
	
	/** get an XML Element description of the fixed parameter.
	 * The following example:<RequestParam id="35397344-d11d-4b7c-2d2d-0e6a3d72cb9d" name="CityName" operator="=" value="Paris"/>
	 * 
	 * @return an XMLElement describing the fixed parameter
	 */
	XMLElement toXML();
	
	/** get the id of the attribute type linked to the fixed parameter, or <code>null</code> if no id defined.
	 * 
	 * @return the id of the attribute type or <code>null</code>. 
	 */
	String getAttributeTypeId();
}
