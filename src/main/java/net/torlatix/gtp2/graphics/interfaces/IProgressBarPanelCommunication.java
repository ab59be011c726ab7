/*
 * Contract for a panel that hosts a progress bar panel and a help tooltip panel. Implementations
 * show, fetch or reset the progress bar by title and track whether a transfer is in progress
 * through the intransfering flag.
 */
package net.torlatix.gtp2.graphics.interfaces;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;

public interface IProgressBarPanelCommunication {
	public void displayCstHelp();
	public void displayProgressBarPanel(String title);
	public A3DProgressBarPanel getProgressBarPanel(String title);
	public void resetProgressBarPanel();
	
	public void setIntransfering(boolean intransfering);
	public boolean isIntransfering();
	
	public A3DToolTipPanel getCstHelp();
}
