/*
 * Imports an Excel source file through a JXCellFileReader while a progress dialog is shown. The
 * import runs on a separate single-thread executor, and the calling thread polls it until it ends.
 * If the result is still NO_ERROR, every registered import observer is told on the Swing event
 * thread that the import completed. The three worker maps follow the same lazy create-once pattern
 * as the other parsing centers, and launchEngineGeneration has an empty body.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineImportCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker.EngineDataImporterWorkerType;
import net.torlatix.shared.graphics.dialog.progress.excelinout.ExcelInOutProgressDialog;
import net.torlatix.utils.ExcelInOut.excelparser.ExcelFileParser.ERROR_CODES;
import net.torlatix.utils.ExcelInOut.excelparser.jxcell.JXCellFileReader;

public class A3DXLSDataParsingCenter extends
		A3DEngineAbstractDataParsing<Object> {

	/**
	 * Null until getLoadedDataWorker first runs; each key holds a collection of workers.
	 */
	private Map<IGTPObject,Collection<IEngineDataParsingWorker<Object>>> xlsLoadedDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<Object>> pictoDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<Object>> txtDataWorker;	
	
	@Override
	protected Map<IGTPObject,Collection<IEngineDataParsingWorker<Object>>> getLoadedDataWorker() {
		// Built on the first call and returned unchanged afterwards.
		if(xlsLoadedDataWorker == null)
			xlsLoadedDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,Collection<IEngineDataParsingWorker<Object>>>());
		return xlsLoadedDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<Object>> getPictoDataWorker() {
		if(pictoDataWorker == null)
			pictoDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<Object>>());
		return pictoDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<Object>> getTextDataWorker() {
		if(txtDataWorker == null)
			txtDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<Object>>());
		return txtDataWorker;
	}

	@Override
	public void launchEngineGeneration(IEngineDataParsingWorker<Object> cWorker) {
	}
	
	@Override
	public void fireEngineSourceDataEvent(
			EngineDataImporterWorkerType workerType, String attValueFileId,
			String mapFileName, String sourceFileName,
			IGTPObject dataSrcGtpObject,
			IGTPViewNode selectedObject, boolean clearSelection) {
		
		// Notification is turned on only for the IMPORT_NOTIF and IMPORT_NOTIFDISPLAY worker
		// types; any other type imports without it.
		final boolean activateNotif = (workerType == EngineDataImporterWorkerType.IMPORT_NOTIF ||
				   					   workerType == EngineDataImporterWorkerType.IMPORT_NOTIFDISPLAY);
		final ExcelInOutProgressDialog progressDialog = new ExcelInOutProgressDialog(OCUtils.getJFrame(DeskTopFrame.getDesk()),"Import des données Excel",false);
		final JXCellFileReader clsImporter = new JXCellFileReader(progressDialog,DeskTopFrame.getDeskTopManager().getUserId());
		
		final File mapFile = new File(mapFileName);
		final File chosenFile = new File(sourceFileName);
			
		// The reader is given the mapping file's absolute path, so a relative mapFileName resolves
		// against the process working directory.
		clsImporter.setXmlMappingFile(mapFile.getAbsolutePath());
				
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Future<ERROR_CODES> future = executor.submit(new Callable<ERROR_CODES>() {
		    public ERROR_CODES call() {
		       try {
		    	   DeskTopFrame.getWlabel().setSilentMode(true);
		    	   // Silent mode on the desk label is switched on only for the duration of the
		    	   // import.
		    	   return clsImporter.start(null,chosenFile.getAbsolutePath(),activateNotif,true,true);
		       } catch (Exception e) {
						e.printStackTrace();
		       } finally { 
		    	   // The finally block always drives the progress bar to 100 and restores silent
		    	   // mode, whether start returned a result or threw.
		    	   progressDialog.onProgressBarCurrentValue(100); 
		    	   DeskTopFrame.getWlabel().setSilentMode(false);
		       }
		     // This line is reached only when start threw, so any exception from the import
		     // becomes INTERNAL_ERROR instead of reaching the caller.
		     return ERROR_CODES.INTERNAL_ERROR;
		    }
		});
				
		// The dialog is shown through invokeLater, so it appears when the Swing event thread next
		// runs, which may be after the import has already started.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				progressDialog.setVisible(true);
			}
		});
			
			// Starting at NO_ERROR, the result is replaced only by future.get.
			ERROR_CODES res = ERROR_CODES.NO_ERROR;
			
			try {
				// This blocks the calling thread, checking every 100 ms; an interrupt is printed
				// and the loop keeps waiting.
				while(!future.isDone())
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
				res = future.get();
				
			} catch (final Exception e) {
				// When waiting or get throws, the dialog is hidden here and the method returns.
				progressDialog.setVisible(false);
				e.printStackTrace();
				return;
			} finally {
				// Observers are notified only when res is NO_ERROR, so an import that returned any
				// other code notifies no one.
				if(res == ERROR_CODES.NO_ERROR) {
					final Collection<IEngineGtpImportEvent> lstObs = A3DEngineImportCenter.getInstance().getLstImportObservers();
					// Each observer's fireGtpImportCompleted is called on the Swing event thread
					// rather than on the thread that waited for the import.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							for(IEngineGtpImportEvent cObs : lstObs)
								cObs.fireGtpImportCompleted("-1",0);
						}
					});
				}
			}
	}
}
