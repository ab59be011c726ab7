package net.torlatix.jme_engine.jmeui.swingui.components.a3dpaint.outils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter keeping the folders and the files of one extension (e.g. "jpg").
 */
public class ImageFilter extends FileFilter {
	private final String extension;

	public ImageFilter(String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(File f) {
		// The match is case-insensitive: with "jpg", "A.JPG" is kept but "a.jpeg" is not. Folders
		// always pass so the user can move through them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return "( *." + extension + " )";
	}
}
