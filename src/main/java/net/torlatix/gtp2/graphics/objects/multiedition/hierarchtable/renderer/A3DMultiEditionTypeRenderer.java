/*
 * Cell renderer that ignores the cell value. It finds the row's wrapper in the underlying model
 * and sets that wrapper's container-type icon on the label built by the superclass.
 */
package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.renderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.model.A3DMultiObjectsEditionModel;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.wrapper.A3DMultiObjectsEditionWrapper;
import net.torlatix.mi.graphics.shared.interfaces.IMICommonTable;
import net.torlatix.shared.ImgResources;

/**
 * Renders the icon of the row's container type.
 */
public class A3DMultiEditionTypeRenderer extends ContextSensitiveCellRenderer {

	/** UID */
	private static final long serialVersionUID = 7956988173891688275L;

	/** {@inheritDoc} */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, boolean hasFocus,
			final int row, final int column) {

		final JLabel cLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The table must implement IMICommonTable and its real model must be an
		// A3DMultiObjectsEditionModel, or these casts fail.
		IMICommonTable cHierTable = (IMICommonTable) table;
		// The view row is first mapped back to the model row, because sorting or filtering
		// wrappers can show rows in another order on screen.
		A3DMultiObjectsEditionWrapper currentRown = ((A3DMultiObjectsEditionModel) cHierTable.getRealModel())
				.getValue(TableModelWrapperUtils.getActualRowAt(cHierTable.getModel(), row));

		final Icon typeIcon = ImgResources.getImageIcon(currentRown.getContainerType().getUrlIcon());
		cLabel.setIcon(typeIcon);

		return cLabel;
	}

}
