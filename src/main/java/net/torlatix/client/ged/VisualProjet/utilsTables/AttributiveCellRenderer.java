/*
 * Renders a table cell according to the type of the model value at that cell, building a new
 * component on every call. Boolean values become a centered check box, Integer values become a
 * disabled status check box whose icon and colour reflect a level, RepertoireProjet values become
 * a label with their text, and anything else becomes an empty label.
 */
package net.torlatix.client.ged.VisualProjet.utilsTables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.shared.ImgResources;

public class AttributiveCellRenderer extends Component implements TableCellRenderer {

    private static final long serialVersionUID = -7994213120869252240L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The branch is chosen from the model value at row and column, while the Boolean branch
        // takes its checked state from the value argument.
        if (table.getModel().getValueAt(row, column) instanceof Boolean) {
            JCheckBox jcb = new JCheckBox();
            jcb.setHorizontalAlignment(SwingConstants.CENTER);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                setBackground(table.getSelectionBackground());

            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // A null value leaves the box unchecked instead of failing on the cast.
            jcb.setSelected((value != null) && ((Boolean) value).booleanValue());
            return jcb;

        } else if (table.getModel().getValueAt(row, column) instanceof Integer) {
            JCheckBox jcb = new JCheckBox();
            jcb.setHorizontalAlignment(SwingConstants.CENTER);
            jcb.setOpaque(true);
            // Level 0 shows the empty-box icon on light grey. Any non-zero level shows the OK
            // icon, with red for 1, yellow for 2 and green for 3; other values such as 4 or -1
            // keep the default background.
            if (((Integer) table.getModel().getValueAt(row, column)).intValue() == 0) {
                jcb.setBackground(Color.GRAY.brighter());
                setBackground(Color.GRAY.brighter());
                jcb.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));

            } else {

                jcb.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));

                if (((Integer) table.getModel().getValueAt(row, column)).intValue() == 1) {
                    jcb.setBackground(Color.RED);
                    setBackground(Color.RED);
                } else if (((Integer) table.getModel().getValueAt(row, column)).intValue() == 2) {
                    jcb.setBackground(Color.YELLOW);

                    setBackground(Color.YELLOW);
                } else if (((Integer) table.getModel().getValueAt(row, column)).intValue() == 3) {
                    jcb.setBackground(Color.GREEN);
                    setBackground(Color.GREEN);
                }

            }

            // Disabling the box makes it read as display-only status.
            jcb.setEnabled(false);
            return jcb;
        } else if (table.getModel().getValueAt(row, column) instanceof RepertoireProjet) {
            return new JLabel(((RepertoireProjet) table.getModel().getValueAt(row, column)).toString());
        }

        return new JLabel();

    }

}
