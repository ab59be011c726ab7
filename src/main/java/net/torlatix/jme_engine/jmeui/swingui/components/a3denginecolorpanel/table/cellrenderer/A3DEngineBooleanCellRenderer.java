/*
 * Draws a Boolean cell as a check-box icon instead of text, choosing among checked, empty and
 * disabled variants. It moves the cell text into the tooltip.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

public class A3DEngineBooleanCellRenderer extends ContextSensitiveCellRenderer
{
	private static final long serialVersionUID = -8736314977794641177L;
	
	/**
	 * Together with the table's own enabled state, this flag picks the disabled icons; it does not
	 * block editing.
	 */
	private boolean cellEnabled = true;
	
	private boolean isCellEnabled()
	{
		return cellEnabled;
	}
	
	public void setCellEnabled(boolean cellEnabled)
	{
		this.cellEnabled = cellEnabled;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Null and non-Boolean values are drawn as an empty box, the same as false.
		if (value!=null && value instanceof Boolean)
		{
			boolean b = (Boolean)value;
			label.setIcon(ImgResources.getImageIcon(this.getIcon(table, b)));
		}
		else
		{
			label.setIcon(ImgResources.getImageIcon(this.getIcon(table, null)));
		}
		// The tooltip must be taken before the text is cleared on the next line.
		label.setToolTipText(label.getText());
		label.setText("");
		this.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}
	
	/**
	 * Returns an icon key. The enabled icon is used only when both the table and this renderer are
	 * enabled, so true on a disabled table gives the disabled checked icon.
	 */
	private String getIcon(JTable table, Boolean value)
	{
		if (value!=null && value)
		{
			return table.isEnabled() && isCellEnabled() ? 
					ImgResources.I_CHECKBOX_OK
					: ImgResources.I_CHECKBOX_OK_DISABLED;
		}
		else
		{
			return table.isEnabled() && isCellEnabled() ? 
					ImgResources.I_CHECKBOX_EMPTY
					: ImgResources.I_CHECKBOX_EMPTY_DISABLED;
		}
	}
}
