/*
 * Runs the graphic library import and, once downloads are in, splits a single mapping XML and its
 * drawing file into numbered chunks. It is a lazily created singleton that registers itself with
 * the engine panel as an initialisation observer. Both launch methods build the type-specific
 * dialog, show it, and on a FINISHED exit pass the user's choice to callDownloadThread.
 * postDownloadMaterialActions takes exactly one map entry and one file entry and cuts their OBJECT
 * rows into groups of ROW_SPLIT_NUM. It writes each group to its own XML copy, copies the drawing
 * with the same index, links the two, and replaces the originals in both maps.
 */
package net.torlatix.mn.graphics.graphimportmanagement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.graphimportmanagement.interfaces.IEngineLibraryImportCenter;
import net.torlatix.mn.graphics.graphimportmanagement.logdisplayers.A3DEngineBiblioDisplayer;
import net.torlatix.mn.graphics.graphimportmanagement.logdisplayers.A3DEngineImportDisplayer;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineAbstractDataImport;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineDWGLibraryImport;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Manages graphic library imports and splits downloaded mapping files into chunks
 * 
 */
public class A3DEngineLibraryImportCenter extends A3DEngineImportCenter implements IEngineLibraryImportCenter {

	private static final Logger logger = Logger.getLogger(A3DEngineLibraryImportCenter.class.getName());

	/**
	 * Singleton instance
	 */
	private static A3DEngineLibraryImportCenter pDataCom;

	/**
	 * Number of OBJECT rows per chunk; for example 300 rows give ceil(300/126) = 3 chunks of 126,
	 * 126 and 48 rows.
	 */
	private int ROW_SPLIT_NUM = 126;

	/**
	 * One displayer is shared by all callers of createImportDisplayer and is reused across imports
	 * rather than rebuilt.
	 */
	private static A3DEngineImportDisplayer importLogDisplayer;
	
	/**
	 * Constructor
	 */
	protected A3DEngineLibraryImportCenter() {
		// Registration happens once per construction, and getInstance constructs only on its first
		// call.
		A3DEnginePanel.addInitialisationObserver(this);
	}

