/*
 * Base for alert threads that report to an IAlertThreadObserver. It holds the observer, the number
 * of extra days to process, the workspace and the start Calendar that subclasses advance as they
 * go.
 */
package net.torlatix.supervision.nightlytasks.alerts.components.threads;

import java.util.Calendar;

import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver;

abstract public class AlertGenericThread extends Thread
{
    protected IAlertThreadObserver observer;
    protected int                  nbDays;
    protected String               workspaceId;
    protected Calendar             start;

    public AlertGenericThread(IAlertThreadObserver obs, int nbDays, String workspaceId, Calendar start)
    {
        super();

        this.observer = obs;
        this.nbDays = nbDays;
        this.workspaceId = workspaceId;
        this.start = start;
    }

}
