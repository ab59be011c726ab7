/*
 * Runs the contract alert engines for each day from start through start plus nbDays, giving each
 * day its own transaction. The activation engine runs first, and the term and reminder engines run
 * only after it succeeds and when their flags are set. Each day is then committed or rolled back
 * and the top progress bar advances. The first failing day stops the run through manageError;
 * otherwise manageEnd follows the last day.
 */
package net.torlatix.supervision.nightlytasks.alerts.components.threads;

import java.util.Calendar;

import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver;

import org.apache.log4j.Logger;

public class AlertContratThread extends AlertGenericThread
{
    /**
     * When true, launchContractTermEngine also runs on each day whose activation succeeded.
     */
    protected boolean                                     echeance;
    /**
     * When true, launchContractRappelEngine also runs on each day whose activation succeeded.
     */
    protected boolean                                     rappel;
    private static Logger                                 logger = Logger.getLogger(AlertContratThread.class);

    public AlertContratThread(IAlertThreadObserver obs, int nbDays, String workspaceId, Calendar start, boolean echeance, boolean rappel)
    {
        super(obs, nbDays, workspaceId, start);

        this.echeance = echeance;
        this.rappel = rappel;
    }

    public void run()
    {
        GMAO2Facade gmaoFacade = Factory.getFacadeFactory().getGMAO2Facade();
        IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        boolean error = false;

        String date = NightlyTasksUtils.getYYYYMMDDFormattedDate(start);
        // The bound is inclusive: nbDays 2 processes three dates, and progress is reported as 0/3,
        // 1/3 and 2/3, then 3/3 after the loop.
        for (int currentDay = 0; currentDay <= nbDays; currentDay++)
        {
            observer.manageUpdateTopProgressBar(currentDay, nbDays + 1);

            if (dataManager.startTransaction())
            {
                try
                {
                    // A nonzero engine result counts as failure, and |= keeps an earlier failure
                    // set.
                    error = NightlyTasksUtils.getIntFromResultNode(gmaoFacade.launchContractActivationEngine(workspaceId, date)) != 0;

                    if (!error)
                    {
                        if (echeance)
                            error |= NightlyTasksUtils.getIntFromResultNode(gmaoFacade.launchContractTermEngine(workspaceId, date)) != 0;

                        if (rappel)
                            error |= NightlyTasksUtils.getIntFromResultNode(gmaoFacade.launchContractRappelEngine(workspaceId, date)) != 0;
                    }
                }
                catch (Exception e)
                {
                    error = true;
                    logger.error("Une erreur est survenu lors de la requ\u00eate de cr\u00e9ation d'une alerte de contrat.", e);
                }
                finally
                {
                    // A failure rolls back the day and ends the thread, and start, still on the
                    // failing date, is passed to manageError.
                    error = manageEndTransaction(dataManager, error);
                    if (error)
                    {
                        observer.manageError(start);
                        return;
                    }
                }
            }
            else
                logger.error("Une erreur est survenu lors du d\u00e9marrage de la transaction de cr\u00e9ation d'alerte de contrat.");

            // A transaction that fails to start is only logged, and the loop still moves on. The
            // Calendar passed to the constructor is advanced in place.
            start.add(Calendar.DATE, 1);
            date = NightlyTasksUtils.getYYYYMMDDFormattedDate(start);
        }

        observer.manageUpdateTopProgressBar(nbDays + 1, nbDays + 1);
        observer.manageEnd();
    }

    /**
     * Commits when there is no error and turns a failed commit into an error; otherwise rolls back
     * and keeps the error.
     */
    private boolean manageEndTransaction(IGTPDataManager dataManager, boolean error)
    {
        if (!error)
            error = !dataManager.commitTransaction();
        else
            dataManager.rollbackTransaction();
        return error;
    }
}
