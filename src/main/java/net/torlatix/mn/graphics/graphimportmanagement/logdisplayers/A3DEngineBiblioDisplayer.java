package net.torlatix.mn.graphics.graphimportmanagement.logdisplayers;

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
	    String eventLog) {
	super.onDispatchEventLog(logType, eventLog);
    }

    @Override
    public void onDispatchLine100Event(ManagerLogDispatchType logType) {
	super.onDispatchLine100Event(logType);
    }

    @Override
    public void onDispatchLine50Event(ManagerLogDispatchType logType) {
	super.onDispatchLine50Event(logType);
    }

    @Override
    public void onDispatchImportProgressEvent(final int curInc,
	    final int maxInc, final String currentInternalStep) {
	super.onDispatchImportProgressEvent(curInc, maxInc, currentInternalStep);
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
