/*
 * One table cell value together with its own editor, renderer and the number of clicks needed to
 * start editing. A3DTableEditor and A3DTableRenderer read it.
 */
package net.torlatix.component.a3dtableutils;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dtableutils.editor.ComboEditor;
import net.torlatix.component.a3dtableutils.editor.DefaultEditor;
import net.torlatix.component.a3dtableutils.renderer.DefaultRenderer;

public class Cell {

    private TableCellEditor editor;
    private TableCellRenderer renderer;
    private int clickCountToStart;
    private Object value;

    /**
     * Every convenience constructor starts editing on a double click (2).
     */
    public Cell() {
        this(null, null, null, 2);
    }

    public Cell(Object value) {
        this(value, null, null, 2);
    }

    public Cell(Object value, TableCellEditor editor, TableCellRenderer renderer, int clickCountToStart) {
        // A null value is stored as an empty string, so A3DComparator's String cast gets text for
        // a cell built without a value.
        if (value == null) {
            this.value = "";
        }
        else {
            this.value = value;

        }
        // Cells without an explicit editor or renderer get fresh default instances.
        if (editor == null) {
            this.setEditor(new DefaultEditor());
        }
        else {
            // Runs after the value is set, so a ComboEditor replaces the given value with its
            // selected item.
            this.setEditor(editor);
        }
        if (renderer == null) {
            this.setRenderer(new DefaultRenderer());
        }
        else {
            this.setRenderer(renderer);
        }
        this.clickCountToStart = clickCountToStart;
    }

    public Cell(TableCellEditor editor) {
        this(null, editor, null, 2);
    }

    public Cell(TableCellEditor editor, TableCellRenderer renderer) {
        this(null, editor, renderer, 2);
    }

    public Cell(TableCellRenderer renderer) {
        this(null, null, renderer, 2);
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public Object getValue() {
        return value;
    }

    public void setClickCountToStart(int clickCountToStart) {
        this.clickCountToStart = clickCountToStart;
    }

    public void setEditor(TableCellEditor editor) {
        this.editor = editor;
        if (editor instanceof ComboEditor) {
            // The combo's selected item becomes the value whenever a ComboEditor is installed,
            // including later calls.
            this.value = ((JComboBox) ((ComboEditor) editor).getComponent()).getSelectedItem();
        }
    }

    public void setRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
