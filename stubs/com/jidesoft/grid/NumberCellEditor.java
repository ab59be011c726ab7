/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** Edits a number as text; its value is the typed text, which subclasses parse. */
public class NumberCellEditor<T extends Number> extends TextFieldCellEditor {
    public NumberCellEditor() {
        super(String.class);
    }

    public NumberCellEditor(Class<?> type) {
        super(type);
    }

    @Override
    protected void customizeTextField() {
        super.customizeTextField();
        _textField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    }
}
