/*
 * Cell renderer for the edited-status column: it keeps the label prepared by the superclass and
 * adds an icon chosen from the cell's Boolean value.
 */
package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.renderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.shared.ImgResources;

/**
 * Renders the edited status as a validate or cancel icon.
 */
public class A3DMultiEditionStatusRenderer extends ContextSensitiveCellRenderer {

	/** UID */
	private static final long serialVersionUID = 7688089932624651942L;

	
	/** {@inheritDoc} */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, boolean hasFocus,
			final int row, final int column) {

		final JLabel cLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The cell value must be a Boolean, or this cast fails.
		final Boolean cBoolValue = (Boolean) value;

		// True gives the validate icon and false gives the cancel icon.
		cLabel.setIcon(cBoolValue ? ImgResources.getImageIcon(ImgResources.F_VALIDATE_16x16) : ImgResources
				.getImageIcon(ImgResources.F_CANCEL_16x16));

		return cLabel;
	}
}
