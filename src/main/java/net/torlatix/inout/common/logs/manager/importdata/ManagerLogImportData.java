package net.torlatix.inout.common.logs.manager.importdata;

import java.util.Date;
import java.util.List;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.inout.common.logs.manager.ManagerLog;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The class ManagerLogImportData.
 *
 *
 */

public class ManagerLogImportData extends ManagerLog {

	/** The info log manager. */
	protected ManagerLogInfoImportData infoLogManager;

	/** The logger. */
	protected Logger logger= Logger.getLogger(ManagerLogImportData.class);


	/**
	 * Constructeur.
	 */
	public ManagerLogImportData(){
		infoLogManager = new ManagerLogInfoImportData();
		errorLogManager = new ManagerLogErrorImportData();
		warningLogManager = new ManagerLogWarningImportData();
		logger.setLevel(Level.INFO);
		start = new Date();
	}

	/**
	 * Settings - import reussi.
	 *
	 * @param reussi the new import reussi
	 */
	public void setImportReussi(ManagerLogInfoImportData reussi){
		infoLogManager = reussi;
		// Only the first registered observer is passed on, so this setter must be called after at
		// least one observer is registered, or iterator().next() throws NoSuchElementException.
		infoLogManager.registerLogEventObserver(getLogEvtsObservers().iterator().next());
	}

	/**
	 * Settings - import echoue.
	 *
	 * @param echoue the new import echoue
	 */
	public void setImportEchoue(ManagerLogErrorImportData echoue){
		errorLogManager = echoue;
		// Same rule as for the info manager: the replacement error manager gets only the first
		// observer, and an empty observer set makes next() throw.
		errorLogManager.registerLogEventObserver(getLogEvtsObservers().iterator().next());
	}

	/**
	 * Settings - import warning.
	 *
	 * @param warning the new import warning
	 */
	public void setImportWarning(ManagerLogWarningImportData warning){
		warningLogManager = warning;
		// The replacement warning manager is attached to the first observer only; call this after
		// registering one.
		warningLogManager.registerLogEventObserver(getLogEvtsObservers().iterator().next());
	}

	/**
	 * Gets the info log manager.
	 *
	 * @return infoLogManager
	 */
	public ManagerLogInfoImportData getInfoLogManager() {
		return infoLogManager;
	}
	
	@Override
	public void registerLogEventObserver(IA3dManagerLogDispatch evt){
		super.registerLogEventObserver(evt);
		// Only the first observer ever registered is forwarded, not evt, so later registrations
		// never reach the info manager; the same first observer may be registered again on each
		// call.
		getInfoLogManager().registerLogEventObserver(getLogEvtsObservers().iterator().next());
	}

	/**
	 * Ecriture du log dans un fichier.
	 * 
	 * @param mappingFic      le fichier de mapping
	 * @param dataFic         le fichier des données
	 * @param nodesNonIntegres 
	 */
	public <T> int listLog(String mappingFic, String dataFic, List<INodeDataImport<T>> nodesNonIntegres) {

		this.mappingFic = mappingFic;
		this.dataFic = dataFic;

		end = new Date();
		printEnTete(nodesNonIntegres);
		// On affiche des lignes vides dans le log
		logger.info("");

		//On verifie si il y a des erreurs mapping
		listLogMapping();

		//On verifie si il y a des erreurs integrations ou des objets non integres
		listLogData(nodesNonIntegres);

		return errorLogManager.getNbError();
	}

