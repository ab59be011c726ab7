/*
 * Callbacks for selecting an operation, directory or document node in the GED tree.
 * GEDProjectExplorer implements them and registers itself with the tree.
 */
package net.torlatix.ged2.graphics.interfaces;

import net.torlatix.ged2.interfaces.objects.IGEDNode;

public interface IGEDOperationTreePanelObserver {

    public void onGedOperationNodeSelected(IGEDNode operation);

    public void onGedDirectoryNodeSelected(IGEDNode dir);

    public void onGedDocumentNodeSelected(IGEDNode doc);

}
