/*
 * Shows a dialog listing error reasons for a failed action on one object, from a map of reason
 * keys to message collections. Every public show method calls showGenericErrorDialog, and they
 * differ only by the integer context they pass. That context reaches A3DUtils.buildErrorMessage
 * through getTextAreaContent, which prepareTextArea uses to fill the inherited text area.
 * Subclasses such as the multi-object dialog use the public constructor and getTextAreaContent to
 * lay out their own content.
 */
package net.torlatix.gtp2.graphics.cic;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * GenericObjectErrorActionReasonDialog is the class used to display list of error codes in case of failing action done a single object
 * eligible for the cic
 * 
 */
public class GenericObjectErrorActionReasonDialog extends ObjectNotDeletableReasonDialog {

	private static final long serialVersionUID = 1583808495496722002L;

	protected static void showGenericErrorDialog(Frame owner, Map<String, Collection<String>> mapReason, String title, String text,
			int context) {
		// A null or empty reason map shows nothing.
		if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
			GenericObjectErrorActionReasonDialog dialog = new GenericObjectErrorActionReasonDialog(owner, title, true, mapReason, text,
					context);
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			// Control comes back here once the dialog is hidden, and dispose then releases it.
			// Each call builds a fresh dialog.
			dialog.setVisible(true);
			dialog.dispose();
		}
	}

	public static void showGenericObjectErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		// Context 0 is also the value the multi-object dialog uses. The other show methods below
		// pass 3, 4, 5, 1, 2 and 6.
		showGenericErrorDialog(owner, mapReason, title, text, 0);
	}

	public static void showGenericGammeErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		showGenericErrorDialog(owner, mapReason, title, text, 3);
	}

	public static void showGenericTemplateViewErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		showGenericErrorDialog(owner, mapReason, title, text, 4);
	}

	public static void showGenericViewErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		showGenericErrorDialog(owner, mapReason, title, text, 5);
	}

	public static void showGenericAttTemplateErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		showGenericErrorDialog(owner, mapReason, title, text, 1);
	}

	public static void showGenericUnitErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		showGenericErrorDialog(owner, mapReason, title, text, 2);
	}

	public static void showGenericBudgetErrorActionReasonDialog(Frame owner, Map<String, Collection<String>> mapReason, String title,
			String text) {
		showGenericErrorDialog(owner, mapReason, title, text, 6);
	}

	private GenericObjectErrorActionReasonDialog(Frame owner, String title, boolean modality, Map<String, Collection<String>> mapReason,
			String text, int context) {
		super(owner, title, modality, mapReason, text, context);
	}

	/**
	 * Takes no reason map, for subclasses that build their content themselves.
	 */
	public GenericObjectErrorActionReasonDialog(Frame owner, String title, boolean modality, String text, int context) {
		super(owner, title, modality, text, context);
	}

	/**
	 * Builds the text shown for an object: its name, if any, followed by the error message.
	 */
	protected String getTextAreaContent(String obj, Map<String, Collection<String>> lstRaison) {
		// The text starts empty, so a null or empty name yields only the error message. For obj
		// "Pump", the result is "Pump", a newline, then the message.
		String errorMsg = new String();
		if (A3DStringUtils.stringNotNullOrEmpty(obj)) {
			errorMsg = obj + "\n";
		}
		// buildErrorMessage receives the inherited context, the integer chosen by the show method
		// or the subclass.
		errorMsg += A3DUtils.buildErrorMessage(lstRaison, context);
		return errorMsg;
	}

	@Override
	protected void prepareTextArea(Object obj, Map<String, Collection<String>> lstRaison) {
		// obj must be a String or null, otherwise the cast throws ClassCastException.
		textArea.setText(getTextAreaContent((String) obj, lstRaison));
	}
}
