/*
 * Keeps usage-per-counting-point records, which carry a validity period, up to date. Unlike the
 * updaters that take a dao on every call, it receives its dao once at construction and passes it
 * to the validity-period base class. insertOrUpdateInDB therefore takes only the incoming object
 * and adds a new UsagePerCountingPointComparator. createSameObject overrides a base hook and
 * builds a fresh copy of a record.
 */
package net.brarevik.core.dao.updaters.points;

import net.brarevik.comparator.points.UsagePerCountingPointComparator;
import net.brarevik.core.dao.updaters.DatasWithCompleteValidityPeriodUpdater;
import net.brarevik.core.dao.updaters.hibernate.DatasWithValidityPeriodUpdaterDao;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

public class UsagePerCountingPointUpdater extends DatasWithCompleteValidityPeriodUpdater {

	/**
	 * The dao is given once here and handed to the base constructor, instead of being passed with
	 * each call.
	 */
	public UsagePerCountingPointUpdater(DatasWithValidityPeriodUpdaterDao dao) {
		super(dao);
	}

	public void insertOrUpdateInDB(ValidityPeriod objectToCompare) {
		super.insertOrUpdateInDB(objectToCompare, new UsagePerCountingPointComparator());
	}

	@Override
	protected ValidityPeriod createSameObject(ValidityPeriod objectToCopy) {
		// The cast throws ClassCastException if a ValidityPeriod of another concrete type is
		// passed in.
		UsagePerCountingPoint usagePerCountingPointToCopy = (UsagePerCountingPoint) objectToCopy;
		// A new instance is returned, not objectToCopy; only these six fields are copied, so any
		// other field keeps the value a freshly constructed UsagePerCountingPoint has.
		UsagePerCountingPoint newUsagePerCountingPoint = new UsagePerCountingPoint();
		newUsagePerCountingPoint.setBeginDate(usagePerCountingPointToCopy.getBeginDate());
		newUsagePerCountingPoint.setEndDate(usagePerCountingPointToCopy.getEndDate());
		newUsagePerCountingPoint.setActive(usagePerCountingPointToCopy.isActive());
		newUsagePerCountingPoint.setCountingPointId(usagePerCountingPointToCopy.getCountingPointId());
		newUsagePerCountingPoint.setUsageId(usagePerCountingPointToCopy.getUsageId());
		newUsagePerCountingPoint.setRatio(usagePerCountingPointToCopy.getRatio());
		return newUsagePerCountingPoint;
	}
}
