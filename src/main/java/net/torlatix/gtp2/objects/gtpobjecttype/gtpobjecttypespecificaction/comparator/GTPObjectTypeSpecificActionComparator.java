/*
 * Orders specific actions by ascending getOrderExec value, so sorting a list with this comparator
 * puts the lowest execution order first.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.comparator;

import java.util.Comparator;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

public class GTPObjectTypeSpecificActionComparator implements Comparator<IGTPObjectTypeSpecificAction> {

	@Override
	public int compare(IGTPObjectTypeSpecificAction specAction2, IGTPObjectTypeSpecificAction specAction1) {
		// The first parameter is named specAction2: for orders 1 and 3 passed in that order, 3 > 1
		// gives -1, so the lower order sorts first.
		if (Integer.valueOf(specAction1.getOrderExec()).intValue() > Integer.valueOf(specAction2.getOrderExec()).intValue())
			return -1;
		else if (Integer.valueOf(specAction1.getOrderExec()).intValue() == Integer.valueOf(specAction2.getOrderExec()).intValue())
			return 0;
		else
			return 1;
	}
}
