package net.torlatix.mn.graphics.graphimportmanagement.logdisplayers;

import javax.swing.SwingUtilities;

import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;

/**
 * Dialog variant kept for reuse: its log and progress callbacks are posted to the event dispatch
 * thread as in the parent, and OK or Cancel clears the log and only hides the dialog.
 */
public class A3DEngineBiblioDisplayer extends A3DEngineImportDisplayer
	implements A3DValidationPanelEvent, IA3dManagerLogDispatch {

    private static final long serialVersionUID = 5993332379983897686L;

    public A3DEngineBiblioDisplayer(String title) {
	super(DeskTopFrame.getInstance(), title);
    }

    @Override
    public void onDispatchEventLog(ManagerLogDispatchType logType,
	    final String eventLog) {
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
		// For example, curInc 3 and maxInc 4 give 75. With maxInc 0, a positive curInc casts
		// Infinity to Integer.MAX_VALUE, and 0/0 casts NaN to 0.
		int progressPercent = (int) (((float) curInc / (float) maxInc) * 100.0F);
		getImportProgressBar().setValue(progressPercent);
		getImportProgressBar().setString(currentInternalStep);
		// Closing is allowed only once progress reaches 100, and is blocked again if a later
		// event reports less.
		canCloseDialog = (progressPercent >= 100) ? true : false;
		getValidationPanel().setOKButtonEnabled(canCloseDialog);
	    }
	});
    }

    @Override
    public void onOkButtonEvent() {
	// The log is cleared before hiding, so a reshown dialog starts empty.
	getTextArea().setText("");
	setVisible(false);
    }

    @Override
    public void onCancelButtonEvent() {
	getTextArea().setText("");
	setVisible(false);
    }

}
