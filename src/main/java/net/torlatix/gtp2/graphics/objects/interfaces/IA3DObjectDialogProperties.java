package net.torlatix.gtp2.graphics.objects.interfaces;

import java.util.Collection;

/**
 * Interface to manage properties of an objectDialog. Internal class should
 * implement these methods to manage focus, close, modal and so ....
 * 
 */
public interface IA3DObjectDialogProperties {
	/**
	 * Enumeration to force the focus type of the dialog.
	 * 
	 * 
	 */
	public enum IA3DObjectDialogFocusMode {
		/**
		 * Transfer focus to parent form from dialog or to a previous component
		 * in the focusWalkingCycle of the parent if parent element
		 */
		BACKWARD,
		/**
		 * Set front on dialog.
		 */
		FRONT,
		/**
		 * Transfer focus to parent form from dialog or to a next component in
		 * the focusWalkingCycle of the parent if parent element.
		 */
		FORWARD
	};

	/**
	 * Method to close the current dialog.
	 */
	boolean fireObjectDialogClose();

	/**
	 * Method to force dialog to take the focus and get the lead.
	 * 
	 * 
	 *            <TABLE>
	 *            <TR>
	 *            <TD><I>IA3DDialogProperties.BACKWARD</I>
	 *            <TD>Transfer focus to parent form from dialog or to a previous
	 *            component in the focusWalkingCycle of the parent if form
	 *            element
	 *            <TD><I>IA3DDialogProperties.FRONT</I>
	 *            <TD>Set front on dialog
	 *            <TD><I>IA3DDialogProperties.FORWARD</I>
	 *            <TD>Transfer focus to parent form from dialog or to a next
	 *            component in the focusWalkingCycle of the parent if form
	 *            element.
	 *            </TABLE>
	 */
	void fireObjectDialogTransfertFocus(IA3DObjectDialogFocusMode front);

	/**
	 * Method to set the dialog visible or not.
	 * 
	 * @param b
	 *            <I>boolean</I>
	 *            <TABLE>
	 *            <TR>
	 *            <TD><I>true</I>
	 *            <TD>dialog will be visible
	 *            <TR>
	 *            <TD><I>false</I>
	 *            <TD>dialog will be hidden
	 *            </TABLE>
	 */
	void fireObjectDialogVisible(boolean b);

	/**
	 * Method to minimize the dialog.
	 * 
	 */
	void fireObjectDialogMinimize();

	/**
	 * Method to maximize the dialog.
	 * 
	 */
	void fireObjectDialogMaximize();

	/**
	 * Get the list of object to display on the dialog.
	 * 
	 * @return <I>Collection&lt;String&gt;</I>
	 */
	Collection<String> getObjIdLst();

}
