/*
 * Declares business-layer operations on view type nodes. Lookups return the object types, relation
 * types, view types, view type nodes and requests that a node uses. Writes cover linking, saving
 * and deleting a node, with a deletability check, a version string and the expansion of the next
 * tree level. Unlike the other lookups, getViewType returns the concrete GTPViewType, and the
 * relation type group lookup returns a concrete HashMap of ArrayList.
 */
package net.torlatix.gtp2.interfaces.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeLink;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;

import org.w3c.dom.NodeList;

/**
 * Interface de la couche métier pour les noeuds des types de vues
 */
public interface IGTPCoreViewTypeNode {
    public IGTPObjectType getObjectType(String strObjectTypeId);
    public IGTPRelationType getRelationType(String strRelationTypeId);
    public GTPViewType getViewType(String strViewTypeId);
    /**
     * A node is addressed by its view type id and its node id together.
     */
    public IGTPViewTypeNode getViewTypeNode(String viewTypeId, String strViewTypeNodeId);
    public boolean addLinkedNodeToViewType(String viewTypeId, GTPViewTypeNodeLink joViewTypeNodeLink);
    public HashMap<String, ArrayList<IGTPRelationType>> getRelationTypeGroupListRelationTypeList(String strViewTypeId);
    public IGTPRequest getRequest(String strRequestId);
    /**
     * Every field, including position, is passed as a String, so parsing is left to the
     * implementation.
     */
    public NodeList save(String viewTypeId, String viewTypeNodeId, String pereId, String type, String contenuId, String requestId, String position, String desc);
    public NodeList delete(IGTPViewTypeNode viewTypeNode);
    /**
     * The check returns a NodeList, the same type that delete returns.
     */
    public NodeList isDeletable(IGTPViewTypeNode viewTypeNode);
    public String getVersion(String viewTypeId, String viewTypeNodeId);
	/**
	 * Several id sets (relNodeIds, nextObjTypeIds, nextNodeIds) and tabSens arrive packed into
	 * Strings. The result groups view nodes into lists under String keys.
	 */
	public Map<String, List<IGTPViewNode>> getNextLevel(String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens);
}
