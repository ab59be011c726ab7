/*
 * Cell editor for a numeric amount in the envelope tree table. Each time editing starts, it builds
 * a fresh real-number text field from the cell value, and when editing stops it turns the field's
 * text back into a Double. The field lives in a single instance field, so getCellEditorValue reads
 * whichever field the latest getTableCellEditorComponent call created and must not run before that
 * call.
 */
package net.torlatix.bc.graphics.envelope.treetable.editor;

import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.shared.A3DStringUtils;

/**
 * BC - Classe d'implï¿½mentation du cell editor custom pour la gestion de la
 * division dï¿½une enveloppe.
 * 
 * 
 */
@SuppressWarnings("serial")
public class A3DBudgetDividingAmountEditor extends ContextSensitiveCellEditor
        implements TableCellEditor, ActionListener {

    /**
     * Sï¿½rial ID.
     */
    private static final long serialVersionUID = -1735220315551840952L;

    /**
     * Champ de type A3DReelTextField.
     */
    private A3DRealTextField a3dReelTextField;

    @Override
    public Object getCellEditorValue() {
        // Empty or null text gives null. Otherwise the text is parsed, so "12.5" becomes 12.5, and
        // text that Double.parseDouble rejects throws NumberFormatException.
        return A3DStringUtils.stringNotNullOrEmpty(a3dReelTextField.getText()) ? Double
                .valueOf(Double
                .parseDouble(a3dReelTextField.getText())) : null;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table,
            final Object value, final boolean isSelected, final int row,
            final int column) {

        // The value must be non-null, since toString is called on it. Commas become dots, so a
        // value shown as "12,5" is parsed as 12.5.
        a3dReelTextField = A3DStringTextField.createA3DRealTextField(value
                .toString().replaceAll(",", "."), Double.valueOf(0),
                Double.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-1),
                Integer
                .valueOf(2));

        a3dReelTextField.checkFieldValidity();

        a3dReelTextField.setBorder(null);
        a3dReelTextField.setMargin(null);
        a3dReelTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        a3dReelTextField.setPreferredSize(new Dimension(
                (int) a3dReelTextField.getSize().getWidth(), 20));

        return a3dReelTextField;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Any action event reaching this listener commits the edit through stopCellEditing, which
        // then reads getCellEditorValue.
        stopCellEditing();
    }
}
