/*
 * Narrows the category contract to one whose contents are exposed as a list of object types.
 */
package net.torlatix.gtp2.interfaces.objects.category;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface IGTPObjectTypeCategory extends IGTPCategory {
	
	public List<IGTPObjectType> getLstObjectType();
	
}
