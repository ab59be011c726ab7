/*
 * Base class for Excel import and export runs that are driven by an XML mapping file. A caller
 * first sets the mapping by path or stream, then calls start. Start opens a data-manager
 * transaction and runs manageFirstObjTemplate, which does these steps in order: parse the mapping,
 * open the document through getOrCreateDocument, check the version cell, check the first object's
 * type, then run the subclass steps manageObjectHierarchy and end. The transaction is committed
 * only on NO_ERROR. Progress and messages go to the observer, errors go to excelLogger, and
 * cleanMemory wipes the run state after every start.
 */
package net.torlatix.utils.ExcelInOut.excelparser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;
import net.torlatix.utils.ExcelInOut.utils.ExcelUtils;
import net.torlatix.utils.ExcelInOut.xmlparser.XMLMappingParser;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.Composition;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.FormattingClassFactory;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

public abstract class ExcelFileParser
{
	protected InputStream xmlMappingInputStream = null;
	protected String xmlMappingPath = null;
	protected XMLMappingParser parser = null;
	/**
	 * In this class it only decides whether progress is moved to 20 after a successful hierarchy
	 * step.
	 */
	protected boolean isImportMode = false;	
	protected boolean activateNotif = false;
	protected boolean showStats = false;
	protected boolean showTime = false;
	protected String excelFileName = null;
	protected String userId;
	/**
	 * This is filled from the composition that checkExcelMappingVersion selected, so it must not
	 * be read before that check passes.
	 */
	protected Map<String, ObjTemplateMapping> objMap;	
	protected List<ExcelImportObject> firstCreatedObjects;
	protected IExcelInOutObserver observer;
	protected int progressCurrentValue;
	protected IGTPObject firstObject;
	protected Collection<IGTPObject> firstObjectList;
	protected ExcelInOutLogger excelLogger;
	protected IExcelDocument currentExcelDoc;

	public static final String A3D_CREATE = "A3D_CREATE";
	public static final String A3D_DELETE = "A3D_DELETE";	
	public static final int INT_TYPE_INTERNAL_ID = 9999;

	/**
	 * NO_ERROR is the success value; start and manageFirstObjTemplate return the first failure
	 * code they hit.
	 */
	public enum ERROR_CODES {PARAM_FILE_UNKNOWN, MAPPING_FILE_NOTFOUND, PARSING_ERROR, VIEWNODE_IS_NOT_ANOBJECT, BAD_FIRST_OBJTEMPLATE_ID,
		BAD_FIRST_OBJ_ID, TEMP_FILE_CREATION_ERROR, EXCEL_FILE_READING_ERROR, EXCEL_FILE_WRITING_ERROR, INVALID_OBJECT_FOR_IMPORT,
		INTERNAL_ERROR, FORMAT_CLASS_NOT_FOUND, ERROR_READING_FATHER, NO_ERROR, NEW_OBJECT_EXPECTED, MAX_NB_OBJ_REACHED,
		BAD_FATHER, ATT_NOT_FOUND, VERSION_ERROR
	};
	
	public ExcelFileParser(IExcelInOutObserver observer, String userId)
	{
		this.userId = userId;
		this.observer = observer;	
		progressCurrentValue = 0;
		currentExcelDoc = null;
		firstObject = null;
		activateNotif = false;
		// The logger reports through the same observer as the append helpers below.
		excelLogger = new ExcelInOutLogger(observer);
	}
	
	protected abstract IExcelDocument getOrCreateDocument() throws Exception;	
	protected abstract boolean end();
	
	/**
	 * This helper and the three after it do nothing when no observer is set; cleanMemory sets
	 * observer to null after each run.
	 */
	protected void appendActionGroupMsg(String msg)
	{
		if(observer != null)
			observer.onActionGroupMsg(msg);
	}
	
	protected void appendActionMsg(String msg)
	{
		if(observer != null)
			observer.onActionMsg(msg);
	}
	
