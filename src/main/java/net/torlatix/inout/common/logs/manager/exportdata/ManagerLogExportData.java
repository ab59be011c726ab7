package net.torlatix.inout.common.logs.manager.exportdata;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.ManagerLog;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Permet d'agréger toute les informations récoltées et de les afficher
 * sous forme de messages textes
 * @see ManagerLogError
 * @see ManagerLogInfoExportData
 */
public class ManagerLogExportData extends ManagerLog{
		
	/**
	 * Manager des informations
	 */
	protected ManagerLogInfoExportData infoLogManager;	
	/**
	 * Separate from any logger in ManagerLog, so its level is set here independently.
	 */
	private final Logger logger = Logger.getLogger(ManagerLogExportData.class );	
	
	/**
	 * Constructeur de la classe
	 * <br>Initialise le manager d'erreur et le manager d'information
	 */
	public ManagerLogExportData() {
		
		super();
		
		infoLogManager = new ManagerLogInfoExportData();
		// Replaces the parent's error manager with the export variant; the casts to
		// ManagerLogErrorExportData elsewhere in this class rely on this.
		errorLogManager = new ManagerLogErrorExportData();
		logger.setLevel(Level.INFO);
		// Start time is taken at construction; listLog sets the end time, so the printed duration
		// covers the object's whole life until listing.
		start = new Date();
	}

	/**
	 * Retourne le manager d'erreur
	 */
	public ManagerLogErrorExportData getErrorLogManagerExport() {
		return (ManagerLogErrorExportData) errorLogManager;
	}

	/** Renseigne le workspace utilisé pour l'exportation */
	public void setWorkspace(IGTPWorkspace workspace) {
		infoLogManager.setWorkspace(workspace);
	}
	
	/**
	 * Retourne le manager d'information
	 */
	public ManagerLogInfoExportData getInfoLogManagerExport() {
		return infoLogManager;
	}
	
	/**
	 * Ajoute le log de mapping au log courant
	 * @param log
	 */
	public void addMappingLog(ManagerLog log) {
		// Appends to the live warning list of this manager.
		warningLogManager.getWarnings().addAll(log.getWarningLogManager().getWarnings());
		errorLogManager.addAll(log.getErrorLogManager());

	}
	
	/**
	 * Lance l'affiche des différentes informations 
	 */
	public int listLog(String mappingFileName, String dataFileName) {
		// File names and end time must be set before printEnTete, which reads them.
		this.mappingFic = mappingFileName;
		this.dataFic = dataFileName;
		end = new Date();
		
		printEnTete(null);
		this.printEmptyLine();
		this.listLogMapping();
		this.listLogData();
		this.printLineLog100();
		// Returns mapping errors plus data errors, not only those of the data step.
		return this.errorLogManager.getNbError();
		
	}

	/**
	 * Affiche toutes les erreurs de l'import des données 
	 */
	public void listLogData(){
		printLineLog100();
		logger.info(getTextWithLine("RECUPERATION DES DONNEES", 100));
		printLineLog100();
		logger.info("");
		((ManagerLogErrorExportData) getErrorLogManager()).printLineLog50();
		((ManagerLogErrorExportData) getErrorLogManager()).printEmptyLine();
		((ManagerLogErrorExportData) getErrorLogManager()).listeErreursData();
		this.getInfoLogManagerExport().printLineLog50();
		this.getInfoLogManagerExport().listInfo();
	}

	/**
	 * Affiche les informations concernant l'en-tête
	 */
	@Override
	public <T> void printEnTete(List<INodeDataImport<T>> list) {

		printLineLog100();
		logger.info("Fichier de mappage : " + this.getMappingFic());
		logger.info("Fichier de données : "+this.getDataFic());
		printadditionalEnTeteInfo();					
		
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");			
		logger.info("Date de début : " + simpleFormat.format(this.getStart()));
		logger.info("Date de fin : " + simpleFormat.format(this.getEnd()));
		
		long resultat = this.getEnd().getTime() - this.getStart().getTime();
		// Duration is split modulo one day (86400000 ms), so full days are dropped: 90061000 ms
		// prints as 1 hour 1 minute 1 second.
		logger.info("Durée : " + (((resultat % 86400000 / (60 * 60 * 1000)))) + " heure(s) " + ((resultat % 86400000 % (60 * 60 * 1000)) / (60 * 1000)) + " minute(s) " + ((resultat % 86400000 % (60 * 60 * 1000)) % (60 * 1000) / 1000) + " seconde(s)");
		logger.info("");
		printEnTeteError();
		logger.info("");
		printEnTeteWarning();
		logger.info("");			
		printEnTeteInfo(list);
	}

