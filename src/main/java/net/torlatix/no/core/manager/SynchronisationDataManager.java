/*
 * Runs a lazily created singleton that decides whether data held on the nomad workstation may be
 * synchronised, and then runs that synchronisation on a background worker. checkLocalDataToSync is
 * the gate. It needs local data, the A3D_USER table and a matching user, and it asks the shared
 * gtpNoImpl whether modifications exist. launchSync builds a worker that repeats this gate, then
 * checks the retention window, software version, parameter version and user rights in that order,
 * publishing numbered progress chunks, before calling lancementSynchNomade. Progress and the final
 * outcome reach the caller only through the INomadeRapatriementEvent observer, and the DAO facade
 * is disconnected at the end of both the check and the worker.
 */
package net.torlatix.no.core.manager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.no.core.interfaces.INomadeRapatriementEvent;
import net.torlatix.no.core.interfaces.INomadeSynchronisationManager;
import net.torlatix.no.facadeimpl.NomadeSynchronisationImpl;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.A3DNomadeSwingWorker;

import org.apache.log4j.Logger;

public class SynchronisationDataManager extends NomadeDataManager implements INomadeSynchronisationManager {

    /**
     * 
     * Objet permettant les logs dans le systèmes.
     * 
     * 
     */
    private final static Logger logger =
        Logger.getLogger(SynchronisationDataManager.class);

    /**
     * 
     * Instance du SycnhronisationDataManager.
     * 
     * 
     * @see net.torlatix.no.core.manager.SynchronisationDataManager
     */
    private static SynchronisationDataManager noDataManager = null;
    /**
     * Created together with the singleton in getSynchronisationDataManager; checkLocalDataToSync
     * dereferences it, so that getter must have run at least once before any check.
     */
    private static NomadeSynchronisationImpl noSynchImp = null;

    /**
     * 
     * Récupere l'instace unique du SynchronisationDataManager.
     * 
     * 
     * @return SynchronisationDataManager
     */
    public static SynchronisationDataManager getSynchronisationDataManager() {
        // The first call creates both the manager and noSynchImp; every later call returns the
        // same manager and leaves noSynchImp as it is.
        if (noDataManager == null) {
            logger.debug("Initialisation du SynchronisationDataManager");
            noDataManager = new SynchronisationDataManager();
            noSynchImp = new NomadeSynchronisationImpl();
        }
        return noDataManager;
    }

    /**
     * 
     * Vérifie si les données locales doivent être synchronisées.
     * 
     * 
     * @return true si des modifications locales sont à synchroniser.
     */
    @Override
    public boolean checkLocalDataToSync(final String userId) {

        // Stays false when no local data is reported or when the A3D_USER table is absent.
        boolean isModification = false;

        if (OtherNomadeManager.getOtherNomadeManager().checkLocalData()) {
            final List<String> tables = Arrays.asList("A3D_USER");
            // The table check comes first so that the stored user id is only read from a database
            // that holds the user table.
            if (noSynchImp.checkIfTablesExists(tables)) {
                // "-1" is accepted as any user; otherwise the given id must equal the stored one,
                // and only then is checkNomadeModification consulted, because && short-circuits. A
                // null userId throws NullPointerException.
                isModification =
                    (userId.equals("-1") || userId
                        .equals(noSynchImp.getUserNoId()))
                        && gtpNoImpl.checkNomadeModification();
            }

            // Runs whenever checkLocalData returned true, even if the table was missing, so the
            // connection used by the checks is released before returning.
            DaoNomadeFactory.getDaoFacadeNomade().disconnect();
        }

        return isModification;
    }

    /**
     * 
     * Retourne la version du logiciel embarquée sur le poste nomade.
     * 
     * 
     * @return String
     */
    @Override
    public String getNomadeSoftwareVersion() {

        // Delegates to gtpNoImpl, the implementation inherited from NomadeDataManager, which also
        // serves the other checks in launchSync.
        return gtpNoImpl.getNomadeSoftwareVersion();
    }

