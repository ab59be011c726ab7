/*
 * Runs the first full copy of server data into the local nomade H2 database inside a background
 * worker, while the caller waits for the outcome. The steps run in a fixed order: folders, schema
 * scripts, sequences, GTP/LOG/GED tables, objects, GED documents, URL files, dynamic visualization
 * sources, version, and the user's nomade password. Each step runs only if the one before it
 * succeeded, and the first failure ends the chain with a false SyncChunks naming that step.
 * Progress messages are forwarded to the observer, and done() reports the final outcome and then
 * disconnects the local database.
 */
package net.torlatix.no.core.manager;

import com.jidesoft.utils.SwingWorker;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.no.core.interfaces.INomadeRapatriementEvent;
import net.torlatix.no.core.interfaces.INomadeRapatriementManager;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

public class RapatriementDataManager extends NomadeDataManager implements INomadeRapatriementManager {
	private static final Logger logger = Logger.getLogger(RapatriementDataManager.class);
	private static RapatriementDataManager noRapatDataManager = null;

	/**
	 * Built on the first call and reused after that. Building it runs the NomadeDataManager
	 * constructor, which replaces the shared static gtpNoImpl that the worker below uses.
	 */
	public static RapatriementDataManager getRapatriementDataManager() {
		if (noRapatDataManager == null) {
			logger.debug("Initialisation du RapatriementDataManager");
			noRapatDataManager = new RapatriementDataManager();
		}
		return noRapatDataManager;
	}

