/*
 * Swing panel that runs a three-step import of DSP files from a chosen directory into a chosen
 * workspace, logging each step to a text area given by the caller. Browse lets the user pick a
 * directory, which ChoiceDirTreatment checks and lists, and the import button is enabled only when
 * that check passes. Import stamps one id from the current time in milliseconds and passes it to
 * TransfertTreatment, ImportTreatment and DeleteTreatment in turn, each step running only if the
 * one before it ran. Afterwards it offers to copy the server-side log to a local file. Both file
 * choosers start from the last directory path kept by DeskTopFrame.
 */
package net.torlatix.supervision.dsp.importdsp;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderImpl;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.utils.A3DProperties;

public class JPanelTreatment extends JPanel implements ActionListener {
	private static final long serialVersionUID = -2692886522383902254L;
	private JTextArea textAreaLog;
	private JFileChooser jfc;
	private JButton btnBrowse;
	private JTextField textFieldDirectory;
	private JComboBox cbbWorkspace;
	private JButton btnImport;

	/**
	 * Only ChoiceDirTreatment is built once; the other three are recreated on every import with
	 * that run's id.
	 */
	private ChoiceDirTreatment myChoiceDirTreatment;
	private TransfertTreatment myTransfertTreatment;
	private DeleteTreatment myDeleteTreatment;
	private ImportTreatment myImportTreatment;

	/**
	 * Stays null until a directory is approved in Browse; the import button cannot be enabled
	 * before then.
	 */
	private File importFile = null;
	private String idWorkspace = "";

	public JPanelTreatment(JTextArea areaLog) {
		initData(areaLog);
		initGUI();
	}

	public void initData(JTextArea areaLog) {
		this.myChoiceDirTreatment = new ChoiceDirTreatment(this);
		this.textAreaLog = areaLog;
	}

	public void initGUI() {

		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// Import des DSP

		// Panel de séléction du Workspace
		JPanel panWorkspace = new JPanel();
		panWorkspace.setBorder(BorderFactory.createTitledBorder("Choix du workspace"));
		panWorkspace.setLayout(new FlowLayout());
		this.cbbWorkspace = new JComboBox();
		this.cbbWorkspace.setMaximumSize(new Dimension(170, 20));
		GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadAvaibleWorkspaces(this.cbbWorkspace);
		this.idWorkspace = ((IGTPWorkspace)this.cbbWorkspace.getSelectedItem()).getId();
		// The listener is added after the initial id is read, so events fired while the combo is
		// being loaded do not reach actionPerformed.
		this.cbbWorkspace.addActionListener(this);
		panWorkspace.add(new JLabel("Workspace"));
		panWorkspace.add(this.cbbWorkspace);

		// panel du choix du dossier d'import
		JPanel panDirChoice = new JPanel();
		panDirChoice.setBorder(BorderFactory.createTitledBorder("Choix du dossier d'import DSP"));
		panDirChoice.setLayout(new FlowLayout());
		this.textFieldDirectory = new JTextField(15);
		// Not editable, so the shown path always comes from the chooser and matches importFile.
		this.textFieldDirectory.setEditable(false);
		this.btnBrowse = new JButton("Parcourir");
		this.btnBrowse.addActionListener(this);
		panDirChoice.add(new JLabel("Dossier d'import DSP"));
		panDirChoice.add(this.textFieldDirectory);
		panDirChoice.add(this.btnBrowse);

		// panel de déclenchement de l'import
		JPanel panImport = new JPanel();
		panImport.setBorder(BorderFactory.createTitledBorder("Lancement de l'import des DSP"));
		panImport.setLayout(new FlowLayout());
		this.btnImport = new JButton("Importer");
		this.btnImport.setEnabled(false);
		this.btnImport.addActionListener(this);
		panImport.add(new JLabel("Lancer l'import des DSP"));
		panImport.add(this.btnImport);

		// ajout des panels
		this.add(panWorkspace);
		this.add(panDirChoice);
		this.add(panImport);

	}

