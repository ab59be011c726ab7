/*
 * Contract for a level wrapper: its name, an indexed list of elements with a type code for each
 * index, a 2D bounding box, and fill, clean and destroy calls.
 */
package net.torlatix.dgn.interfaces;

import java.io.Serializable;

import net.torlatix.dgn.interfaces.element.IA3DDgElement;

public interface IA3DDgLevelTableRecord extends Serializable {

	public String getLevelName();

	public int getA3dElementVectorSize();

	public IA3DDgElement getA3dElementByIndex(int aIndex);

	public int getA3dElementTypeByIndex(int aIndex);

	public double[] getBBox2D();

	public void destroy();

	public void fillLevel();

	public void cleanReferences();
}
