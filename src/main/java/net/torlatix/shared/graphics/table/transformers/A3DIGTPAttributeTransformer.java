/*
 * Turns an attribute into the visible text of its value for table display.
 */
package net.torlatix.shared.graphics.table.transformers;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DIGTPAttributeTransformer implements Transformer {

	public Object format(Object obj) {
		IGTPAttribute att = (IGTPAttribute) obj;
		// A missing attribute or a missing value both give an empty string, never null.
		if(att == null || att.getValue() == null)
			return "";
		return att.getValue().getVisibleAttributeValue();
	}

	public String getName() {
		return null;
	}
}
