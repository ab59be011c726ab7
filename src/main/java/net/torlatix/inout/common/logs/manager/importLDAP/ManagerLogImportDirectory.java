package net.torlatix.inout.common.logs.manager.importLDAP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogWarningImportData;

/**
 * The class ManagerLogImportDirectory.
 *
 *
 */

public class ManagerLogImportDirectory extends ManagerLogImportData {

	/** loadDirectoryManagerErrorArrayList. */
	ManagerLogErrorLoadDirectory loadDirectoryManager = new ManagerLogErrorLoadDirectory();

    /**
     * Ajoute un message d'erreur de chargement de l'annuaire.
     * 
     * @param message
     */
	public void addLoadDirectoryError(String message){
		loadDirectoryManager.addError(message);
	}

    /**
     * Retourne la taille de la liste des messages d'erreur du chargement de l'annuaire.
     */
	public int getLoadDirectoryErrorSize(){
		return loadDirectoryManager.getNbError();
	}

	/**
	 * Ecriture du log dans un fichier.
	 * @param listNodesNonIntegres
	 */
	@Override
	public <T> void printEnTete(List<INodeDataImport<T>> listNodesNonIntegres) {

		String msg = null;

		//Date de la création du log
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		//Début de l'entête.
		printLineLog100(1);
		dispatchLine100ToObservers(1);

		// On ecrit le nom du fichier de mapping dans le log.
		msg = "Fichier de mappage : " + this.getMappingFic();
	    logger.info(msg);
	    dispatchEventLogToObservers(1,msg);

		// On ecrit le nom du fichier de données dans le log.
		msg = "Fichier de propriétés : " + this.getDataFic();
	    logger.info(msg);
	    dispatchEventLogToObservers(1,msg);

		// On ecrit la date de début d'integration du fichier dans le log.
		msg =  "Date de début : " + simpleFormat.format(this.getStart());
	    logger.info(msg);
	    dispatchEventLogToObservers(1,msg);

		// On ecrit la date de fin d'integration du fichier dans le log.
		msg =  "Date de fin : " + simpleFormat.format(this.getEnd());
	    logger.info(msg);
	    dispatchEventLogToObservers(1,msg);

		//On ecrit le temp de traitement de l'integration du fichier dans le log.
		long resultat = this.getEnd().getTime() - this.getStart().getTime();
		// The duration wraps at 24 hours: only the remainder of a day is shown, so a run of 25 h 3
		// min 4 s (90184000 ms) reads "1 heure(s) 3 minute(s) 4 seconde(s)". Days are dropped and
		// the end date above must be read to see them.
		msg =  "Durée : " + (resultat % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000) + " heure(s) "
					+ ((resultat % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000) + " minute(s) "
					+ (((resultat % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000 + " seconde(s)";
	    logger.info(msg);
	    dispatchEventLogToObservers(1,msg);

	    // On affiche des lignes vides dans le log
		logger.info("");

		//Nombre d'erreurs lors de l'import (dit)
		printEnTeteError();

		//Nombre de warnings lors de l'import (dit)
		printEnTeteWarning();

		//Nombre d'infos 
		logger.info("");
		// Unlike the parent version, the overridden info header writes only to the logger and
		// sends nothing to observers.
		printEnTeteInfo(listNodesNonIntegres);

	}
	   
	@Override
	public <T> void printEnTeteInfo(List<INodeDataImport<T>> listNodesNonIntegres) {

		// Nb objet cree
		String msg = "Nombre d'objets créés : " + getInfoLogManager().getInfoObjCreate().size();
		logger.info(msg);

		//Nb objet update
		msg = "Nombre d'objets mis à jour : " + getInfoLogManager().getInfoObjUpdate().size();
		logger.info(msg);

		//Nb objet non integres
		msg = "Nombre d'objets non intégrés : " + listNodesNonIntegres.size();
		logger.info(msg);

	}

	@Override
	protected String getEnTeteWarningMessage() {
		// The cast requires the warning manager to be a ManagerLogWarningImportData, as the parent
		// constructor installs.
		return "Nombre de warnings détectés pendant le chargement des informations de l'annuaire : " + ((ManagerLogWarningImportData)getWarningLogManager()).getWarningsIntegration().size();
	}

	@Override
	protected String getEnTeteErrorMessage() {
		// Counts only data errors, fatal and plain; mapping errors are left out of this header
		// line.
		return "Nombre d'erreurs détectées pendant le chargement des informations de l'annuaire : " + ((ManagerLogErrorImportData)getErrorLogManager()).getNbErrordata();
	}

	/**
	 * Ecriture du log dans un fichier.
	 * 
	 * @param mappingFic      le fichier de mapping
	 * @param dataFic         le fichier des données
	 * @param listNodesNonIntegres 
	 */
	@Override
	public <T> int listLog(String mappingFic, String dataFic, List<INodeDataImport<T>> listNodesNonIntegres) {

		// Sets the same state as the parent listLog but inserts the directory load errors between
		// the mapping and data sections.
		this.mappingFic = mappingFic;
		this.dataFic = dataFic;
		end = new Date();
		printEnTete(listNodesNonIntegres);
		// On affiche des lignes vides dans le log
		logger.info("");

		//On verifie si il y a des erreurs mapping
		listLogMapping();
		
		//On verifie si il y a des erreurs du LDAP
		loadDirectoryManager.listError();

		//On verifie si il y a des erreurs integrations ou des objets non integres
		listLogData(listNodesNonIntegres);

		// Returns the count of mapping and data errors only; load-directory errors are listed but
		// not counted.
		return errorLogManager.getNbError();
	}

	/**
	 * Vide les listes d'erreur, d'infos et supprime le logger.
	 */
	@Override
	public void clean() {
		super.clean();
		loadDirectoryManager.clean();
		// After clean() this object cannot record or list directory errors again.
		loadDirectoryManager = null;
	}
}
