/*
 * Narrows the category contract to one whose contents are exposed as a list of units.
 */
package net.torlatix.gtp2.interfaces.objects.category;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;

public interface IGTPUnitCategory extends IGTPCategory {
	
	public List<IGTPUnit> getLstUnit();
	
}