	public void addInLog(String text) {
		// Each entry starts on a new line, so texts that begin with a newline leave a blank line
		// in the log.
		this.textAreaLog.append("\n" + text);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The three source checks are separate ifs, and one event matches at most one source.
		if (e.getSource() == this.btnBrowse) {
			// Création et cofiguration du JFileChooser
			FileSystemView vueSysteme = FileSystemView.getFileSystemView();

			File defaut = vueSysteme.getDefaultDirectory();
			this.jfc = new JFileChooser(defaut);
			// A remembered path overrides the system default directory.
			if (DeskTopFrame.getLastChoosenDirPath() != null) {
				this.jfc.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
			}
			this.jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			// Affichage du doalog indiquant à l'utilisateur de choisir un fichier
			int returnValue = this.jfc.showOpenDialog(null);
			// Si l'utilisateur valide
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				try {
					// Stores the canonical path so the next Browse or log save opens here; on
					// failure only the stack trace is printed and the selection is still used.
					DeskTopFrame.setLastChoosenDirPath(this.jfc.getSelectedFile().getCanonicalPath().toString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				this.importFile = this.jfc.getSelectedFile();

				this.textFieldDirectory.setText(this.importFile.getAbsolutePath());
				// Ajout du chemin du dossier dans le log
				addInLog("Dossier selectionné: " + this.textFieldDirectory.getText());
				addInLog("Vérification de l'arborescence du dossir sélectionné en cours...");
				// vcérification de l'arborescence
				if (this.myChoiceDirTreatment.verifyTreeDSP(this.importFile.getAbsolutePath(), 0, this)) {
					addInLog("\nL'arborescence des fichiers d'import est correcte");
					// listage des fichiers
					this.myChoiceDirTreatment.listDirectory(this.importFile.getAbsolutePath(), 0, this);
					this.btnImport.setEnabled(true);
				} else {
					this.btnImport.setEnabled(false);
				}
			}
		}
		if (e.getSource() == this.cbbWorkspace) {
			IGTPWorkspace selectedWorkspace = (IGTPWorkspace)this.cbbWorkspace.getSelectedItem();
			this.idWorkspace = selectedWorkspace.getId();
		}
		if (e.getSource() == this.btnImport) {
			// This id names the server folder "LogImport<id>" read below and the default log file
			// name, e.g. LogImport1700000000000.log.
			long idImport = Calendar.getInstance().getTimeInMillis();
			boolean transfertDone = false;
			boolean importDone = false;
			boolean importSucces = false;
			addInLog("\nLancement de l'import...");
			addInLog("(Etape 1/3) Transfert des fichiers sur le serveur en cours...");
			// Transfert des fichiers dans le répertoire d'attachement
			this.myTransfertTreatment = new TransfertTreatment(this, this.importFile, idImport);
			try {
				// If transfer throws, transfertDone stays false, so both the import step and the
				// deletion step are skipped.
				transfertDone = this.myTransfertTreatment.transfert();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			addInLog("Transfert des fichiers terminé.");
			if (transfertDone) {
				addInLog("(Etape 2/3) Traitement de l'import en cours...");
				// Traitement de l'import des DSP sur la base de données
				this.myImportTreatment = new ImportTreatment(this, this.idWorkspace, idImport);
				// Only a result equal to "Valide", ignoring case, counts as success; any other
				// result still sets importDone so the server files get deleted.
				if (this.myImportTreatment.importDsp().equalsIgnoreCase("Valide")) {
					addInLog("L'import s'est bien déroulé");
					importDone = true;
					importSucces = true;
				} else {
					addInLog("L'import ne s'est pas déroulé comme il faut");
					importDone = true;
				}
			}

			addInLog("Traitement de l'import Terminé");
			if (importDone) {
				addInLog("(Etape 3/3) Suppression des fichiers sur le serveur en cours...");
				// suppression des fichiers sur le serveur
				this.myDeleteTreatment = new DeleteTreatment(this, idImport);
				try {
					this.myDeleteTreatment.delete();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				addInLog("Suppression des fichiers terminée");

				// The restart notice is shown only on a successful import.
				if (importSucces) {
					JOptionPane.showMessageDialog(this, "Vous devez redémarrer l'application pour que les changements soient pris en compte.",
							"Import terminé", JOptionPane.INFORMATION_MESSAGE);
				}
			}

			// Saving the log is offered whatever the outcome, even when the transfer failed.
			int reponse = JOptionPane.showConfirmDialog(this, "Voulez-vous enregistrer le fichier de log ?", "Enregistrement des logs",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (reponse == JOptionPane.YES_OPTION) {
				boolean confirm;
				// Repeats until a file is written, no server log exists, or the user confirms
				// giving up; refusing an overwrite or cancelling the chooser leads to the give-up
				// question, and answering No reopens the chooser.
				do {
					confirm = true;
					JFileChooser saveChooser = new JFileChooser(new File(".log"));
					saveChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
					saveChooser.setSelectedFile(new File("LogImport" + idImport + ".log"));
					reponse = saveChooser.showSaveDialog(null);
					if (reponse == JFileChooser.APPROVE_OPTION) {
						try {
							DeskTopFrame.setLastChoosenDirPath(saveChooser.getSelectedFile().getCanonicalPath().toString());
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						// listFiles gives null when the folder is missing, and only the first file
						// found is copied.
						File[] logsServeur = new File(A3DProperties.getAttachementDirectory() + File.separator + "LogImport" + idImport).listFiles();
						if (logsServeur == null || logsServeur.length == 0) {
							addInLog("Aucun fichier de log disponible sur le serveur");
							// Leaves the do-while at once, skipping the give-up question.
							break;
						}
						File logServeur = logsServeur[0];
						File logClient = saveChooser.getSelectedFile();
						// Si aucune extension n'est précisée, on l'ajoute .log
						if (!logClient.getName().contains(".")) {
							logClient = new File(logClient.getPath() + ".log");
						}

						// The existence check uses the name after the extension is added.
						if (logClient.exists()) {
							confirm = JOptionPane.showConfirmDialog(this, "Ce fichier existe déjà, voulez-vous l'écraser ?", "Fichier existant",
									JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
						}
						if (confirm) {
							try {
								byte[] buf = new byte[256];
								int n = 0;
								FileInputStream fis = new FileInputStream(logServeur);
								BufferedInputStream bis = new BufferedInputStream(fis);
								@SuppressWarnings("resource")
								FileOutputStream fos = new FileOutputStream(logClient);
								// Copies in 256-byte chunks: a full chunk is written at once, a
								// shorter one byte by byte; a 600-byte log goes as 256, 256, then
								// 88 single bytes.
								while ((n = bis.read(buf)) >= 0) {
									if (n == 256) {
										fos.write(buf);
									} else if (n > 0) {
										for (int i = 0; i < n; i++) {
											fos.write(buf[i]);
										}
									}
								}
								fis.close();
								bis.close();
								fos.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}

					} else {
						// Cancelling the chooser counts as not confirmed, which triggers the
						// give-up question.
						confirm = false;
					}
					if (!confirm) {
						confirm = JOptionPane.showConfirmDialog(this, "Voulez-vous abandonner l'enregistrement du fichier de log ?", "Abandon",
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
					}
				} while (!confirm);
			}

		}

	}
}
