/*
 * Formats a GTP object id as a small HTML table that shows the icon of the object's type beside
 * the object's name, with the object looked up through the shared data manager.
 */
package net.torlatix.shared.graphics.table.transformers;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DGTPObjectNameToHtmlName implements Transformer {

	public Object format(Object obj) {
		String id = (String) obj;
		IGTPDataManager manager = GTPDataFactory.getGTPDataFactory()
				.getDataManager();
		IGTPObject object = manager.getObject(id);
		// The icon path is resolved as a class resource relative to this class, so an icon that
		// cannot be found is written into the src attribute as the text null.
		return "<html><body><table><tr><td><img src=\""
				+ this.getClass().getResource(
						object.getTheObjectType().getUrlIconInstance())
				+ "\"></td><td>" + object.getName() + "</td></tr></table></body></html>";
	}

	public String getName() {
		return null;
	}

}
