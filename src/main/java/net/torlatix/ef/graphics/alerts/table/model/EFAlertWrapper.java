/*
 * Wraps an energy-and-fluid alert with its place and the counting point it monitors, adding the
 * attributes, measure unit and alert type shown in the alert table.
 */
package net.torlatix.ef.graphics.alerts.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ef.objects.alert.EFAlert;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.brarevik.core.data.countingpoint.CountingPoint;

/**
 * Aggreg l'objet d'alerte avec le lieu dans lequel il appartient et le compteur qu'il surveille. 
 */
public class EFAlertWrapper extends AlertWrapper {


	public EFAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
		super(alert, place, cic);
	}
	public EFAlertWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic, TableColumnsParser parser) {
		super(alert, place, cic, parser);
	}

	@Override
	public List<String> getAttributeList() {

		List<String> list = new ArrayList<String>();
		// The consumption attribute is added only when the alert is not a system alert, so system
		// alerts get two entries and others get three.
		list.add("2_24");
		list.add("2_13");
		// consumption value only for alerts that are not system alerts
		if(!gmaoObject.isEFAlertSystem())
			list.add("2_440");

		return list;
	}

	public String getUnit(){

		List<String> listIdCp = new ArrayList<String>();
		listIdCp.add(cic.getId());

		// Looks up the counting point whose id is the cic's id and takes the first result, so the
		// facade must return at least one point.
		return Factory.getFacadeFactory().getAenCoreCountingPointFacade().getCountingPoints(listIdCp).get(0).getMeasureUnit().getMeasureUnitName();
	}

	public String getType(){

		// Requires the wrapped object to be an EFAlert; any other type fails the cast.
		return ((EFAlert)gmaoObject).getTypeAlert();
	}


}
