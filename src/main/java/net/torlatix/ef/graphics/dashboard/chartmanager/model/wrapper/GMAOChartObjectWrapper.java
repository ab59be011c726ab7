/*
 * Uses the wrapped object's GUID as key and its name as name. With a null object both fall back to
 * a fresh random UUID, so each call returns a different value.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper;

import java.util.UUID;

import net.torlatix.objects.GMAOObject;

public abstract class GMAOChartObjectWrapper extends ChartObjectWrapper<GMAOObject> {

	public GMAOChartObjectWrapper(GMAOObject object) {
		super(object);
	}

	@Override
	public String getKey() {
		return (getObject()!=null) ? getObject().getGuid() : UUID.randomUUID().toString();
	}

	@Override
	public String getName() {
		return (getObject()!=null) ? getObject().getName() : UUID.randomUUID().toString();
	}
}
