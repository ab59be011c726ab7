/*
 * Shows a budget's status as a centred flag icon with a tooltip and no text. It maps the view row
 * to the model row. Only when that line wraps an EnvelopeObjectWrapper with a budget and a status
 * does it pick a green or orange flag; other rows get no icon and no tooltip.
 */
package net.torlatix.bc.graphics.envelope.treetable.renderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;

/**
 * BC - Classe d'implï¿½mentation du renderer custom pour la gestion du Status des budgets.
 * 
 * 
 */
@SuppressWarnings("serial")
public class A3DBudgetStatusRenderer extends
        ContextSensitiveCellRenderer {

    /**
     * Serial ID.
     */
    private static final long serialVersionUID = -5230945497702566310L;

    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {
        final DefaultTableCellRenderer label = (DefaultTableCellRenderer) super
                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Both start as null, so a reused renderer component drops the previous row's icon and
        // tooltip when this row has no status.
        Icon budIcon = null;
        String toolTip = null;

        final TableModel sortableModel = table.getModel();
        final TableModel model = TableModelWrapperUtils
                .getActualTableModel(sortableModel);

        // Sorting and filtering wrappers are removed, and the view row is mapped to the model row
        // before the line is read.
        if (model != null && model instanceof AbstractObjectWrapperTreeTableModel) {
            final TreeTableModel<ITreeTableObjectWrapper> realModel = A3DUtils.uncheckedCast(model);
            final int realRow = TableModelWrapperUtils.getActualRowAt(
                    sortableModel, row);

            final ITreeTableObjectWrapper line = realModel.getRowAt(realRow);

            if (line != null && line.getObjectWrapped() != null
                    && line.getObjectWrapped() instanceof EnvelopeObjectWrapper) {

                final EnvelopeObjectWrapper wrapped = (EnvelopeObjectWrapper) line.getObjectWrapped();

                if (wrapped != null && wrapped.getBudget() != null) {
                    final IGTPEnumValue cStatEnum = wrapped.getBudget().getStatus();

                    // A status whose id equals the literal below gets the green flag and the
                    // tooltip "Validée". Any other non-null status gets the orange flag and "En
                    // cours". A null status leaves both empty.
                    if (cStatEnum != null) {
                        // If statut is setted to "Valid"
                        if (cStatEnum.getA3DId().equals("1341")) {
                            // Get Icon for this status
                            budIcon = ImgResources
                                    .getImageIcon(ImgResources.I_GREEN_STATUS_FLAG);
                            toolTip = "Valid\u00e9e";

                        } else {

                            budIcon = ImgResources
                                    .getImageIcon(ImgResources.I_ORANGE_STATUS_FLAG);
                            toolTip = "En cours";
                        }

                    }
                }

            }
        }

        // The icon and tooltip are set on every call, even when null. The text from the parent
        // renderer is then cleared so only the flag shows.
        label.setIcon(budIcon);
        label.setToolTipText(toolTip);
        // The label is not opaque, so the table background shows behind the icon.
        label.setOpaque(false);
        label.setText("");
        setHorizontalAlignment(SwingConstants.CENTER);

        return label;
    }
}
