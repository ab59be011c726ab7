/*
 * Row wrapper for maintenance alerts. Both constructors pass the alert, place and cic to
 * AlertWrapper, one of them with a column parser. The attribute list is replaced with five fixed
 * keys.
 */
package net.torlatix.mi.graphics.alerts.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;

public class MaintenanceAlertWrapper extends AlertWrapper {
	
	public MaintenanceAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
		super(alert, place, cic);
	}
	
	public MaintenanceAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic, TableColumnsParser parser) {
		super(alert, place, cic, parser);
	}

	// keys in the form "categoryId_attributeTypeId"
	@Override
	public List<String> getAttributeList() {
		// A new list is returned on each call, in the order 24, 13, 142, 6, 9, all in category
		// "2".
		List<String> list = new ArrayList<>();
		list.add("2_24");
		list.add("2_13");
 		list.add("2_142");
		list.add("2_6");
		list.add("2_9");
		return list;
	}
}
