/*
 * Marks a container element as a 3D raster header; declares no members beyond those inherited.
 */
package net.torlatix.dgn.interfaces.element;

public interface IA3DDgRasterHeader3D extends IA3DDgContainerGeneric {

}
