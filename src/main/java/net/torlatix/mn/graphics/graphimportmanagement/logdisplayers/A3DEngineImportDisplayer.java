/*
 * Shows a non-modal dialog that collects import log lines and progress reported through the log
 * dispatch callbacks, posting each update to the event dispatch thread with
 * SwingUtilities.invokeLater. Its components are built lazily by getters that initUi calls, and
 * the dialog is laid out and made visible during construction. A progress event at 100 percent or
 * more sets canCloseDialog, which enables the close button and lets dispose release the window;
 * before that, dispose does nothing. The Save action writes the current log text to a file the
 * user picks.
 */
package net.torlatix.mn.graphics.graphimportmanagement.logdisplayers;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DEngineImportDisplayer extends JDialog
	implements A3DValidationPanelEvent,IA3dManagerLogDispatch {

    private static final long serialVersionUID = 5993332379983897686L;
    protected JScrollPane logScrollPane;
    protected JTextArea textArea;
    protected A3DValidationButtonsPanel validationPanel;
    protected A3DActionsButtonsPanel actionsButtonPanel;
    protected JProgressBar importProgressBar;
    protected A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;
    /**
     * Set only by progress events. It gates both dispose and the OK button, and it returns to
     * false if a later event reports under 100 percent.
     */
    protected boolean canCloseDialog = false;

    public A3DEngineImportDisplayer(String title) {
	this(DeskTopFrame.getInstance(), title);
    }

    public A3DEngineImportDisplayer(Frame owner, String title) {
	super(DeskTopFrame.getInstance(), title);
	initUi();
    }

    protected void initUi() {
	// Init panel.
	this.setLayout(new GridBagLayout());
	this.add(getActionsButtonPanel(), A3DUtils.createGridBagConstraint(0,
		0, 0, 0, 0, 0, 2, 1.0, 0.0));
	this.add(getLogScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 3,
		2, 3, 2, 1, 1.0, 1.0));
	this.add(getImportProgressBar(), A3DUtils.createGridBagConstraint(0, 2,
		0, 5, 2, 5, 2, 1.0, 0.0));
	this.add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 3, 0,
		0, 0, 0, 2, 1.0, 0.0));

	this.setModal(false);
	this.setPreferredSize(new Dimension(500, 600));
	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	this.pack();
	this.setLocationRelativeTo(DeskTopFrame.getDesk());
	// The dialog appears as soon as it is constructed, so callers need no separate show call.
	this.setVisible(true);
    }

    // The dialog is only released once the import has completed.
    @Override
    public void dispose() {
	// With DISPOSE_ON_CLOSE, closing the window calls dispose. That call is ignored until the flag
	// is set, so the window cannot be closed mid-import.
	if (canCloseDialog) {
	    super.dispose();
	}
    }

    protected JTextArea getTextArea() {
	if (textArea == null) {
	    textArea = new JTextArea();
	    textArea.setEditable(false);
	}
	return textArea;
    }

    protected JProgressBar getImportProgressBar() {
	if (importProgressBar == null) {
	    importProgressBar = new JProgressBar();
	    importProgressBar.setStringPainted(true);
	}
	return importProgressBar;
    }

    protected A3DActionsButtonsPanel getActionsButtonPanel() {
	if (actionsButtonPanel == null) {
	    actionsButtonPanel = new A3DActionsButtonsPanel();
	    actionsButtonPanel.addNewJideActionButton(
		    "Aide",
		    ImgResources.F_HELP,
		    ImgResources.F_HELP,
		    "Afficher l'aide contextuelle",
		    "onActionContextualHelp");
	    actionsButtonPanel.addNewJideActionButton(
		    "Enregistrer",
		    ImgResources.F_SAVE,
		    ImgResources.F_SAVE,
		    "Enregistrer le fichier de log pour l'import",
		    "onActionSave");
	    // The final string argument of each button above matches a method of the adapter built in
	    // getMyA3DActionButtonsAdapterEvent.
	    actionsButtonPanel
		    .addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEvent());
	}
	return actionsButtonPanel;
    }

    protected A3DValidationButtonsPanel getValidationPanel() {
	if (validationPanel == null) {
	    validationPanel = new A3DValidationButtonsPanel();
	    validationPanel.setCancelButtonVisible(false);
	    validationPanel.setOkButtonName("Fermer");
	    // The button stays disabled until onDispatchImportProgressEvent reaches 100 percent.
	    validationPanel.setOKButtonEnabled(false);
	    // Registers this dialog so that the panel's OK and Cancel events reach onOkButtonEvent and
	    // onCancelButtonEvent.
	    validationPanel.addMyA3DValidationPanelEvent(this);
	}
	return validationPanel;
    }

    protected JScrollPane getLogScrollPane() {
	if (logScrollPane == null) {
	    logScrollPane = new JScrollPane(getTextArea());
	}
	return logScrollPane;
    }

    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {
	if (myA3DActionButtonsAdapterEvent == null) {
	    myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {
		public void onActionContextualHelp() {

		}

		@Override
		public void onActionSave() {
		    manageSaveLogData();
		}
	    };
	}
	return myA3DActionButtonsAdapterEvent;
    }

    protected void manageSaveLogData() {
	JFileChooser saveDlg = new JFileChooser(
		System.getProperty("user.home"));
	saveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
	int returnVal = saveDlg.showSaveDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    // Enregistrer le fichier
	    try {
		File f = saveDlg.getSelectedFile();
		String fileName = f.getAbsolutePath();
		// The test looks anywhere in the path. For example, "/home/u/report" becomes
		// "/home/u/report.txt", while "/home/u/a.txt.bak" is kept unchanged.
		if (!fileName.contains(".txt") && !fileName.contains(".log")) {
		    fileName = fileName + ".txt";
		}
		// Do the write
		BufferedOutputStream s = new BufferedOutputStream(
			new FileOutputStream(fileName));
		// The log is written as UTF-8, and FileOutputStream replaces any existing file. Errors are
		// only printed, so the user gets no message.
		s.write(getTextArea().getText().getBytes("UTF-8"));
		s.flush();
		s.close();
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public void onDispatchEventLog(ManagerLogDispatchType logType,
	    final String eventLog) {
	// Dispatch callbacks may arrive from the import thread, so the text area is only touched on
	// the event dispatch thread.
	SwingUtilities.invokeLater(new Runnable() {
	    
	    @Override
	    public void run() {
		getTextArea().append(eventLog);
		getTextArea().append("\n");	
	    }
	});
    }

    @Override
    public void onDispatchLine100Event(ManagerLogDispatchType logType) {
	SwingUtilities.invokeLater(new Runnable() {
	    
	    @Override
	    public void run() {
		// Builds a separator of 100 dashes that is appended as its own line.
		String line = "";
		for (int i = 0; i < 100; i++) {
		    line += "-";
		}
		getTextArea().append(line);
		getTextArea().append("\n");		
	    }
	});
    }

    @Override
    public void onDispatchLine50Event(ManagerLogDispatchType logType) {
	SwingUtilities.invokeLater(new Runnable() {
	    
	    @Override
	    public void run() {
		// Same as the 100-dash separator, but 50 dashes long.
		String line = "";
		for (int i = 0; i < 50; i++) {
		    line += "-";
		}
		getTextArea().append(line);
		getTextArea().append("\n");		
	    }
	});
    }

    @Override
    public void onDispatchImportProgressEvent(final int curInc,
	    final int maxInc, final String currentInternalStep) {
	SwingUtilities.invokeLater(new Runnable() {
	    
	    @Override
	    public void run() {	
		// Float division avoids integer truncation, so curInc 3 and maxInc 4 give 75. If maxInc is
		// 0 with a positive curInc, the result is Integer.MAX_VALUE; with both at 0 it is 0.
		int progressPercent = (int) (((float) curInc / (float) maxInc) * 100.0F);
		getImportProgressBar().setValue(progressPercent);
		// The bar shows the step text instead of a percentage.
		getImportProgressBar().setString(currentInternalStep);
		canCloseDialog = (progressPercent >= 100) ? true : false;
		// Both this flag and dispose are read on the event dispatch thread, so they stay in step.
		getValidationPanel().setOKButtonEnabled(canCloseDialog);
	    }
	});
    }

    @Override
    public void onOkButtonEvent() {
	// dispose only releases the window once canCloseDialog is set. The OK button can be clicked
	// only when that holds.
	setVisible(false);
	dispose();
    }

    @Override
    public void onCancelButtonEvent() {
	// The Cancel button is hidden in getValidationPanel. If this still runs before completion, it
	// only hides the dialog.
	setVisible(false);
	dispose();
    }

}
