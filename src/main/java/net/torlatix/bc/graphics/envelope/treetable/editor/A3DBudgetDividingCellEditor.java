/*
 * Cell editor for the dividing column. Instead of a text field it shows a small icon button, and
 * pressing the button ends editing at once with a fixed value.
 */
package net.torlatix.bc.graphics.envelope.treetable.editor;

import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

import net.torlatix.shared.ImgResources;

/**
 * BC - Classe d'implï¿½mentation du cell editor custom pour la gestion de la
 * division dï¿½une enveloppe.
 * 
 * 
 */
@SuppressWarnings("serial")
public class A3DBudgetDividingCellEditor extends ContextSensitiveCellEditor
        implements TableCellEditor, ActionListener {

    /**
     * Sï¿½rial ID.
     */
    private static final long serialVersionUID = -1735220315551840952L;

    @Override
    public Object getCellEditorValue() {
        // The committed value is always true whatever the cell held, so each click writes true
        // back to the model.
        return true;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table,
            final Object value, final boolean isSelected, final int row,
            final int column) {
        final JButton editButton = new JButton("", ImgResources
                .getImageIcon(ImgResources.F_CALCUL_CONSTRAINT_16x16));
        editButton.setOpaque(false);
        editButton.setPreferredSize(new Dimension(16, 16));
        editButton.setContentAreaFilled(false);
        editButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        // The cell value must be a Boolean, and it decides whether the button can be clicked; a
        // null value fails on unboxing.
        editButton.setEnabled((Boolean) value);
        // Registering this editor as the listener lets the click reach actionPerformed below.
        editButton.addActionListener(this);
        return editButton;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        stopCellEditing();
    }
}
