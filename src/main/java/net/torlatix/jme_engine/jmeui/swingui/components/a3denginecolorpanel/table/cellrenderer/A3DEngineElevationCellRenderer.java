/*
 * Draws a non-null elevation number with an icon and a tooltip that repeats the text, and draws an
 * empty cell with no icon.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer;

import com.jidesoft.grid.NumberCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

public class A3DEngineElevationCellRenderer extends NumberCellRenderer
{	
	private static final long serialVersionUID = -2960910538353528713L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super
				.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);
		if (value != null)
		{
			label.setIcon(ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
			label.setToolTipText(label.getText());
			// Puts the number text to the left of the icon.
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			label
					.setHorizontalAlignment(SwingConstants.TRAILING
							| SwingConstants.LEADING);
		}
		else
		{
			// The component is reused across cells, so the icon from a previous non-null cell must
			// be removed here.
			label.setIcon(null);
		}

		return label;
	}
}
