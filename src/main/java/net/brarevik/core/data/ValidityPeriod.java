package net.brarevik.core.data;

import java.util.Date;

/**
 * Persistent data valid from a begin date to an end date; an active flag marks the current record.
 */
public interface ValidityPeriod {

	Date getBeginDate();

	/**
	 * Null means open ended. Both updaters treat such a period as having no end.
	 */
	Date getEndDate();

	void setBeginDate(Date beginDate);

	void setEndDate(Date endDate);

	void setActive(boolean active);

}
