package net.torlatix.gtp2.interfaces.nodes;

/**
 * Interface for an GPTAttributeType. Extends interface IGTPObjGTPCoreNode.
 * 
 */
public interface IGTPAttributeTypeNode extends IGTPObjGTPCoreNode {

    /**
     * Method to call when a calculation constraint is added to the node.
     */
    public void addConstraintCalculIcon();

    /**
     * Called when an automatic sequence is attached to the attribute type, the counterpart of
     * removeAutoSequenceIcon.
     */
    public void addAutoSequenceIcon();

    /**
     * Undoes addConstraintCalculIcon; callers keep add and remove paired per constraint state.
     */
    public void removeConstraintCalculIcon();

    public void removeAutoSequenceIcon();

    /**
     * Add and remove methods below come in pairs, one per marker the node can show.
     */
    public void addVisibleAttributeTypeIcon();

    public void removeVisibleAttributeTypeIcon();

    public void addNecessaryAttributeTypeIcon();

    public void removeNecessaryAttributeTypeIcon();

    public void addCompoQueryIcon();

    public void removeCompoQueryIcon();

    public void addCompoEtatIcon();

    public void removeCompoEtatIcon();
}
