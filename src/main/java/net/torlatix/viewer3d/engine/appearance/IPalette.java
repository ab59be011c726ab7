package net.torlatix.viewer3d.engine.appearance;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.vecmath.Color3f;

/**
 *
 * This class is used to define the palette used after to color an base element.
 * The palette is one of the different ways to manage colors in the application.
 * Each appearance Manager Uses palette in order to define the color/ visibility
 * and translucency of the object
 *
 */

public interface IPalette {

	/**
	 * Get a color for a specific item
	 *
	 * @param item
	 *            Element to search for
	 * @return Color of the element, null if does not exist
	 */
	Color3f getColor(String item);

	/**
	 * Get a transparency for a specific item
	 *
	 * @param item
	 *            Element to search for
	 * @return Transparency of the element
	 */
	float getTransparency(String item);

	/**
	 * Get Visibility of a specific item
	 *
	 * @param item
	 *            Element to search for
	 * @return Boolean for visibility of the item
	 */
	boolean isVisible(String item);

	/**
	 * Save a model in a file
	 *
	 * @param file
	 *            the file to write to
	 *
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	void saveModel(File file) throws FileNotFoundException, IOException;

	/**
	 * load the model
	 *
	 * @param file
	 *            the file to read from
	 *
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	void loadModel(File file) throws FileNotFoundException, IOException, ClassNotFoundException;

}
