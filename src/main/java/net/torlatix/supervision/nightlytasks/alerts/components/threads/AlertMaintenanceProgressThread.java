/*
 * Runs the maintenance engine once per day from start through start plus nbDays, and publishes the
 * day index and job count for AlertMaintenanceThread to poll.
 */
package net.torlatix.supervision.nightlytasks.alerts.components.threads;

import java.util.Calendar;

import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;

public class AlertMaintenanceProgressThread extends AlertGenericProgressThread
{
    public AlertMaintenanceProgressThread(int nbDays, String workspaceId, Calendar start)
    {
        super(nbDays, workspaceId, start);
    }

    public void run()
    {
        GMAO2Facade gmaoFacade = Factory.getFacadeFactory().getGMAO2Facade();

        for (currentDay = 0; currentDay <= nbDays; currentDay++)
        {
            gmaoFacade.prepareMaintenanceEngine(workspaceId, NightlyTasksUtils.getYYYYMMDDFormattedDate(start));
            
            // The count read right after preparing becomes the day's job total; -1 is treated as
            // no jobs.
            nbJob = NightlyTasksUtils.getIntFromResultNode(gmaoFacade.getNbMaintenanceEngineJob());
            if(nbJob == -1)
                nbJob = 0;

            Factory.getFacadeFactory().getGMAO2Facade().launchMaintenanceEngine();
            
            start.add(Calendar.DATE, 1);
        }

        // The loop exits with currentDay at nbDays + 1, and stepping back makes getDay() + 1 equal
        // the total: nbDays 2 ends at 2, which shows as 3/3.
        if (currentDay > 0)
            currentDay--;
    }
}
