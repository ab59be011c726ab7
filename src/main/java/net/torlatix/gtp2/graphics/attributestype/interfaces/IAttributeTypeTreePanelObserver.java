/*
 * Requests the attribute-type tree panel sends to its listener: add, rename or delete a category,
 * and add or delete an attribute type. Only deleteAttributeType returns a result, which tells the
 * caller whether the deletion happened.
 */
package net.torlatix.gtp2.graphics.attributestype.interfaces;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

public interface IAttributeTypeTreePanelObserver {
    public void addCategory();
    public void renameCategory(IGTPAttributeTypeCategory category);
    public void deleteCategory(IGTPAttributeTypeCategory category);

    public boolean deleteAttributeType(IGTPAttributeType attributeType);
    public void addAttributeType();
}
