/*
 * Renders the dividing column. A Boolean cell value becomes a small borderless icon button,
 * enabled when the value is true, matching the button shown while editing. Any other value falls
 * back to the default label rendering.
 */
package net.torlatix.bc.graphics.envelope.treetable.renderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

/**
 * BC - Gï¿½re l"affichage du bouton de division d'une enveloppe.
 * 
 * 
 */
@SuppressWarnings("serial")
public class A3DBudgetDividingCellRenderer extends DefaultTableCellRenderer {

    /**
     * Serial ID.
     */
    private static final long serialVersionUID = -7893151331403667764L;

    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        if (value instanceof Boolean) {
            // A new button is built on every call, so no state carries over from one row to the
            // next.
            final JButton editButton = new JButton("", ImgResources
                    .getImageIcon(ImgResources.F_CALCUL_CONSTRAINT_16x16));
            editButton.setOpaque(false);
            editButton.setPreferredSize(new Dimension(16, 16));
            editButton.setContentAreaFilled(false);
            editButton.setBorder(new EmptyBorder(2, 2, 2, 2));
            editButton.setEnabled((Boolean) value);

            return editButton;
        }

        // Non-Boolean values, null included, are drawn as ordinary text.
        return super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
    }

}
