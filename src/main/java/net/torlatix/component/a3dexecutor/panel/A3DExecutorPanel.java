package net.torlatix.component.a3dexecutor.panel;

import com.jidesoft.swing.InfiniteProgressPanel;
import com.jidesoft.utils.SwingWorker;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dexecutor.interfaces.IA3DExecutorDialogObserver;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * A3DExecutorPanel est un Panel contennant un log de traitement.
 *
 */
public class A3DExecutorPanel extends JPanel {

	/** Serial ID. */
	private static final long serialVersionUID = -2847261333757955361L;

	/** Title du popup de confirmation pour annuler le traitement. */
	private static final String CST_DEFAULT_TITLE_CANCEL = "Annulation";

	/** Message du pupop de confirmation pour annuler le traitement. */
	private static final String CST_DEFAULT_MESSAGE_CANCEL = "Un traitement est en cours, êtes-vous sûr de vouloir annuler ?";

	/** Description du bouton pour démarrer le traitement. */
	private static final String CST_BT_START = "Démarrer";

	/** Description du bouton pour arrêter le traitement. */
	private static final String CST_BT_STOP = "Arrêter";

	/** Description du bouton pour fermer le processus. */
	private static final String CST_BT_CLOSE = "Fermer";

	/** La JTextArea qui va contenir le log. */
	private JTextArea logArea;

	/** ScrollPanel qui va contenir la JTextArea. */
	private JScrollPane logScrollPane;

	/** Panel contenant les boutons de controle. */
	private A3DValidationButtonsPanel validationPanel;

	/** Panel contenant les boutons pour enregistré le log. */
	private A3DActionsButtonsPanel actionsButtonPanel;

	/** ProgressBar pour suivre l'avencement du traitement. */
	private JProgressBar progressBar;

	/** ProgressBar infinie pour suivre l'avencement du traitement. */
	private InfiniteProgressPanel infiniteProgressBar;

	/** Bouton pour enregistrer le log. */
	private AbstractButton saveBt;

	/** Evenement pour notifier le clique sur l'un des boutons de save. */
	private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;

	/** Evenement pour notifier le clique sur l'un des boutons de controle (OK, Cancel). */
	private A3DValidationPanelEvent validationPanelEvent;

	/** Le nom du fichier à enregistré (facultatif). */
	private String fileName;

	/**
	 * Launched by start, so setTask must be called before the start button is pressed or execute
	 * fails on null.
	 */
	private SwingWorker<?, ?> task;

	/** Permet de savoir si le composent contient une progressBar infinie ou non. */
	private boolean infinite;

	/** Permet de savoir si un traitement tourne ou non. */
	private boolean running;

	/** Permet de savoir si un traitement est achevée ou non. */
	private boolean done;

	/**
	 * Created on the first addObserver; duplicates and null are ignored there.
	 */
	private Collection<IA3DExecutorDialogObserver> lstObservers;

	/**
	 * Ajouter un observateur notifié lors de la fermeture.
	 *
	 * @param obs l'observateur.
	 */
	public void addObserver(IA3DExecutorDialogObserver obs) {
		if (obs != null) {
			if (lstObservers == null) {
				lstObservers = new ArrayList<>();
			}
			if (!lstObservers.contains(obs)) {
				lstObservers.add(obs);
			}
		}
	}

	/**
	 * Constructeur.
	 */
	public A3DExecutorPanel() {
		initData(true);
		initUi();
	}

	public A3DExecutorPanel(boolean infinite) {
		initData(infinite);
		initUi();
	}

	/**
	 * Initialisation des données.
	 */
	private void initData(boolean infinite) {
		running = false;
		done = false;
		this.infinite = infinite;
	}

	/**
	 * Initialisation des composants graphiques.
	 */
	protected void initUi() {
		setLayout(new GridBagLayout());
		// Buttons check
		add(getActionsButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 2, 1., 0.));

