package net.torlatix.gtp2.interfaces.objects.request;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestGroupObserver;

/**
 * Represents a request group.<br>
 * 
 * All request manipulations should use this interface.
 */
public interface IGTPRequestGroup extends IObjGTPCore
{
	/// Events management
	/** Add an observer to the list of observers watching the request group
	 * 
	 * If the observer is already in the list of observers watching the request group, nothing is done.
	 * @param observer the new observer
	 */
	void addObserver(IGTPRequestGroupObserver observer);
	/** Remove an observer from the list of observers watching the request group
	 * 
	 * If the observer is not in the list of observers watching the request group, nothing is done.
	 * @param observer the observer to remove
	 */
	void removeObserver(IGTPRequestGroupObserver observer);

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

	/// IGTPObjectGroup specific methods
	boolean addRequest(IGTPRequest request);
	/**
	 * The list holds the requests of this group; add through addRequest rather than changing the
	 * list.
	 */
	List<IGTPRequest> getLstRequest();
}
