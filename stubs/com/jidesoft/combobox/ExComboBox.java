/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

/** A combo box whose popup is a panel that subclasses make. */
public class ExComboBox extends AbstractComboBox {
    public ExComboBox() {
        super();
    }

    @Override
    public PopupPanel createPopupComponent() {
        return null;
    }
}