    /**
     * Lance la synchronisation.
     * 
     * 
     * @param nomadeObserver
     *        observateur notifié de l'avancement.
     * @return true si la synchronisation a pu se lancer.
     */
    @Override
    public boolean launchSync(final String userId,
        final INomadeRapatriementEvent nomadeObserver) {

        // Lancement d'un worker pour ne pas bloquer l'interface.
        final A3DNomadeSwingWorker<SyncChunks, SyncChunks> synchronizationWorker =
            new A3DNomadeSwingWorker<SyncChunks, SyncChunks>() {
                // Each failed check returns a SyncChunks with result false and the reason. The
                // published progress values 1 to 5, then 100, show how far the chain got.
                @Override
                protected SyncChunks doInBackground() throws Exception {
                    if (checkLocalDataToSync(userId)) {
                        publish(new SyncChunks(1,
                            "-> Présence de données locales à synchroniser."));
                        // Check de la durée de rétention des données et de la
                        // version.

                        // Récupération de la conf locale.
                        final int retentionTime =
                            GMAODataManager
                                .getNODataManager()
                                .getNomadeConfiguration(
                                    DeskTopFrame.getCurrentWorkspace().getId())
                                .getRetentionTime();

                        // The repatriation date is the reference point of the retention window
                        // computed just below.
                        final Date dateRapatriement =
                            NomadeDataManager.gtpNoImpl
                                .getNomadeDateRapatriement();

                        // Example: with a retention of 30 days the threshold is now minus 30 days.
                        // Data repatriated 10 days ago is after it and passes; data repatriated 40
                        // days ago fails. before is strict, so an exactly equal instant fails.
                        final Calendar dateJour = Calendar.getInstance();
                        dateJour.add(Calendar.DATE, -retentionTime);

                        final boolean checkRetentionTime =
                            dateJour.getTime().before(dateRapatriement);
                        // On vérifie que les données sont encore
                        // en phase avec la durée de rétention.
                        if (checkRetentionTime) {

                            publish(new SyncChunks(2,
                                "-> Durée de rétention non dépassée."));
                            // On vérifie que la version embarquée
                            // sur le poste est celle de l'application.
                            if (getNomadeSoftwareVersion().equals(
                                A3DEnvVariables.VERSION)) {
                                // On vérifie que la version du parametrage soit
                                // identique à celle du serveur.
                                publish(new SyncChunks(3,
                                    "-> Version de l’application valide."));

                                // parseInt throws NumberFormatException on a non-numeric stored
                                // version; that exception ends doInBackground and is reported by
                                // done() as a failure.
                                final int nomadeGTPVersion =
                                    Integer
                                        .parseInt(NomadeDataManager.gtpNoImpl
                                            .getNomadeParametrageVersion());
                                // The local parameter version is compared on the server side; a
                                // mismatch means the local data must be purged rather than
                                // synchronised.
                                if (ConnectedManager.getConnectedManager()
                                    .checkGTPParamVersion(nomadeGTPVersion)) {
                                    // Version valide.
                                    // On vérifie que les droits du poste sont
                                    // les mêmes
                                    // que sur le serveur.
                                    publish(new SyncChunks(4,
                                        "-> Version du paramétrage valide."));

                                    if (ConnectedManager.getConnectedManager()
                                        .checkUserRights()) {

                                        publish(new SyncChunks(5,
                                            "-> Version des droits valide."));

                                        // The worker itself is handed to the synchronisation
                                        // routine, which returns a log text.
                                        final String syncLog =
                                            NomadeDataManager.gtpNoImpl
                                                .lancementSynchNomade(this);

                                        // Progress 100 carries the returned log text to the
                                        // observer before the final result is built.
                                        publish(new SyncChunks(100, syncLog));

                                        return new SyncChunks(true,
                                            "La synchronisation est terminée.");
                                    } else {
                                        return new SyncChunks(
                                            false,
                                            "Vos droits embarqués sur le poste nomade ont été mis à jour depuis la dernière connexion. "
                                                + "Les données locales doivent être purgées avant de repartir en Nomade.");
                                    }
                                } else {
                                    return new SyncChunks(
                                        false,
                                        "Le paramétrage embarqué sur le poste nomade a été mis à jour depuis la dernière connexion. "
                                            + "Les données locales doivent être purgées avant de repartir en Nomade.");
                                }
                            } else {
                                return new SyncChunks(
                                    false,
                                    "L’application a été mise à jour depuis la dernière connexion. "
                                        + "Les données locales doivent être purgées avant de repartir en Nomade.");
                            }
                        } else {

                            return new SyncChunks(
                                false,
                                "Impossible de synchroniser les données détenues de plus de <X> jours."
                                    .replaceAll("<X>",
                                        String.valueOf(retentionTime)));
                        }
                    }

                    // Reached only when checkLocalDataToSync returned false.
                    return new SyncChunks(false, "Aucune donnée locale à synchroniser.");

                }

                @Override
                protected void process(final List<SyncChunks> chunks) {
                    // Several published chunks can arrive in one call; each is forwarded in order
                    // with its message and progress value.
                    for (final SyncChunks syncChunks : chunks) {
                        nomadeObserver.fireRapatriementEvent(
                            syncChunks.getMessage(), syncChunks.getProgress());
                    }
                }

                @Override
                protected void done() {
                    try {
                        // get() rethrows any exception from doInBackground wrapped, which sends
                        // control to the catch block below.
                        final SyncChunks result = get();

                        // On failure the specific reason is sent first, when it is non-empty,
                        // followed by the generic failure message, both at progress 100.
                        if (!result.getResult()) {
                            if (A3DStringUtils.stringNotNullOrEmpty(result
                                .getMessage())) {
                                nomadeObserver.fireRapatriementEvent(
                                    result.getMessage(), 100);
                                logger.debug(result.getMessage());
                            }
                            nomadeObserver.fireRapatriementEvent(
                                "La synchronisation a échouée.", 100);

                        } else {
                            nomadeObserver.fireRapatriementEvent(
                                "La synchronisation est terminée.", 100);
                        }

                        // The facade is disconnected on both the normal and the exception path,
                        // since doInBackground may leave a connection open after its checks.
                        DaoNomadeFactory.getDaoFacadeNomade().disconnect();
                    } catch (final Exception e) {
                        DaoNomadeFactory.getDaoFacadeNomade().disconnect();
                        logger.error("La synchronisation a échouée.", e);
                        e.printStackTrace();
                        nomadeObserver.fireRapatriementEvent(
                            "La synchronisation a échouée.", 100);
                    }
                }
            };

        // A new cached pool is created on each call to run the worker.
        final ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(synchronizationWorker);
        // Returns true as soon as the worker is submitted, whatever the outcome; the real result
        // arrives only through the observer.
        return true;
    }

}
