/*
 * Callback that receives the perimeter list built from a perimeter tree selection.
 */
package net.torlatix.ef.graphics.reporting;

import java.util.List;

import net.brarevik.core.data.perimeters.Perimeter;

public interface IPerimeterSelectionListener {
	public void firePerimetersSelected(List<Perimeter> perimeters);
}