	protected void appendOkMsg(String msg)
	{
		if(observer != null)
			observer.onOkMsg(msg);
	}
	
	protected void appendErrorMsg(String msg)
	{
		if(observer != null)
			observer.onErrorMsg(msg);
	}
	
	protected void setProgressBarCurrentValue(int current)
	{
		progressCurrentValue = current;
		if(observer != null)
			observer.onProgressBarCurrentValue(current);
	}
	
	/**
	 * The path is kept even when opening fails, so the MAPPING_FILE_NOTFOUND message can name it;
	 * a missing file leaves the stream null.
	 */
	public void setXmlMappingFile(String absolutePath)
	{
		try
		{
			xmlMappingPath = absolutePath;
			xmlMappingInputStream = new FileInputStream(absolutePath);
		}
		catch (FileNotFoundException e)
		{
			xmlMappingInputStream = null;
		}
	}
	
	public InputStream getXmlMappingInputStream()
	{
		return xmlMappingInputStream;
	}

	/**
	 * This does not touch xmlMappingPath, so the showTime and error messages show the last path
	 * set, or null after cleanMemory.
	 */
	public void setXmlMappingInputStream(InputStream xmlMappingInputStream)
	{
		this.xmlMappingInputStream = xmlMappingInputStream;
	}
	
	// ===========================================
	// Vecteur d'objets à exporter
	// ===========================================	
	public Collection<IGTPObject> getFirstObjectList()
	{
		if(firstObjectList == null)
			firstObjectList = new ArrayList<IGTPObject>();
		return firstObjectList;
	}
	
	/**
	 * Every value is scanned with no early exit, so when several attributes carry attId the last
	 * one iterated is returned; a null map, a null attId or no match gives null.
	 */
	protected IGTPAttribute findAttributeWithId(Map<String, IGTPAttribute> map, String attId)
	{
		IGTPAttribute res = null;
		if(map != null)
		{
			for(IGTPAttribute currAtt : map.values())
			{
				if(attId != null && currAtt != null && currAtt.getAttributeType() != null &&
					A3DStringUtils.stringNotNullOrEmpty(currAtt.getAttributeType().getId()) &&
						currAtt.getAttributeType().getId().equals(attId))
				{
					res = currAtt;
				}
			}
		}
		return res;
	}
	
	public ERROR_CODES start(IGTPObject firstObject, String fileName, boolean activateNotif, boolean showStats, boolean showTime)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		this.activateNotif = activateNotif;
		this.showStats = showStats;
		this.showTime = showTime;
		if(showTime)
		{
			// Afficher le nom du fichier, le nom du fichier de mappage et l'heure de début
			appendActionMsg("<i>" + A3DStringUtils.ucfirst(getType()) + " du fichier : " + fileName + "</i><br><br>");
			appendActionMsg("<i>Fichier de mappage utilisé : " + A3DFileUtils.getFileName(xmlMappingPath) + "</i><br><br>");
			displayStartTimeMessage();
			appendActionMsg("<br>");
		}
		
		// ---------------------------------------------------------------------------------------------
		// Démarrer la transaction
		// ---------------------------------------------------------------------------------------------
		boolean startTxOk = GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
		// When the transaction cannot start, nothing is parsed and the run ends with
		// INTERNAL_ERROR.
		if(startTxOk)
		{
			try
			{
				excelFileName = fileName;
				res = manageFirstObjTemplate(firstObject);
			}
			catch (Exception e)
			{
				excelLogger.addErrorLog("Erreur pendant le traitement", e);
				res = ERROR_CODES.INTERNAL_ERROR;
			}
			finally
			{
				// An exception turns res into INTERNAL_ERROR before this point, so any failure
				// rolls back and only a full success commits.
				if(res == ERROR_CODES.NO_ERROR)
					GTPDataFactory.getGTPDataFactory().getDataManager().commitTransaction();				
				else
					GTPDataFactory.getGTPDataFactory().getDataManager().rollbackTransaction();
			}
		}
		else
		{
			excelLogger.addErrorLog("Erreur de démarage de la transaction", null);
			res = ERROR_CODES.INTERNAL_ERROR;
		}
		
