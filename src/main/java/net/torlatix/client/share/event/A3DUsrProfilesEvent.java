/*
 * Callbacks for a user-profile panel built on A3DXMLTreeNode trees: panel changes, loading,
 * selection, checking of profiles, and checking of profile boxes with their contextual elements.
 */
package net.torlatix.client.share.event;

import java.util.Collection;

import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

public interface A3DUsrProfilesEvent {

	void onUsrProfilePanelChanged(A3DXMLTreeNode rootNode);

	void onUsrProfileChecked(A3DXMLTreeNode userNode, int index);

	void onUsrProfileLoaded(A3DXMLTreeNode rootNode);

	void onUsrProfileSelected(A3DXMLTreeNode userNode);

	void onProfileBoxChecked(A3DXMLTreeNode a3DXMLctxNode,
			Collection<ObjElementContextuel> tmpCtxEltList);



}
