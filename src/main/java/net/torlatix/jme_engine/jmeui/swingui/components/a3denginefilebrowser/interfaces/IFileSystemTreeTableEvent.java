/*
 * Callback contract for reporting that a file was selected or unselected.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.interfaces;

import java.io.File;

public interface IFileSystemTreeTableEvent {
    void fireFileSelected(File f);

    void fireFileUnSelected(File f);
}