	/**
	 * Retrieve the singleton instance
	 * 
	 * @return Current instance of this class
	 */
	public static A3DEngineLibraryImportCenter getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if( pDataCom==null ) {
			pDataCom = new A3DEngineLibraryImportCenter();
		}
		return pDataCom;
	}

	/**
	 * Cloning is refused so that the singleton cannot be duplicated; the attempt is logged as an
	 * error before throwing.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	public static IA3dManagerLogDispatch createImportDisplayer(String sourceName) {
		// The first call creates the displayer with the given source name; later calls only
		// retitle it, and every call makes it visible.
		if( importLogDisplayer==null ) {
			importLogDisplayer = new A3DEngineBiblioDisplayer(sourceName);
		} else {
			importLogDisplayer.setTitle(sourceName);
		}
		importLogDisplayer.setVisible(true);
		return importLogDisplayer;
	}
	
	/**
	 * Generate the specific import dialog according to type
	 * @param type
	 * @return Concrete instant from data parsing type
	 */
	@Override
	protected A3DEngineAbstractDataImport generateImportDialog(A3DSupportedParsingCenter.EngineImportType type) {
		A3DEngineAbstractDataImport tDialog = null;
		// Only DWG yields a dialog; any other type is logged and returns null, which
		// launchLibraryImportDialog treats as nothing to show.
		switch(type) {
		case DWG :
			tDialog = new A3DEngineDWGLibraryImport();
			break;
		default :
			logger.error("Type de données non supportées : "+type);
			break;
		}
		return tDialog;
	}

	/**
	 * Generates the import dialog panel and launches it
	 * @param gtpDockComponent
	 */
	@Override
	public void launchGtpImportDialog(IEngineGtpEngineEvent gtpDockComponent, IProgressBarPanelCommunication progessPanel,
			A3DSupportedParsingCenter.EngineImportType type, IGTPViewNode currentGtpObj) {
		// The dock component and the current node are ignored; only the progress panel and the
		// type are forwarded.
		launchLibraryImportDialog(progessPanel, type);
	}
	
	/**
	 * Builds an empty skeleton with a shallow copy of the original's first child as root and a
	 * shallow copy of the first OBJECTS element, but no rows. Any exception is logged and the
	 * document built so far is returned.
	 */
	private Document createSubLevelDocument(Document orgDoc) {
		Document nDoc = null;
		try {
			nDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// cloneNode(false) keeps the element and its attributes but drops its children;
			// adoptNode moves that copy into the new document so it can be appended there.
			Node root = nDoc.appendChild(nDoc.adoptNode(orgDoc.getFirstChild().cloneNode(false)));
			
			NodeList lstOrgObjs = orgDoc.getElementsByTagName("OBJECTS");
			if( lstOrgObjs==null ) {
				return null;
			}

			root.appendChild(nDoc.adoptNode(lstOrgObjs.item(0).cloneNode(false)));
		} catch ( Exception e ) {
			logger.error("Erreur dans la génération du sous-document de mappage", e);
		}
		return nDoc;
	}

	/**
	 * Copies the downloaded drawing into DIRRECUPDOC with the chunk index added to its base name,
	 * then records a cloned container pointing at the copy. On failure the error is logged and the
	 * clone, or null, is returned.
	 */
	private DocumentMapFileContainer generateDwgFileClone(int cpt, Map<DocumentMapFileContainer, String> lstFileNames, Map.Entry<DocumentMapFileContainer, String> cEntryMap) {
		DocumentMapFileContainer nCtn = null;
		try {
			nCtn = cEntryMap.getKey().clone();
			File orgFile = new File(nCtn.getDownloadedFilePath());
			File destFile = new File(A3DSystemConstants.DIRRECUPDOC+A3DFileUtils.getFileNameWithoutExtension(nCtn.getDownloadedFilePath())+cpt+A3DFileUtils.getFileExtension(orgFile));
			// An earlier copy with the same name is deleted first.
			if( destFile.exists() ) {
				destFile.delete();
			}
			FileUtils.copyFile(orgFile, destFile);
			nCtn.setDownloadedFilePath(destFile.getAbsolutePath());
			lstFileNames.put(nCtn, destFile.getAbsolutePath());
		} catch (Exception e) {
			logger.error("Erreur dans la copie du DWG", e);
		}
		return nCtn;
	}

	/**
	 * Fills the skeleton's OBJECTS with rows from min up to, but not including, max. It writes the
	 * result as UTF-8 to DIRRECUPDOC as the base name plus index plus .xml, and registers a clone
	 * of the map container for that file. It returns null if writing fails.
	 */
	private DocumentMapFileContainer generateMapFileClone(int cpt, Map<DocumentMapFileContainer, String> lstMapNames, Map.Entry<DocumentMapFileContainer, String> cEntryMap, Document nDoc, NodeList lstObjs, int min, int max) {
		DocumentMapFileContainer nCtn = null;
		Node nObjs = nDoc.getElementsByTagName("OBJECTS").item(0);
		Node cRow = null;
		for( int i=min ; i<max ; i++ ) {
			cRow = lstObjs.item(i);
			// A deep clone is adopted so that each row keeps its children while the original
			// document, and with it the index-based lstObjs, stays untouched.
			nObjs.appendChild(nDoc.adoptNode(cRow.cloneNode(true)));
		}
		ByteArrayInputStream bis = null;
		FileOutputStream xmlToByteStream = null;
		try {
			String nName = A3DSystemConstants.DIRRECUPDOC+A3DFileUtils.getFileNameWithoutExtension(cEntryMap.getValue())+cpt+".xml";
			File tmp = new File(nName);
			if( tmp.exists() ) {
				tmp.delete();
			}
			bis = new ByteArrayInputStream(A3DXMLUtils.printObjDescription(nDoc).getBytes("UTF-8"));
			xmlToByteStream = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			int nbLecture = 0;
			while ((nbLecture = bis.read(buffer)) != -1) {
				xmlToByteStream.write(buffer, 0, nbLecture);
			}
			xmlToByteStream.close();
			bis.close();
			nCtn = cEntryMap.getKey().clone();
			nCtn.setDownloadedFilePath(nName);
			// The map clone's file name is set without its extension.
			nCtn.setFileName(A3DFileUtils.getFileNameWithoutExtension(nName));
			lstMapNames.put(nCtn, nName);
		} catch (Exception e1) {
			logger.error("Erreur dans l'export XML des versions", e1);
			nCtn = null;
		} finally {
			// Both streams are closed again here, so that an exception during writing still
			// releases the file.
			try {
				if( xmlToByteStream!=null ) {
					xmlToByteStream.close();
				}
				if( bis!=null ) {
					bis.close();
				}
			} catch (Exception e2) {
				xmlToByteStream = null;
				bis = null;
			}
		}
		return nCtn;
	}
	
	@Override
	protected void postDownloadMaterialActions(Map<DocumentMapFileContainer, String> lstMapNames, Map<DocumentMapFileContainer, String> lstFileNames) {
		try {
			// Splitting applies only when there is exactly one drawing and one map; any other case
			// leaves both maps unchanged.
			if( lstFileNames.size()!=1 || lstMapNames.size()!=1 ) {
				return;
			}
			// The entries are captured before the loop, because the loop adds new entries to these
			// same maps.
			Map.Entry<DocumentMapFileContainer, String> cEntry = lstFileNames.entrySet().iterator().next();
			Map.Entry<DocumentMapFileContainer, String> cEntryMap = lstMapNames.entrySet().iterator().next();
			Document orgDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(cEntryMap.getKey().getDownloadedFilePath()));
			if( orgDoc==null ) {
				return;
			}

			NodeList lstObjs = orgDoc.getElementsByTagName("OBJECT");
			if( lstObjs==null ) {
				return;
			}
			// Float division rounded up gives the chunk count, so 252 rows give 2 chunks and 253
			// give 3. With zero rows the loop does not run, but the originals are still removed
			// below.
			float tmp = ((float)lstObjs.getLength() / (float)ROW_SPLIT_NUM);
			int nbCpt = (int) Math.ceil(tmp);
			int min = 0;
			// The first window runs from 0 up to 126 or the row count, whichever is smaller.
			int max = Math.min(ROW_SPLIT_NUM, lstObjs.getLength());
			DocumentMapFileContainer nMapCtn = null;
			DocumentMapFileContainer nFileCtn = null;
			Document nDoc = null;
			for( int i=0 ; i<nbCpt ; i++ ) {
				nDoc = createSubLevelDocument(orgDoc);
				if( nDoc==null ) {
					break;
				}
				nMapCtn = generateMapFileClone(i, lstMapNames, cEntryMap, nDoc, lstObjs, min, max);
				nFileCtn = generateDwgFileClone(i, lstFileNames, cEntry);
				// Each drawing copy is linked to the map chunk with the same index.
				nFileCtn.setLinkedContainer(nMapCtn);
				min = max;
				max = min+ROW_SPLIT_NUM;
				// The window is clamped to the row count, so the last chunk may be shorter.
				max = max<lstObjs.getLength()?max:lstObjs.getLength();
			}
			// The originals are removed only after the loop, leaving just the numbered chunks;
			// this also happens if the loop stopped early.
			lstFileNames.remove(cEntry.getKey());
			lstMapNames.remove(cEntryMap.getKey());
		} catch (Exception e) {
			logger.error("Erreur dans le clonage des mappages", e);
		}
	}
	
	@Override
	public void launchLibraryImportDialog(IProgressBarPanelCommunication progessPanel, A3DSupportedParsingCenter.EngineImportType type){
			A3DEngineAbstractDataImport tDialog = generateImportDialog(type);
		if( tDialog!=null ) {
			tDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			tDialog.setVisible(true);
			// Only a FINISHED exit starts the download, using the user's selection grouped by
			// visualization page type; any other exit does nothing further.
			if( tDialog.getExitState()==A3DEngineAbstractDataImport.ImportExitCode.FINISHED ) {
				Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> res = tDialog.getUserFinalChoice();
				callDownloadThread(null, progessPanel, tDialog.getDesiredWorkerType(), null, res, false);
			}
		}
	}
}
