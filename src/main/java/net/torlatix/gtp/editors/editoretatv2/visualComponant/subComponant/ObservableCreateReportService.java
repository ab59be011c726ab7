/*
 * Builds and shows a JasperReports report for one report definition id. It sends progress to
 * java.util.Observable observers and tells registered IA3DReportingFieldObserver listeners when
 * creation is complete. run calls launchCreateReport, which loads the report's requests and hands
 * them to DialogRequestsToDbProgress to fill a local Derby database. Work then continues in the
 * onCreateDbFinish callback, which compiles the Jrxml files into DERBY_RAPPORTS_DIR and fills the
 * first one against a Derby connection; for format 0 it opens the result in a JRViewer frame.
 * Progress events count steps 0 to 4 out of 4, and the ending paths send a step-4 event whose last
 * flag is true.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatLoadDocument;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlData;
import net.torlatix.gtp.editors.editoretatv2.event.EventDatabaseFinish;
import net.torlatix.gtp.editors.editoretatv2.event.EventProgressCreateReportService;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.DialogRequestsToDbProgress;
import net.torlatix.gtp.editors.editorrequete.localDbManager.DerbyConnection;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueetat.IA3DReportingFieldObserver;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.apache.log4j.Logger;

/**
 * Classe permettant de créer un rapport. Cette classe passe des évenements à ses observateurs lors de la
 * progression de la création. De plus, les IA3DReportingFieldObserver enregistrés sont prévenus à la fin
 * de la création.
 */
public class ObservableCreateReportService extends Observable implements Runnable {
	
	/**
	 * Id of the report definition; it is read again inside the database callback to reload and
	 * compile the Jrxml documents.
	 */
	protected int etatId;
	protected JRViewer jv2;
	protected JFrame frameViewer;
	protected File jasperFile;
	/**
	 * Only 0 is acted on, and it opens the viewer window; for any other value the filled report is
	 * just kept in jasperPrint.
	 */
	protected int format;
	/**
	 * Set by the fill step in the database callback, read through getJasperPrint and cleared by
	 * CloseReport.
	 */
	protected JasperPrint jasperPrint;
	/**
	 * Passed to DialogRequestsToDbProgress together with idObjectTypeForParam when the database is
	 * built.
	 */
	protected int idObjectForParam;
	protected int idObjectTypeForParam;
	
	/**
	 * Handed to dbProgress.setAfficheWindow before the conversion starts; the constructor always
	 * overwrites this default.
	 */
	protected boolean result = true;

	/**
	 * Icon source for the dialogs built inside the database callback; launchCreateReport declares
	 * a local of the same name, and that local is the one passed to DialogRequestsToDbProgress and
	 * used by the no-request dialog.
	 */
	protected JImageIconList iconList = new JImageIconList();
	
	/**
	 * Kept in a field so the anonymous callback can call hasQueryErrors and dispose on it; it is
	 * nulled after the Jrxml stage.
	 */
	protected DialogRequestsToDbProgress dbProgress;
	
	/**
	 * Created lazily by getLstReportingObservers and dropped by CloseReport; a later call
	 * recreates it empty.
	 */
	private Collection<IA3DReportingFieldObserver> lstReportingObservers;
	
    private static final Logger logger = Logger.getLogger(ObservableCreateReportService.class);
    
    /**
     * Runs once when the class loads and sets properties on the JasperReports default context
     * singleton, so they apply to every report filled through that context in this JVM, not only
     * this service's.
     */
    static
    {
    	DefaultJasperReportsContext defContext = DefaultJasperReportsContext.getInstance();
    	defContext.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
    	defContext.setProperty("net.sf.jasperreports.default.font.name", "Arial");
        defContext.setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
    }
    
	public ObservableCreateReportService(int etatId, int format, int idObject, int idObjectType, boolean result){
		this.etatId = etatId;
		this.format = format;
		this.idObjectForParam = idObject;
		this.idObjectTypeForParam = idObjectType;
		this.result = result;
	}

	/**
	 * The garbage collector calls this at most once per instance; CloseReport here releases the
	 * viewer frame and print if the window was never closed.
	 */
	@Override
	protected void finalize() throws Throwable {
		CloseReport();
		super.finalize();
        
        // A new single-thread executor is created on each call and shut down; the gc tasks
        // still run 1 s and 5 s later.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(gcThread(), 1, TimeUnit.SECONDS);
        executor.schedule(gcThread(), 5, TimeUnit.SECONDS);
        executor.shutdown();
	}

