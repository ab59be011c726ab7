/*
 * Swing panel that lets a user tick cleanup and analysis jobs for several database schemas, run
 * them in sequence on a background thread, and save the accumulated log to a file. Each component
 * is built lazily by its getter, and initUI assembles the toolbar, the log area and the checkbox
 * list. All checkboxes share one listener that enables the launch button only while at least one
 * box is ticked. addLog appends text and enables the save button. launchButton and saveLogButton
 * are assigned only inside getToolbar, so the toolbar must be built before any checkbox fires or
 * addLog runs.
 */
package net.torlatix.supervision.cleanup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.FacadeFactory;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;

public class CleanUpMainPanel extends JPanel {

	private static final long serialVersionUID = 2108184382803820778L;
	/**
	 * Returned by getTitre; it is static but not final.
	 */
	private static String CST_TITLE = "Nettoyage des schémas de la base de donnée";
	
	private JToolBar toolBar;
	private JTextPane logPanel;
	private JScrollPane logPanelPanel;
	private JPanel jobListPanel;
	private JCheckBox gtpAnalyzeCheckBox;
	private JCheckBox gtpInvalidObjectsCheckBox;
	private JCheckBox gedAnalyzeCheckBox;
	private JCheckBox gedUnusedDocsCheckBox;
	private JCheckBox bdcAnalyzeCheckBox;
	private JCheckBox bdcCleanUpCheckBox;
	private JCheckBox logAnalyzeCheckBox;
	private JButton launchButton;
	private JButton saveLogButton;
	/**
	 * A single listener instance shared by all seven checkboxes, created once by
	 * getCheckBoxActionListener.
	 */
	private ActionListener checkBoxActionListener;
	
	public CleanUpMainPanel() {
		super();
		initUI();
	}
	
	public String getTitre() {
		return CST_TITLE;
	}

