package net.torlatix.gtp2.graphics.shared.filechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter keeping directories and the files whose extension is one of those added
 * (compared without the leading dot and ignoring case).
 */
public class A3DGTPFileChooserFilter extends FileFilter {

	private final String description;
	private final List<String> extensions = new ArrayList<String>();

	public A3DGTPFileChooserFilter(String description) {
		this.description = description;
	}

	public void addExtension(String extension) {
		if (extension != null) {
			// A leading dot is dropped and case is folded, so ".PNG" and "png" are both stored as
			// "png".
			extensions.add(extension.startsWith(".") ? extension.substring(1).toLowerCase() : extension.toLowerCase());
		}
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the text after the last dot counts: "a.tar.gz" matches "gz". Names with no dot are
		// rejected.
		return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
	}

	@Override
	public String getDescription() {
		// The extension list is printed as a list, e.g. "Images [png, jpg]".
		return description + " " + extensions;
	}
}
