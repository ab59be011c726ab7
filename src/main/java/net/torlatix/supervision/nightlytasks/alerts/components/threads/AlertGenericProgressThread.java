/*
 * Base for worker threads that run an engine day by day. It holds the day range and workspace,
 * plus the current day and job count that another thread polls through getDay and getNbJob.
 */
package net.torlatix.supervision.nightlytasks.alerts.components.threads;

import java.util.Calendar;

abstract public class AlertGenericProgressThread extends Thread
{
    protected int      nbDays;
    protected String   workspaceId;
    protected Calendar start;
    protected int      currentDay;
    protected int      nbJob;

    public AlertGenericProgressThread(int nbDays, String workspaceId, Calendar start)
    {
        this.nbDays = nbDays;
        this.workspaceId = workspaceId;
        this.start = start;
    }

    public int getDay()
    {
        return this.currentDay;
    }

    public int getNbJob()
    {
        return this.nbJob;
    }
}
