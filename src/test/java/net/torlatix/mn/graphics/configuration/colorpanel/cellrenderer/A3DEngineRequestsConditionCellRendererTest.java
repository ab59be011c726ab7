package net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;

import org.junit.Test;

public class A3DEngineRequestsConditionCellRendererTest {

	@Test
	public void aRequestNameWithBracketsIsShownWithThem() {
		JLabel shown = (JLabel) new A3DEngineRequestsConditionCellRenderer().getTableCellRendererComponent(new JTable(),
				new ConditionWrapperValue("[13, Lots [B], Lots [B]]", null), false, false, 0, 0);
		assertEquals("[Lots [B], Lots [B]]", shown.getText());
	}
}
