/*
 * Declares a category that specialises in attribute types. It adds access to the category's list
 * of attribute types, a lookup by a list of codes, and a flag whose name carries the A3D term.
 */
package net.torlatix.gtp2.interfaces.objects.category;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public interface IGTPAttributeTypeCategory extends IGTPCategory {
	
	public List<IGTPAttributeType> getLstAttributeType();
	
	public boolean isA3DAttributeTypeCategory();

	/**
	 * Has the same string-to-string-collection return shape as deleteAttributeType, and both take
	 * the attribute type to act on.
	 */
	public Map<String, Collection<String>> isAttributeTypeDeletable(
			IGTPAttributeType attributeType);

	public Map<String, Collection<String>> deleteAttributeType(
			IGTPAttributeType attributeType);
	
	public  List<IGTPAttributeType> getAttributeTypeListForType(List<String> pCodes);
}
