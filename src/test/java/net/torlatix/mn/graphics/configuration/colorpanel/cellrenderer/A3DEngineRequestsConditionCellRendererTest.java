/*
 * Checks how A3DEngineRequestsConditionCellRenderer shows a request condition, a bracketed list of
 * id, table and name: the label lists each request's table and name.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.cellrenderer;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;

import org.junit.Test;

/** A request condition is shown as the table and name of each request. */
public class A3DEngineRequestsConditionCellRendererTest {

	@Test
	public void requestNameHoldingTheSeparatorStillRenders() {
		// The name Salles, bureaux contains the comma separator. The renderer still produces text
		// and shows T_A and Salles, dropping bureaux.
		ConditionWrapperValue value = new ConditionWrapperValue("[12, T_A, Salles, bureaux]", ConditionType.Requete);
		JLabel label = (JLabel) new A3DEngineRequestsConditionCellRenderer().getTableCellRendererComponent(new JTable(), value, false, false, 0, 0);
		assertEquals("[T_A, Salles]", label.getText());
	}

	@Test
	public void aRequestNameWithBracketsIsShownWithThem() {
		// Here both the table and the name are Lots [B], and the inner brackets stay in the shown
		// text.
		ConditionWrapperValue value = new ConditionWrapperValue("[13, Lots [B], Lots [B]]", ConditionType.Requete);
		JLabel label = (JLabel) new A3DEngineRequestsConditionCellRenderer().getTableCellRendererComponent(new JTable(), value, false, false, 0, 0);
		assertEquals("[Lots [B], Lots [B]]", label.getText());
	}
}
