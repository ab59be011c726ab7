/*
 * Callback that receives the object types now chosen in an object-type choice filter.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface IObjectTypeChoiceFilterObserver
{

	void onSelectedObjTempChanged(List<IGTPObjectType> asList);
			
}