	/**
	 * getToolbar runs first so that launchButton and saveLogButton exist before any checkbox
	 * listener or addLog uses them.
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		add(getToolbar(), BorderLayout.NORTH);
		add(getLogPanelPanel(), BorderLayout.CENTER);
		add(getJobListPanel(), BorderLayout.WEST);
	}

	/**
	 * Lazy getter: the first call creates the checkbox and wires the shared listener, and later
	 * calls return the same instance, so manageStart and isOneCheckBoxChecked read the state the
	 * user sees.
	 */
	private JCheckBox getGTPAnalyzeCheckBox() {
		if (gtpAnalyzeCheckBox == null) {
			gtpAnalyzeCheckBox = new JCheckBox("Analyse du schéma GTP");
			gtpAnalyzeCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return gtpAnalyzeCheckBox;
	}
	
	private JCheckBox getGTPInvalidObjectsCheckBox() {
		if (gtpInvalidObjectsCheckBox == null) {
			gtpInvalidObjectsCheckBox = new JCheckBox("Suppression des objets GTP invalides");
			gtpInvalidObjectsCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return gtpInvalidObjectsCheckBox;
	}
	
	private JCheckBox getGEDAnalyzeCheckBox() {
		if (gedAnalyzeCheckBox == null) {
			gedAnalyzeCheckBox = new JCheckBox("Analyse du schéma GED");
			gedAnalyzeCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return gedAnalyzeCheckBox;
	}
	
	private JCheckBox getGEDUnusedDocsCheckBox() {
		if (gedUnusedDocsCheckBox == null) {
			gedUnusedDocsCheckBox = new JCheckBox("Suppresion des documents inutilisés de la GED");
			gedUnusedDocsCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return gedUnusedDocsCheckBox;
	}
	
	private JCheckBox getBDCAnalyzeCheckBox() {
		if (bdcAnalyzeCheckBox == null) {
			bdcAnalyzeCheckBox = new JCheckBox("Analyse du schéma BDC");
			bdcAnalyzeCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return bdcAnalyzeCheckBox;
	}
	
	private JCheckBox getBDCCleanUpCheckBox() {
		if (bdcCleanUpCheckBox == null) {
			bdcCleanUpCheckBox = new JCheckBox("Nettoyage de la BDC");
			bdcCleanUpCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return bdcCleanUpCheckBox;
	}
	
	private JCheckBox getLOGAnalyzeCheckBox() {
		if (logAnalyzeCheckBox == null) {
			logAnalyzeCheckBox = new JCheckBox("Analyse du schéma LOG");
			logAnalyzeCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return logAnalyzeCheckBox;
	}
	
	private JPanel getJobListPanel() {
		if (jobListPanel == null) {
			jobListPanel = new JPanel();
			jobListPanel.setLayout(new GridBagLayout());
			jobListPanel.setBorder(BorderFactory.createTitledBorder("Actions disponibles"));
			// The checkboxes are added in the same order manageStart checks them, with the second
			// argument stepping from 0 to 6.
			jobListPanel.add(getGTPAnalyzeCheckBox(), A3DUtils.createGridBagConstraint(0,0,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			jobListPanel.add(getGTPInvalidObjectsCheckBox(), A3DUtils.createGridBagConstraint(0,1,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			jobListPanel.add(getGEDAnalyzeCheckBox(), A3DUtils.createGridBagConstraint(0,2,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			jobListPanel.add(getGEDUnusedDocsCheckBox(), A3DUtils.createGridBagConstraint(0,3,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			jobListPanel.add(getBDCAnalyzeCheckBox(), A3DUtils.createGridBagConstraint(0,4,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			jobListPanel.add(getBDCCleanUpCheckBox(), A3DUtils.createGridBagConstraint(0,5,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			jobListPanel.add(getLOGAnalyzeCheckBox(), A3DUtils.createGridBagConstraint(0,6,0,0,0,0,0,GridBagConstraints.WEST,0,0));
			// An invisible filler component placed in the slot after the seven checkboxes, at
			// index 7.
			jobListPanel.add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 7,0,0,0,0,3,0,1));
		}
		return jobListPanel;
	}
	
	private JToolBar getToolbar() {
		if (toolBar == null) {
			toolBar = new JToolBar();
			toolBar.setFloatable(false);
			JImageIconList iconList = new JImageIconList();
			// Both buttons are assigned here rather than in field initializers, so they stay null
			// until getToolbar has run.
			launchButton = ToolbarButtonInit.initButton("Lancer", iconList, ImgResources.F_SELECT_NEXT, ImgResources.F_SELECT_NEXT, "Lancer les jobs");
			saveLogButton = ToolbarButtonInit.initButton("Enregistrer les logs", iconList, ImgResources.F_SAVE, ImgResources.F_SAVE, "Enregistrer les logs dans un fichier");
			launchButton.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							manageStart();
						}
					}
			);
			saveLogButton.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							manageSaveLog();
						}
					}
			);
			toolBar.add(launchButton);
			toolBar.addSeparator();
			toolBar.add(saveLogButton);
			// Both buttons start disabled. Launch waits for the shared checkbox listener to see a
			// ticked box, and save waits for the first addLog call.
			launchButton.setEnabled(false);
			saveLogButton.setEnabled(false);
		}
		return toolBar;
	}

	/**
	 * A new thread runs the jobs one after another. Each ticked checkbox triggers one facade call,
	 * whose result node is turned into an int return code and logged. The order is fixed: GTP
	 * analyze, GTP invalid objects, GED analyze, GED unused docs, BDC analyze, BDC cleanup, LOG
	 * analyze. For example, with only GED analyze ticked, the log gets that job's two lines
	 * followed by the final message.
	 */
	protected void manageStart() {
		try {
			new Thread() {
				@Override
				public void run() {
					// Reused by every job; it only carries the current job's code into its closing
					// log line.
					int codeRetour;
					FacadeFactory facade = Factory.getFacadeFactory();
					if (getGTPAnalyzeCheckBox().isSelected()) {
						addLog("Analyse du schéma GTP en cours...\n");
						// The int written after "code de retour" is whatever
						// NightlyTasksUtils.getIntFromResultNode extracts from the facade's
						// result.
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getGTP2Facade().launchJobAnalyzeSchema());
						addLog("Analyse du schéma GTP terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					if (getGTPInvalidObjectsCheckBox().isSelected()) {
						addLog("Suppression des objets GTP invalides en cours...\n");
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getGTP2Facade().launchJobDeleteInvalidGTPObjects());
						addLog("Suppression des objets GTP invalides terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					if (getGEDAnalyzeCheckBox().isSelected()) {
						addLog("Analyse du schéma GED en cours...\n");
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getGED2Facade().launchJobAnalyzeSchema());
						addLog("Analyse du schéma GED terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					if (getGEDUnusedDocsCheckBox().isSelected()) {
						addLog("Suppression des documents inutilisés de la GED en cours...\n");
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getGED2Facade().launchJobDeleteUnusedDocs());
						addLog("Suppression des documents inutilisés de la GED terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					if (getBDCAnalyzeCheckBox().isSelected()) {
						addLog("Analyse du schéma BDC en cours...\n");
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getRightsManagementFacade().launchJobAnalyzeSchema());
						addLog("Analyse du schéma BDC terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					if (getBDCCleanUpCheckBox().isSelected()) {
						addLog("Nettoyage de la BDC en cours...\n");
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getRightsManagementFacade().launchJobBDCCleanUp());
						addLog("Nettoyage de la BDC terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					if (getLOGAnalyzeCheckBox().isSelected()) {
						addLog("Analyse du schéma LOG en cours...\n");
						codeRetour = NightlyTasksUtils.getIntFromResultNode(facade.getAuthFacade().launchJobAnalyzeSchema());
						addLog("Analyse du schéma LOG terminée avec le code de retour : "+codeRetour+"\n\n");
					}
					// Written once after every ticked job has returned, whatever their return
					// codes were.
					addLog("Traitements terminés.\n\n\n");
					// The end-of-run dialog is parented to this panel through the outer-class
					// reference.
					JOptionPane.showMessageDialog(CleanUpMainPanel.this, "Les traitements sont terminés.", "Fin des traitements", JOptionPane.INFORMATION_MESSAGE);
				}
			}.start();
		} catch (Exception e) {
			// Only reached if creating or starting the thread throws; exceptions raised later
			// inside run do not come here.
			addLog("Une exception a été rencontrée lors du lancement des jobs.");
		}
	}

	/**
	 * An empty log shows an error dialog and never opens the chooser. Otherwise the chooser
	 * accepts only .log files and starts in the last directory recorded by DeskTopFrame, when
	 * there is one.
	 */
	protected void manageSaveLog() {
		if (getLogPanel().getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Il n'y a aucun log à enregistrer", "Log vide", JOptionPane.ERROR_MESSAGE);
		} else {
			JFileChooser fileChooser = new JFileChooser();
			FileNameExtensionFilter btvFilter = new FileNameExtensionFilter("Fichier de log", "log");
			fileChooser.setFileFilter(btvFilter);
			fileChooser.setAcceptAllFileFilterUsed(false);

			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
			}
			
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				// The check ignores case, so "run" becomes "run.log" while "RUN.LOG" is kept
				// unchanged.
				if (!file.getPath().toLowerCase().endsWith(".log")) {
					file = new File(file.getPath() + ".log");
				}
				// Records the chosen file's full path, which the next save passes to
				// setCurrentDirectory.
				DeskTopFrame.setLastChoosenDirPath(file.getPath());
				if (file.exists()) {
					int option = JOptionPane.showConfirmDialog(this,
							"Le fichier de log que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?",
							"Fichier existant", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					// Only an explicit Yes overwrites; No or closing the confirm dialog cancels.
					if (option != JOptionPane.YES_OPTION) {
						return;
					}
				}
				BufferedWriter out = null;
				try {
					// Always encoded as UTF-8, whatever the platform default charset is.
					out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
					out.write(getLogPanel().getText());
					out.close();
					// The success dialog is shown only after close has returned without an
					// exception.
					JOptionPane.showMessageDialog(this, "Le fichier de log a bien été enregistré.", "Enregistrement", JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException e) {
					// Covers an IOException raised by opening, writing or closing the file; no
					// file content is shown in this case.
					JOptionPane.showMessageDialog(this, "Un problème est survenu lors de l'enregistrement du fichier.", "Une erreur est survenue", JOptionPane.ERROR_MESSAGE);
				}
			}
		}		
	}

	/**
	 * Replaces the whole text with the old text plus the new text. manageStart's worker thread
	 * calls this as well as the UI thread. Since the log is now non-empty, saving is enabled.
	 */
	protected void addLog(String text) {
		getLogPanel().setText(getLogPanel().getText() + text);
		saveLogButton.setEnabled(true);
	}

	private JTextPane getLogPanel() {
		if (logPanel == null) {
			logPanel = new JTextPane();
			// Read-only, so the log changes only through addLog.
			logPanel.setEditable(false);
		}
		return logPanel;
	}
	
	private JScrollPane getLogPanelPanel() {
		if (logPanelPanel == null) {
			logPanelPanel = new JScrollPane(getLogPanel());
			logPanelPanel.setBorder(BorderFactory.createTitledBorder("Logs"));
		}
		return logPanelPanel;
	}
	
	private ActionListener getCheckBoxActionListener() {
		if (checkBoxActionListener == null) {
			checkBoxActionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Recomputed on every click, so unticking the last checked box disables launch
					// again.
					launchButton.setEnabled(isOneCheckBoxChecked());
				}
			};
		}
		return checkBoxActionListener;
	}
	
	/**
	 * True when any of the seven boxes is ticked. For example, with only BDC cleanup ticked it
	 * returns true; with none ticked it returns false and launch is disabled.
	 */
	protected boolean isOneCheckBoxChecked() {
		return (getGTPAnalyzeCheckBox().isSelected() 
				|| getGTPInvalidObjectsCheckBox().isSelected()
				|| getGEDAnalyzeCheckBox().isSelected()
				|| getGEDUnusedDocsCheckBox().isSelected()
				|| getBDCAnalyzeCheckBox().isSelected()
				|| getBDCCleanUpCheckBox().isSelected()
				|| getLOGAnalyzeCheckBox().isSelected()
				);
	}
	
}