		// TextArea with scroll bar
		add(getLogScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 3, 2, 3, 2, 1, 1.0, 1.0));

		// Progress Bar
		add((infinite ? getInfiniteProgressBar() : getProgressBar()), A3DUtils.createGridBagConstraint(0, 2, 0, 5, 2, 5, 2, 1., 0.));

		add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, 2, 1.0, 0.0));
		// Requested during construction, before the panel is shown, so it may have no effect.
		getTextArea().requestFocus();
	}

	/**
	 * Getter de la progressBar infinite.
	 *
	 * @return {@link InfiniteProgressPanel}
	 */
	private InfiniteProgressPanel getInfiniteProgressBar() {
		if (infiniteProgressBar == null) {
			infiniteProgressBar = new InfiniteProgressPanel() {
				/** Serial ID. */
				private static final long serialVersionUID = 2187073786402163830L;

				@Override
				public Dimension getPreferredSize() {
					// Fixed 20x20 preferred size so the spinner does not grow the dialog layout.
					return new Dimension(20, 20);
				}
			};
			infiniteProgressBar.setVisible(false);
		}
		return infiniteProgressBar;
	}

	/**
	 * Getter du log.
	 *
	 * @return {@link JTextArea}
	 */
	private JTextArea getTextArea() {
		if (logArea == null) {
			logArea = new JTextArea();
			logArea.setEditable(false);
		}
		return logArea;
	}

	/**
	 * Getter de la progressBar.
	 *
	 * @return {@link JProgressBar}
	 */
	public JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setStringPainted(true);
			progressBar.setMinimum(0);
			progressBar.setMaximum(100);
		}
		return progressBar;
	}

	/**
	 * Getter du panel contenant l'unique bouton pour enregistrer le log.
	 *
	 * @return {@link A3DActionsButtonsPanel}
	 */
	private A3DActionsButtonsPanel getActionsButtonPanel() {
		if (actionsButtonPanel == null) {
			actionsButtonPanel = new A3DActionsButtonsPanel();
			// The last argument names the adapter method called on click, which has to match
			// onActionSave below.
			saveBt = actionsButtonPanel.addNewJideActionButton("Enregistrer", ImgResources.F_SAVE, ImgResources.F_SAVE, "Enregistrer le fichier de log",
					"onActionSave");
			saveBt.setEnabled(false);
			actionsButtonPanel.addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEvent());
		}
		return actionsButtonPanel;
	}

	/**
	 * Getter du panel pour controler le traitement le lancer, le stopper et fermer l'application une fois terminé.
	 *
	 * @return {@link JPanel}
	 */
	private A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel(true);
			validationPanel.setOkButtonName(CST_BT_START);
			validationPanel.setCancelButtonName(CST_BT_CLOSE);
			validationPanel.addMyA3DValidationPanelEvent(getA3DValidationPanelEvent());
		}
		return validationPanel;
	}

	/**
	 * Getter du JScrollPane contenant la zone de text.
	 *
	 * @return {@link JScrollPane}
	 */
	private JScrollPane getLogScrollPane() {
		if (logScrollPane == null) {
			logScrollPane = new JScrollPane(getTextArea());
			// The fixed preferred size is on the scroll pane, so the text area grows with the log.
			logScrollPane.setPreferredSize(new Dimension(300, 100));
		}
		return logScrollPane;
	}

	/**
	 * Getter de l'evenement pour notifier que l'un des bouton de save à été cliqué
	 *
	 * @return {@link A3DActionButtonsAdapterEvent}
	 */
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {
		if (myA3DActionButtonsAdapterEvent == null) {
			myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {
				@Override
				public void onActionSave() {
					manageSaveLogData();
				}
			};
		}
		return myA3DActionButtonsAdapterEvent;
	}

	/**
	 * Getter de l'evenement qui notifier l'appuie des bouttons 'start' , 'cancel'.
	 *
	 * @return {@link A3DValidationPanelEvent}
	 */
	private A3DValidationPanelEvent getA3DValidationPanelEvent() {
		if (validationPanelEvent == null) {
			validationPanelEvent = new A3DValidationPanelEvent() {
				@Override
				public void onOkButtonEvent() {
					start();
				}

				@Override
				public void onCancelButtonEvent() {
					stop();
				}
			};
		}
		return validationPanelEvent;
	}

	/**
	 * Ajout un message au log.
	 *
	 * @param message
	 *            le message à ajouter.
	 */
	public void addMessage(String message) {
		if (A3DStringUtils.stringNotNullOrEmpty(message)) {
			// Null or empty messages are dropped; each kept message ends with a newline.
			getTextArea().append(message + "\n");
		}
	}

	public String getMessage() {
		return getTextArea().getText();
	}

	/**
	 * Vider la textArea.
	 */
	public void clearMessage() {
		getTextArea().setText("");
	}

	/**
	 * Permet de set un nom de fichier pour le log.
	 *
	 * @param fileName
	 *            du fichier de log.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTask(SwingWorker<?, ?> task) {
		this.task = task;
	}

	/**
	 * Rafraichir le composent.
	 */
	private void refreshComponent() {
		getValidationPanel().setCancelButtonName(running ? CST_BT_STOP : CST_BT_CLOSE);
		// Saving is allowed only while no task runs and the log is not empty.
		saveBt.setEnabled(A3DStringUtils.stringNotNullOrEmpty(getTextArea().getText()) && !running);
		// Once done is set, by completion or by stop, the start button stays disabled, so a panel
		// runs only once.
		getValidationPanel().setOKButtonEnabled(!running && !done);
		if (infinite) {
			getInfiniteProgressBar().setVisible(running);
		}
	}

	/**
	 * Appelé quand le traitement est terminé.
	 */
	public void done() {
		// The check has no effect beyond what the assignment alone would do; done always ends with
		// running false.
		if (running) {
			running = false;
		}
		done = true;
		refreshComponent();
	}

	/**
	 * Lancer le traitement.
	 */
	public void start() {
		if (!running) {
			if (infinite) {
				// The progress bar is not reset here; it is the caller's job to advance it.
				getInfiniteProgressBar().start();
			} else {
				// La progressBar est remise à 0 avant chaque lancement
				getProgressBar().setValue(0);
			}
			running = true;
			// Called only when idle, so repeated clicks do not execute the same worker twice.
			task.execute();
		}
		refreshComponent();
	}

	/**
	 * Stopper le traitement.
	 *
	 * @return true si le traitement est arrêté ou si le dialog peut être fermé.
	 */
	public boolean stop() {
		boolean res = false;
		// Set before the confirmation, so start stays disabled even when the user declines to
		// cancel.
		done = true;
		if (running) {
			// Needs user confirmation while running; if declined, res stays false and the task
			// keeps going.
			if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), CST_DEFAULT_TITLE_CANCEL, getCancelMessage(), true)) {
				running = false;
				// Interrupts the worker; the panel does not wait for it to finish.
				task.cancel(true);
				if (infinite) {
					getInfiniteProgressBar().stop();
				}
				res = true;
			}
		} else {
			if (lstObservers != null) {
				for (IA3DExecutorDialogObserver obs : lstObservers) {
					// When idle, the observers close the owner; the observing dialog disposes
					// itself here.
					obs.dispose();
				}
			}
			res = true;
		}
		refreshComponent();
		return res;
	}

	/**
	 * Retourner le message du popup lors de l'arrêt du traitement.
	 *
	 * @return String.
	 */
	protected String getCancelMessage() {
		return CST_DEFAULT_MESSAGE_CANCEL;
	}

	/**
	 * Permet de rendre visible ou non le bouton permettant d'exporter le log.
	 *
	 * @param visible
	 *            boolean.
	 */
	public void setExportLogVisible(boolean visible) {
		saveBt.setVisible(visible);
	}

	/**
	 * Gerer la sauvegarde du fichier de log.
	 */
	private void manageSaveLogData() {
		JFileChooser saveDlg = new JFileChooser(System.getProperty("user.home"));
		saveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		saveDlg.setFileFilter(new FileNameExtensionFilter("Fichier texte", "txt"));
		if (A3DStringUtils.stringNotNullOrEmpty(fileName)) {
			saveDlg.setSelectedFile(new File(fileName));
		}
		int returnVal = saveDlg.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File selectedFile = saveDlg.getSelectedFile();
				String filePath = selectedFile.getAbsolutePath();
				// Any path that already contains ".txt" or ".log", even in a folder name, keeps
				// its name unchanged; otherwise ".txt" is appended.
				filePath = (filePath.contains(".txt") || filePath.contains(".log")) ? filePath : filePath + ".txt";
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
				// The log is written as UTF-8 and replaces any existing file at that path.
				outputStream.write(getTextArea().getText().getBytes("UTF-8"));
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				// Write errors are only printed and the user is not told; if write fails, the
				// stream is never closed.
				e.printStackTrace();
			}
		}
	}
}