	/**
	 * Affiche le nombre d'objets exportés
	 */
	@Override
	public <T> void printEnTeteInfo(List<INodeDataImport<T>> list) {
		logger.info("Nombre d'objets exportés : "
				+ getInfoLogManagerExport().getNbObjExport());
	}
	
	/**
	 * Affiche les informations comptables concernant les erreurs rencontrées
	 */
	@Override
	public void printEnTeteError() {
		super.printEnTeteError();
		logger.info("Nombre d'erreurs détectées pendant la récupération des données : " + ((ManagerLogErrorExportData) getErrorLogManager()).getNbErrordata());
	}
	
	/**
	 * Imprime une ligne à 100 caractères
	 */
	public void printLineLog100(){
		String line = "";
		for(int i=0;i<100;i++) {
			line += "-";
		}
		logger.info(line);
	}
	
	/**
	 * Imprime une ligne en fonction du type de message.
	 * type error : Niveau ERROR
	 * type log : Niveau INFO
	 * type warning : Niveau WARN
	 */
	public void printLineLog50(String type){
		
		String line = "";
		for(int i=0;i<50;i++) {
			line += "-";
		}
		// An unknown type prints nothing; a null type throws.
		if(type.equals("error"))
			logger.error(line);
		if(type.equals("log"))
			logger.info(line);
		if(type.equals("warning"))
		logger.warn(line);			
		
	}
	
	/**
	 * Imprime une ligne vide
	 */
	public void printEmptyLine(){
		logger.info("");
	}
	
	@Override
	public void listLogMapping(){
		printLineLog100();
		logger.info(getTextWithLine("TRAITEMENT DU FICHIER DE MAPPAGE", 100));
		printLineLog100();
		logger.info("");
		getErrorLogManager().listeErreursFatalMapping();
		((ManagerLogErrorExportData) getErrorLogManager()).printLineLog50();
		logger.info("");
		getErrorLogManager().listeErreursMapping();
		getWarningLogManager().printLineLog50();
		logger.info("");
		getWarningLogManager().listeWarnings();	
	}

	
	/**
	 * Centre le texte et l'entoure d'un "-" en le répétant jusqu'à ce que le texte ait une longeur de "length"
	 * <br> Ex : appel de getTextWithLine("TEXT",12) retourne "--- TEXT ---"   
	 * @param text
	 * @param length
	 * @return String
	 */
	public static String getTextWithLine(String text,int length){
		
		// Text already at or over the target width is returned unpadded.
		if(text.length() >= length)
			return text;
		
		int textLength = text.length() + 2;
		// Example for "TEXT" and 100: textLength is 6 and middle is 47, so 47 dashes, space, text,
		// space, 47 dashes gives exactly 100.
		int middle = (length - textLength) / 2;		
		
		String line = "";
		for(int i=0;i<middle;i++) {
			line += "-";
		}
		
		String result = line + " " + text + " " + line;
		
		// Pads the one missing dash when length minus textLength is odd.
		while(result.length() < length)
			result += "-";
		
		return result;		
	}
	
	/**
	 * Empty hook called by printEnTete between the file names and the dates; subclasses can
	 * override it to add lines.
	 */
	public void printadditionalEnTeteInfo(){		
	}
	
	/**
	 * Renseigne un message en fonction du type de message.
	 * type error : Niveau ERROR
	 * type log : Niveau INFO
	 * type warning : Niveau WARN
	 */
	public void addLog(String log, String logLevel) {
		
		// Only "error", "log" and "warning" are logged; other values are ignored.
		if(logLevel.equals("error"))
			logger.error(log);

		if(logLevel.equals("log"))
			logger.info(log);

		if(logLevel.equals("warning"))
			logger.warn(log);
	}
	
	/**
	 * Ajoute au log les logs
	 * Ajoute au manager d'info les informations
	 * Ajoute au manager d'erreur les erreurs 
	 */
	@Override
	public void add(ManagerLog log) {
		super.add(log);
		
		// Takes over the other log's info manager and error strings by reference instead of
		// merging them; it assumes log is an export log and throws ClassCastException otherwise.
		this.infoLogManager = ((ManagerLogExportData) log).getInfoLogManagerExport();
		
		((ManagerLogErrorExportData) this.errorLogManager).setErrorLst(((ManagerLogErrorExportData) log.getErrorLogManager()).getErrorLst());
		
	}
}
