/*
 * Checks that the filter editor panel's cancel brings back the filter of the last accepted OK, not
 * the one a later OK refused. Each call runs on the Swing event thread through invokeAndWait, and
 * the test changes the filter's text directly between panel calls.
 */
package net.torlatix.shared.graphics.customfiltereditor;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.shared.graphics.customfiltereditor.interfaces.SingleFilterPanelAdapter;

import org.junit.Test;

public class CustomFilterEditorPanelTest {

	/** A unit filter holding its text; a text starting with "?" is not valid for save. */
	private static class TextFilter extends SingleFilterPanelAdapter {
		String text;
		private final JPanel operand = new JPanel();

		@Override public String getFilter() { return text; }
		@Override public boolean setFilter(String filt) { text = filt; return true; }
		/**
		 * A null text also counts as valid for save.
		 */
		@Override public boolean isValidForSave() { return text == null || !text.startsWith("?"); }
		@Override public JPanel getOperandPanel() { return operand; }
	}

	@Test
	public void cancelAfterARefusedOkPutsBackTheLastAcceptedFilter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CustomFilterEditorPanel panel = new CustomFilterEditorPanel();
			TextFilter filter = new TextFilter();
			panel.addSingleFilter(filter);
			filter.text = "A";
			// This OK is accepted, so "A" becomes the filter that cancel has to fall back to.
			panel.manageOk();
			filter.text = "?B";
			panel.manageOk(); // refused by the dialog, which stays open
			panel.manageCancel();
			assertEquals("A", panel.getFilter());
		});
	}
}
