/*
 * Shows the object type column as the label built by the parent renderer, with the type's icon
 * added for object type values.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.cellrenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalObjetType;

/**
 * Renders the object type column with the type's icon before its name.
 */
public class A3DEngineColorHierarchicalObjTypeCellRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = 4405921286935467120L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component res = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Non-type values get a null icon, so an icon left from an earlier cell on a reused
		// component is cleared.
		if (res instanceof JLabel) {
			((JLabel) res).setIcon(value instanceof A3DEngineColorHierarchicalObjetType
					? ((A3DEngineColorHierarchicalObjetType) value).getObjTypeIcon() : null);
		}
		return res;
	}
}
