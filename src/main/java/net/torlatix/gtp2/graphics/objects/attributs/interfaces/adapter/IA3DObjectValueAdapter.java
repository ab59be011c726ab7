/*
 * Implements both observer methods as empty bodies, so a listener can extend this class and
 * override only the notification it cares about.
 */
package net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

public class IA3DObjectValueAdapter
		implements
		IA3DObjectValueObserver
{
	@Override
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue)
	{
	
	}
	
	@Override
	public void onFieldModification(ICellField field)
	{
	
	}
	
}
