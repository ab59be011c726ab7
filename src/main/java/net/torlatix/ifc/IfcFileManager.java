/*
 * Loads and saves an IFC model held in a MemoryModel, either on a worker thread or directly. A
 * caller first sets the viewer. Then doProcess or doProcessWait records the action and file name
 * and starts a thread, whose run method dispatches to import, total export or partial export.
 * Import parses the file, builds objects from the static Parser.sddIfc, initialises the model and
 * builds the Contains and Geometry contexts, reporting each stage to observers as a text message.
 * The runner field also serves as the busy flag and is cleared when run finishes.
 */
package net.torlatix.ifc;

import java.util.Observable;
import java.util.Observer;

import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client2ifc.Export;
import net.torlatix.ifc.guiclient.IfcViewer;
import net.torlatix.ifc.ifc2client.SDDIfc;
import net.torlatix.ifc.ifc2client.parserifc.Parser;
import net.torlatix.viewer3d.ifc3d.awt.JViewer3DIfcPanel;

import org.apache.log4j.Logger;

public class IfcFileManager extends Observable implements Runnable {
    private static final Logger						logger = Logger.getLogger(IfcFileManager.class);

    public static final String LOAD_THREAD_NAME	=	"IfcLoaderThread";
    public static final int IFC_IMPORT			=	1;
    public static final int IFC_TOTAL_EXPORT	=	2;
    public static final int	IFC_PARTIAL_EXPORT	=	3;
    
    /**
     * -1 means no action has been chosen; doProcess rejects it, and run does nothing for any code
     * outside the three IFC_ ones.
     */
    private int currentProcess = -1;
    private MemoryModel mm ;
    private Context cContains	;
    private Context cGeometry	;
    public String ifcFilename;
    private IfcViewer ifcViewer;
    /**
     * Non-null while a worker is in progress; isRunning reads it, stop clears it, and doProcess
     * won't start another worker while it is set.
     */
    Thread runner = null;


	/**
	 * Does nothing when actionType is -1, no viewer is set, a worker is already running or
	 * filename is null. Otherwise it shows the progress bar over 0..100 and returns at once while
	 * the worker runs.
	 */
	public void	doProcess	(int actionType, 
							 String filename	){
		
		if (actionType == -1) return;
		
		if(ifcViewer!=null)
		if (!this.isRunning() && filename != null) {
			this.setCurrentProcess(actionType);
			ifcViewer.initProgress(0, 100);
			ifcViewer.setProgressVisible(true);
			this.ifcFilename = filename;
			runner = new Thread(this);
			runner.start();
		}
	}
	
	/**
	 * Same start rules as doProcess, but blocks until the worker ends. An interrupt while waiting
	 * is logged, and the method returns without waiting further.
	 */
	public void	doProcessWait	(int actionType, 
			 						 String filename	){
	
	if (actionType == -1) return;
	
	if(ifcViewer!=null)
	if (!this.isRunning() && filename != null) {
		this.setCurrentProcess(actionType);
		ifcViewer.initProgress(0, 100);
		ifcViewer.setProgressVisible(true);
		this.ifcFilename = filename;
		runner = new Thread(this);
		runner.start();
			try {
				runner.join();
			} catch (InterruptedException e) {
				logger.error(e);
			}
	}
}
	
	private int getCurrentProcess() {
		return currentProcess;
	}
	
	public MemoryModel getMemoryModel() {return this.mm;}

	/**
	 * setChanged is needed before each notifyObservers, because Observable clears the changed flag
	 * after notifying. Observers receive an empty message and then the value 0.
	 */
	private void hideProgressBar() {
		this.setChanged();
		this.notifyObservers("");
		this.setChanged();
		this.notifyObservers(new Integer(0));
		if (ifcViewer != null){
			ifcViewer.setProgressVisible(false);
		}
	}

