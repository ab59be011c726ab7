/*
 * Marks a container element as a 2D raster header; declares no members beyond those inherited.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgRasterHeader2D extends IA3DDgContainerGeneric {
	
}
