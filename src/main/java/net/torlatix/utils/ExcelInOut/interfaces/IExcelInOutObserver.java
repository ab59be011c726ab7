/*
 * Receives progress from an Excel in/out run: grouped action, action, success, error and warning
 * messages, plus the step count, the current step and the progress-bar value.
 */
package net.torlatix.utils.ExcelInOut.interfaces;

public interface IExcelInOutObserver {
	public void onActionGroupMsg(String actionGroupMsg);

	public void onActionMsg(String actionMsg);

	public void onOkMsg(String msg);

	public void onErrorMsg(String errorMsg);

	public void onWarningMsg(String warningMsg);

	public void onProgressBarCurrentValue( int value);

	public void setNbSteps(int maxNbSteps);

	public void setCurrentStep(int currentStep);
}
