/*
 * Renders String cells of the mini-card attribute table and treats row 0 as the card's visible
 * attribute. That row is shown bold with an explanatory tooltip. In column 2 it shows a fixed
 * bold-italic label instead of its value.
 */
package net.torlatix.shared.configuration.minicards.components;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for String cells of the Mini-Card Used Attributes table, highlighting its first row.
 */
public class MiniCardStringCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 8356002569679555516L;

    /**
     * Default constructor.
     */
    public MiniCardStringCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
        // The superclass returns this same reused JLabel, so any property set below carries over
        // into later cells unless it is set again.
        JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (row == 0) {
            comp.setFont(comp.getFont().deriveFont(Font.BOLD));
            comp.setToolTipText("Cette attribut est l'attribut visible de la mini-fiche.");

            // Column 2 is the alias column in MiniCardUsedAttributesTableModel; the first row's
            // alias is replaced by a label and cannot be edited there.
            if (column == 2) {
                comp.setFont(comp.getFont().deriveFont(Font.ITALIC | Font.BOLD));
                comp.setText("[Attribut visible]");
            }
        } else {
            // Clears the tooltip because the label is reused; the font is set again by the
            // superclass call on each render.
            comp.setToolTipText(null);
        }

        return comp;
    }



}
