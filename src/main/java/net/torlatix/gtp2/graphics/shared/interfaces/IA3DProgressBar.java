package net.torlatix.gtp2.graphics.shared.interfaces;

import net.torlatix.utils.fileutils.interfaces.IA3DStreamObserver;

/**
 * Contract between a progress bar and its display panels: A3DProgressBar pushes label text and
 * button states to every registered panel.
 */
public interface IA3DProgressBar
{
	/**
	 * Called to update the panel text in charge of displaying the filename or the download messages
	 * 
	 * @param text
	 */
	public void updateFileNameLabelText( String text );

	/**
	 * Called to update the panel text in charge of displaying more information like the size of the traffered
	 * file infomations
	 * 
	 * @param remainingTime
	 * @param totalTransferd
	 * @param fileSize
	 * @param speed
	 */
	public void updateMoreInfoLabelText( String remainingTime, String totalTransferd, String fileSize, String speed );

	/**
	 * Called to get the text to be displayed while the file is being prepared
	 * 
	 * @return text to be displayed while the file is being prepared
	 */
	public String getPreparingMsg();

	/**
	 * Called to get the text to be displayed when traferring occurs
	 * 
	 * @return text to be displayed when traferring occurs
	 */
	public String getTranferingMsg();

	/**
	 * Called to get the text to be displayed and when traferring finished
	 * 
	 * @return text to be displayed
	 */
	public String getEndingMsg();

	/**
	 * Called to get the text to be displayed and when file is about being written/saved
	 * 
	 * @return text to be displayed
	 */
	public String getWritingMsg();

	/**
	 * Called to set the state of the cancel button to a fiven state (enable or disable)
	 * 
	 * @param flag
	 *            : true or false
	 */
	public void enableCancelButton( boolean flag );

	/**
	 * Called to set the state of the pasue button to a fiven state (enable or disable)
	 * 
	 * @param flag
	 *            : true or false
	 */
	public void enablePauseButton( boolean flag );

	/**
	 * Reinitialize the state of the panel 
	 */
	public void reset();

	/**
	 * Set an external stream observer on the panel
	 * 
	 * @param extObserver
	 *            : an external observer
	 */
	public void setExternalStreamObserver( IA3DStreamObserver extObserver );
}
