package net.torlatix.sr.graphics.or.edition.interfaces;

import java.awt.Component;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Told of the selection, check box and right click events of a simple XML tree panel.
 */
public interface ISimpleTreePanelObserver {

	public void onTreeNodeSelected(A3DXMLTreeNode selectedItem);

	/**
	 * The check box's new state is passed as an int code.
	 */
	public void onTreeNodeCheckBoxStateChanged(A3DXMLTreeNode selectedItem, int state);

	public void onRightClick(Component parentComp, int posx, int posy);
}
