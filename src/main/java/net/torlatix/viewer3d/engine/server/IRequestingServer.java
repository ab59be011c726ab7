/*
 * Adds or removes a gid in a selection of a given type, returning a success flag.
 */
package net.torlatix.viewer3d.engine.server;

import net.torlatix.viewer3d.engine.selection.SelectionType;

public interface IRequestingServer {
    public boolean addSelectedObject(SelectionType selectionType, String gid);
    public boolean removeSelectedObject(SelectionType selectionType, String gid);
}
