package net.torlatix.gtp2.graphics.objectstype.interfaces;

import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Selection events raised by the object type tree.
 */
public interface IObjectTypeTreePanelObserver {
	/**
	 * Event occurs when an object type is selected in the tree
	 */
	public void objectTypeSelected(IGTPObjectType selectedObjectType,IGTPObjectTypeCategory category);
	
	/**
	 * Event occurs when an object type category is selected in the tree
	 */
	public void objectTypeCategorySelected(IGTPObjectTypeCategory cat);
	
	/**
	 * Event occurs when an another is selected in the tree
	 */
	public void otherSelected();
}
