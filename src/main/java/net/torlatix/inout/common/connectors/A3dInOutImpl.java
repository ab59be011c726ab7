package net.torlatix.inout.common.connectors;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.exportcommon.ViewManager;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.IA3dSupportedFormats;
import net.torlatix.inout.common.interfaces.exports.IA3dDataExport;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.manager.exportdata.ManagerLogExportData;
import net.torlatix.inout.common.logs.manager.exportdiffdata.ManagerLogExportDataDiff;
import net.torlatix.inout.common.logs.manager.importLDAP.ManagerLogImportDirectory;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.formats.directory.ldap.directory.DirectoryLDAP;
import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.objects.DataFile;
import net.torlatix.inout.formats.xml.differentiel.objects.XmlComparator;
import net.torlatix.inout.formats.xml.exportxml.exporter.XmlExporter;
import net.torlatix.inout.formats.xml.exportxml.exporter.XmlQuickExporter;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;
import net.torlatix.inout.formats.xml.importenumxml.logs.manager.ManagerLogImportEnumData;
import net.torlatix.inout.specifics.mdp.xml.differentielplanet.objects.DataFilePlanet;
import net.torlatix.inout.specifics.mdp.xml.differentielsima.objects.DataFileSIMA;
import net.torlatix.shared.A3DStringUtils;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class A3dInOutImpl {

	/**
	 * Logger.getLogger returns one shared logger per name, so the handlers added by initLogger are
	 * seen by every instance of this class and by anything else logging under this name.
	 */
	private final Logger logger = Logger.getLogger(A3dInOutImpl.PACKAGE_NAME);
	protected final static String PACKAGE_NAME = "net.torlatix.inout";

	protected IA3dMapper currentMapper;
	protected IA3dDatabaseConnector currentDataBaseConnector;
	protected IA3dDataImport<?> currentImporter;
	protected IA3dDataExport currentExporter;
	protected IA3dSupportedFormats foundFormat;

	// Map contenant les fichiers logs
	protected Map<String, FileHandler> fileHandlerMap;

	private final static String LEVEL_WARNING = "warning";
	private final static String LEVEL_ERROR = "error";

	// Permet de savoir si on doit prendre en compte la demande de notification
	private boolean useNotif = false;

	private boolean loadAdditionalData = false;

	// directory for the export
	private String exportDirectoryPath;

	/**
	 * Constructeur par defaut
	 */
	public A3dInOutImpl() {
		super();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused by logging a SEVERE record and returning null; the exception is
		// created only for its stack trace and is never thrown.
		this.logger.log(Level.SEVERE, "Clonage non supporté",
				new CloneNotSupportedException());
		return null;
	}

	/**
	 * Lance le traitement d'import d'un fichier de données en BD. Un fichier de trace est généré
	 * et indispensable au client.
	 *
	 * @param mappDataPath
	 *            : Chemin du fichier de mappage.
	 * @param sourceDataPath
	 *            : Chemin du fichier de données source à importer.
	 * @param objRootId
	 *            : Id du noeud racine si un noeud racine existe.
	 * @param objRootUpdate
	 *            : Mise à jour du noeud racine. La mise à jour entraine le positionnement de tous
	 *            les objets de la racine sous la racine si ils n'y sont pas déjà.
	 * @param logObserver
	 *            : Observateur des logs, indique si le generateur de log est relie au client.
	 * @param activateNotif : Active la prise en compte des notifications
	 * @param userId : Id de la personne lançant l'import
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateImportProcess(final String mappDataPath, final String sourceDataPath, final String userId,
			final boolean useLogger, final String log4j, final String logLevel, final String objRootId, final boolean objRootUpdate,
			final boolean forDynamicVisualisation, final boolean activateNotif, final IA3dManagerLogDispatch logObserver) {

		// useNotif is a field, so the value set here stays in force for later calls on the same
		// instance that do not set it again.
		this.useNotif = activateNotif;
		return this.initiateImportProcess(mappDataPath, sourceDataPath, userId, useLogger, log4j, logLevel, objRootId,
				objRootUpdate, forDynamicVisualisation, logObserver);
	}

	/**
	 * Variante ajoutant la notion de chargement des données supplémentaires
	 */
	public <T> String initiateImportProcess(final String mappDataPath, final String sourceDataPath, final String userId,
											final boolean useLogger, final String log4j, final String logLevel, final String objRootId,
											final boolean objRootUpdate, final boolean forDynamicVisualisation, final boolean loadAddData, final boolean activateNotif,
											final IA3dManagerLogDispatch logObserver) {

			this.useNotif = activateNotif;
			// loadAdditionalData also persists on the instance and is passed to the importer by
			// the ten-argument overload.
			this.loadAdditionalData = loadAddData;
			return this.initiateImportProcess(mappDataPath, sourceDataPath, userId, useLogger, log4j, logLevel, objRootId,
					objRootUpdate, forDynamicVisualisation, logObserver);
	}

	public <T> String initiateImportProcess(final String mappDataPath, final String sourceDataPath,
			final String userId, final boolean useLogger, final String log4j, final String logLevel,
			final String objRootId, final boolean objRootUpdate, final boolean forDynamicVisualisation,
			final IA3dManagerLogDispatch logObserver, final Map<String, FileHandler> fileHandlerMap) {

		// Merging the caller's handlers makes the map non-empty, so initLogger reuses them instead
		// of opening its own file, and deleteHandler later closes all of them.
		this.getFileHandlerMap().putAll(fileHandlerMap);

		return this.initiateImportProcess(mappDataPath, sourceDataPath, userId, useLogger, log4j, logLevel, objRootId, objRootUpdate, forDynamicVisualisation, logObserver);
	}

	/**
	 * Lance le traitement d'import d'un fichier de données en BD. Un fichier de trace est généré
	 * et indispensable au client.
	 *
	 * @param mappDataPath
	 *            : Chemin du fichier de mappage.
	 * @param sourceDataPath
	 *            : Chemin du fichier de données source à importer.
	 * @param objRootId
	 *            : Id du noeud racine si un noeud racine existe.
	 * @param objRootUpdate
	 *            : Mise à jour du noeud racine. La mise à jour entraine le positionnement de tous
	 *            les objets de la racine sous la racine si ils n'y sont pas déjà.
	 * @param logObserver
	 *            : Observateur des logs, indique si le generateur de log est relie au client.
	 * @param userId : Id de la personne lançant l'import
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateImportProcess(final String mappDataPath, final String sourceDataPath,
			final String userId, final boolean useLogger, final String log4j, final String logLevel,
			final String objRootId, final boolean objRootUpdate, final boolean forDynamicVisualisation,
			final IA3dManagerLogDispatch logObserver) {
		int result = 0;
		final File mappData = new File(mappDataPath);
		final File sourceData = new File(sourceDataPath);

		// The file logger is attached before the mapping file is parsed, so a parse failure in
		// getSourceFormat is written to the log file.
		if( useLogger)
			this.initLogger(log4j, logLevel);

		// Quel est le format du fichier de données à importer d'après le fichier de mapping ?
		final String format = this.getSourceFormat(mappData);
		// A null format means the mapping file could not be read, and an empty one means the root
		// has no fileformat attribute; both end in code "10".
		if (A3DStringUtils.stringNotNullOrEmpty(format)) {

			ManagerLogImportData log = new ManagerLogImportData();
			if (logObserver != null) {
				logObserver.onDispatchImportProgressEvent(1, 4, "Création du logger");
				log.registerLogEventObserver(logObserver);
			}
			List<INodeDataImport<T>> nodeNotManaged = new ArrayList<INodeDataImport<T>>();
			try {
				// If no import format matches, foundFormat is null.
				this.initImportFoundFormat(format);

				if (this.foundFormat != null) {
					// Chargement du connecteur de base de données
					final Method dbmeth = this.foundFormat.getDatabaseConnectorClass().getDeclaredMethod("getInstance");

					// getInstance must be declared on the connector class itself with no
					// parameters; for a static method the target passed to invoke is ignored.
					this.currentDataBaseConnector = (IA3dDatabaseConnector) dbmeth.invoke(this);
					this.currentDataBaseConnector.setUserId(userId);
					// The connector is set up before the mapper is built, because the mapper and
					// importer are both given this same connector.
					this.currentDataBaseConnector.setNotification(this.useNotif);

					// Vérification du mapping
					if (logObserver != null) {
						logObserver.onDispatchImportProgressEvent(2, 4, "Vérification du fichier de mappage");
					}

					if (this.foundFormat.getMapperClass() != null) {
						this.currentMapper = (IA3dMapper) this.foundFormat.getMapperClass().newInstance();
						this.currentMapper.setMappingFile(mappData);
						this.currentMapper.setDatabaseConnector(this.currentDataBaseConnector);
						this.currentMapper.start();
						log.addMappingLog(this.currentMapper.getManagerLog());
					}

					// Déclenchement de l'import de données
					if (logObserver != null) {
						logObserver.onDispatchImportProgressEvent(3, 4, "Lancement de l'import");
					}

					// The importer runs only when the mapping has no errors and the format
					// declares an importer class.
					if ((this.currentMapper.getManagerLog().getErrorLogManager().getNbErrorMapping() == 0) && (this.foundFormat.getImporterClass() != null)) { // S'il
																													// n'y
																													// a
																													// pas
																													// d'erreurs
																													// de
																													// mapping
																													// et
																													// qu'un
																													// importeur
																													// est
																													// défini
																													// pour
																													// ce
																													// format

						if (this.initImporter((IA3dDataImport<T>) this.foundFormat.getImporterClass().newInstance(),
								sourceData, userId)) {
							this.currentImporter.setObjectRootId(objRootId);
							this.currentImporter.setForDynamicVisualisation(forDynamicVisualisation);
							this.currentImporter.setLoadAdditionnalData(this.loadAdditionalData);

							// On ne peut faire la mise à jour que si un noeud racine est défini
							// la mise à jour entraine le fait de positionner tous les objets sous
							// la racine (si déjà positionné il ne le sera pas)
							this.currentImporter.setUpdateObjRoot((this.currentImporter.getObjRoot() != null)
									&& objRootUpdate);
							// This tells the importer whether progress events go to a client
							// observer.
							this.currentImporter.setClientLogEvent(logObserver != null);
							// Lancement de l'importer
							this.currentImporter.start();
							log.add(this.currentImporter.getManagerLog());
							// The raw List cast only changes the static type; the elements are not
							// checked.
							nodeNotManaged = (List<INodeDataImport<T>>) (List) this.currentImporter.getListObjNotManaged();
						} else {
							result = 10; // Import impossible
						}
					}

					if (logObserver != null) {
						logObserver.onDispatchImportProgressEvent(4, 4, "Affichage des logs");
					}

					// Ecriture du fichier de log de quittance
					log.listLog(mappData.getCanonicalPath(), sourceData.getCanonicalPath(), nodeNotManaged);

					// On vide la memoire si pas de lien avec le client
					if (logObserver == null && this.currentImporter != null) {
						this.currentImporter.cleanMemoryModel();
					}

					if (useLogger) {
						this.deleteHandler(log4j);
					}
					// Errors are checked after warnings so that code 10 overrides code 5.
					if (log.getWarningLogManager().getNbWarnings() > 0) // Il y
																				// a
																				// des
																				// warning
						result = 5;
					if (log.getErrorLogManager().getNbError() > 0) // Il y a des
																			// erreurs
						result = 10;

					// Importer, mapper and connector are released only when no client is attached;
					// with an observer they stay reachable through the getters.
					if (logObserver == null) {
						try {
							this.currentImporter.clean();
							this.currentMapper.clean();
							log.clean();
							log = null;
							this.currentImporter = null;
							this.currentMapper = null;
							this.currentDataBaseConnector = null;
						} catch (final Exception e) {
							this.logger
							.log(Level.WARNING,
							"L'importeur a rencontré un problème durant le nettoyage de son modèle mémoire");
						}
					}

					return result + "";
				}
			} catch (final Exception e) {
				// Any failure in the steps above yields "10", and the file handler is still
				// detached.
				e.printStackTrace();
				this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);

				if (useLogger) {
					this.deleteHandler(log4j);
				}
				return "10";
			}

		} else {
			this.logger.log(Level.SEVERE, "Le type de fichier n'est pas précisé / supporté.");
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		return "10";
	}

	public <T> String initiateXmlStatProcess(final String mapping, final String data, final String log) {
		String res = "10";
		// Level "info" is fixed here, so INFO and above are written whatever the caller wants.
		this.initLogger(log, "info");
		if (A3DStringUtils.stringNotNullOrEmpty(mapping) && A3DStringUtils.stringNotNullOrEmpty(data)) {
			final File mapFile = new File(mapping);
			final File dataFile = new File(data);
			final File logFile = new File(log);

			if (mapFile.exists() && dataFile.exists()) {
				this.logger.info("Fichier de mappage : " + mapping);
				this.logger.info("Fichier de données : " + data);

				final IA3dMapper crtMapper = new MappingDiffXml();
				crtMapper.setMappingFile(mapFile);
				crtMapper.start();

				if (crtMapper.getManagerLog().getErrorLogManager().getNbErrorMapping() == 0) {
					DataFile dataF;
					dataF = DataFile.createDataFile((MappingDiffXml)crtMapper);
					dataF.loadFile(new File(data));

					// Only ".xml" in the file name is replaced; for example "/data/in.xml" gives
					// "/data/in.csv". A name without ".xml" gets ".csv" appended.
					final String csvName = dataFile.getName().replace(".xml", ".csv");
					final String csvFile = dataFile.getParent() + "/"
							+ (csvName.equals(dataFile.getName()) ? csvName + ".csv" : csvName);

					dataF.writeStatToCsv(csvFile);
					dataF.clean();

					crtMapper.clean();
					// The handler is detached before the log file is deleted, so the file is no
					// longer held open.
					this.deleteHandler(log);
					// The log file is removed only on success; on failure it stays for inspection.
					logFile.delete();

					res = "0";
				} else {
					this.logger.log(Level.SEVERE, "Erreur lors de la lecture du fichier de mappage.");
				}
			} else {
				this.logger.log(Level.SEVERE, "Fichiers introuvable ou inaccessible à l'emplacement spécifié.");
			}
		} else {
			this.logger.log(Level.SEVERE, "Erreur de paramétrage.");
		}

		return res;
	}

	/**
	 * Lance le traitement de migration des données.
	 *
	 * @param mapping
	 *            : Chemin du fichier de mappage.
	 * @param dataMoins1
	 *            : Ancien fichier de données à migrer.
	 * @param data
	 *            : Nouveau fichier de données à migrer
	 * @param diff
	 *            : Emplacement du fichier de sortie du programme.
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateDiffProcess(final String mapping, final String dataMoins1, final String data, final String diff,
			final boolean useLogger, final String log4j, final String logLevel) {

		int nbError = 0;
		final File mappData = new File(mapping);
		DataFile dataFile = null;
		DataFile dataMoins1File = null;
		XmlComparator comparator = null;

		if( useLogger)
			this.initLogger(log4j, logLevel);

		try {
			final ManagerLogExportDataDiff log = new ManagerLogExportDataDiff();
			log.setJ(data);
			log.setJMoins1(dataMoins1);

			this.currentMapper = new MappingDiffXml();
			this.currentMapper.setMappingFile(mappData);
			// The connector is whatever an earlier import or export on this instance left, and it
			// may be null.
			this.currentMapper.setDatabaseConnector(this.currentDataBaseConnector);
			this.currentMapper.start();

			log.addMappingLog(this.currentMapper.getManagerLog());

			if (this.currentMapper.getManagerLog().getErrorLogManager().getNbErrorMapping() == 0) {

				dataFile = DataFile.createDataFile((MappingDiffXml) this.currentMapper);
				dataFile.loadFile(new File(data));
				dataMoins1File = DataFile.createDataFile((MappingDiffXml) this.currentMapper);
				dataMoins1File.loadFile(new File(dataMoins1));

				comparator = new XmlComparator(dataFile, dataMoins1File);
				comparator.generateMap();

				// The diff document is written to the path given by diff, and problems are
				// recorded in the diff log.
				comparator.print(comparator.generateDiffDocument(), diff, log);
			}

			// listLog returns the error count; any non-zero count gives "10". This process never
			// returns the warning code 5.
			nbError = log.listLog(mappData.getCanonicalPath(), diff);

			// Resources are released in reverse order of creation: the comparator before the two
			// data files, and the data files before the mapper.
			if (comparator != null) {
				comparator.clean();
			}
			if (dataMoins1File != null) {
				dataMoins1File.clean();
			}
			if (dataFile != null) {
				dataFile.clean();
			}
			if (this.currentMapper != null) {
				this.currentMapper.clean();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);
			if (useLogger) {
				this.deleteHandler(log4j);
			}
			return "10";
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		if (nbError == 0) {
			return "0";
		}
		return "10";

	}

	/**
	 * Lance le traitement d'import des enumerations.
	 *
	 * @param sourceDataPath
	 *            : Chemin du fichier de données
	 * @param userId : Id de la personne lançant l'import
	 * @param workspaceId : Id du workspace là où sera généré l'arborescence d'enum
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateImportEnumProcess(final String sourceDataPath,
			final String userId, final boolean useLogger, final String log4j, final String logLevel, final String workspaceId) {
		int result = 0;
		final File sourceData = new File(sourceDataPath);

		if( useLogger)
			this.initLogger(log4j, logLevel);

		// Format fixe pour l'import des enumerations
		final String format = "enum_xml";
		if (A3DStringUtils.stringNotNullOrEmpty(format)) {

			ManagerLogImportEnumData log = new ManagerLogImportEnumData();

			try {
				this.initImportFoundFormat(format);

				if (this.foundFormat != null) {
					// Chargement du connecteur de base de données
					final Method dbmeth = this.foundFormat.getDatabaseConnectorClass().getDeclaredMethod("getInstance");

					this.currentDataBaseConnector = (IA3dDatabaseConnector) dbmeth.invoke(this);
					this.currentDataBaseConnector.setUserId(userId);
					this.currentDataBaseConnector.setNotification(this.useNotif);

					if (this.foundFormat.getImporterClass() != null) {
						// Si un importeur est défini pour ce format
						if (this.initImporter((IA3dDataImport<T>) this.foundFormat.getImporterClass()
								.newInstance(), sourceData, userId)) {
							this.currentImporter.setWorkspaceId(workspaceId);

							// Lancement de l'importer
							this.currentImporter.start();
							log.add(this.currentImporter.getManagerLog());

						} else {
							result = 10;
						}
					}

					// Ecriture du fichier de log de quittance
					log.listLog(null, sourceData.getCanonicalPath(), new ArrayList<INodeDataImport<T>>());

					// Unlike the data import, memory is always cleaned here because there is no
					// client observer.
					if (this.currentImporter != null)
						this.currentImporter.cleanMemoryModel();

					if (useLogger) {
						this.deleteHandler(log4j);
					}

					if( log.getWarningLogManager().getNbWarnings() > 0) // Il y a des warning
						result = 5;
					if( log.getErrorLogManager().getNbError() > 0) // Il y a des  erreurs
						result = 10;

					// The mapper is only cleared here; no mapper is built for the enumeration
					// format.
					try{
						this.currentImporter.clean();
						log.clean();
						log = null;
						this.currentImporter = null;
						this.currentMapper = null;
						this.currentDataBaseConnector = null;
					} catch (final Exception e) {
						this.logger
						.log(Level.WARNING,
								"L'importeur a rencontré un problème durant le nettoyage de son modèle mémoire");
					}

					return result + "";
				}
			} catch (final Exception e) {
				e.printStackTrace();
				this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);

				if (useLogger) {
					this.deleteHandler(log4j);
				}
				return "10";
			}

		} else {
			this.logger.log(Level.SEVERE, "Le type de fichier n'est pas précisé / supporté.");
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		return "10";
	}

	/**
	 * Lance le traitement d'import des données d'un annuaire LDAP en BD. Un fichier de trace est
	 * généré et indispensable au client.
	 *
	 * @param mappDataPath
	 *            : Chemin du fichier de mappage.
	 * @param propertyFile
	 *            : Fichier de propriétés de connexion à l'annuaire.
	 * @param logObserver
	 *            : Observateur des logs, indique si le generateur de log est relie au client.
	 * @param userId : Id de la personne lançant l'import
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateImportLDAPProcess(final String mappDataPath, final String propertyFile, final String userId,
			final boolean useLogger, final String log4j, final String logLevel, final boolean forDynamicVisualisation,
			final IA3dManagerLogDispatch logObserver, final String whoHaveRight) {
		IA3dDirectory directory = null;
		int result = 0;
		final File mappData = new File(mappDataPath);

		if( useLogger)
			this.initLogger(log4j, logLevel);

		// Quel est le format du fichier de données à importer d'après le fichier de mapping ?
		final String format = this.getSourceFormat(mappData);
		if (A3DStringUtils.stringNotNullOrEmpty(format)) {

			ManagerLogImportDirectory log = new ManagerLogImportDirectory();
			if (logObserver != null) {
				logObserver.onDispatchImportProgressEvent(1, 4, "Création du logger");
				log.registerLogEventObserver(logObserver);
			}
			List<INodeDataImport<T>> nodeNotManaged = new ArrayList<INodeDataImport<T>>();
			try {
				this.initImportFoundFormat(format);

				if (this.foundFormat != null) {
					// Chargement du connecteur de base de données
					final Method dbmeth = this.foundFormat.getDatabaseConnectorClass().getDeclaredMethod("getInstance");

					this.currentDataBaseConnector = (IA3dDatabaseConnector) dbmeth.invoke(this);
					this.currentDataBaseConnector.setUserId(userId);
					this.currentDataBaseConnector.setNotification(this.useNotif);

					// Vérification du mapping
					if (logObserver != null) {
						logObserver.onDispatchImportProgressEvent(2, 4, "Vérification du fichier de mappage");
					}

					if (this.foundFormat.getMapperClass() != null) {
						this.currentMapper = (IA3dMapper) this.foundFormat.getMapperClass().newInstance();
						this.currentMapper.setMappingFile(mappData);
						this.currentMapper.setDatabaseConnector(this.currentDataBaseConnector);
						this.currentMapper.start();
						log.addMappingLog(this.currentMapper.getManagerLog());
					}
					
					// Chargement des données de l'annuaire

					directory = new DirectoryLDAP();
					// Connection errors are recorded in the directory log and counted by
					// getLoadDirectoryErrorSize.
					directory.initDirectory(propertyFile, log);

					// Directory data is loaded only if the connection set-up raised no error. The
					// context is closed in both cases.
					if (log.getLoadDirectoryErrorSize() == 0)
						directory.loadData(this.currentMapper);

					directory.closeContext();

					// Déclenchement de l'import de données
					if (logObserver != null) {
						logObserver.onDispatchImportProgressEvent(3, 4, "Lancement de l'import");
					}

					// Directory load errors also block the import, not just mapping errors.
					if ((this.currentMapper.getManagerLog().getErrorLogManager().getNbErrorMapping() == 0)
							&& (log.getLoadDirectoryErrorSize() == 0) && (this.foundFormat.getImporterClass() != null)) { // S'il
						// n'y
						// a
						// pas
						// d'erreurs
						// de
						// mapping
						// et
						// qu'un
						// importeur
						// est
						// défini
						// pour
						// ce
						// format

						if (this.initImporter((IA3dDataImport<T>) this.foundFormat.getImporterClass().newInstance(),
								null, userId)) {
							// No source file is given (null above); the importer reads its data
							// from the loaded directory instead.
							this.currentImporter.setDirectory(directory);
							this.currentImporter.setWhoHaveRight(whoHaveRight);

							// Lancement de l'importer
							this.currentImporter.start();
							log.add(this.currentImporter.getManagerLog());
							nodeNotManaged = (List<INodeDataImport<T>>) (List) this.currentImporter.getListObjNotManaged();
						} else {
							result = 10; // Import impossible
						}
					}

					if (logObserver != null) {
						logObserver.onDispatchImportProgressEvent(4, 4, "Affichage des logs");
					}

					// Ecriture du fichier de log de quittance
					log.listLog(mappData.getCanonicalPath(), propertyFile, nodeNotManaged);

					// On vide la memoire si pas de lien avec le client
					if (logObserver == null && this.currentImporter != null) {
						this.currentImporter.cleanMemoryModel();
					}

					if (useLogger) {
						this.deleteHandler(log4j);
					}
					if (log.getWarningLogManager().getNbWarnings() > 0) // Il y a des warning
						result = 5;
					// Directory load errors count toward code 10 together with the logged errors.
					if ((log.getErrorLogManager().getNbError() + log.getLoadDirectoryErrorSize()) > 0) // Il y a des erreurs
						result = 10;

					if (logObserver == null) {
						try {
							// Unlike the file import, the importer itself is not cleaned here,
							// only dereferenced.
							this.currentMapper.clean();
							log.clean();
							log = null;
							this.currentImporter = null;
							this.currentMapper = null;
							this.currentDataBaseConnector = null;
						} catch (final Exception e) {
							this.logger
							.log(Level.WARNING,
									"L'importeur a rencontré un problème durant le nettoyage de son modèle mémoire");
						}
					}

					return result + "";
				}
			} catch (final Exception e) {
				e.printStackTrace();
				this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);

				if (useLogger) {
					this.deleteHandler(log4j);
				}
				return "10";
			}

		} else {
			this.logger.log(Level.SEVERE, "Le type de fichier n'est pas précisé / supporté.");
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		return "10";
	}

	/**
	 * Initiatialisation du format recherché (pour l'import).
	 *
	 * @param format
	 *            : Format du fichier.
	 */
	@SuppressWarnings("rawtypes")
	protected void initImportFoundFormat(final String format) {
		// The first enum constant whose type equals the format wins; the comparison is
		// case-sensitive.
		this.foundFormat = null;
		final A3dSupportedImportFormats[] formats = A3dSupportedImportFormats.values();
		for (final IA3dSupportedFormats supported : formats) {
			if (supported.getType().equals(format)) {
				this.foundFormat = supported;
				break;
			}
		}
	}


	/**
	 * Initialisation de l'importeur du format trouve.
	 *
	 * @param importer
	 *            : Importeur du format trouve.
	 * @param sourceData
	 *            : Fichier de données source.
	 * @param a3dUserId
	 *            : Id de la personne lançant l'import.
	 */
	protected <T> boolean initImporter(final IA3dDataImport<T> importer, final File sourceData, final String a3dUserId) {
		// The importer takes the current connector and mapper, so they must be set before this
		// call. The method returns true in all cases.
		this.currentImporter = importer;

		this.currentImporter.setIA3dDatabaseConnector(this.getDatabaseConnectorImpl());
		this.currentImporter.setDataSourceFile(sourceData);
		this.currentImporter.setIA3dMapper(this.currentMapper);
		this.currentImporter.setUserId(a3dUserId);

		return true;
	}

	public String initiateExportProcess(final String mappDataPath, final String destDataPath, final String userId,
			final boolean useLogger, final String log4j, final String logLevel, final String viewTypeName,
			final Map<String, FileHandler> fileHandlerMap) {

		// The caller's handlers are merged in before the export, as for the import overload.
		this.getFileHandlerMap().putAll(fileHandlerMap);
		return this.initiateExportProcess(mappDataPath, destDataPath, userId, useLogger, log4j, logLevel, viewTypeName);

	}

	/**
	 * Lance le traitement d'export d'un fichier de données en BD. Un fichier de trace est généré
	 * et indispensable au client.
	 *
	 * @param mappDataPath
	 *            : Chemin du fichier de mappage.
	 * @param destDataPath
	 *            : Chemin du fichier de données générés.
	 * @param destDirectoryPath
     *            : Chemin vers le repertoire de sortie de l'export
     * @param userId : Id de la personne lançant l'export
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public String initiateExportProcess(final String mappDataPath, final String destDataPath, final String destDirectoryPath, final String userId,
										final boolean useLogger, final String log4j, final String logLevel, final String viewTypeName) {
        // A null directory keeps the previously stored path; it is reset to null after each
        // export.
        if (destDirectoryPath != null)
            this.exportDirectoryPath = destDirectoryPath;

		return this.initiateExportProcess(mappDataPath, destDataPath, userId, useLogger, log4j, logLevel, viewTypeName);

	}

	/**
	 * Lance le traitement d'export d'un fichier de données en BD. Un fichier de trace est généré
	 * et indispensable au client.
	 *
	 * @param mappDataPath
	 *            : Chemin du fichier de mappage.
	 * @param destDataPath
	 *            : Chemin du fichier de données généré.
	 * @param userId : Id de la personne lançant l'export
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public String initiateExportProcess(final String mappDataPath, final String destDataPath,
			final String userId, final boolean useLogger, final String log4j, final String logLevel, final String viewTypeName) {
		final File mappData = new File(mappDataPath);
		File destData = new File(destDataPath);

		if( useLogger)
			this.initLogger(log4j, logLevel);

		// Quel est le format du fichier de données à exporter d'après le fichier de mapping ?
		final String format = this.getSourceFormat(mappData);
		final ManagerLogExportData log = new ManagerLogExportData();
		if (A3DStringUtils.stringNotNullOrEmpty(format)) {

			try {
				this.initExportFoundFormat(format);

				if (this.foundFormat != null) {
					// Chargement du connecteur de base de données
					final Method dbmeth = this.foundFormat.getDatabaseConnectorClass().getDeclaredMethod("getInstance");
					// Unlike the import, no user id or notification flag is set on the connector
					// for export.
					this.currentDataBaseConnector = (IA3dDatabaseConnector) dbmeth.invoke(this);

					// Vérification du mapping
					if (this.foundFormat.getMapperClass() != null) {
						this.currentMapper = (IA3dMapper) this.foundFormat.getMapperClass().newInstance();
						this.currentMapper.setMappingFile(mappData);

						this.currentMapper.setDatabaseConnector(this.currentDataBaseConnector);
						this.currentMapper.start();
						log.addMappingLog(this.currentMapper.getManagerLog());
					}

					// Déclenchement de l'export de données
					if (log.getErrorLogManager().getNbErrorMapping() == 0)
						this.currentMapper.createListForExport();

					// Creation des Type de vue
					ViewManager viewManager = null;
					List<String> errorList = null;
					// S'il n'y a pas d'erreurs de mapping
					if (log.getErrorLogManager().getNbErrorMapping() == 0) {
						// The view manager is created only after a clean mapping; its errors go
						// into the export error log.
						viewManager = new ViewManager(userId, viewTypeName, this.currentDataBaseConnector, this.currentMapper);
						viewManager.start();

						errorList = viewManager.getErrorList();

						// On ajoute les erreurs de view type au log d'erreurs.
						log.getErrorLogManagerExport().addErrors(errorList);
					}
					// S'il n'y a pas d'erreurs de mapping
					if ((log.getErrorLogManager().getNbErrorMapping() == 0) && (errorList != null)
							&& (errorList.size() == 0)) { // Lancement
						// The mapper must be a MappingExportXml for this cast. An export type of
						// "quickExport" selects the quick exporter, and any other type selects the
						// full one.
						this.currentExporter = ((MappingExportXml) this.currentMapper).getExportType()
								.equals("quickExport") ? new XmlQuickExporter() : new XmlExporter();
								this.currentExporter.setIA3dMapper(this.currentMapper);
								this.currentExporter.setDirectoryPath(this.exportDirectoryPath);

								// setFilePath may return a different file; that returned file is
								// the one named in the receipt log.
								destData = this.currentExporter.setFilePath(destData);
								this.currentExporter.setViewManager(viewManager);
								this.currentExporter.getManagerLog().setWorkspace(
										this.currentDataBaseConnector.getWorkspace(this.currentMapper.getWorkspaceId()));

								this.currentExporter.start();
								log.add(this.currentExporter.getManagerLog());
					}

					// Suppression du Type de vue
					if (viewManager != null) {
						// Views and view types created for the export are always removed once they
						// exist, whether or not the export ran.
						viewManager.delViewAndViewType();
						viewManager.clean();
						viewManager = null;

						log.getErrorLogManagerExport().addErrors(errorList);
					}

					// Ecriture du fichier de log de quittance
					log.listLog(mappData.getCanonicalPath(), destData.getCanonicalPath());

					// The handler is closed before the log file is copied, so the copy holds the
					// complete log.
					if (useLogger) {
						this.deleteHandler(log4j);
						// Si on doit rajouter la date à la fin du fichier de
						// log
						if (this.currentMapper.isAddDate() && (this.currentExporter != null)) {
							// The exporter's date is put before every ".log" in the path; for
							// example "export.log" with date D gives "exportD.log".
							final String newLogFile = log4j.replace(".log", this.currentExporter.getDate() + ".log");
							// The original log is deleted only after a successful copy, so a
							// failed copy leaves it in place.
							if (this.copyFile(log4j, newLogFile)) {
								final File logFile = new File(log4j);
								if (logFile.exists()) {
									logFile.delete();
								}
							}
						}
					}

					try{
						if (this.currentExporter != null)
							this.currentExporter.clean();
					    this.currentExporter = null;
						if (this.currentMapper != null)
							this.currentMapper.clean();
					    this.currentMapper = null;
						this.currentDataBaseConnector = null;
						this.exportDirectoryPath = null;
					} catch (final Exception e) {
						this.logger
						.log(Level.WARNING,
						"L'exporteur a rencontré un problème durant le nettoyage de son modèle mémoire");
					}

					// Errors are tested before warnings, so code 10 takes priority over 5.
					if (log.getErrorLogManager().getNbError() > 0) // Il y a
						// des
						// erreurs
						return "10";
					if (log.getWarningLogManager().getNbWarnings() > 0) // Il y
						// a
						// des
						// warning
						return "5";

					return "0";
				}
			} catch (final Exception e) {
				e.printStackTrace();
				this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);
				// On an exception the export returns "10" without detaching the file handler.
				return "10";
			}
		} else {
			this.logger.log(Level.SEVERE, "Le type de fichier n'est pas précisé / supporté.");
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		return "10";
	}

	/**
	 * Initialisation du format recherché (pour l'export).
	 *
	 * @param format
	 *            : Format du fichier.
	 */
	@SuppressWarnings("rawtypes")
	protected void initExportFoundFormat(final String format) {
		// This is the same lookup as for import, but over the export formats, and it also leaves
		// foundFormat null when nothing matches.
		this.foundFormat = null;
		final A3dSupportedExportFormats[] formats = A3dSupportedExportFormats.values();
		for (final IA3dSupportedFormats supported : formats) {
			if (supported.getType().equals(format)) {
				this.foundFormat = supported;
				break;
			}
		}
	}

	public IA3dMapper getDataMappingImpl() {
		return this.currentMapper;
	}

	public IA3dDataImport<?> getDataImportImpl() {
		return this.currentImporter;
	}

	public IA3dDatabaseConnector getDatabaseConnectorImpl() {
		return this.currentDataBaseConnector;
	}

	/**
	 * Recupere le format des donnees a importer decrit dans le fichier de mapping.
	 *
	 * @param mappData : Fichier de mapping
	 * @return : Format des données, null si le fichier ne peut pas être lu
	 */
	private String getSourceFormat(final File mappData) {

		String res = null;

		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Pas de résolution des entités externes
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final Document doc = factory.newDocumentBuilder().parse(mappData);
			// The format comes from the fileformat attribute of the document's root element. A
			// missing attribute gives an empty string.
			res = doc.getDocumentElement().getAttribute("fileformat");

		} catch (final Exception e) {
			this.logger.log(Level.SEVERE, "Impossible d'ouvrir  / parser le fichier de mappage : \n"
					+ InOutUtils.getTraceString(e, new Date()), e);
		}
		return res;
	}

	//	ajoute la gestion du fichier de log

	protected void initLogger(final String ficLog, final String level) {
		Level logLevel = null;
		// level must not be null. The match ignores case: "error" gives SEVERE, "warning" gives
		// WARNING, and any other value gives INFO.
		if (level.equalsIgnoreCase(A3dInOutImpl.LEVEL_ERROR)) {
			logLevel = Level.SEVERE;
		} else if (level.equalsIgnoreCase(A3dInOutImpl.LEVEL_WARNING)) {
			logLevel = Level.WARNING;
		} else {
			logLevel = Level.INFO;
		}

		// A new file is opened only when no handlers are registered. Otherwise every registered
		// handler is attached and ficLog is ignored.
		if (this.getFileHandlerMap().size() == 0) {

			FileHandler fileHdl;
			try {
				// append is false, so an existing log file at this path is truncated.
				fileHdl = new FileHandler(ficLog, false);
				fileHdl.setLevel(logLevel);
				// Only the message and a newline are written, with no level or time. The stack
				// trace of a logged exception does not reach the file.
				fileHdl.setFormatter(new Formatter() {

					@Override
					public String format(final LogRecord record) {
						return record.getMessage() + "\n";
					}
				});
				this.logger.addHandler(fileHdl);
				// Parent handlers are turned off, so records go only to the file and not to the
				// console handlers.
				this.logger.setUseParentHandlers(false);
				// The handler is stored under its path so that deleteHandler can find it again
				// with the same path.
				this.getFileHandlerMap().put(ficLog, fileHdl);
			} catch (final IOException e) {
				// If the file cannot be opened, logging carries on without a file handler and the
				// process still runs.
				e.printStackTrace();
			}

		}

		else {
			for (final FileHandler hdl : this.getFileHandlerMap().values()) {
				this.logger.addHandler(hdl);
				this.logger.setUseParentHandlers(false);

			}

		}

	}

	protected void deleteHandler(final String ficLog) {
		if (this.getFileHandlerMap().size() == 0) {

			FileHandler fileHdl;
			fileHdl = this.getFileHandlerMap().get(ficLog);
			if (fileHdl != null) {
				this.logger.removeHandler(fileHdl);
				fileHdl.close();
				fileHdl = null;
			}

		}

		else {
			// With registered handlers, every one is detached and closed whatever ficLog is. The
			// map is then emptied.
			for (FileHandler fileHdl : this.getFileHandlerMap().values()) {
				this.logger.removeHandler(fileHdl);
				fileHdl.close();
				fileHdl = null;
			}
			this.getFileHandlerMap().clear();

		}

	}

	protected void addErrorLog(final String log) {
		this.logger.log(Level.SEVERE, log);
	}

	/**
	 * This method copies a file.
	 *
	 * @param origineS
	 *            File to copy.
	 *
	 * @param dest
	 *            Copy.
	 *
	 */
	protected boolean copyFile(final String origineS, final String dest) {

		File origine = null;
		File copy = null;
		try {
			origine = new File(origineS);
			copy = new File(dest);

			// FileUtils.copyFile overwrites an existing destination.
			FileUtils.copyFile(origine, copy);
			return true;
		} catch (final Exception e) {
			// Si une erreur se produit (si le fichier à copier n'existe pas)
			// ca
			// affiche sur la sortie d'erreur standard
			// "java.io.FileNotFoundException

			try {
				// The recovery path is logged only if the source log still exists.
				if ((origine != null) && origine.exists()) {
					this.logger
					.log(Level.SEVERE,
							"Probleme durant la copie du fichier de log ."
							+ "Le fichier de log peut etre recupere à l'adresse suivante :"
							+ origine.getCanonicalPath());
				}
			} catch (final Exception ex) {
				this.logger.log(Level.SEVERE, new Date().toString() + " : Probleme avec le fichier de log : "
						+ InOutUtils.getTraceString(ex, new Date()));
			}

			return false;
		}

	}

	/**
	 * Lance le traitement de migration des données.
	 *
	 * @param mapping
	 *            : Chemin du fichier de mappage.
	 * @param dataMoins1
	 *            : Ancien fichier de données à migrer.
	 * @param data
	 *            : Nouveau fichier de données à migrer
	 * @param diff
	 *            : Emplacement du fichier de sortie du programme.
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateDiffPlanetProcess(final String mapping, final String dataMoins1, final String data, final String diff,
			final boolean useLogger, final String log4j, final String logLevel) {

		int nbError = 0;
		final File mappData = new File(mapping);
		DataFile dataFile = null;
		DataFile dataMoins1File = null;
		XmlComparator comparator = null;

		if( useLogger)
			this.initLogger(log4j, logLevel);

		try {
			final ManagerLogExportDataDiff log = new ManagerLogExportDataDiff();
			log.setJ(data);
			log.setJMoins1(dataMoins1);

			this.currentMapper = new MappingDiffXml();
			this.currentMapper.setMappingFile(mappData);
			this.currentMapper.setDatabaseConnector(this.currentDataBaseConnector);
			this.currentMapper.start();

			log.addMappingLog(this.currentMapper.getManagerLog());

			if (this.currentMapper.getManagerLog().getErrorLogManager().getNbErrorMapping() == 0) {

				// This process is the same as initiateDiffProcess, except that both snapshots are
				// loaded as DataFilePlanet.
				dataFile = new DataFilePlanet((MappingDiffXml) this.currentMapper);
				dataFile.loadFile(new File(data));
				dataMoins1File = new DataFilePlanet((MappingDiffXml) this.currentMapper);
				dataMoins1File.loadFile(new File(dataMoins1));

				comparator = new XmlComparator(dataFile, dataMoins1File);
				comparator.generateMap();

				comparator.print(comparator.generateDiffDocument(), diff, log);
			}

			nbError = log.listLog(mappData.getCanonicalPath(), diff);

			if (comparator != null) {
				comparator.clean();
			}
			if (dataMoins1File != null) {
				dataMoins1File.clean();
			}
			if (dataFile != null) {
				dataFile.clean();
			}
			if (this.currentMapper != null) {
				this.currentMapper.clean();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);
			if (useLogger) {
				this.deleteHandler(log4j);
			}
			return "10";
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		if (nbError == 0) {
			return "0";
		}
		return "10";

	}

	/**
	 * Lance le traitement de migration des données.
	 *
	 * @param mapping
	 *            : Chemin du fichier de mappage.
	 * @param dataMoins1
	 *            : Ancien fichier de données à migrer.
	 * @param data
	 *            : Nouveau fichier de données à migrer
	 * @param diff
	 *            : Emplacement du fichier de sortie du programme.
	 * @return : Code Retour (0 : pas d'erreur --- 5 : warning --- 10 erreur)
	 */
	public <T> String initiateDiffSIMAProcess(final String mapping, final String dataMoins1, final String data, final String diff,
			final boolean useLogger, final String log4j, final String logLevel) {

		int nbError = 0;
		final File mappData = new File(mapping);
		DataFile dataFile = null;
		DataFile dataMoins1File = null;
		XmlComparator comparator = null;

		if( useLogger)
			this.initLogger(log4j, logLevel);

		try {
			final ManagerLogExportDataDiff log = new ManagerLogExportDataDiff();
			log.setJ(data);
			log.setJMoins1(dataMoins1);

			this.currentMapper = new MappingDiffXml();
			this.currentMapper.setMappingFile(mappData);
			this.currentMapper.setDatabaseConnector(this.currentDataBaseConnector);
			this.currentMapper.start();

			log.addMappingLog(this.currentMapper.getManagerLog());

			if (this.currentMapper.getManagerLog().getErrorLogManager().getNbErrorMapping() == 0) {
				// This process is the same as initiateDiffProcess, except that both snapshots are
				// loaded as DataFileSIMA.
				dataFile = new DataFileSIMA((MappingDiffXml) this.currentMapper);
				dataFile.loadFile(new File(data));
				dataMoins1File = new DataFileSIMA((MappingDiffXml) this.currentMapper);
				dataMoins1File.loadFile(new File(dataMoins1));

				comparator = new XmlComparator(dataFile, dataMoins1File);
				comparator.generateMap();

				comparator.print(comparator.generateDiffDocument(), diff, log);
			}

			nbError = log.listLog(mappData.getCanonicalPath(), diff);

			if (comparator != null) {
				comparator.clean();
			}
			if (dataMoins1File != null) {
				dataMoins1File.clean();
			}
			if (dataFile != null) {
				dataFile.clean();
			}
			if (this.currentMapper != null) {
				this.currentMapper.clean();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			this.logger.log(Level.SEVERE, InOutUtils.getTraceString(e, new Date()), e);
			if (useLogger) {
				this.deleteHandler(log4j);
			}
			return "10";
		}

		if (useLogger) {
			this.deleteHandler(log4j);
		}
		if (nbError == 0) {
			return "0";
		}
		return "10";

	}

	/**
	 * @return the fileHandlerMap
	 */
	public Map<String, FileHandler> getFileHandlerMap() {

		// The map is created on first access, so callers and putAll never get null.
		if (this.fileHandlerMap == null) {
			this.fileHandlerMap = new HashMap<String, FileHandler>();
		}
		return this.fileHandlerMap;
	}

}
