/*
 * Observer told of a field change, either as a category, attribute and value triple or as the
 * changed cell field itself.
 */
package net.torlatix.gtp2.graphics.objects.attributs.interfaces;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

public interface IA3DObjectValueObserver
{
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue);
	
	public void onFieldModification(ICellField field);
	
}
