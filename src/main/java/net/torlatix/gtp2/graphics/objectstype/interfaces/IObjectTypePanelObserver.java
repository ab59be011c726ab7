package net.torlatix.gtp2.graphics.objectstype.interfaces;

import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Selection and deletion events raised by the object type panel.
 */
public interface IObjectTypePanelObserver {
	/**
	 * Occurs when selecting the otherCategory
	 */
	public void onObjectTypePanelOtherSelected();
	
	/**
	 * Occurs when selecting an object type
	 */
	public void onObjectTypePanelObjectTypeSelected(IGTPObjectType objectType,IGTPObjectTypeCategory category);
	
	/**
	 * Occurs when selecting an IGTPObjectCategory
	 */
	public void onObjectTypePanelObjectTypeCategorySelected(IGTPObjectTypeCategory objectTypeCategory);
	
	/**
	 * Occurs when deleting an IGTPObjectType
	 */
	public void onObjectTypePanelObjectTypeDeleted(IGTPObjectType objectType);
	
	/**
	 * Occurs when deleting an IGTPObjectCategory
	 */
	public void onObjectTypePanelObjectTypeCategoryDeleted(IGTPObjectTypeCategory objectTypeCategory);
	
}