	/**
	 * Runs the full import on ifcFilename and returns an ErrorConstants code. A parse error ends
	 * it early with the progress bar hidden. After that, the code comes from building the objects
	 * and then from the Contains context; the Geometry step's result is not stored. An exception
	 * is logged and the last stored code is returned, without hiding the progress bar.
	 */
	public int importIfc() {
		long deb;
		long fin;
		long debTot = 0;
		long finTot = 0;
		int error= 0;
		
		try	{
			mm	=	new MemoryModel();
			
			Utils.printMemory("Avant construction du fichier en mémoire");
			deb = System.currentTimeMillis();	
			debTot= deb;
			this.setChanged();
			this.notifyObservers("Analyse du fichier...");
			logger.debug("Construction du fichier...");
			Parser p	= new Parser(ifcFilename);
			// Each stage's object gets both viewer observers, so both panels follow its progress.
			if (ifcViewer != null){
				p.addObserver(ifcViewer.getObserver());
				p.addObserver(ifcViewer.getViewer3D().getObserver());
			}
			error = p.parse();
			if ( error != ErrorConstants.NO_ERROR) {
				hideProgressBar();	
				return error;
			}
			
			fin = System.currentTimeMillis();
			logger.debug("Temps = "+(fin-deb)+" ms.");
			Utils.printMemory("Apres construction du fichier en mémoire");
			this.setChanged();
			this.notifyObservers("Construction des objets...");
			if (ifcViewer != null){
				// After p.parse(), the objects are taken through the static Parser.sddIfc rather
				// than through p.
				Parser.sddIfc.addObserver(ifcViewer.getObserver());
				Parser.sddIfc.addObserver(ifcViewer.getViewer3D().getObserver());
			}
			deb = fin;	
			logger.debug("Construction des objets en mémoire ...");
			Parser.sddIfc.buildObjects();
			error = SDDIfc.getError();
			
			fin = System.currentTimeMillis();
			logger.debug("Temps = "+(fin-deb)+" ms.");		
			Utils.printMemory("Apres construction des objets en mémoire");
			this.setChanged();
			this.notifyObservers("Construction du modèle...");
			deb = fin;	
			logger.debug("Construction du modèle mémoire ...");
			if (ifcViewer != null){
				mm.addObserver(ifcViewer.getObserver());
				mm.addObserver(ifcViewer.getViewer3D().getObserver());
			}
			mm.init(Parser.sddIfc);
			// flush is called only after mm.init has read Parser.sddIfc.
			Parser.sddIfc.flush();
			
			fin = System.currentTimeMillis();
			logger.debug("Temps = "+(fin-deb)+" ms.");		
			Utils.printMemory("Apres construction du modèle mémoire");
			deb = fin;	
			this.setChanged();
			this.notifyObservers("Construction des contextes...");
			logger.debug("Création des contextes ...");		
			logger.debug("dans import() : on lance la création du contexte de contenance");
			error = mm.buildContext("Contains", "RelContains");
			cContains = mm.searchContext("Contains");
						
			logger.debug("dans import() : on lance la création du contexte géométrique");
			mm.buildContext("Geometry", "RelGeometry");	
			cGeometry = mm.searchContext("Geometry");
			
			if(ifcViewer!=null)ifcViewer.viewIfc(mm);
		
			Utils.cleanDomsMap();			
			fin = System.currentTimeMillis();	
			logger.debug("Durée = "+(fin-deb)+" ms.");
			
			System.gc();
			finTot = fin;
			logger.debug("Temps Total= "+(finTot-debTot)+" ms.");
			
			Utils.printMemory("FIN");
			hideProgressBar();
			}
		catch(Exception ex){logger.error(ex);ex.printStackTrace();}			
		return error;
	}



	/**
	 * Needs a viewer, which it dereferences at once. Only ERR_5 and ERR_6 open an error dialog;
	 * other non-zero codes produce no message.
	 */
	public void importIfc(String filename) {
		int error= 0;
		ifcViewer.initProgress(0, 100);
		ifcViewer.setProgressVisible(true);
		this.ifcFilename = filename;
		error = importIfc();
		if(error == ErrorConstants.ERR_5 ) 	ifcViewer.setVisibleErrorDialog("Error "+ error + ". Header error.");
		else if(error==ErrorConstants.ERR_6) ifcViewer.setVisibleErrorDialog("Error "+ error + ". File schema is not Ifc2x.");
	}

	/**
	 * Same stages as importIfc, but with an optional observer instead of the viewer, no progress
	 * messages and no checks of the returned codes.
	 */
	public void importIfcWithContext3D(String ifcFilename, Observer obs) {
		long deb;
		long fin;
		mm = new MemoryModel();
		
		deb = System.currentTimeMillis();
		Parser p	= new Parser(ifcFilename);
		if (obs != null)p.addObserver(obs);

		p.parse();			
		
		fin = System.currentTimeMillis();
		logger.debug("Temps = "+(fin-deb)+" ms.");	
		deb = fin;
			
		if (obs != null)Parser.sddIfc.addObserver(obs);
		
		Parser.sddIfc.buildObjects();
			
		fin = System.currentTimeMillis();
		deb = fin;	
		if (obs != null)mm.addObserver(obs);
		mm.init(Parser.sddIfc);			
		Parser.sddIfc.flush();
			
		fin = System.currentTimeMillis();
		deb = fin;	
		mm.buildContext("Contains", "RelContains");
		cContains = mm.searchContext("Contains");	
						
		mm.buildContext("Geometry", "RelGeometry");	
		cGeometry = mm.searchContext("Geometry");
			
		fin = System.currentTimeMillis();			
		System.gc();
	}
	
