/*
 * Callbacks for tree events: adding an object of a given type, a click on a tree node, and a
 * finished delete.
 */
package net.torlatix.supervision.mapping.excel.interfaces;

import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface IMappingTreeObserver
{

	public void manageAddObject(IGTPObjectType type);

	public void manageTreeClicked(
		DefaultMutableTreeNode node);

	public void manageDeleteComplete();

}