	/**
	 * Ecriture du log.
	 * 
	 * @param nodesNonIntegres 
	 */
	public <T> void listLogData(List<INodeDataImport<T>> nodesNonIntegres) {

		boolean haveSomethingPrint = false;

		//On verifie si il y a des erreurs integrations ou des objets non integres
		if ((((ManagerLogErrorImportData)getErrorLogManager()).getErreursFatalDonnees().size() + ((ManagerLogErrorImportData)getErrorLogManager()).getErreursDonnes().size() + nodesNonIntegres.size() + ((ManagerLogWarningImportData)getWarningLogManager()).getWarningsIntegration().size() != 0) 
				||  getInfoLogManager().haveInfoToList()) {

			//Si on a des erreurs fatales dans le fichier de données
			if (((ManagerLogErrorImportData)getErrorLogManager()).getErreursFatalDonnees().size() != 0) {

				this.printLineLog100(4);
				this.dispatchLine100ToObservers(4);
				
				//On ecrit tout les logs d'erreurs
				String content = this.getTextWithLine("TRAITEMENT DU FICHIER DE DONNEES",100);
				logger.fatal(content);
				dispatchEventLogToObservers(4, content);

				this.printLineLog100(4);
				this.dispatchLine100ToObservers(4);
				logger.fatal("");

				//Si on a des erreurs dans le fichier de données
			} else if (((ManagerLogErrorImportData)getErrorLogManager()).getErreursDonnes().size() + nodesNonIntegres.size() != 0) {

				this.printLineLog100(3);
				this.dispatchLine100ToObservers(3);
				//On ecrit tout les logs d'erreurs
				String content = this.getTextWithLine("TRAITEMENT DU FICHIER DE DONNEES",100);
				logger.error(content);
				dispatchEventLogToObservers(3, content);


				this.printLineLog100(3);
				this.dispatchLine100ToObservers(3);
				logger.error("");

			} else if (((ManagerLogWarningImportData)getWarningLogManager()).getWarningsIntegration().size() != 0){

				this.printLineLog100(2);
				this.dispatchLine100ToObservers(2);
				//On ecrit tout les logs d'erreurs
				String content = this.getTextWithLine("TRAITEMENT DU FICHIER DE DONNEES",100);
				logger.warn(content);
				dispatchEventLogToObservers(2, content);

				this.printLineLog100(2);
				this.dispatchLine100ToObservers(2);
				logger.warn("");

			} else if (getInfoLogManager().haveInfoToList()) {
				this.printLineLog100(1);
				this.dispatchLine100ToObservers(1);

				//On ecrit tout les logs d'erreurs
				String content = this.getTextWithLine("TRAITEMENT DU FICHIER DE DONNEES",100);
				logger.info(content);
				dispatchEventLogToObservers(1, content);

				this.printLineLog100(1);
				this.dispatchLine100ToObservers(1);

				logger.info("");
			}

			//Si on a des erreurs fatales dans le fichier de données
			if (((ManagerLogErrorImportData)getErrorLogManager()).getErreursFatalDonnees().size() > 0) {
				((ManagerLogErrorImportData)getErrorLogManager()).listeErreursFatalData();
			}

			//Si on a des erreurs dans le fichier de données
			if (((ManagerLogErrorImportData)getErrorLogManager()).getErreursDonnes().size() > 0) {
				// The flag is still false here because listing fatal errors does not set it, so no
				// 50-dash separator is printed between fatal and ordinary errors.
				if(haveSomethingPrint){
					this.printLineLog50(3);
					this.dispatchLine50ToObservers(3);
					this.printEmptyLine(3);
				}
				// From here on each following block is preceded by a 50-dash separator and an
				// empty line at its own level.
				haveSomethingPrint = true;
				((ManagerLogErrorImportData)getErrorLogManager()).listeErreursData();
			}

			//Si on a des objets non integres.
			if (nodesNonIntegres.size() != 0) {
				if(haveSomethingPrint){
					this.printLineLog50(3);
					this.dispatchLine50ToObservers(3);
					this.printEmptyLine(3);
				}
				haveSomethingPrint = true;
				((ManagerLogErrorImportData) getErrorLogManager()).printListNodeNotManaged(nodesNonIntegres);
				getErrorLogManager().printEmptyLine();
			}

			//Si on a des warnings dans le fichier de données
			if (((ManagerLogWarningImportData)getWarningLogManager()).getWarningsIntegration().size() != 0) {
				if(haveSomethingPrint){
					this.printLineLog50(2);
					this.dispatchLine50ToObservers(2);
					this.printEmptyLine(2);
				}
				haveSomethingPrint = true;
				((ManagerLogWarningImportData)getWarningLogManager()).listeWarningsIntegration();
			}

			// The info listing is last and does not set the flag since nothing follows it.
			if(getInfoLogManager().haveInfoToList()){
				if(haveSomethingPrint){
					this.printLineLog50(1);
					this.dispatchLine50ToObservers(1);
					this.printEmptyLine(1);
				}
				getInfoLogManager().listInfo();
			}
		}
	}
	
