package net.torlatix.gtp2.interfaces.objects.request;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a request
 *
 */
public interface IGTPRequest extends IObjGTPCore
{
	/// Events management
	/** Add an observer to the list of observers watching the request
	 * 
	 * If the observer is already in the list of observers watching the request, nothing is done.
	 * @param observer the new observer
	 */
	void addObserver(IGTPRequestObserver observer);
	/** Remove an observer from the list of observers watching the request
	 * 
	 * If the observer is not in the list of observers watching the request, nothing is done.
	 * @param observer the observer to remove
	 */
	void removeObserver(IGTPRequestObserver observer);

	/// IObjGTPCore methods
	/** Retrieves the workspace ID
	 * 
	 * @return workspace id
	 */
	String getWorkspaceId();
	/** Change workspace ID
	 * 
	 * @param workspaceId new workspace id
	 */
	void setWorkspaceId(String workspaceId);
	/** Change object's unique id.
	 * 
	 * <p>Note that setting a value that already exists as ID in collection of similar objects will discard the whole operation
	 * 
	 * @param id new ID
	 */
	void setId(String id);
	/** Deletes object from memory and Zone Manager<br>
	 * 
	 * The object should be immediatly garbage collected.<br>
	 * Do not try to access the object if returned value is <code>true</code> as only getId() method will work fine.<br>
	 * 
	 * @return always <code>true</code>.
	 */
	boolean delete(); 

	/// IGTPObject specific methods
	void setName(String name);	
	/**
	 * The value holds the request definition itself, separate from the display name.
	 */
	String getValue();
	void setValue(String value);
	void setComment(String comment);
	/**
	 * Detaches the request from every request group, leaving the request itself in place.
	 */
	void removeFromAllGroup();

	/// IGTPRequest specific methods
	/** Check whatever request have a condition.
	 * 
	 * @return <code>true</code> if request have a condition, <code>false</code> if not.
	 */
	boolean hasCondition();
	/** Retrieves request comment.
	 * 
	 * Request comment display a human readable version of user condition.
	 * @return request comment.
	 */
	String getComment();
	/** Retrieves a list of all the column name in the result of the request
	 * 
	 * @return the list of column name
	 */
	List<String> getLstAlias();
	/** Retrieves the logical condition of the user in text, that could be used in the request.
	 * 
	 * @return the user condition in String.
	 */
	String getUserCondition();
	/** Retrieves ids of the results for one or multiple input parameters.
	 * 
	 * @param lstBaseObjectsId list of the base object ids
	 * @param mapRequestParam values of the request parameters, by parameter name
	 * @param mapParamOperator operators of the request parameters, by parameter name
	 * @return the list of results
	 */
	Collection<String> getResultObjectsIdList(List<String> lstBaseObjectsId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator);
	/** Retrieves ids of the results for one or multiple input parameters.
	 * 
	 * <p>Note that no condition will apply to final results.
	 * @param idList list of ids of objects use as context to perform the request
	 * @param mapRequestParam values of the request parameters, by parameter name
	 * @param mapParamOperator operators of the request parameters, by parameter name
	 * @return th list of results
	 */
	Collection<String> getResultIdListFromContext(Collection<String> idList, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator);
	/** Retrieves the root object type for the request.
	 * 
	 * @return root object type id
	 */
	String getRootObjectTypeId();
	/** Retrieves all <code>IGTPRequestParam</code> contained in the request.
	 * 
	 * @return a map of <code>IGTPRequestParam</code> contained in the request.
	 */
	Map<String, IGTPRequestParam> getRequestParamMap();
	/** Retrieves a specific ,<code>IGTPRequestParam</code> , handle by its name, contained in the request.
	 * 
	 * @param paramName the name of the <code>IGTPRequestParam</code>
	 * @return the <code>IGTPRequestParam</code> contained in the request, or <code>null</code> if no <code>IGTPRequestParam</code> for this name exists.
	 */
	IGTPRequestParam getRequestParam(String paramName);
	