	/**
	 * Stops after initialising the model with initForEtpIfc, so no contexts are built and
	 * cContains and cGeometry keep their earlier values.
	 */
	public void importIfcWithout3D(String ifcFilename, Observer obs) {
		long deb;
		long fin;
		mm = new MemoryModel();
		
		deb = System.currentTimeMillis();
		Parser p	= new Parser(ifcFilename);
		if (obs != null)p.addObserver(obs);

		p.parse();			
		
		fin = System.currentTimeMillis();
		logger.debug("Temps = "+(fin-deb)+" ms.");	
		deb = fin;
			
		if (obs != null)Parser.sddIfc.addObserver(obs);
		
		Parser.sddIfc.buildObjects();
			
		fin = System.currentTimeMillis();
		deb = fin;	
		if (obs != null)mm.addObserver(obs);
		mm.initForEtpIfc(Parser.sddIfc);			
		Parser.sddIfc.flush();

		fin = System.currentTimeMillis();			
		System.gc();
	}

	
	public boolean isRunning() {
		return runner != null;
	}

	/** Exporter un ifc modifié, partiel. */
	private void partialExportIfc() {
		Export export;
		export = new Export(this.mm);
		this.setChanged();
		this.notifyObservers("Export partiel...");
		export.addObserver(ifcViewer.getObserver());
		export.addObserver(ifcViewer.getViewer3D().getObserver());
		// The extension test ignores case: model.IFC is used as is, while model becomes model.ifc.
		if (this.ifcFilename.toLowerCase().endsWith(".ifc"))
			export.partialExport(this.ifcFilename,ifcViewer.getGidOfSelectedNodesInTree());
		else 
			export.partialExport(this.ifcFilename+".ifc",ifcViewer.getGidOfSelectedNodesInTree());
		this.hideProgressBar();
	}

	@Override
	public void run() {
		// The body runs once, because stop at its end clears runner and makes isRunning false.
		while (this.isRunning()) {
			switch (this.getCurrentProcess()) {
				case IFC_IMPORT :
					this.importIfc(this.ifcFilename);
					break;
				case IFC_TOTAL_EXPORT :
					this.totalExportIfc();
					break;
				case IFC_PARTIAL_EXPORT :
					this.partialExportIfc();
					break;
				default :
					break;
			}
			this.stop();
		}
	}

	/**
	 * The name is used exactly as given, with no .ifc added, and becomes the new ifcFilename; a
	 * viewer must be set.
	 */
	public void saveTransferedFile(String filename) {
		this.ifcFilename = filename;
		Export export;
		export = new Export(this.mm);
		this.setChanged();
		this.notifyObservers("Export total...");
		export.addObserver(ifcViewer.getObserver());
		export.addObserver(ifcViewer.getViewer3D().getObserver());
		export.totalExport(this.ifcFilename);
		this.hideProgressBar();

	}


	public void set3DViewer(JViewer3DIfcPanel viewer) {
	}

	private void setCurrentProcess(int p) {
		this.currentProcess = p;
	}

	public void setMemoryModel(MemoryModel model) {
		mm = model;
	}
	
	public void setViewer(IfcViewer viewer) {
		ifcViewer = viewer;
	}

	public void stop() {
		runner = null;
	}

	/** Exporter un ifc modifié, total (géométrie et méta-données). */
	private void totalExportIfc() {
		Export export;
		export = new Export(this.mm);
		this.setChanged();
		this.notifyObservers("Export total...");
		export.addObserver(ifcViewer.getObserver());
		export.addObserver(ifcViewer.getViewer3D().getObserver());
		if (this.ifcFilename.toLowerCase().endsWith(".ifc"))
			export.totalExport(this.ifcFilename);
		else 
			export.totalExport(this.ifcFilename+".ifc");
		this.hideProgressBar();
	}

	/**
	 * Exports without observer messages or progress handling, needs no viewer, and writes to the
	 * name as given.
	 */
	public void totalExportIfc(String ifcFileName) {
		Export export;
		export = new Export(this.mm);	
		export.totalExport(ifcFileName);
	}
}
