/*
 * Adds to the work-request row wrapper a place object that is set from outside and read by the
 * table's place-name column.
 */
package net.torlatix.tp.graphics.workrequests.receivedworkrequests.table.model;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;
import net.torlatix.tp.objects.work.DT;

public class ReceivedWorkRequestsWrapper extends WorkRequestsWrapper {

	/**
	 * Null until setPlace is called; the constructors leave it unset.
	 */
	private IGTPObject place;

	public ReceivedWorkRequestsWrapper(DT work) {
		super(work);
	}


	public ReceivedWorkRequestsWrapper(DT obj, TableColumnsParser parser) {
		super(obj, parser);
	}

	public IGTPObject getPlace() {
		return place;
	}

	public void setPlace(IGTPObject place) {
		this.place = place;
	}

}