	/**
	 * Safe to call repeatedly because each resource is null-checked before release and then
	 * nulled. jv2.clear drops the viewer's report content and removeAll detaches its child
	 * components. If this runs before launchCreateReport ends, its finally block finds an empty
	 * listener set.
	 */
	public void CloseReport()
	{
		if(frameViewer != null){
			frameViewer.setVisible(false);
			frameViewer.dispose();
		}
		frameViewer = null;
		
		if(jv2 != null)
		{
			jv2.setVisible(false);
			jv2.clear();
			jv2.removeAll();
		}
		jv2 = null;
		
		this.jasperPrint = null;
		this.jasperFile = null;
		
		if(lstReportingObservers != null)
		{
			lstReportingObservers.clear();
		}
		lstReportingObservers = null;
	}
	
	/**
	 * Returns a task that requests five garbage collections in a row and returns null; callers
	 * schedule it with a delay so the requests come after resources have been released.
	 */
	private static Callable<Object> gcThread()
	{
		  return new Callable<Object>()
		  {
		      @Override
		      public Object call() throws Exception
		      {
		    	  System.gc();
		          System.gc();
		          System.gc();
		          System.gc();
		          System.gc();
		    	
		    	  return null;
		      }
		  };
	}
	
	/**
	 * Runs on the thread that calls run. Without any request, a warning dialog is shown and the
	 * final event is sent. Otherwise steps 2 to 4 happen in the onCreateDbFinish callback, whose
	 * timing is set by DialogRequestsToDbProgress.
	 */
	protected void launchCreateReport() {
		try
		{
			EtatLoadDocument loadDocument = new EtatLoadDocument(etatId);
			
			List<EtatRequestAndTableName> tableRequest = loadDocument.getTableResult();
			loadDocument = null;
	
			JImageIconList iconList = new JImageIconList();
			
			if(A3DUtils.listNotNullOrEmpty(tableRequest))
			{
				// setChanged must come before each notifyObservers, because Observable only
				// notifies while the changed flag is set and clears it afterwards.
				setChanged();
				notifyObservers(new EventProgressCreateReportService(0, 4, "Récupération des données utilisateurs", false));
				
				// Copies the requests into an array in list order and then empties the list; for
				// example three requests become tabRequest[0] to tabRequest[2].
				EtatRequestAndTableName[] tabRequest = new EtatRequestAndTableName[tableRequest.size()];
				for(int i=0; i != tableRequest.size(); i++){
					EtatRequestAndTableName val = tableRequest.get(i);
					tabRequest[i] = val;
				}
				tableRequest.clear();
				tableRequest = null;
				
				setChanged();
				notifyObservers(new EventProgressCreateReportService(1, 4, "Création de la base de données", false));
	
				dbProgress = new DialogRequestsToDbProgress(iconList, tabRequest, idObjectForParam, idObjectTypeForParam, true);
				
				// This callback reads etatId, format and the other fields through the enclosing
				// instance.
				dbProgress.setEventDatabaseFinish(new EventDatabaseFinish(){
					@Override
					public void onCreateDbFinish() {
						
						// On query errors no report is built: an error dialog is shown and the
						// final event is sent.
						if (! dbProgress.hasQueryErrors()){
							
							setChanged();
							notifyObservers(new EventProgressCreateReportService(2, 4, "Chargement des rapports", false));
							
							List<JrxmlData> listJrxml = null;
							
							try{
								EtatLoadDocument loadJrxmlDocument = new EtatLoadDocument(etatId);
								// Writes and compiles the Jrxml documents into DERBY_RAPPORTS_DIR,
								// which is passed for both arguments. On failure an error dialog
								// appears and listJrxml stays null, so the no-Jrxml dialog below
								// is shown as well.
								listJrxml = loadJrxmlDocument.saveJrxmlInWithCompile(A3DSystemConstants.DERBY_RAPPORTS_DIR, A3DSystemConstants.DERBY_RAPPORTS_DIR);
								loadJrxmlDocument = null;
								
							} catch(Exception e){
								e.printStackTrace();
								JDialogEtatError dialogEtatError = new JDialogEtatError(
										DeskTopFrame.getThiss(),
										ObservableCreateReportService.this.iconList,
										"Erreur lors de la génération de l'état",
										"Impossible de récupérer les documents Jrxml. \n\nVeuillez vérifier l'existence des fichiers Jrxml dans le dossier '.active3d/rapports' de vore ordinateur.");
								dialogEtatError.setVisible(true);
							}
								
							if(listJrxml!=null && listJrxml.size() > 0){
								
			        	    	DerbyConnection derbyConnection = new DerbyConnection();
			        	    	Connection con = derbyConnection.getDerbyConnection();
			        	    	
			        	    	// A null connection skips the fill, but the finally block still
			        	    	// sends the final event and releases the driver.
			        	    	if(con==null){
			        	    		logger.warn("Le connecteur Derby est null.");
			        	    	}
			        	    	
			            		try{
				        	    	if(con!=null){
				        	    		setChanged();
				        	    		notifyObservers(new EventProgressCreateReportService(3, 4, "Création de votre rapport", false));
				        	    		
				        	    		Map<String, Object> params = new HashMap<String, Object>();
				        	    		
				        	    		// SUBREPORT_DIR points at the same directory the compiled
				        	    		// files were written to.
				        	    		String tempJasperDir = A3DSystemConstants.DERBY_RAPPORTS_DIR;
				        	    		params.put("SUBREPORT_DIR", tempJasperDir);
				        	    		// Only the first Jrxml entry is filled. Its extension is
				        	    		// cut at the last dot when that dot is not the first
				        	    		// character: "invoice.v2.jrxml" gives "invoice.v2", while
				        	    		// ".jrxml" stays whole.
				        	    		String jrxmlFileName = listJrxml.get(0).getFileName();
				        	    		if(jrxmlFileName.lastIndexOf('.')>0)
				        	    			jrxmlFileName = jrxmlFileName.substring(0, jrxmlFileName.lastIndexOf('.'));
				        	    		// Built by plain concatenation, so DERBY_RAPPORTS_DIR must
				        	    		// end with a path separator; for example the directory
				        	    		// plus "invoice.v2" plus ".jasper".
				        	    		String jasperFileName = tempJasperDir + jrxmlFileName + ".jasper";
				        	    		jasperFile = new File(jasperFileName);
				                    	
				                		FileInputStream stream = new FileInputStream(jasperFile);
				                		
				                		// Fills the compiled report with the parameter map,
				                		// running its queries over the Derby connection.
				                		jasperPrint = JasperFillManager.fillReport(stream, params, con);
				                		
				                		stream.close();
				                		stream = null;
										
				        	    		// Format 0 : affichage du rapport dans une fenêtre de visualisation
				        	    		if(format == 0)
				        	    		{
				        	    			jv2 = new JRViewer(jasperPrint, java.util.Locale.FRENCH);
				        	    			
				        	    			frameViewer = new JFrame();
				        	    			frameViewer.setTitle("JasperViewer");

				        	    			frameViewer.getContentPane().add(jv2);

				        	    			frameViewer.setSize(new Dimension(1000,750));
				        	    			// Closing the window releases everything through
				        	    			// CloseReport, then schedules garbage collection
				        	    			// requests 5 and 10 seconds later, in the same way as
				        	    			// finalize.
				        	    			frameViewer.addWindowListener(new WindowListener(){
				        	    				@Override
				        	    				public void     windowOpened(WindowEvent e){}
				        	    				@Override
				        	    				public void     windowIconified(WindowEvent e){}
				        	    				@Override
				        	    				public void     windowDeiconified(WindowEvent e){}
				        	    				@Override
				        	    				public void     windowDeactivated(WindowEvent e){}
				        	    				@Override
				        	    				public void     windowClosing(WindowEvent e){
				        	    					CloseReport();
				        	    					
				        	    			        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
				        	    			        executor.schedule(gcThread(), 5, TimeUnit.SECONDS);
				        	    			        executor.schedule(gcThread(), 10, TimeUnit.SECONDS);
				        	    			        executor.shutdown();
				        	    				}
				        	    				@Override
				        	    				public void windowClosed(WindowEvent e) {
				        	    					
				        	    				}
				        	    				@Override
				        	    				public void windowActivated(WindowEvent e) {
				        	    					
				        	    				}
				        	    			});
				        	    			frameViewer.setVisible(true);
				        	    		}
				        	    		
				            		}
			            		} catch (FileNotFoundException e) {
			            			// A missing .jasper file is reported to the user as an error
			            			// in the report's Jrxml files.
			            			e.printStackTrace();
		    						JDialogEtatError dialogEtatError = new JDialogEtatError(
		    								DeskTopFrame.getThiss(),
		    								ObservableCreateReportService.this.iconList,
		    								"Erreur lors de la génération de l'état",
		    								"Il y a une erreur dans un des fichiers Jrxml associés à l'état. \n\nVeuillez ouvrir votre état, puis appuyez sur le bouton 'Editer' pour pouvoir lancer iReport. \n\nLes erreurs contenues dans l'état (fichier Jrxml) sont affichées dans le bas de la fenêtre d'iReport. Il vous suffit de cliquer dessus et de les corriger. \n\nVeuillez lancer une prévisualisation de votre état à l'aide du bouton 'Preview' d'iReport. Cette méthode vous permettra de vérifier si votre état fonctionne correctement.");
		    						dialogEtatError.setVisible(true);
			            		} catch (JRException e) {
			            			e.printStackTrace();
		    						JDialogEtatError dialogEtatError = new JDialogEtatError(
		    								DeskTopFrame.getThiss(),
		    								ObservableCreateReportService.this.iconList,
		    								"Erreur lors de la génération de l'état",
		    								"Erreur lors du chargement du rapport. \n\nVous devez avoir un fichier Jxrml non valide. \n\nVeuillez ouvrir votre état, puis appuyez sur le bouton 'Editer' pour pouvoir lancer IReport. \n\nLes erreurs contenues dans l'état (fichier Jrxml) sont affichées dans le bas de la fenêtre d'iReport. Il vous suffit de cliquer dessus et de les corriger. \n\nVeuillez lancer une prévisualisation de votre état à l'aide du bouton 'Preview' d'iReport. Cette méthode vous permettra de vérifier si votre état fonctionne correctement.");
		    						dialogEtatError.setVisible(true);
			            		} catch (IOException e) {
				        	    	e.printStackTrace();
			        	    	} finally
			            		{
			            			// Runs whether the fill succeeded or failed: it closes the
			            			// connection, sends the final event and releases the Derby
			            			// driver.
			            			try {
			            				if(con != null){
			            					con.close();
			            				}
			        	    			con = null;
			            				
			        	    			setChanged();
										notifyObservers(new EventProgressCreateReportService(4, 4, "Fin de la création", true));
			            			} catch (SQLException e) {
			            				e.printStackTrace();
			            			}
			    	    			derbyConnection.releaseDriver();
			    	    			derbyConnection = null;
			            		}
								
								if(A3DUtils.listNotNullOrEmpty(listJrxml)){
									
									listJrxml.clear();
								}
								listJrxml = null;
							}else{
								String message = "<html>Aucun fichier Jrxml n'as été associé<br>à cet état. Il est donc impossible de l'executer</html>";
								Object[] options = { "Ok"};
								
								JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, "Pas de fichier Jrxml", 
										JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
										ObservableCreateReportService.this.iconList.getImageIcon(ImgResources.I_WARNING), options, options[0]);
								
								setChanged();
								notifyObservers(new EventProgressCreateReportService(4, 4, "Fin de la création", true));
							}
							
							// Disposed only after the Jrxml stage, whether or not a report was
							// produced.
							dbProgress.dispose();
							dbProgress = null;
						}else{
							String message = "<html>Des requêtes utilisées par l'état ne se sont pas exécutées correctement. <br>Il est impossible d'afficher l'état.</html>";
							Object[] options = { "Ok"};
							
							JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, "Erreur lors de la phase de création de la base Derby", 
									JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
									ObservableCreateReportService.this.iconList.getImageIcon(ImgResources.I_WARNING), options, options[0]);
							
							setChanged();
							notifyObservers(new EventProgressCreateReportService(4, 4, "Fin de la création", true));
						}
					}
				});
				// Set after the callback is installed and before startConvert; on a false return
				// the final event is sent here.
				dbProgress.setAfficheWindow(this.result);
				if(! dbProgress.startConvert())
				{
					setChanged();
					notifyObservers(new EventProgressCreateReportService(4, 4, "Fin de la création", true));
				}
				
			}else{
				
				String message = "<html>Aucune requête n'est définie pour ce rapport.<br> Il est donc impossible de l'executer</html>";
				Object[] options = { "Ok"};
				
				JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message, "Pas de fichier Jrxml", 
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						iconList.getImageIcon(ImgResources.I_WARNING), options, options[0]);
				
