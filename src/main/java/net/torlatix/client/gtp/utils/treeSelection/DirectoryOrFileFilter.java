package net.torlatix.client.gtp.utils.treeSelection;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * Accepts entries by whether the file system view can traverse them; the filter type picks which
 * side is kept.
 */
public class DirectoryOrFileFilter extends FileFilter {

	private FileSystemView fsv;

	private int type;

	public DirectoryOrFileFilter(FileSystemView fileSystemView, int filterType) {
		fsv = fileSystemView;
		type = filterType;
	}

	// Type 1 accepts only traversable entries, type 2 only non-traversable ones.
	public boolean accept(File f) {

		if (type == 1) {
			return fsv.isTraversable(f);
		} else if (type == 2) {
			return !fsv.isTraversable(f);
		}

		// Any type other than 1 or 2 rejects every file.
		return false;
	}

	// The description of this filter
	public String getDescription() {
		return "DirectoryFilter";
	}
}
