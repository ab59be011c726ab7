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
    public IGTPViewTypeNode getViewTypeNode(String viewTypeId, String strViewTypeNodeId);
	public IGTPViewType getViewType(String strViewTypeId);
	public IGTPView getView(String strViewId);
	/**
	 * Outer map groups relation types; the inner map holds the relation types of each group, keyed
	 * by String.
	 */
	public Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListRelationTypeList(String relIds);
	/**
	 * Asc links the son sonId to the parents of lstPereId, Desc the parent pereId to the sons of
	 * lstSonId; they differ in the direction the relation is created or updated.
	 */
	public NodeList createOrUpdateRelationAsc(String userId, String workspaceId, String relTypeId, String sonId, String lstPereId, boolean useTarget);
	public NodeList createOrUpdateRelationDesc(String userId, String workspaceId, String pereId, String relTypeId, String lstSonId, boolean useTarget);
	/**
	 * useTarget chooses whether the targets are taken into account, as in the other
	 * relation calls.
	 */
	public NodeList unlink(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean useTarget);
	/**
	 * Returns messages, while archivateTree and activateTree return only a boolean.
	 */
	public NodeList deleteTree(String userId, String workspaceId, String xml, boolean useTarget);
	/**
	 * archivateTree and activateTree take the same arguments and appear to be reverse operations.
	 */
	public boolean archivateTree(String objIds, String userId, String workspaceId, boolean useTarget);
	public boolean activateTree(String objIds, String userId, String workspaceId, boolean useTarget);
}
