/*
 * Mirrors the selection calls of IRequestingServer, identifying objects by key instead of gid.
 */
package net.torlatix.viewer3d.engine.server;

import net.torlatix.viewer3d.engine.selection.SelectionType;

public interface IResquestingProxy {

    public boolean addSelectedObject(SelectionType selectionType, String key);

    public boolean removeSelectedObject(SelectionType selectionType, String key);
}
