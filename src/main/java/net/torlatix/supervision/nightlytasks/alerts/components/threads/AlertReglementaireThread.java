/*
 * Drives regulation alert generation and reports its progress. It starts an
 * AlertReglementaireProgressThread on the same start Calendar, polls it once per second until that
 * worker ends, and then calls manageEnd. An interruption ends the thread without calling
 * manageEnd.
 */
package net.torlatix.supervision.nightlytasks.alerts.components.threads;

import java.util.Calendar;

import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver;

public class AlertReglementaireThread extends AlertGenericThread
{
    public AlertReglementaireThread(IAlertThreadObserver obs, int nbDays, String workspaceId, Calendar start)
    {
        super(obs, nbDays, workspaceId, start);
    }

    public void run()
    {
        try
        {
            GMAO2Facade gmaoFacade = Factory.getFacadeFactory().getGMAO2Facade();
            AlertReglementaireProgressThread th = new AlertReglementaireProgressThread(nbDays, workspaceId, start);
            th.start();
            int nbLeft;
            int nbJob;

            do
            {
                // The do-while polls at least once, and the update runs before the alive check, so
                // the worker's last state is still reported.
                sleep(1000);
                nbLeft = NightlyTasksUtils.getIntFromResultNode(gmaoFacade.getNbRegulationEngineJob());

                if (nbLeft == -1)
                    nbLeft = 0;
                    
                nbJob = th.getNbJob();
                observer.manageUpdateTopProgressBar(th.getDay() + 1, nbDays + 1);
                // Done jobs are the total minus those remaining: 40 jobs with 15 left shows as 25
                // of 40.
                observer.manageUpdateBottomProgressBar(nbJob - nbLeft, nbJob);
            }
            while (th.isAlive());
            
            observer.manageEnd();
        }
        catch (InterruptedException e)
        {

        }
    }
}
