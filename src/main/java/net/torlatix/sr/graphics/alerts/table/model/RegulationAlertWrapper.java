/*
 * Wraps an alert with its place and cic objects and fixes the attribute keys the wrapper exposes
 * to five "2_"-prefixed strings.
 */
package net.torlatix.sr.graphics.alerts.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;

/**
 * Wrapper d'un objet alerte
 */
public class RegulationAlertWrapper extends AlertWrapper {

	/**
	 * Constructeur
	 * @param alert
	 * @param place
	 * @param cic
	 */
	public RegulationAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
		super(alert, place, cic);
	}
	
	/**
	 * This constructor also passes a table column parser to the parent.
	 */
	public RegulationAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic, TableColumnsParser parser) {
		super(alert, place, cic, parser);
	}
	
	/**
	 * @see net.torlatix.shared.alerts.wrapper.AlertWrapper#getAttributeList()
	 */
	@Override
	public List<String> getAttributeList() {
		// A new list is returned on each call. These are the prefixed forms of five of the seven
		// values listed under key "2" in RegulationAlertFilterEditorPanel.
		List<String> list = new ArrayList<String>();

		list.add("2_24");
		list.add("2_13");
		list.add("2_142");
		list.add("2_6");
		list.add("2_9");

		return list;
	}

}