	@Override
	public boolean launchRapatriement(final INomadeRapatriementEvent nomadeObserver, final Collection<String> objIdLst,
			final Collection<String> docIdLst, final Collection<String> urlLst, final Map<String, Collection<String>> mappingDynamicVisualization,
			final String nomadePassword) {

		SyncChunks statusRapat = null;
		try {
			// On initialise le worker
			SwingWorker<SyncChunks, SyncChunks> synchronizationWorker = new SwingWorker<SyncChunks, SyncChunks>() {

				@Override
				protected SyncChunks doInBackground() throws Exception {

					// On initialise le poste local
					publish(new SyncChunks[] { new SyncChunks(10, "-> Initialisation du poste local") });
					if (gtpNoImpl.createNoFolders()) {

						// On initialise la base de donnees locale H2
						publish(new SyncChunks[] { new SyncChunks(20, "-> Initialisation de la base de données locale") });
						// The && stops after a failed creation script, so the alias script then
						// never runs.
						if (gtpNoImpl.execCreationScript() && gtpNoImpl.execAliasScript()) {

							// Copie des séquences
							if (gtpNoImpl.rapatSequenceNomade(ConnectedManager.getConnectedManager().getSequence())) {

								// On rapatrie le schéma GTP
								if (gtpNoImpl.rapatTableGtpNomade() != -1) {

									// On rapatrie le schéma LOG
									if (gtpNoImpl.rapatTableNomade(ConnectedManager.getConnectedManager().getLOGTableContent()) != -1) {

										// On rapatrie le schéma GED
										if (gtpNoImpl.rapatTableNomade(ConnectedManager.getConnectedManager().getGEDTableContent()) != -1) {

											// Copie des objets
											publish(new SyncChunks[] { new SyncChunks(70, "-> Copie des objets sur le poste local") });
											// The table, object, document, visualization and
											// version steps all report failure as -1. Any other
											// return value lets the chain go on.
											if (gtpNoImpl.rapatTableNomade(ConnectedManager.getConnectedManager().getGTPObjLst(objIdLst)) != -1) {

												// Copie des documents
												publish(new SyncChunks[] { new SyncChunks(75, "-> Copie des documents") });
												if (gtpNoImpl.rapatGedDocNomade(ConnectedManager.getConnectedManager().getGEDDocumentContent(docIdLst)) != -1) {

													// Copie des fichiers URL
													if (gtpNoImpl.rapatUrlFilesNomade(urlLst)) {

														// Copie des fichiers de
														// visualisation
														// dynamique
														publish(new SyncChunks[] {
																new SyncChunks(85, "-> Copie des sources graphiques (visualisation dynamique)") });
														if (gtpNoImpl.rapatVisuDynaFilesNomade(mappingDynamicVisualization) != -1) {

															// Création de la
															// version A3D
															if (gtpNoImpl.rapatVersion(A3DEnvVariables.VERSION) != -1) {

																// Mise a jour du
																// mot de passe
																// nomade
																publish(new SyncChunks[] {
																		new SyncChunks(100, "-> Mise à jour du mot de passe nomade de l'utilisateur") });
																// Here a return of 0 means failure, not -1 as in the
																// earlier steps. The user id comes from the desktop
																// manager and is passed as a string.
																if (gtpNoImpl.rapatUpdateUserPassword(
																		String.valueOf(DeskTopFrame.deskTopManager.getA3DUserId()), nomadePassword) != 0) {

																	// This message matches the one done() sends on
																	// success. The observer gets it from done(), not
																	// from this return value.
																	return new SyncChunks(true,
																			"Le rapatriement des données nomades est terminé.\n\n\n\nPour des raisons de performances, nous recommandons\nle redémarrage du logiciel ACTIVe3D.");

																} else {
																	return new SyncChunks(false,
																			"<- Erreur lors de la mise à jour du mot de passe nomade de l'utilisateur");
																}
															} else {
																return new SyncChunks(false, "<- Erreur lors du rapatriement de la version A3D");
															}

														} else {
															return new SyncChunks(false, "<- Erreur lors du rapatriement des sources graphiques");
														}

													} else {
														return new SyncChunks(false, "<- Erreur lors du rapatriement des documents de type URL");
													}

												} else {
													return new SyncChunks(false, "<- Erreur lors du rapatriement des documents de la GED");
												}

											} else {
												return new SyncChunks(false, "<- Erreur lors du rapatriement des objets GTP");
											}

										} else {
											return new SyncChunks(false, "<- Erreur lors du rapatriement des tables du schéma GED");
										}

									} else {
										return new SyncChunks(false, "<- Erreur lors du rapatriement des tables du schéma LOG");
									}

								} else {
									return new SyncChunks(false, "<- Erreur lors du rapatriement des tables du schéma GTP");
								}

							} else {
								return new SyncChunks(false, "<- Erreur lors du rapatriement des séquences");
							}

						} else {
							return new SyncChunks(false, "<- Erreur lors de la création des tables dans la base H2");
						}

					} else {
						return new SyncChunks(false, "<- Erreur lors de la création des dossiers nomade et de la base de données H2");
					}
				}

				@Override
				protected void process(List<SyncChunks> chunks) {
					// Published chunks may arrive in batches. Each one is forwarded in order with
					// its own message and progress value.
					for (SyncChunks syncChunks : chunks) {
						nomadeObserver.fireRapatriementEvent(syncChunks.getMessage(), syncChunks.getProgress());
					}
				}

				@Override
				protected void done() {
					try {
						// get() returns the SyncChunks built by doInBackground, or throws if it
						// threw. In that case the catch below purges the local data, and the
						// disconnect is skipped.
						SyncChunks result = get();
						if (!result.getResult()) {
							if (A3DStringUtils.stringNotNullOrEmpty(result.getMessage())) {
								nomadeObserver.fireRapatriementEvent(result.getMessage(), 100);
								logger.debug(result.getMessage());
							}
							// On failure the observer receives the step's message, when it is not
							// empty, and then this generic line, both at progress 100.
							nomadeObserver.fireRapatriementEvent("Le rapatriement des données nomades a échoué.", 100);
						} else {
							nomadeObserver.fireRapatriementEvent(
									"Le rapatriement des données nomades est terminé.\n\n\n\nPour des raisons de performances, nous recommandons\nle redémarrage du logiciel ACTIVe3D.",
									100);
						}

						// On deconnecte la bdd nomade
						DaoNomadeFactory.getDaoFacadeNomade().disconnect();
					} catch (Exception e) {
						// On efface les données locales
						PurgeDataManager.getPurgeDataManager().purgeLocalData();

						logger.error("Le rapatriement des données nomades a échoué.", e);
						e.printStackTrace();
					}
				}

			};

			// execute() starts the worker; get() then blocks the calling thread until
			// doInBackground returns.
			synchronizationWorker.execute();
			statusRapat = synchronizationWorker.get();

			// True only when every step in the chain succeeded.
			return statusRapat.getResult();

		} catch (Exception e) {
			// An exception thrown by the worker or by get() ends here as false. Purging the local
			// data happens only in done(), not here.
			logger.error("Erreur dans le rapatriement", e);
			return false;
		}
	}
}
