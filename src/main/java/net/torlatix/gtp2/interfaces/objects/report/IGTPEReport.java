package net.torlatix.gtp2.interfaces.objects.report;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Represents an Editing report.
 * An editing report is a document template used to edite a set of documents based on informations extracted from the DB.
 */
public interface IGTPEReport extends IObjGTPCore
{
	/// Events management
	/** Add an observer to the list of observers watching the Report
	 * 
	 * If the observer is already in the list of observers watching the Report, nothing is done.
	 * @param observer the new observer
	 */
	boolean addObserver(IGTPEReportObserver observer);
	/** Remove an observer from the list of observers watching the Report
	 * 
	 * If the observer is not in the list of observers watching the Report, nothing is done.
	 * @param observer the observer to remove
	 */
	boolean removeObserver(IGTPEReportObserver observer);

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
	/** Retrieves editing report Id
	 * 
	 * @return editing report Id
	 */
	String getId();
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
	/** Retrieves the editing report name (display name)
	 * 
	 * @return Editing report name
	 */
	String getName();
	
	/** Retrieves the editing report comment
	 * 
	 * @return the editing report comment
	 */
	String getComment();

	/// IGTPObject specific methods
	void setName(String name);	
	/**
	 * The comment is free text; see getComment for its role as a readable summary.
	 */
	void setComment(String comment);
	/**
	 * Detaches the report from every report group it belongs to, leaving the report itself in
	 * place.
	 */
	void removeFromAllGroup();
	/**
	 * Builds this report's XML into the given GTP document under the given root node and returns
	 * that document.
	 */
	Document getRootNode(Document domGTP, Node GTPRootNode);

	/// IGTPEObject specific methods
	/** Check whether the object is locked or not.
	 * 
	 * @return whether the object is locked or not
	 */
	boolean isLocked();
	/** Define whatever object is locked or not.
	 * @param locked whether the object is locked or not
	 */
	void setLocked(boolean locked);
	
	/** The requests mapped to the report with the table name where to get values from.
	 * 
	 * @return a map with the requests id mapped to the table name where to get values from
	 */
	Map<String, String> getRequestsAndTables();
	/** Set the requests to use on the Editing Report.<br> 
	 * 
	 * For each one of those request, associate the alias that will use to the corresponding result column which the Editing Report will refer to.
	 * @param requestsandtables - a map with the requests id mapped to the table name where to get values from
	 */
	void setRequestsAndTables(Map<String, String> requestsandtables);
}