	/** Retrieves a complete map containing all the columns of the request to retrieve the exact type of each column.
	 * 
	 * <p>description of the following grid should help you handling the returned map :
	 * <table border="1">
	 * 	<tr><th>map level</th><th>key</th><th>value</th><th>notes</th></tr>
	 * 	<tr><td>1st</td><td>column name</td><td>map 2nd level</td><td></td></tr>
	 * 	<tr><td>2nd</td><td>type (<i>"DocType", "Attribute", "Relationship", "Link", "File", "Number", "Url", "Date", "Text"</i>)</td><td>map 3rd level</td><td><ul><li>If the column is a column type with id GTP.objects.ATTRIBUTE, the 2nd level key would have value "Attribute"</li><li>The "type" field would have <i>"DocType"</i> value for an object type id or <i>"Relationship"</i> for a relationship type id, <code>null</code> if it was a comlex document type (workspace id).</li></ul></td></tr>
	 * 	<tr><td rowspan="5">3rd</td><td>Object type or relationship type Id</td><td rowspan="5">category map 4th level</td><td>Id of the associated object type</td></tr>
	 * 	<tr><td><i>"tags"</i></td><td>if the report column is a tags column</td></tr>
	 * 	<tr><td><i>"name"</i></td><td>if the report column is an object name column</td></tr>
	 * 	<tr><td><i>"id"</i></td><td>if the report column is an ID column</td></tr>
	 * 	<tr><td><i>"attributes_li"</i></td><td>if the report column is a column that must display all attributes (only used in GTPArchitectTests)</td></tr>
	 * 	<tr><td rowspan="4">4th</td><td>Id of category associated to object type (if column is an object type column), or <i>Source</i> or <i>Target</i> for relationship columns</td><td rowspan="4">attribute Type Id map 5th level</td><td>The id of the category Type for the column</td></tr>
	 * 	<tr><td><i>"tags"</i></td><td>if the edition report column is a tags column</td></tr>
	 * 	<tr><td><i>"attributes_li"</i></td><td>if the edition report column is a column that must display all attributes (only used in GTPArchitectTests)</td></tr>
	 * 	<tr><td><i>"folder_id"</i></td><td>if the edition report column is an id column <b><u>(for use only with the 'manageCommonPropertiesCounter' element)</u></b></td></tr>
	 * 	<tr><td>5th</td><td>Id of attribute type associated to requested attribute</td><td><code>null</code></td><td></td></tr>
	 * </table>
	 * 
	 * @param mapping - the attribute aliases to keep (null keeps them all)<br>
	 * In most cases we should use an <code>empty</code> list<br>
	 * In some cases when dealing with :<br>
	 * <ul><li>expired objects, we have to use a list with the condition <em>"expired"</em></li><li>non expired objects, we have to use a list with the condition <em>"not-expired"</em></li></ul>
	 * @param withGroup - whether only the attributes used for grouping are kept, whatever mapping says
	 * 
	 * @return a complete map containing all the columns of the request
	 */
	Map<String, Map<String, Map<String, IGTPAttributeType>>> getAttributeTypeMap(Map<String, String> mapping, boolean withGroup);
	/** Retrieve the result of the request for the given parameter value : headers and rows.
	 * 
	 * @param objectId the base object id
	 * @param mapRequestParam
	 * @param mapParamOperator
	 * @return the result of the request
	 */
	IGTPRequestResult getResult(String objectId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator);
	/** Retrieve the result of the request : headers and rows.
	 * 
	 * @return the result of the request
	 */
	IGTPRequestResult getResult(String id, XmlParamDocument params);
	
	/**Retrieve the result of the request, in xml format<br>
	 * in the following format : <br>
	 * <GTP><nRequest><anySubTags><element id='xxx'>...</element></anySubTags></nRequest></GTP>
	 * 
	 * @param listObjectId - ids of objects use as context to perform the request
	 * @param mapRequestParam
	 * @param mapParamOperator
	 * @return the results of the request in a NodeList of <code>Element</code>
	 */
	NodeList getResults(Collection<String> listObjectId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator);
	
	/**
	 * Builds this request's XML into the given GTP document under the given root node and returns
	 * that document.
	 */
	Document getRootNode(Document domGTP, Node GTPRootNode);

}
