/*
 * Receives the begin date, end date and delivery point chosen in the requester panel, with one
 * callback for each change.
 */
package net.brarevik.rate.panel;

import java.util.Date;

import net.brarevik.rate.panels.DeliveryPointDescriptor;

public interface RequesterListener {
	public void newBeginDate(Date beginDate);
	public void newEndDate(Date endDate);
	public void newDeliveryPoint(DeliveryPointDescriptor deliveryPoint);
}