				setChanged();
				notifyObservers(new EventProgressCreateReportService(4, 4, "Fin de la création", true));
			}
		}finally
		{
			// Runs on every exit of this method, even after an exception, and calls
			// onEtatCreationCompleted on each registered listener. It runs when startConvert
			// returns, which is not necessarily after the database callback.
			for(IA3DReportingFieldObserver cObs : getLstReportingObservers())
			{
				cObs.onEtatCreationCompleted();
			}
		}
	}


	@Override
	public void run() {
		launchCreateReport();
	}
	
	/**
	 * Null until the fill step succeeds, and again after CloseReport.
	 */
	public JasperPrint getJasperPrint()
	{
		return this.jasperPrint;
	}
	
	/**
	 * Lazily creates a synchronized HashSet, so listeners are kept without order or duplicates.
	 */
	private Collection<IA3DReportingFieldObserver> getLstReportingObservers()
	{
		if(lstReportingObservers == null)
		{
			lstReportingObservers = Collections.synchronizedCollection(new HashSet<IA3DReportingFieldObserver>());
		}
		return lstReportingObservers;
	}
	
	/**
	 * A null listener is ignored; a listener already present is not added twice.
	 */
	public void addFieldReportingObserver(IA3DReportingFieldObserver nObs)
	{
		if(nObs != null)
		{
			getLstReportingObservers().add(nObs);
		}
	}
	
	/**
	 * A null collection is ignored; duplicates are dropped by the set.
	 */
	public void addFieldReportingObserver(Collection<IA3DReportingFieldObserver> nObs)
	{
		if(nObs != null)
		{
			getLstReportingObservers().addAll(nObs);
		}
	}
}
