package net.torlatix.shared.graphics.dialog.progress.excelinout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLEditorKit;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;

/**
 * This class implements the interface IExcelInOutObserver, and displays
 * the messages and the progress of an Excel import/export.
 * 
 *
 */
public class ExcelInOutProgressDialog extends JDialog implements A3DValidationPanelEvent, IExcelInOutObserver {
	/**
	 * Modal log window for an Excel import or export. Its close button stays disabled until the
	 * last step reports full progress.
	 */
	private static final long serialVersionUID = 5993332379983897686L;

	// ********************************************************************* //
	// *******************************ATTRIBUTS***************************** //
	// ********************************************************************* //

	/**
	 * the scrollPane which contains the messages
	 */
	private JScrollPane logScrollPane;

	/**
	 * the textPane which contains the messages
	 */
	private JTextPane textArea;

	/**
	 * the validation Panel
	 */
	private A3DValidationButtonsPanel validationPanel;

	private A3DActionsButtonsPanel actionsButtonPanel;

	/**
	 * the global progress bar
	 */
	private JProgressBar importProgressBar;


	/**
	 * listener for the action buttons
	 */
	private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;

	/**
	 * Return the JFrame dad
	 * 
	 * @param comp
	 * @return
	 */
	public static JFrame getJFrame(Component comp) {
		if (comp != null) {
			// Unlike GenericLoadingDialog.getJFrame, this version also accepts the component
			// itself.
			if (comp instanceof JFrame) {
				return (JFrame) comp;
			}
			Container temp = comp.getParent();
			while (temp != null) {
				if (temp instanceof JFrame) {
					return (JFrame) temp;
				}

				temp = temp.getParent();
			}
		}

		return null;
	}
	
	/**
	 * the canCloseDialog is true only if we are on the last level and we have
	 * finished
	 */
	boolean canCloseDialog;

	// the headers
	private static String head = "<html><head><title>AD log</title><style type=\"text/css\">";
	static {
		head += " body {font-family:Arial, Helvetica, sans-serif; font-size:10px;}";
		head += " .ok {color:#33CC00;}";
		head += " .error {color:#CC3300;}";
		head += " .warning {color:#FF9900;}";
		head += " .title1 {font-size:11px;text-decoration:bold;font-style:italic;}";
		head += " table {font-size:11px;}";
		head += "</style></head><body>";
	}

	/**
	 * html code for the text to print
	 */
	private String html = "";

	// by default, false.
	// if fromAD is true, the contextual help of the audit campaigns is shown,
	// otherwise the help of the Excel import
	protected boolean fromAD = false;

	// ********************************************************************* //
	// *******************************CONSTRUCTOR************************* //
	// ********************************************************************* //

	/**
	 * 
	 * @param father
	 * @param windowTitle
	 * @param fromADModule
	 */
	public ExcelInOutProgressDialog(Component father, String windowTitle, boolean fromADModule) {
		// A null owner is allowed and gives a dialog without a frame owner.
		super(getJFrame(father), windowTitle);
		fromAD = fromADModule;
		canCloseDialog = true;
		
		initUi();
		initData();
	}

	/**
	 * 
	 * @param father
	 * @param windowTitle
	 * @param fromADModule
	 */
	public ExcelInOutProgressDialog(Dialog father, String windowTitle, boolean fromADModule) {
		// canCloseDialog is not set here; initData sets it just after.
		super(father, windowTitle);

		fromAD = fromADModule;
		initUi();
		initData();
	}

	/**
	 * initialize and display informations
	 */
	private void initData() {
		// onProgressBarCurrentValue(0) at the end sets this back to false, so a new dialog starts
		// with Close disabled and dispose ignored.
		canCloseDialog = true;
		// Sets a maximum of 1*100; the explicit 100 below repeats it.
		setNbSteps(1);
		setCurrentStep(1);
		setProgressBarMaxValue(100);
		setProgressBarMinValue(0);
		onProgressBarCurrentValue(0);
	}

	/**
	 * initialisation UI
	 */
	protected void initUi() {

		setLayout(new GridBagLayout());

		this.add(getActionsButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		this.add(getLogScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 3, 2, 3, 2, GridBagConstraints.BOTH, 1.0, 1.0));
		this.add(getImportProgressBar(), A3DUtils.createGridBagConstraint(0, 2, 0, 5, 2, 5, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		this.add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));

		this.setModal(true);
		this.setPreferredSize(new Dimension(500, 600));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.pack();
		this.setLocationRelativeTo(null);
		html = "";
		// Seeds the closing tags, because appendTxtAndReturn cuts the text at "</body>".
		this.getTextArea().setText(head + "</body></html>");
	}

	
	@Override
	public void dispose() {
		// Until the work is finished, both dispose calls and the window-close button
		// (DISPOSE_ON_CLOSE) are ignored, so the dialog stays open.
		if (canCloseDialog) {
			super.dispose();
		}
	}

