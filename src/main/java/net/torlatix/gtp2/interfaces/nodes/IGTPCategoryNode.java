package net.torlatix.gtp2.interfaces.nodes;

import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;

/**
 * Interface for an GPTCategory. Extends interface IGTPObjGTPCoreNode.
 * 
 */
public interface IGTPCategoryNode extends IGTPObjGTPCoreNode {

    /**
     * 
     * @param category - The GTPCategory wrapped by the node.
     */
    public void setCategory(IGTPCategory category);

    /**
     * 
     * @param obs - The observer to set.
     * @return True if the operation succeed.
     */
    public boolean addObserver(IGTPObjGTPCoreNodeObserver obs);

    /**
     * 
     * @param obs - The observer to remove.
     * @return False if the observer wasn't deleted.
     */
    public boolean removeObserver(IGTPObjGTPCoreNodeObserver obs);
}
