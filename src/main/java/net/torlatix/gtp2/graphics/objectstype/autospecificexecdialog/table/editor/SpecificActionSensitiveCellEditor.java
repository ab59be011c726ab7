/*
 * Edits a table cell holding a specific action as plain text: it shows the action's executed class
 * in an AWT text field and, when editing ends, writes the field's text back into that same action
 * and returns it as the cell value. The two methods share the current action and field, so
 * getCellEditorValue relies on getTableCellEditorComponent having run first for the cell being
 * edited.
 */
package net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.editor;

import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.awt.TextField;

import javax.swing.JTable;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

public class SpecificActionSensitiveCellEditor extends ContextSensitiveCellEditor
{

    // //////////////////////////////////////////////////////////////////////////
    // ////////////// ///////////////
    // ////////////// Proprietes /////////////// ///////////////
    // //////////////////////////////////////////////////////////////////////////

    /** Le context */
    public static final EditorContext CONTEXT = new EditorContext("SpecificActionSensitiveCellEditor");

    /** Serial Version UID */
    private static final long serialVersionUID = 5780013354124225625L;

    /**
     * Action of the cell being edited; it is updated in place rather than replaced, so the model
     * gets the same object back.
     */
    private IGTPObjectTypeSpecificAction currentSpecAction;

    private TextField component;

    // //////////////////////////////////////////////////////////////////////////
    // ////////////// ///////////////
    // ////////////// Implementation /////////////// ///////////////
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        if (value != null && IGTPObjectTypeSpecificAction.class.isInstance(value))
        {
            currentSpecAction = (IGTPObjectTypeSpecificAction) value;
        }

        // A new field is built for each edit, so text typed in an earlier edit is not carried
        // over.
        component = new TextField();

        if (currentSpecAction != null)
        {
            component.setText(currentSpecAction.getClassExec());
        }

        return component;
    }

    @Override
    public Object getCellEditorValue()
    {
        if (currentSpecAction != null)
        {
            currentSpecAction.setClassExec(component.getText());
            return currentSpecAction;
        }
        else
        {
            return null;
        }
    }
}
