package net.torlatix.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of a file chooser: the folders, and the files with one of the extensions given.
 */
public class FiltreFichier extends FileFilter {

	private final String[] extensions;

	private final String description;

	/**
	 * @param extensions extensions without the dot ("xml")
	 * @param description text shown in the chooser
	 */
	public FiltreFichier(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		// Folders are always accepted so the user can still move through them.
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (String ext : extensions) {
			// Matching ignores case and includes the dot, so "b.XML" matches "xml" but "bxml" does
			// not.
			if (name.endsWith("." + ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
