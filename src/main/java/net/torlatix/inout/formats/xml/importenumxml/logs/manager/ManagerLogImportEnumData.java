/*
 * Builds the end-of-run summary for an enumeration data import. The constructor creates the info,
 * error and warning managers and records the start time. listLog records the end time, prints a
 * header with the file, dates, duration and counts, then lists the detailed entries. Header lines
 * go to log4j, and some also go to registered observers.
 */
package net.torlatix.inout.formats.xml.importenumxml.logs.manager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogWarningImportData;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ManagerLogImportEnumData extends ManagerLogImportData
{
    // logger
	private Logger logger = Logger.getLogger(ManagerLogImportEnumData.class);
    
    /**
     * Creates the info, error and warning log managers and records the start date.
     */
    public ManagerLogImportEnumData()
    {
    	 // This must stay a ManagerLogInfoImportEnumData, because printEnTeteInfo casts the info
    	 // manager to that type.
    	 this.infoLogManager = new ManagerLogInfoImportEnumData();
         this.errorLogManager = new ManagerLogErrorImportData();
         this.warningLogManager = new ManagerLogWarningImportData();
      
         logger.setLevel(Level.INFO);
         
         // The reported duration runs from construction of this manager until listLog is called.
         start = new Date();
    }
    
    /* (non-Javadoc)
	 * @see net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData#listLog(java.lang.String, java.lang.String, java.util.List)
	 */
	@Override
	public <T> int listLog(String cheminFicMappage,	String cheminFicData, List<INodeDataImport<T>> listeNoeudsImportsOrdonnee)
	{
		// dataFic and end must be set before printEnTete, which reads them through getDataFic and
		// getEnd. The mapping file path is not used.
		dataFic = cheminFicData;
		
        end = new Date();
        
		printEnTete(listeNoeudsImportsOrdonnee);
		logger.info("");
		listLogData(listeNoeudsImportsOrdonnee);
		// The result is the error manager's getNbError count, not the data error count printed in
		// the header.
		return errorLogManager.getNbError();
	}
	
    /* (non-Javadoc)
	 * @see net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData#printEnTete(java.util.List)
	 */
	@Override
	public <T> void printEnTete(List<INodeDataImport<T>> listeNoeudsImportsOrdonnee)
	{
		String msg=null;
		printLineLog100(1);
		dispatchLine100ToObservers(1);
		msg = "Fichier de donn\u00e9es : "+ getDataFic();
		logger.info(msg);
		dispatchEventLogToObservers(1, msg);
		
		SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        msg = "Date de d\u00e9but : "+ simpleFormat.format(getStart());
        logger.info(msg);
        dispatchEventLogToObservers(1, msg);
        msg = "Date de fin : " + simpleFormat.format(getEnd());
        logger.info(msg);
        dispatchEventLogToObservers(1, msg);
        
       	// Days are dropped before the split. For example, 90061000 ms (1 day 1 h 1 min 1 s) prints
       	// as 1 heure(s) 1 minute(s) 1 seconde(s).
       	long resultat = (getEnd().getTime()-getStart().getTime());
        msg = "Dur\u00e9e : "+resultat%(1000*60*60*24)/(1000*60*60)+" "+"heure(s)"+" "+resultat%(1000*60*60*24)%(1000*60*60)/(1000*60)+" "+"minute(s)"+" "+ resultat%(1000*60*60*24)%(1000*60*60)%(1000*60)/(1000)+" "+"seconde(s)";
        logger.info(msg);
        dispatchEventLogToObservers(1, msg);
        
        logger.info("");
        
        // The error and warning counts are written only to log4j and are not dispatched to
        // observers.
        printEnTeteError();
        printEnTeteWarning();
        logger.info("");
        // An empty list is passed because the info counts come from the info manager's own lists,
        // not from the argument.
        printEnTeteInfo(new ArrayList<INodeDataImport<T>>());
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData#printEnTeteError()
	 */
	@Override
	public void printEnTeteError()
	{
		// This cast relies on the constructor having set a ManagerLogErrorImportData.
		logger.info( "Nombre d'erreurs d\u00e9tect\u00e9es pendant le traitement du fichier de donn\u00e9es : "+((ManagerLogErrorImportData)getErrorLogManager()).getNbErrordata());
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData#printEnTeteWarning()
	 */
	@Override
	public void printEnTeteWarning()
	{
		// The warning count is the size of the warnings integration list, read through a cast to
		// ManagerLogWarningImportData.
		String msg = "Nombre de warnings d\u00e9tect\u00e9s pendant le traitement du fichier de donn\u00e9es : "+((ManagerLogWarningImportData)getWarningLogManager()).getWarningsIntegration().size();
    	logger.info(msg);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData#printEnTeteInfo(java.util.List)
	 */
	@Override
	public <T> void printEnTeteInfo(List<INodeDataImport<T>> listeNoeudsImportsOrdonnee)
	{
		// Each count is the size of the matching created, updated or deleted list held by the info
		// manager.
		String msg = "Nombre de valeurs d'\u00e9num\u00e9ration cr\u00e9\u00e9es : " + ((ManagerLogInfoImportEnumData)getInfoLogManager()).getEnumCreate().size();
		logger.info(msg);
    	msg = "Nombre de valeurs d'\u00e9num\u00e9ration mises \u00e0 jour : " + ((ManagerLogInfoImportEnumData)getInfoLogManager()).getEnumUpdate().size();
		logger.info(msg);
    	msg = "Nombre de valeurs d'\u00e9num\u00e9ration supprim\u00e9s : " +((ManagerLogInfoImportEnumData)getInfoLogManager()).getEnumDelete().size();
		logger.info(msg);
	}
	
}
