package net.torlatix.gtp2.interfaces.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.NodeList;

/**
 * Interface du stub de la couche métier pour les noeuds de vues
 */
public interface IGTPCoreViewNode {
    /**
     * Lookup methods used while building view nodes.
     */
    public IGTPObject getObject(String strObjectId);
	public IGTPObjectType getObjectType(String strObjectTypeId);
    public IGTPViewTypeNode getViewTypeNode(String userId, String strViewTypeNodeId);
	public IGTPViewType getViewType(String strViewTypeId);
	public IGTPView getView(String strViewId);
	/**
	 * Outer map groups relation types; the inner map holds the relation types of each group, keyed
	 * by String.
	 */
	public Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListRelationTypeList(String viewtypeId);
	/**
	 * Asc and Desc take the same arguments; they differ only in the direction the relation is
	 * created or updated.
	 */
	public NodeList createOrUpdateRelationAsc(String userId, String viewTypeNodeId, String parentViewNodeId, String viewNodeId, String strDelaySteId, boolean boDoOnTree);
	public NodeList createOrUpdateRelationDesc(String userId, String viewTypeNodeId, String parentViewNodeId, String viewNodeId, String strDelaySteId, boolean boDoOnTree);
	/**
	 * When boDoOnTree is set, the operation is applied to the tree under the node, not just the
	 * node itself.
	 */
	public NodeList unlink(String userId, String strNodeId, String strParentNodeId, String strViewId, String craId, boolean boDoOnTree);
	/**
	 * Returns messages, while archivateTree and activateTree return only a boolean.
	 */
	public NodeList deleteTree(String strNodeId, String strParentNodeId, String craId, boolean boDoOnTree);
	/**
	 * archivateTree and activateTree take the same arguments and appear to be reverse operations.
	 */
	public boolean archivateTree(String strNodeId, String strParentNodeId, String strViewId, boolean boDoOnTree);
	public boolean activateTree(String strNodeId, String strParentNodeId, String strviewId, boolean boDoOnTree);
}