	@Override
	public <T>void printEnTeteInfo(List<INodeDataImport<T>> listNodesNonIntegres) {

		// Nb objet cree
		String msg = "Nombre d'objets créés : " + getInfoLogManager().getInfoObjCreate().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nb objet update
		msg = "Nombre d'objets mis à jour : " + getInfoLogManager().getInfoObjUpdate().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nb objet delete
		msg = "Nombre d'objets supprimés : " + getInfoLogManager().getInfoObjDelete().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nb objet archive
		msg = "Nombre d\'objets archivés : " + getInfoLogManager().getInfoObjArchivate().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nb objet activate
		msg = "Nombre d'objets activés : " + getInfoLogManager().getInfoObjActivate().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nb objet desactivate
		msg = "Nombre d'objets désactivés : " + getInfoLogManager().getInfoObjDesactivate().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nb objet dely
		msg = "Nombre d'objets déliés  : " + getInfoLogManager().getInfoObjDely().size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);

		//Nbre Objets non intégrés
		msg = "Nombre d'objets non intégrés : " + listNodesNonIntegres.size();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);
	}

	

	@Override
	public void printEnTeteError(){
		super.printEnTeteError();
		String msg = getEnTeteErrorMessage();
		logger.info(msg);
	}

	/**
	 * Gets the en tete error message.
	 *
	 * @return the en tete error message
	 */
	protected String getEnTeteErrorMessage()  {
		return "Nombre d'erreurs détectées pendant le traitement du fichier de données : " + ((ManagerLogErrorImportData)getErrorLogManager()).getNbErrordata();
	}

	@Override
	public void printEnTeteWarning(){
		super.printEnTeteWarning();
		String msg = getEnTeteWarningMessage();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);
	}

	/**
	 * Gets the en tete warning message.
	 *
	 * @return the en tete warning message
	 */
	protected String getEnTeteWarningMessage() {
		return "Nombre de warnings détectés pendant le traitement du fichier de données : " + ((ManagerLogWarningImportData)getWarningLogManager()).getWarningsIntegration().size();
	}

	/**
	 * Fonction pour ajouter un log dan la collection, ou un Mapping log et une datalog.
	 *
	 * @param log      : le manager log contenant les manager log à ajouter.
	 * @param transactionOK      la transaction en cours est OK ou en Erreur.
	 */
	public void add(ManagerLog log, boolean transactionOK) {

		// Plain warnings and integration warnings are always merged, whatever the transaction
		// outcome; log must carry a ManagerLogWarningImportData or the cast fails.
		warningLogManager.getWarnings().addAll(log.getWarningLogManager().getWarnings());
		((ManagerLogWarningImportData)warningLogManager).getWarningsIntegration().addAll(((ManagerLogWarningImportData)log.getWarningLogManager()).getWarningsIntegration());

		// A successful transaction keeps only its infos and a failed one only its errors, so
		// errors of a successful log and infos of a failed one are dropped. Merging infos requires
		// log to be a ManagerLogImportData.
		if(transactionOK){//J'ajoute un newObject
			infoLogManager.addAll(((ManagerLogImportData)log).getInfoLogManager());
		} else {//J'ajoute une dataErreur
			errorLogManager.addAll(log.getErrorLogManager());
		}
	}

	/**
	 * Fonction pour ajouter un Mapping log dans un mapping Global Log.
	 *
	 * @param log      : le manager log à ajouter.
	 */
	public void addMappingLog(ManagerLog log){

		// Only mapping-level content is merged here: warnings and the errors of log, with no
		// integration warnings or infos.
		warningLogManager.getWarnings().addAll(log.getWarningLogManager().getWarnings());
		errorLogManager.addAll(log.getErrorLogManager());
	}

	/**
	 * Fonction pour ajouter un log dan la collection.
	 *
	 * @param log      : le manager log à ajouter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void add(ManagerLog log) {
		super.add(log);

		((ManagerLogWarningImportData)warningLogManager).getWarningsIntegration().addAll(((ManagerLogWarningImportData)log.getWarningLogManager()).getWarningsIntegration());
		// This cast requires log to be a ManagerLogImportData; any other ManagerLog fails with
		// ClassCastException.
		infoLogManager.addAll(((ManagerLogImportData)log).getInfoLogManager());
	}

	/**
	 * Vide les listes d'erreur, d'infos et supprime le logger.
	 */
	@Override
	public void clean(){
		super.clean();

		// After clean() the logger and info manager are null, so the object must not be used
		// again; any later print or add throws NullPointerException.
		logger = null;

		this.infoLogManager.clean();
		this.infoLogManager = null;
	}
}
