package net.torlatix.gtp2.interfaces.objects.report;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportGroupObserver;

/**
 * A group that contain editing report
 *
 */
public interface IGTPEReportGroup extends IObjGTPCore
{
	/// Events management
	/** Add an observer to the list of observers watching the EReportGroup
	 * 
	 * If the observer is already in the list of observers watching the EReportGroup, nothing is done.
	 * @param observer the new observer
	 */
	boolean addObserver(IGTPEReportGroupObserver observer);
	/** Remove an observer from the list of observers watching the EReportGroup
	 * 
	 * If the observer is not in the list of observers watching the EReportGroup, nothing is done.
	 * @param observer the observer to remove
	 */
	boolean removeObserver(IGTPEReportGroupObserver observer);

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
	/** Retrieves editing report group Id
	 * 
	 * @return editing report group Id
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
	 * The object should be immediately garbage collected.<br>
	 * Do not try to access the object if returned value is <code>true</code> as only getId() method will work fine.<br>
	 * 
	 * @return always <code>true</code>.
	 */
	boolean delete(); 
	/** Retrieves the editing report group name (display name)
	 * 
	 * @return editing report group name
	 */
	String getName();

	/// IGTPObject specific methods
	void setName(String name);	

	/// IGTPObjectGroup specific methods
	void setOrder(String order);
	/**
	 * The list holds the reports of this group; add through addEReport rather than changing the
	 * list.
	 */
	List<IGTPEReport> getLstEReport();
	/**
	 * Returns whether the report was added to the group.
	 */
	boolean addEReport(IGTPEReport eReport);
}
