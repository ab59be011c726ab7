/*
 * Shows a modal log dialog for synchronisation and data retrieval. The managers report back
 * through fireRapatriementEvent with a text line and a progress value from 0 to 100. The static
 * entry points first check the shared block flag, the local data and the local database
 * connection. Only then do they build the dialog, start the sync and show the dialog. Closing and
 * log saving stay disabled until a callback reports progress at the bar's maximum, and the log
 * text can be saved to a UTF-8 text file.
 */
package net.torlatix.no.graphics.syncmanager.logger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.no.core.interfaces.INomadeRapatriementEvent;
import net.torlatix.no.core.manager.NomadeDataManager;
import net.torlatix.no.core.manager.OtherNomadeManager;
import net.torlatix.no.core.manager.SynchronisationDataManager;
import net.torlatix.no.graphics.syncmanager.gtpfetcher.A3DNomadeGTPDataFetcher;
import net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata.A3DCampainDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.energydata.A3DEnergyDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.graphicaldata.A3DGraphicalDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.A3DGtpFilesPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.spatialperimeter.A3DSpatialPerimeterPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.A3DWorkRequestsPage;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DNomadeSynchroniser extends JDialog implements A3DValidationPanelEvent, INomadeRapatriementEvent {
	
	private static final long serialVersionUID = 3004394729165155864L;
	private JScrollPane logScrollPane;
	private JTextArea textArea;
	private A3DValidationButtonsPanel validationPanel;
	private A3DActionsButtonsPanel actionsButtonPanel;
	private JProgressBar progressBar;
	private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;
	/**
	 * Set only by fireRapatriementEvent; while it is false, dispose does nothing, so neither the
	 * Fermer button nor the window's close control can close the dialog.
	 */
	boolean treatmentEnded = false;
	private String fileName;
	private AbstractButton saveBt;
	/**
	 * Static, so one flag is shared by every instance; the launch methods return at once while it
	 * is true, and each new dialog resets it to false.
	 */
	private static boolean synchBlocked;
	
	public A3DNomadeSynchroniser(String windowTitle) {
		super(DeskTopFrame.getInstance(), windowTitle);		
		setSynchBlocked(false);
		initUi();
	}
	
	protected void initUi() {
		setLayout(new GridBagLayout());
		// Grid rows 0 to 3 hold the action buttons, the log area, the progress bar and the
		// validation buttons; only the log row has vertical weight, so it takes any extra height.
		add(getActionsButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		add(getLogScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 3, 2, 3, 2, GridBagConstraints.BOTH, 1.0, 1.0));
		add(getProgressBar(), A3DUtils.createGridBagConstraint(0, 2, 0, 5, 2, 5, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		setPreferredSize(new Dimension(500, 600));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		getTextArea().requestFocus();
	}
	
	/**
	 * Overridden so that closing before the treatment ends does nothing; DISPOSE_ON_CLOSE and both
	 * button handlers all go through here.
	 */
	@Override
	public void dispose() {
		if(treatmentEnded)
			super.dispose();
	}
	
	private JTextArea getTextArea() {
		if(textArea == null) {
			textArea = new JTextArea("--- Lancement du traitement ---\n");
			textArea.setEditable(false);
		}
		return this.textArea;
	}
	
	private JProgressBar getProgressBar() {
		if(progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setStringPainted(true);
			progressBar.setMinimum(0);
			progressBar.setMaximum(100);
		}
		return progressBar;
	}
	
	private A3DActionsButtonsPanel getActionsButtonPanel() {
		if(actionsButtonPanel == null) {
			actionsButtonPanel = new A3DActionsButtonsPanel();
			// The last argument names the adapter method called on click, here onActionSave from
			// getMyA3DActionButtonsAdapterEvent.
			saveBt = actionsButtonPanel.addNewJideActionButton("Enregistrer", ImgResources.F_SAVE, ImgResources.F_SAVE, "Enregistrer le fichier de log", "onActionSave");
			// Enabled by fireRapatriementEvent once progress reaches the maximum, the same moment
			// the Fermer button is enabled.
			saveBt.setEnabled(false);
			actionsButtonPanel.addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEvent());
		}
		return actionsButtonPanel;
	}
	
	private A3DValidationButtonsPanel getValidationPanel() {
		if(validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel(true);
			validationPanel.setCancelButtonVisible(false);
			validationPanel.setOkButtonName("Fermer");
			validationPanel.setOKButtonEnabled(false);
			validationPanel.addMyA3DValidationPanelEvent(this);
		}
		return validationPanel;
	}
	
	private JScrollPane getLogScrollPane() {
		if(logScrollPane == null) {
			logScrollPane = new JScrollPane(getTextArea());
		}
		return logScrollPane;
	}
	
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {
		if(myA3DActionButtonsAdapterEvent == null) {
			myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {
				@Override
				public void onActionSave() {
					manageSaveLogData();
				}
			};
		}
		return myA3DActionButtonsAdapterEvent;
	}

	public static boolean isSynchBlocked() {
		return synchBlocked;
	}

	public static void setSynchBlocked(boolean synchBlocked) {
		A3DNomadeSynchroniser.synchBlocked = synchBlocked;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Runs the fetcher against the wizard pages. Only if it returns true are the collected object
	 * ids, file ids, URLs and graphical mapping passed to launchRapatriement, so a failed fetch
	 * returns false without starting retrieval.
	 */
	public boolean launchGtpDataFetch(A3DSpatialPerimeterPage spatialPage, A3DWorkRequestsPage workReqPage, A3DCampainDataPage visitPages, A3DGraphicalDataPage graphPage, A3DEnergyDataPage energPage, A3DGtpFilesPage gtpPage, String nomadePassword) {
		final A3DNomadeGTPDataFetcher gtpFetcher = new A3DNomadeGTPDataFetcher();
		boolean res = gtpFetcher.fetchGtpData(this, spatialPage, workReqPage, visitPages, graphPage, energPage, gtpPage);
		if(res)
			res = launchRapatriement(gtpFetcher.getfPlaces(), gtpFetcher.getLstFilesIds(), gtpFetcher.getLstUrl(), gtpFetcher.getGraphicalMapping(), nomadePassword);
		return res;
	}

	public boolean launchRapatriement(Collection<String> objIdLst, Collection<String> docIdLst, Collection<String> urlLst, Map<String, Collection<String>> mappingDynamicVisualization, String nomadePassword) {
		return NomadeDataManager.getRapatriementDataManager().launchRapatriement(this, objIdLst, docIdLst, urlLst, mappingDynamicVisualization, nomadePassword);
	}
	
	private boolean launchSync(boolean withoutPass) {
		// Passes the user id "-1" when no password is to be used, otherwise the desktop's current
		// user id; this dialog receives the progress callbacks.
		return SynchronisationDataManager.getSynchronisationDataManager().launchSync(withoutPass ? "-1" : DeskTopFrame.getDeskTopManager().getUserId(), this);
	}
	
	private void manageSaveLogData() {
		JFileChooser saveDlg = new JFileChooser(System.getProperty("user.home"));
        saveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
        saveDlg.setFileFilter(new FileNameExtensionFilter("Fichier texte", "txt"));
        // Prefills the chooser with the name set by the launch methods, such as the timestamped
        // "Log de synchronisation (...).txt".
        if(A3DStringUtils.stringNotNullOrEmpty(fileName))
			saveDlg.setSelectedFile(new File(fileName));
    	int returnVal = saveDlg.showSaveDialog(this);        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
    			File selectedFile = saveDlg.getSelectedFile();
	            String filePath = selectedFile.getAbsolutePath();
	            // Appends ".txt" only when the path contains neither ".txt" nor ".log" anywhere,
	            // so "run" becomes "run.txt" while "run.log" is kept as is.
	            filePath = !(filePath.contains(".txt") || filePath.contains(".log")) ? filePath + ".txt" : filePath;
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
				// Writes the whole log text as UTF-8, replacing any existing file at that path.
				outputStream.write(getTextArea().getText().getBytes("UTF-8"));
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	@Override
	public void fireRapatriementEvent(String msg, int progression) {
		getProgressBar().setValue(progression);
		// A null or empty message updates only the progress, without adding a blank line.
		if(msg != null && !msg.isEmpty())
			getTextArea().append(msg+"\n");
		// Treatment ends when progress reaches the bar maximum of 100. A call with 100 enables
		// closing and saving, while a later call with, say, 40 would disable them again.
		this.treatmentEnded = progression >= getProgressBar().getMaximum();
		saveBt.setEnabled(treatmentEnded);
		getValidationPanel().setOKButtonEnabled(treatmentEnded);
	}

	@Override
	public void onCancelButtonEvent() {
		setVisible(false);
		dispose();
	}

	@Override
	public void onOkButtonEvent() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Does nothing while synchronisation is blocked; otherwise it shows a message when there is no
	 * local data or the local database connection fails.
	 */
	public static void launchSynchronisation() {
		if(isSynchBlocked()) return;
		if(OtherNomadeManager.getOtherNomadeManager().checkLocalData()) {
			if(NomadeDataManager.connectToH2()) {			
				A3DNomadeSynchroniser nomadeSynchroniser = new A3DNomadeSynchroniser("Synchronisation des données locales");
				nomadeSynchroniser.setLocationRelativeTo(DeskTopFrame.getDesk());
				nomadeSynchroniser.setFileName("Log de synchronisation ("+A3DDateUtils.getTime().replaceAll(":", "-")+").txt");
				// The dialog is made modal and the sync is started before setVisible, because
				// showing a modal dialog blocks this thread until the dialog is disposed.
				nomadeSynchroniser.setModal(true);
				nomadeSynchroniser.launchSync(false);			
				nomadeSynchroniser.setVisible(true);
			} else
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Impossible d'établir une connexion à la base locale, il se peut que celle-ci soit déjà utilisée.");
		} else
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Aucune donnée locale à synchroniser.");
	}

	/**
	 * Same flow as launchSynchronisation, except that the sync is started with the user id "-1"
	 * instead of the current user's id.
	 */
	public static void launchSynchronisationWithoutPassword() {
		if(isSynchBlocked()) return;
		if(OtherNomadeManager.getOtherNomadeManager().checkLocalData()) {
			if(NomadeDataManager.connectToH2()) {			
				A3DNomadeSynchroniser nomadeSynchroniser = new A3DNomadeSynchroniser("Synchronisation sans mot de passe des données locales");
				nomadeSynchroniser.setLocationRelativeTo(DeskTopFrame.getDesk());
				nomadeSynchroniser.setFileName("Log de synchronisation ("+A3DDateUtils.getTime().replaceAll(":", "-")+").txt");
				nomadeSynchroniser.setModal(true);
				nomadeSynchroniser.launchSync(true);			
				nomadeSynchroniser.setVisible(true);
			} else
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Impossible d'établir une connexion à la base locale, il se peut que celle-ci soit déjà utilisée.");
		} else
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Aucune donnée locale à synchroniser.");
	}
}
