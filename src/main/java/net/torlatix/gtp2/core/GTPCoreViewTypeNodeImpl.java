/*
 * Gives view-type-node callers one shared entry point into the GTP core. The static accessor
 * builds the instance lazily, and the private constructor fetches the core once into a field. Most
 * public methods then pass their arguments unchanged to the matching core method and return its
 * result. Object, relation and view type lookups cast the core's result to concrete classes.
 * Cloning is refused so that no second instance appears beside the shared one.
 */
package net.torlatix.gtp2.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeLink;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreViewTypeNodeImpl implements IGTPCoreViewTypeNode {

    static private final org.apache.log4j.Logger logger = Logger.getLogger(GTPCoreViewTypeNodeImpl.class);

    /**
     * Holds the single instance handed out by the accessor; it stays null until the accessor's
     * first call.
     */
    private static GTPCoreViewTypeNodeImpl gtpCoreViewTypeNodeImpl;

    /**
     * Core reference read by every forwarding method below; it is assigned only in the
     * constructor.
     */
    private GTPCore gtpCore;

    private GTPCoreViewTypeNodeImpl() {
        try {
            // Fetching the core once here lets later calls reuse the same reference instead of
            // asking the core factory each time.
            gtpCore = GTPCore.getGTPCore();
        } catch (Exception e) {
            logger.fatal("Impossible de générer le noyau de la GTP");
        }
    }

    protected static IGTPCoreViewTypeNode getGTPCoreViewTypeNodeImpl() {
        // The check creates the object only while the field is still null; every later call
        // returns the stored object.
        if (gtpCoreViewTypeNodeImpl == null) {
            gtpCoreViewTypeNodeImpl = new GTPCoreViewTypeNodeImpl();
        }
        return gtpCoreViewTypeNodeImpl;
    }

    /**
     * Always throws CloneNotSupportedException after a fatal log entry, so the shared instance
     * cannot be copied this way.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreViewTypeImpl. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /**
     * @see IGTPCoreViewTypeNode#getObjectType(String)
     */
    public GTPObjectType getObjectType(String id) {
        // The cast requires the core's result to be a GTPObjectType, and any other object raises
        // ClassCastException here; a null result passes through the cast unchanged.
        return (GTPObjectType) gtpCore.getObjectType(id);
    }

    /**
     * @see IGTPCoreViewTypeNode#getRelationType(String)
     */
    public GTPRelationType getRelationType(String id) {
        // Same cast rule as the object type lookup: a result that is not a GTPRelationType raises
        // ClassCastException, and null passes through.
        return (GTPRelationType) gtpCore.getRelationType(id);
    }

    /**
     * @see IGTPCoreViewTypeNode#getViewTypeNode(String,String)
     */
    public IGTPViewTypeNode getViewTypeNode(String viewTypeId, String id) {
        return gtpCore.getViewTypeNode(viewTypeId, id);
    }

    /**
     * @see IGTPCoreViewTypeNode#addLinkedNodeToViewType(String,GTPViewTypeNodeLink)
     */
    public boolean addLinkedNodeToViewType(String a3dViewTypeId, GTPViewTypeNodeLink a3dNode) {
        return gtpCore.addLinkedNodeToViewType(a3dViewTypeId, a3dNode);
    }

    /**
     * @see IGTPCoreViewTypeNode#getViewType(String)
     */
    public GTPViewType getViewType(String id) {
        // Same cast rule again, for GTPViewType.
        return (GTPViewType) gtpCore.getViewType(id);
    }

    public HashMap<String, ArrayList<IGTPRelationType>> getRelationTypeGroupListRelationTypeList(String a3dRequestGroupId) {
        return null;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode#save(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public NodeList save(String a3dViewTypeId, String a3dViewTypeNodeId, String a3dParentNodeId, String a3dType, String a3dId,
            String a3dRequestId, String a3dPosition, String a3dDescription) {
        // All eight strings reach the core in the order they arrive, and the DOM NodeList the core
        // builds is returned as is.
        return gtpCore.saveViewTypeNode(a3dViewTypeId, a3dViewTypeNodeId, a3dParentNodeId, a3dType, a3dId, a3dRequestId, a3dPosition,
                a3dDescription);
    }

    /**
     * @see IGTPCoreViewTypeNode#getRequest(String)
     */
    public IGTPRequest getRequest(String id) {
        return gtpCore.getRequest(id);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode#isDeletable(net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode)
     */
    public NodeList isDeletable(IGTPViewTypeNode a3dViewTypeNode) {
        // The deletability answer comes back from the core as a DOM NodeList rather than a
        // boolean, and it is not inspected here.
        return gtpCore.isViewTypeNodeDeletable(a3dViewTypeNode);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode#delete(net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode)
     */
    public NodeList delete(IGTPViewTypeNode a3dViewTypeNode) {
        // The node is deleted by the core; its NodeList result is returned without change.
        return gtpCore.deleteViewTypeNode(a3dViewTypeNode);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode#getVersion(java.lang.String, java.lang.String)
     */
    public String getVersion(String viewTypeId, String viewTypeNodeId) {
        return gtpCore.getViewTypeNodeVersion(viewTypeId, viewTypeNodeId);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.core.IGTPCoreViewTypeNode#getNextLevel(java.lang.String, java.lang.String,java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    public Map<String, List<IGTPViewNode>> getNextLevel(String vtId, String objId, String relNodeIds, String nextObjTypeIds,
            String nextNodeIds, String tabSens) {
        // The six string arguments are passed through untouched, and the core's map of view node
        // lists is returned without copying.
        return gtpCore.getNextLevel(vtId, objId, relNodeIds, nextObjTypeIds, nextNodeIds, tabSens);
    }

}