	// ********************************************************************* //
	// ******************************GETTERS**************************** //
	// ********************************************************************* //

	/**
	 * Return the textPane which contains the messages
	 * 
	 * @return
	 */
	private JTextPane getTextArea() {
		if (textArea == null) {
			textArea = new JTextPane();
			textArea.setEditorKit(new HTMLEditorKit());
			textArea.setContentType("text/html");
			textArea.setEditable(false);
			textArea.setDoubleBuffered(true);
		}
		return textArea;
	}

	/**
	 * The global progress bar
	 * 
	 * @return
	 */
	private JProgressBar getImportProgressBar() {
		if (importProgressBar == null) {
			importProgressBar = new JProgressBar();
			importProgressBar.setStringPainted(true);
		}

		return importProgressBar;
	}

	/**
	 * The actions panel
	 * 
	 * @return A3DActionsButtonsPanel
	 */
	private A3DActionsButtonsPanel getActionsButtonPanel() {
		if (actionsButtonPanel == null) {
			actionsButtonPanel = new A3DActionsButtonsPanel();
			actionsButtonPanel.addNewJideActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP, "Afficher l'aide contextuelle",
					"onActionContextualHelp");
			actionsButtonPanel.addNewJideActionButton("Enregistrer", ImgResources.F_SAVE, ImgResources.F_SAVE, "Enregistrer le fichier de log pour l'import",
					"onActionSave");

			actionsButtonPanel.addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEvent());
		}

		return actionsButtonPanel;
	}

	/**
	 * return the validation default panel
	 * 
	 * @return
	 */
	private A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			// Only a Close button is shown. It is enabled by onProgressBarCurrentValue.
			validationPanel.setCancelButtonVisible(false);
			validationPanel.setOkButtonName("Fermer");
			validationPanel.setOKButtonEnabled(false);
			validationPanel.addMyA3DValidationPanelEvent(this);
		}

		return validationPanel;
	}

	/**
	 * scrollPane
	 * 
	 * @return
	 */
	private JScrollPane getLogScrollPane() {
		if (logScrollPane == null) {
			logScrollPane = new JScrollPane(this.getTextArea());
		}
		return logScrollPane;
	}

	/**
	 * contextual help and saving of the logs
	 * 
	 * @return A3DActionButtonsAdapterEvent
	 */
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {
		if (myA3DActionButtonsAdapterEvent == null) {
			myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {

				public void onActionContextualHelp() {
					// fromAD selects between the audit campaign help and the Excel import help.
					Active3DRoboHelp.launchHelp(fromAD?"modules/audits_diagnostics/campagnes_d_audits/gestion_des_campagnes/preparer_et_lancer_une_campagne.htm": "modules/referentiel_patrimoine/gestion_du_patrimoine/import_de_donnees/import_de_fichers_excel.htm");
				}

				@Override
				public void onActionSave() {
					manageSaveLogData();
				}
			};
		}

		return myA3DActionButtonsAdapterEvent;
	}

	// ********************************************************************* //
	// ******************************OTHER METHODS************************** //
	// ********************************************************************* //
	
	/**
	 * Retrieve the html code, and write it in a file
	 */
	private void manageSaveLogData() {
		JFileChooser saveDlg = new JFileChooser(System.getProperty("user.home"));
		saveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);

		saveDlg.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "Fichiers HTML";
			}

			@Override
			public boolean accept(File f) {
				// Directories must be accepted so the user can navigate; only files ending in
				// .html are listed.
				if (f.isDirectory()) {
					return true;
				}

				if (f.isFile() && "html".equals(A3DFileUtils.getExtension(f))) {
					return true;
				}

				return false;
			}
		});

		int returnVal = saveDlg.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String filePath;
			BufferedOutputStream outputStream;
			File selectedFile;

			try {
				selectedFile = saveDlg.getSelectedFile();
				filePath = selectedFile.getAbsolutePath();
				// The suffix is skipped when ".html" appears anywhere in the path, for example in
				// a folder name.
				filePath = filePath.contains(".html") ? filePath : filePath + ".html";

				// create file and write data
				outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
				// Saves the full HTML from the pane, styles included, as UTF-8. Failures are only
				// printed.
				outputStream.write(getTextArea().getText().getBytes("UTF-8"));
				outputStream.flush();
				outputStream.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ********************************************************************* //
	// *****************************--Button Events--********************** //
	// ********************************************************************* //
	/**
	 * Cancel button event
	 */
	@Override
	public void onCancelButtonEvent() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Ok button event
	 */
	@Override
	public void onOkButtonEvent() {
		this.setVisible(false);
		this.dispose();
	}

	// ********************************************************************* //
	// ********IMPLEMENT NEEDED METHODS FOR IExcelInOutObserver************* //
	// ********************************************************************* //

	public void onActionGroupMsg(String msg) {
		this.appendTitleMsg(msg);
	}

	public void onActionMsg(String msg) {
		this.appendTxt(msg);
	}

	public void onOkMsg(String msg) {
		this.appendOkMsg(msg);
	}

	public void onErrorMsg(String msg) {
		this.appendErrorMsg(msg);
	}

	public void onWarningMsg(String msg) {
		this.appendWarningMsg(msg);
	}

	public void setProgressBarMaxValue(int max) {
		this.getImportProgressBar().setMaximum(max);
	}

	public void setProgressBarMinValue(int min) {
		this.getImportProgressBar().setMinimum(min);
	}

	public void onProgressBarCurrentValue(int current) {
		// ok, the current value depends on the current step
		this.getImportProgressBar().setValue((100 * (this.currentStep - 1)) + current);
		// Closing is allowed only on the last step at full progress. With max = nbSteps*100 this
		// means current >= 100, for example 3*100 >= 300.
		canCloseDialog = (this.currentStep == this.nbSteps && (this.nbSteps * current >= this.getImportProgressBar().getMaximum()));
		this.getValidationPanel().setOKButtonEnabled(canCloseDialog);
	}

	// ********************************************************************* //
	// ***************************APPENDTXT & Cie**************************** //
	// ********************************************************************* //
	
	/**
	 * add a message (global case)
	 * 
	 * @param message
	 */
	public void appendTxt(final String message) {
		if (SwingUtilities.isEventDispatchThread()) {
			html += message;
			// The whole page is rebuilt from html on every message.
			this.getTextArea().setText(head + this.html + "</body></html>");
			this.getTextArea().scrollRectToVisible(new Rectangle(0, this.getTextArea().getHeight() - 2, 1, 1));
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					appendTxt(message);
				}
			});
		}
	}

	/**
	 * ajout message
	 * 
	 * @param message
	 */
	public void appendTxtAndReturn(final String message) {
		// The text is read on the calling thread. The line is also added to html, so a later
		// appendTxt rebuild keeps it.
		final String text = this.getTextArea().getText();
		if (SwingUtilities.isEventDispatchThread()) {
			html += message + "<br>";
			this.getTextArea().setText(text.substring(0, text.indexOf("</body>")) + message + "<br>" + "</body></html>");
			this.getTextArea().scrollRectToVisible(new Rectangle(0, this.getTextArea().getHeight() - 2, 1, 1));
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					html += message + "<br>";
					ExcelInOutProgressDialog.this.getTextArea()
							.setText(text.substring(0, text.indexOf("</body>")) + message + "<br>" + "</body></html>");
					ExcelInOutProgressDialog.this.getTextArea().scrollRectToVisible(
							new Rectangle(0, ExcelInOutProgressDialog.this.getTextArea().getHeight() - 2, 1, 1));
				}
			});
		}
	}

	/**
	 * ajout message
	 * 
	 * @param message
	 */
	public void appendOkMsg(final String message) {
		// on encadre par une balise font
		final String message2 = "<font class=\"ok\">" + message + "</font>";
		this.appendTxt(message2);
	}

	/**
	 * ajout message
	 * 
	 * @param message
	 */
	public void appendErrorMsg(final String message) {
		// on encadre par une balise font
		final String message2 = "<font class=\"error\">" + message + "</font>";
		this.appendTxt(message2);
	}

	/**
	 * ajout message
	 * 
	 * @param message
	 */
	public void appendWarningMsg(final String message) {
		// on encadre par une balise font
		final String message2 = "<font class=\"warning\">" + message + "</font>";
		this.appendTxt(message2);
	}

	/**
	 * ajout message
	 * 
	 * @param message
	 */
	public void appendTitleMsg(final String message) {
		// on encadre par une balise font
		final String message2 = "<font class=\"title1\">" + message + "</font>";
		this.appendTxt(message2);
	}

	// ********************************************************************* //
	// ******************************STEP(s) Management**************************** //
	// ********************************************************************* //
	
	/**
	 * the current step of the processing
	 */
	private int currentStep;

	/**
	 * modifier le nombre d'étapes du traitement
	 * 
	 * @param step
	 */
	public void setNbSteps(int step) {
		// Keeps the maximum at 100 units per step; the arithmetic in onProgressBarCurrentValue
		// depends on that.
		nbSteps = step;
		this.setProgressBarMaxValue(nbSteps * 100);
	}

	/**
	 * setter
	 * 
	 * @param step
	 */
	public void setCurrentStep(int step) {
		currentStep = step;

		// on rafraichit l'affichage
		this.onProgressBarCurrentValue(0);
	}

	/**
	 * number of steps
	 */
	private int nbSteps;


}
