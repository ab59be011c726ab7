package net.torlatix.gtp2.interfaces.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Interface de la couche métier pour les groupes de relations types
 */
public interface IGTPCoreRelationTypeGroup {
	/**
	 * The map is keyed by String for each relation type in the group.
	 */
	public Map<String, IGTPRelationType> getLstRelationType(String relationtypegroupId);
	
	/**
	 * Creates or updates a group from raw fields; workspaceId names the workspace it belongs to.
	 */
	public Node save(String workspaceId, String id, String name, String userId);
	public NodeList isDeletable(String relationtypegroupId);
    public NodeList delete(String relationtypegroupId);
	public IGTPWorkspace getWorkspace(String refworkspaceId);
}