		// This also runs when the transaction did not start, so every call leaves the mapping
		// stream, observer and logger null; the mapping must be set again before another start.
		cleanMemory();
		return res;
	}
	
	/**
	 * The list is added to, not replaced, and the firstObject field is passed on; when that field
	 * is null, checkFirstObjTemplate accepts the run without a type check.
	 */
	public ERROR_CODES start(String fileName, boolean activateNotif, boolean showStats, boolean showTime, Collection<IGTPObject> firstObjectList)
	{
		if(A3DUtils.collectionNotNullOrEmpty(firstObjectList))
			getFirstObjectList().addAll(firstObjectList);
		return start(firstObject, fileName, activateNotif, showStats, showTime);
	}
	
	protected ERROR_CODES manageFirstObjTemplate(IGTPObject firstObject)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;		
		this.firstObject = firstObject;
    	if(xmlMappingInputStream != null)
		{
    		try
    		{
				parser = new XMLMappingParser();	    					
				
				// *********************************************************************************************************
				// PARSING DU FICHIER DE MAPPAGE XML
				// *********************************************************************************************************
    			appendActionGroupMsg("1. Lecture du fichier de mappage ... ");
				if(parser.parse(xmlMappingInputStream, this.excelLogger))
				{
					appendOkMsg("Ok<br>");
					if(observer != null && A3DUtils.collectionNotNullOrEmpty(parser.getWarningList()))
					{
						// On envoi tous les warnings
						for(String warn : parser.getWarningList())
						{
							// The observer is called directly here, unlike the append helpers, so
							// warnings are only sent when an observer is set.
							observer.onWarningMsg(warn);
						}
						observer.onWarningMsg("<br><br>");
					}
					
					setProgressBarCurrentValue(10);
					// Ouverture du document
					try
					{
						// The return value is discarded; controlVersion reads currentExcelDoc, so
						// the document must already be in that field when this returns.
						getOrCreateDocument();
					}
					catch (Exception e)
					{
						res = ERROR_CODES.EXCEL_FILE_READING_ERROR;
       				 	excelLogger.addErrorLog("Erreur lors de la lecture du fichier Excel. Fichier illisible ou inexistant.", null, true);
       				 	excelLogger.addErrorLog(e.getMessage(), e);
						// Returning here still runs the outer finally (progress 100), but it skips
						// the end-time and statistics messages at the end of the method.
						return ERROR_CODES.INTERNAL_ERROR;
					}
					// *********************************************************************************************************
					// CONTROLE DE VERSION DU FICHIER EXCEL
					// *********************************************************************************************************
					if(checkExcelMappingVersion())
					{
						// *********************************************************************************************************
						// RECUPERATION DE L'OBJET COURANT ET CONTROLE DE CELUI-CI
						// *********************************************************************************************************
						if((res = checkFirstObjTemplate(firstObject)) == ERROR_CODES.NO_ERROR)
						{
							// This is read only after checkExcelMappingVersion, which may have
							// swapped the active composition for one of several candidates.
							objMap = parser.getComposition().getExcelTemplate().getObjTemplateMap();
							if(objectMustBeTreated(firstObject))
							{
								appendActionGroupMsg("2. " + getParseMessage());
								// *********************************************************************************************************
								// RECUPERATION DE l'OBJET COURANT AVEC LES ATTRIBUTS
								// *********************************************************************************************************
								// Construire la hiérarchie d'objets
								res = manageObjectHierarchy();						
							}
						}
						
						if(res == ERROR_CODES.NO_ERROR)
						{
							// *********************************************************************************************************
							// On trace le panel de fin.
							// *********************************************************************************************************
							try
							{
								appendOkMsg("Ok<br>");
								if(isImportMode)
									setProgressBarCurrentValue(20);					
								
								// *********************************************************************************************************
								// On ferme le IExcelDocument et on l'écrit dans le fichier d exportation
								// *********************************************************************************************************
								boolean tmpRes = end();
								if(!tmpRes)
									res = ERROR_CODES.INTERNAL_ERROR;
							}
							catch (Exception e)
							{
								excelLogger.addErrorLog("Erreur interne.", null, true);
								excelLogger.addErrorLog(e.getMessage(), e, false);
								res = ERROR_CODES.EXCEL_FILE_WRITING_ERROR;
							}
						}
					}
					else
					{
						res = ERROR_CODES.VERSION_ERROR;
						excelLogger.addErrorLog("Erreur interne. Version du modèle Excel incompatible avec le fichier de mappage.", null, true);
					}
					
				}
				else
				{
					res = ERROR_CODES.PARSING_ERROR;
				}
    		}
    		catch(Exception e)
    		{
    			res = ERROR_CODES.INTERNAL_ERROR;
    			excelLogger.addErrorLog("Erreur interne.", null, true);
    			excelLogger.addErrorLog(e.getMessage(), e, false);
    		}
    		finally
    		{
    			// Progress reaches 100 on every path that entered the try block, including
    			// failures and the early return.
    			setProgressBarCurrentValue(100);
			}
		}
		else
		{
			res = ERROR_CODES.MAPPING_FILE_NOTFOUND;
			excelLogger.addErrorLog("Erreur interne. Fichier de mappage inexistant : " + xmlMappingPath, null, true);
		}
    	// The end-time line is printed whatever res is; statistics are printed only when the run
    	// succeeded.
    	if(showTime)
    		appendActionMsg("<br><b>Fin de l'import : <i>" + A3DDateUtils.getTimeFrench() + "</i></b><br>");
    	if(res == ERROR_CODES.NO_ERROR)
		{
			if(showStats)
				appendActionMsg(generateHtmlStats());
		}
		return res;
	}
	
	protected boolean checkExcelMappingVersion()
	{
		boolean res = true;		
		// With several compositions in the map, the first one whose version cell matches becomes
		// the active composition; if none matches, the result is false.
		if(A3DUtils.mapNotNullOrEmpty(parser.getCompositionMap()))
		{
			res = false;
			for(Map.Entry<String, Composition> entry : parser.getCompositionMap().entrySet())
			{
				if(entry.getValue() != null)
				{
					Composition composition = entry.getValue();
					if(controlVersion(composition.getNumVersion(), composition.getColumn(), composition.getRow(), composition.getWorkSheetName()))
					{
						parser.setComposition(composition);
						return true;
					}
				}
			}
		}
		else if(A3DStringUtils.stringNotNullOrEmpty(parser.getComposition().getNumVersion()))
		{
			// With a single composition, the version cell is checked only when a version number is
			// declared; otherwise res stays true and the file is accepted.
			res = controlVersion(parser.getComposition().getNumVersion(), parser.getComposition().getColumn(), parser.getComposition().getRow(), parser.getComposition().getWorkSheetName());
		}
		return res;
	}
	
	/**
	 * All four strings must be non-empty, or the result is false. For example, version "3", column
	 * "B", row "2" and sheet "Model" reads cell B2 of that sheet and returns true only when it
	 * reads exactly as "3".
	 */
	protected boolean controlVersion(String numVersion, String numColumn, String numRow, String workSheetName)
	{
		boolean res = false;		
		if(A3DStringUtils.stringsNotNullOrEmpty(new String[]{numVersion, numColumn, numRow, workSheetName}))
		{
			int sheetNumber = currentExcelDoc.getSheetNumberFromSheetName(workSheetName, true);
			int col = ExcelUtils.getExcelColumnNumber(numColumn);
			// This parse is outside the try block, so a non-numeric row string throws up to
			// manageFirstObjTemplate, which reports it as INTERNAL_ERROR.
			int row = Integer.parseInt(numRow);
			
			Object readValue		= null;
			try
			{
				// Récupération de la valeur dans l'onglet indiqué
				if(sheetNumber == -1)
				{
					excelLogger.addErrorLog("Erreur, l'onglet " + workSheetName + " n'existe pas dans le fichier Excel.", null, true);
					return res;
				}				
				
				IExcelFormatter excelFormatter = FormattingClassFactory.getFormatter(null);
				if(excelFormatter != null)
				{
					readValue = excelFormatter.readValue(currentExcelDoc, sheetNumber, row, col, 11, -1, -1);
				}
				
				// The comparison is an exact string match, so a cell read as "3.0" does not match
				// version "3".
				if(A3DStringUtils.stringNotNullOrEmpty(readValue.toString()) && readValue.toString().equals(numVersion))
				{
					res = true;
				}			
			}	
			catch(Exception e)
			{
				// Any failure while reading the cell counts as a version mismatch, and the log
				// names the document's file.
				res = false;
				excelLogger.addErrorLog("Erreur interne durant le contrôle de version du fichier Excel : " + currentExcelDoc.getFileName(), e, true);
			}
		}		
		return res;
	}
	
	protected abstract String generateHtmlStats();
	
	/**
	 * Both time messages use getType, so the subclass supplies the wording of the operation.
	 */
	protected void displayStartTimeMessage()
	{
		if(showTime)
			appendActionMsg("<br><b>Début de l'" + getType() + " : <i>" + A3DDateUtils.getTimeFrench() + "</i></b><br>");			
	}
	
	protected void displayEndTimeMessage()
	{
		if(showTime)
			appendActionMsg("<br><b>Fin de l'" + getType() + " : <i>" + A3DDateUtils.getTimeFrench() + "</i></b><br>");
	}
	
	protected abstract ERROR_CODES manageObjectHierarchy();
	protected abstract String getParseMessage();
	protected abstract String getType();
	
	/**
	 * This always returns true, so step 2 runs whenever checkFirstObjTemplate succeeds.
	 */
	private boolean objectMustBeTreated(IGTPObject firstObject)
	{
		// Tout objet est traité
		return true;
	}
	
	/**
	 * A null first object passes the check. Otherwise its type id must equal the mapping's first
	 * template id, and a mismatch is reported through appendErrorMsg rather than the logger.
	 */
	private ERROR_CODES checkFirstObjTemplate(IGTPObject firstObject)
	{
		ERROR_CODES res = ERROR_CODES.NO_ERROR;
		if(firstObject != null)
		{
			if(firstObject.getTheObjectType().getId().equals(parser.getComposition().getFirstObjTemplateNumId()))
				res = ERROR_CODES.NO_ERROR;
			else
			{
				res = ERROR_CODES.BAD_FIRST_OBJTEMPLATE_ID;
				appendErrorMsg("L'identifiant de l'objet courant (" + firstObject.getName() + ") ne correspond pas au fichier de mappage (" + "id=" + parser.getComposition().getFirstObjTemplateNumId() + ")<br>");
			}		
		}
		return res;
	}
	
	/**
	 * Collections are cleared before their references are dropped. After this the logger is null
	 * and is not recreated, so the instance only keeps its flags and progress value.
	 */
	protected void cleanMemory()
	{
		xmlMappingInputStream = null;
		xmlMappingPath = null;
		parser = null;
		excelFileName = null;
		userId = null;
		
		if(A3DUtils.mapNotNullOrEmpty(objMap))
			objMap.clear();
		objMap = null;
		
		if(A3DUtils.collectionNotNullOrEmpty(firstCreatedObjects))
			firstCreatedObjects.clear();
		firstCreatedObjects = null;
		observer = null;
		firstObject = null;
		
		if(A3DUtils.collectionNotNullOrEmpty(firstObjectList))
			firstObjectList.clear();
		firstObjectList = null;
		excelLogger = null;
		currentExcelDoc = null;
	}
}
