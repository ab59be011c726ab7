/*
 * Reads per-name display settings (color, visibility, transparency) and saves or loads the
 * palette's model to and from a file.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.Color;

public interface IPalette {

	Color getColor(String attr);

	boolean isVisible(String attr);

	float getTransparency(String attr);

	void saveModel(java.io.File file) throws java.io.FileNotFoundException,
			java.io.IOException;

	void loadModel(java.io.File file) throws java.io.FileNotFoundException,
			java.io.IOException, java.lang.ClassNotFoundException;
}
