/*
 * Runs a list of server requests and writes each result into a local Derby table, while a
 * non-modal, always-on-top dialog shows progress. startConvert asks the user for filter
 * conditions, which go into a parameter document, then creates the ObservableInsertDbThread
 * worker, registers the dialog as its observer and launches it on a new thread. The worker sends
 * ObserverExchangeObject steps, and update passes them to the event dispatch thread to refresh the
 * labels and progress bar, hiding the dialog on the step flagged finish. The cancel button sets a
 * flag the worker reads between requests and during row inserts. Failures set hasQueryErrors, and
 * eventDatabaseFinish is called after the connection is closed.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.event.EventDatabaseFinish;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.event.EventDerbyConvertProgress;
import net.torlatix.gtp.editors.editorrequete.localDbManager.DerbyConnection;
import net.torlatix.gtp.editors.editorrequete.serverDataConvert.DerbyTableInsert;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JUserConditionDialog;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.VerticalLayout;

public class DialogRequestsToDbProgress  extends JDialog implements Observer {
	private static final Logger logger = Logger.getLogger(DialogRequestsToDbProgress.class);

	/**
	 * Optional callback, invoked in the worker's finally block on the worker thread after the
	 * Derby connection is closed and the driver released. It is not called when removing the
	 * database directory fails at the start of run, because run returns before the try block.
	 */
	protected EventDatabaseFinish eventDatabaseFinish = null;
	
	/**
	 * Created on first use by getUserConditionDialog and reused by later startConvert calls.
	 */
	protected JUserConditionDialog userConditionDialog; 
	
	private static final long serialVersionUID = 1536830053734242908L;

	/**
	 * One progress step handed from the worker to update: an HTML heading, a detail text, and a
	 * progress value with its maximum. finish is true only on the last notification of run, which
	 * makes update hide the dialog instead of refreshing it.
	 */
	private class ObserverExchangeObject {
		String etapeString;
		String etapeDetail;
		int etapeCurrentProgress;
		int etapeMaxProgress;
		boolean finish;
		

		public String getEtapeString() {
			return etapeString;
		}

		public String getEtapeDetail() {
			return etapeDetail;
		}

		public int getEtapeCurrentProgress() {
			return etapeCurrentProgress;
		}

		public int getEtapeMaxProgress() {
			return etapeMaxProgress;
		}

		public ObserverExchangeObject(String etapeString, String etapeDetail, int etapeCurrentProgress, int etapeMaxProgress, boolean finish) {
			super();
			this.etapeString = etapeString;
			this.etapeDetail = etapeDetail;
			this.etapeCurrentProgress = etapeCurrentProgress;
			this.etapeMaxProgress = etapeMaxProgress;
			this.finish = finish;
		}

		public boolean isFinish() {
			return finish;
		}
	}
	
	/**
	 * Observable so the dialog receives each step; Runnable so launchConvert can run it on its own
	 * thread.
	 */
	private class ObservableInsertDbThread extends Observable implements Runnable {
		
	
		
		/**
		 * Set by cancel from the cancel button. It is checked after each request and returned
		 * negated from every row callback, so the inserter is told to stop.
		 */
		boolean bCancel;
		/**
		 * Index of the request being processed. Every progress callback reads it to build the
		 * "Table n sur m" heading, so it is set before any notification for that request.
		 */
		protected int iCurrentRequest;
		protected EtatRequestAndTableName[] tabRequestToExec;
		protected XmlParamDocument paramDocument;
		protected boolean removeDatabase;

		ObservableInsertDbThread(EtatRequestAndTableName[] tabRequestToExec, XmlParamDocument _paramDocument, boolean removeDatabase) {
			super();
			this.tabRequestToExec = tabRequestToExec;
			this.paramDocument = _paramDocument;
			this.removeDatabase = removeDatabase;
		}

		/**
		 * Drops the request array and parameter document; called from clearObject.
		 */
		public void cleanOjects()
		{
			this.tabRequestToExec = null; 
			this.paramDocument = null;
		}
		public void run() {
			// If the database must be removed and removal fails, run ends here: no connection, no
			// notification and no finish callback, so the dialog is never hidden by the worker.
			if (this.removeDatabase && !DerbyConnection.removeDatabaseDirectory(true))
			{
				return;
			}
			// A single connection serves every request in the loop and is closed in the finally
			// block.
			DerbyConnection con = new DerbyConnection();
			Connection currentCon = con.getDerbyConnection();
			ObserverExchangeObject observerEtape;
			try {
				
				DerbyTableInsert requestToDerbyTable = new DerbyTableInsert();
				requestToDerbyTable.setEventDerbyConvertProgress(new EventDerbyConvertProgress() {

					public void onStartInsert() {
						// The heading is 1-based: with iCurrentRequest 0 and three requests it
						// reads "Table 1 sur 3".
						ObserverExchangeObject observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[iCurrentRequest].getTableName()+"</b></html>","Insertion des données",1,1,false);
						setChanged();
						notifyObservers(observerEtape);
					}
					
					public boolean onInsertItem(int index, int count) {
						// Only every nbElementToProgress-th row notifies, which limits redraws.
						// With the default of 10 and count 25, notifications go out for indexes 0,
						// 10 and 20, shown as "1 sur 25", "11 sur 25" and "21 sur 25".
						if (index%nbElementToProgress == 0)
						{// on réduit le nombre d'appel du composant d'affichage 
							ObserverExchangeObject observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[iCurrentRequest].getTableName()+"</b></html>","Insertion des données ("+(index+1)+" sur "+count+")",index,count,false);
							setChanged();
							notifyObservers(observerEtape);
						}
						
						return !bCancel;
					}

					public void onEnd(int nbInsertedLine) {
						ObserverExchangeObject observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[iCurrentRequest].getTableName()+"</b></html>","Fin de l'étape",1,1,false);
						setChanged();
						notifyObservers(observerEtape);
					}

					public void onDbConnectStart() {
						ObserverExchangeObject observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[iCurrentRequest].getTableName()+"</b></html>","Connection à la base de données",1,1,false);
						setChanged();
						notifyObservers(observerEtape);
					}

					public void onCreateTableStart() {
						
						ObserverExchangeObject observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[iCurrentRequest].getTableName()+"</b></html>","Création de la table : "+tabRequestToExec[iCurrentRequest].getRequestName(),1,1,false);
						setChanged();
						notifyObservers(observerEtape);
					}});
				// Declared outside the loop; both are reset to null at the end of every iteration
				// so no result leaks into the next request.
				String result = null;
				XMLResultDocument resultDoc = null;
				for (int i=0; i!=tabRequestToExec.length;i++)
				{
					try {
						// Set before the step notification so headings built by the callbacks
						// during this request use the same index.
						iCurrentRequest = i;
						observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[i].getTableName()+"</b></html>","Execution de la requête",1,1,false);
						setChanged();
						notifyObservers(observerEtape);
						
						// Without a parameter document the request is not executed; only the
						// "Execution de la requête" step is notified.
						if (paramDocument != null)
						{
							// Fetches the request result from the server using the request id and
							// the serialized filter parameters; a null element leaves result null
							// and skips the table creation.
							XMLElement elem = GtpDataManager.getResRequestV2(tabRequestToExec[i].getIdRequest(),paramDocument.toString());
							if (elem != null)
							{
								result = elem.toString();
							}
							
							elem = null;
							if (result != null)
							{
								resultDoc = new XMLResultDocument(result);
								
								// An error result flags hasQueryErrors and shows a message through
								// invokeLater, so the worker does not wait for the user and moves
								// on to the next request.
								if (resultDoc.isError() == true)
								{// l'appel de la requte à générer une erreur
									setQueryError(true);
									String message = resultDoc.getErrorDetail();
									String codeErreur = resultDoc.getErrorCode();
									
									// For error code "-1" the message adds advice to filter the
									// result or have the maximum result count raised.
									if (codeErreur.equals("-1"))
									{
										message = message + "\nVeuiller filtrer votre résultat ou bien contacter votre administrateur pour augmenter le nombre de résultat maximum. ";
									}
									// Copied into final locals so the anonymous Runnable can read
									// them after the loop has moved on.
									final Object[] options = { "Ok" };
									final String dialogMessage = message;
									final String dialogTitle = "Erreur pour la requête : "+tabRequestToExec[i].getRequestName();
									final Icon warningIcon = iconList.getImageIcon(ImgResources.I_WARNING);
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											JOptionPane.showOptionDialog(DialogRequestsToDbProgress.this, 
													dialogMessage, dialogTitle, JOptionPane.OK_OPTION,
													JOptionPane.ERROR_MESSAGE,warningIcon, options,
											options[0]);
										}});
								}
								else
								{
									
									// Creates the table named by the entry and fills it from the
									// result, firing the insert callbacks above.
									requestToDerbyTable.createTable(currentCon, resultDoc, tabRequestToExec[i].getTableName());
								}
								
							}
						}
						result = null;
						if (resultDoc != null)
						{
							// Flushed whether the result was an error or was inserted.
							resultDoc.flush(); // on libére les éventules ressources
							
						}
						resultDoc = null;
						// Cancellation is only seen after the current request has been fetched and
						// inserted; requests that follow are skipped.
						if (bCancel)
						{
							break;
						}					
					} catch (Exception e) {
						setQueryError(true);
						e.printStackTrace();
					}
				}
				// Final step with finish true, which makes update hide the dialog. Its heading
				// uses the last index reached, which is the cancelled request if the loop broke
				// off early.
				observerEtape = new ObserverExchangeObject("<html>Table "+(iCurrentRequest+1)+" sur " +tabRequestToExec.length + " : <b>" + tabRequestToExec[iCurrentRequest].getTableName()+"</b></html>","Execution de la requête",1,1,true);
				setChanged();
				notifyObservers(observerEtape);
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
			}
			finally
			{

				try {
					currentCon.close();
				} catch (SQLException e) {
					logger.error(e);
				}
				// Released only after the connection has been closed.
				con.releaseDriver();
				if (eventDatabaseFinish != null)
				{
					eventDatabaseFinish.onCreateDbFinish();
				}
			}
		}
		public void cancel()
		{
			bCancel = true;
		}

	
	}


	/**
	 * Created by startConvert. The cancel button and clearObject both use it.
	 */
	protected ObservableInsertDbThread traitement = null;
	
	protected EtatRequestAndTableName[] tabRequestToExec;
	protected JLabel etapeLabel;
	protected JLabel etapeDescriptionLabel;
	protected JLabel progressionLabel;
	protected JProgressBar progressBar;
	protected JButton buttonCancel;
	/**
	 * Row interval between insert progress notifications; read by the worker's onInsertItem
	 * callback.
	 */
	protected int nbElementToProgress = 10;
	protected JPanel basePanel;
	protected JImageIconList iconList;
	protected XmlParamDocument paramDocument;
	protected boolean removeDatabase;
	protected int idObjectForParam;
	protected int idObjectTypeForParam;
	/**
	 * When false, startConvert never shows the dialog, but the conversion still runs.
	 */
	protected boolean afficheWindows = true;
	/**
	 * Written from the worker thread through setQueryError and read by callers after the run.
	 */
	protected boolean hasQueryErrors = false;
	
	@Override
	protected void finalize() throws Throwable {
		clearObject();
		super.finalize();
	}
	/**
	 * Clears the entries of the array passed to the constructor; the dialog keeps that reference,
	 * so the caller's array is emptied too. It relies on traitement having been created by
	 * startConvert.
	 */
	public void clearObject()
	{
		for (int i = 0; i<tabRequestToExec.length;i++)
		{
			tabRequestToExec[i] = null;
		}
		etapeLabel = null;
		etapeDescriptionLabel = null;;
		progressionLabel = null;
		progressBar = null;
		
		buttonCancel= null;
		basePanel = null;
		iconList = null;
		if (paramDocument != null)
		{
			paramDocument.flush(); // on vide le contenue du document afin de libérer la mémoire associé 
		}
		paramDocument = null;
		traitement.cleanOjects();
		traitement = null;
	}
	public DialogRequestsToDbProgress(
				JImageIconList _iconList, 
				EtatRequestAndTableName[] _tabRequestToExec,
				int idObject,
				int idObjectType,
				boolean removeDatabase
				) {
		// Built modal on the desktop frame; setModal(false) below lets setVisible in startConvert
		// return at once so the worker can be started.
		super(DeskTopFrame.getThiss(),"Progression de la création d'état",true);
		this.iconList = _iconList;
		this.removeDatabase = removeDatabase;
		basePanel = new JPanel();
		basePanel.setLayout(new BorderLayout());
		this.tabRequestToExec = _tabRequestToExec;
		this.idObjectForParam = idObject;
		this.idObjectTypeForParam = idObjectType;
		setSize(new Dimension(500,200));
		
		
		JPanel descriptionPanel = new JPanel ();
		descriptionPanel.setLayout( new VerticalLayout());
		
		
		etapeLabel = new JLabel("Création d'état");
		etapeDescriptionLabel = new JLabel("Initialisation...");
		progressionLabel = new JLabel("Progression : ");
		buttonCancel = new JButton("Annuler",iconList.getImageIcon(ImgResources.F_CANCEL));
		
		progressBar = new JProgressBar();
		
		progressionLabel.setBorder(new EmptyBorder(5,0,0,0));
		
		JPanel panelCancel = new JPanel();
		
		panelCancel.add(buttonCancel );
	
		descriptionPanel.add(etapeLabel);
		descriptionPanel.add(etapeDescriptionLabel);
		descriptionPanel.add(progressionLabel);
		descriptionPanel.add(progressBar);
		
		JLabel labelArt = new JLabel(iconList.getImageIcon(ImgResources.I_BUILD_REPORT));
		descriptionPanel.setBorder(new EmptyBorder(20,0,0,10));
		basePanel.add(descriptionPanel,BorderLayout.CENTER);
		
		basePanel.add(labelArt,BorderLayout.WEST);
		basePanel.add(panelCancel,BorderLayout.SOUTH);
		add(basePanel,BorderLayout.CENTER);
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				traitement.cancel();
			}});
		addWindowListener(new WindowListener(){

			public void windowActivated(WindowEvent e) {

				
			}

			public void windowClosed(WindowEvent e) {
				// ne rien faire

				
			}

			public void windowClosing(WindowEvent e) {
				


				
			}

			public void windowDeactivated(WindowEvent e) {

				
			}

			public void windowDeiconified(WindowEvent e) {

				
			}

			public void windowIconified(WindowEvent e) {

				
			}

			public void windowOpened(WindowEvent e) {

				
			}});
		setModal(false);
		setAlwaysOnTop(true);	
	}
	
	
	/**
	 * Cette méthode sollicite l'utilisateur afin de saisir le champs
	 * qui permettront de filtrer la requete
	 * Si l'utilisateur annule la saisie, il est inutile de lancer le traitement
	 * @return true si l'utilisateur done ses paramétres, false s'il annule la création d'étate
	 */
	public boolean startConvert()
	{
		// One user condition list per request, in the same order as tabRequestToExec.
		String [] tabCondition = new String[tabRequestToExec.length];
		for (int iCondition=0; iCondition!=tabRequestToExec.length;iCondition++)
		{
			tabCondition[iCondition] = GtpDataManager.getUserConditionList(tabRequestToExec[iCondition].getIdRequest());
		}
		paramDocument = new XmlParamDocument();
		
		// An id of 0 means no base object is added to the parameters.
		if (idObjectForParam != 0)
		{
			paramDocument.setBaseObjectId(idObjectForParam,idObjectTypeForParam);
		}
		try {
			// The condition dialog collects the user's filter values into paramDocument.
			getUserConditionDialog().createConditionDialog(tabCondition, iconList, paramDocument);
			if (getUserConditionDialog().isCancel())
			{// si l'utilisateur appuis sur le bouton annuler 
				return false;
			}
		
			setLocationRelativeTo(DeskTopFrame.getThiss());
			if (afficheWindows)
			{
				setVisible(true);
			}
			// The observer is added before launchConvert so the first step notification is not
			// missed.
			traitement = new ObservableInsertDbThread(tabRequestToExec,paramDocument, removeDatabase);
			traitement.addObserver(this);
			launchConvert();
			// Off the event thread, returns true only when the run was not cancelled; on it, the run
			// has only started. Query errors are reported through hasQueryErrors instead.
			if (traitement.bCancel == false)
			{
				return true;
			}
			return false;
		}
		catch (Exception e) 
		{
			logger.error(e);
			e.printStackTrace();
			return false;
		}
		
		
	}
	
	/**
	 * The worker runs on its own thread. Off the event thread, join blocks the caller until it ends,
	 * so startConvert returns only after every request has been processed; on the event thread it
	 * returns at once, so the dialog is painted and its cancel button handled during the run.
	 */
	protected void launchConvert()
	{
		try {
			// A new thread is started on every call; traitement must be set beforehand.
			Thread javaThread = new Thread(this.traitement);
			javaThread.start();
			if (!SwingUtilities.isEventDispatchThread())
			{
				javaThread.join();
			}
		} catch (Exception e) {
			logger.error(e);
		} 
	}
	/**
	 * Called on the worker thread; the Swing updates are passed to the event dispatch thread.
	 */
	public void update(Observable thread, Object argument) {
		// Null arguments are ignored; any other argument is expected to be an
		// ObserverExchangeObject.
		if (argument != null)
		{
			final ObserverExchangeObject currentElement = (ObserverExchangeObject) argument;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// A finish step only hides the dialog; its labels and progress values are not
					// applied.
					if (currentElement.isFinish())
					{
						setVisible(false);
					}
					else
					{
						etapeLabel.setText(currentElement.getEtapeString());
						etapeDescriptionLabel.setText(currentElement.getEtapeDetail());
						// Value and maximum come straight from the step: row index 10 of count 25
						// shows the bar at 10 out of 25, while steps built with 1 and 1 show a
						// full bar.
						progressBar.setValue(currentElement.getEtapeCurrentProgress());
						progressBar.setMaximum(currentElement.getEtapeMaxProgress());
					}
				}});
		}
	}
	/**
	 * Cette methode permet de masquer l'affichage graphique de l'avancé des opérations
	 * @param resu Si resur est à vrai, une fenêtre s'afficherera, sinon rien ne sera visible
	 */
	public void setAfficheWindow(boolean resu)
	{
		// Only takes effect if called before startConvert, which is where the flag is read.
		afficheWindows = resu;
	}
	/**
	 * @return the eventDatabaseFinish
	 */
	public EventDatabaseFinish getEventDatabaseFinish() {
		return eventDatabaseFinish;
	}
	/**
	 * @param eventDatabaseFinish the eventDatabaseFinish to set
	 */
	public void setEventDatabaseFinish(EventDatabaseFinish eventDatabaseFinish) {
		this.eventDatabaseFinish = eventDatabaseFinish;
	}
	/**
	 * Called from the worker thread whenever a request fails.
	 */
	public void setQueryError(boolean b) {
		this.hasQueryErrors = b;
	}
	public boolean hasQueryErrors()
	{
		return this.hasQueryErrors;
	}
	/**
	 * Creates the condition dialog on the desktop frame on first call and returns the same
	 * instance afterwards.
	 */
	public JUserConditionDialog getUserConditionDialog() {
		if (userConditionDialog == null)
		{
			userConditionDialog = new JUserConditionDialog(DeskTopFrame.getThiss()); 
		}
		return userConditionDialog;
	}
	
	
}
