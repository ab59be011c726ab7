package net.torlatix.gtp2.interfaces.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Answers workspace-level questions on attribute and object types for the layer adviser.
 */
public interface IGTPCoreBdcGtpLayerAdviser {
	/**
	 * Returns every attribute type known in the given workspace.
	 */
	public List<IGTPAttributeType> getWorkspaceAllAttributeTypeList(
			String workspaceId);

	/**
	 * Returns every object type known in the given workspace.
	 */
	public List<IGTPObjectType> getWorkspaceAllObjectTypeList(
			String workspaceId);

	/**
	 * Looks up an attribute type in a workspace by its a3d id attIdA3D, as the A3D-prefixed name
	 * suggests.
	 */
	public IGTPAttributeType getA3DAttributeType(String workspaceId,
			String attIdA3D);

	/**
	 * Looks up an object type in a workspace by its a3d id objTypeIdA3D, in the same way as the
	 * attribute type lookup.
	 */
	public IGTPObjectType getA3DObjectType(String workspaceId, String objTypeIdA3D);

	/**
	 * Returns the workspace with the given id.
	 */
	public IGTPWorkspace getWorkspace(String workspaceId);
}
