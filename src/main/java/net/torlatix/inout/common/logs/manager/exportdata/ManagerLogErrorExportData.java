package net.torlatix.inout.common.logs.manager.exportdata;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLogError;
import net.torlatix.inout.common.logs.objects.LogError;

import org.apache.log4j.Logger;

/**
 * Adds a list of plain-text data errors next to the mapping errors inherited from ManagerLogError;
 * these are counted in getNbError() but not in getNbErrorMapping().
 */
public class ManagerLogErrorExportData extends ManagerLogError{
	
	/**
	 * Logger
	 */
	private final Logger logger = Logger.getLogger(ManagerLogErrorExportData.class );
	
	private List<String> errorLst = new ArrayList<String>();
	
	public void setErrorLst(List<String> lst){
		// Stores the given list itself, so later additions through addError change the caller's
		// list too.
		this.errorLst = lst;
	}
	
	public List<String> getErrorLst(){
		return this.errorLst;
	}	
	
	public void addError(String error){
		this.errorLst.add(error);
	}

	public void addErrors(List<String> lst){
		errorLst.addAll(lst);
	}

	/**
	 * Ajoute une erreur à la liste des erreurs lors de l'import
	 * @param error
	 */
	@Override
	public void ajouterErreurMapping(LogError error){
		erreursMapping.add(error);
	}

	/**
	 * Ajoute une erreur fatal à la liste des erreurs
	 * @param error
	 */
	@Override
	public void ajouterErreurFatalMapping(LogError error) {
		erreursFatalMapping.add(error);
	}
		
	
	/**
	 * Vide les listes d'erreurs dont c'est nécessaires
	 */
	@Override
	public void viderListeErreurs(){
		erreursFatalMapping = new ArrayList<LogError>();
		erreursMapping = new ArrayList<LogError>();
	}
	
	/**
	 * Méthode permettant de lister les erreurs fatales
	 * @see getErreursFatalMapping() 
	 */
	@Override
	public void listeErreursFatalMapping() {
			// Unlike the parent, prints the header even when there are no fatal errors, and sends
			// nothing to observers.
			logger.fatal("Liste des erreurs fatales :");
			logger.fatal("");
			for(int i = 0; i < erreursFatalMapping.size(); i++){
				int g = i+1;
				logger.fatal(this.getErreursFatalMapping().get(i).printLog(2, g));
			}	
	}
	
	/**
	 * Méthode permettant de lister les erreurs 
	 * @see getErreursMapping() 
	 */
	@Override
	public void listeErreursMapping(){
			logger.error("Liste des erreurs :");
			// Blank line is logged at FATAL while the header is at ERROR.
			logger.fatal("");
			for(int i = 0; i < erreursMapping.size(); i++){
				int g = i+1;
				logger.error(this.getErreursMapping().get(i).printLog(3, g));
			}
	}
	
	/**
	 * Imprime une ligne à 50 caractères
	 */
	public void printLineLog50(){
		String line = "";
		for(int i=0;i<50;i++) {
			line += "-";
		}
		logger.error(line);
	}
	
	/**
	 * Imprime une ligne vide
	 */
	@Override
	public void printEmptyLine(){
		logger.error("");
	}
	
	/**
	 * Informe de la réussite de l'import
	 */
	@Override
	public boolean importSucces() {
		return getNbError() == 0;
	}
	
	/**
	 * Affiche la liste des messages contenus dans le manager 
	 */
	public void listeErreursData(){
			logger.error("Liste des erreurs :");
			int Compteur = 1;
			// With an empty list only the header and a blank line are printed.
			if(this.errorLst.size()>0){
				for (String error : this.errorLst) {					
						logger.error("Erreur n°"+ (Compteur++) + " : "+ error);
				}
			}
			printEmptyLine();
	}

	
	/**
	 * Retourne le nombre d'erreurs
	 */
	@Override
	public int getNbError() {
		// Total used by importSucces(), so any data error makes the export count as failed.
		return super.getNbError() + errorLst.size();
	}	
	
	/**
	 * Retourne le nombre d'erreurs
	 */
	public int getNbErrordata() {
		return errorLst.size();
	}	
	
	/**
	 * Retourne le nombre d'erreurs
	 */
	@Override
	public int getNbErrorMapping() {
		return (erreursMapping.size()) + erreursFatalMapping.size();
	}
}
