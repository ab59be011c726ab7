/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

/** A combo box holding a Color. */
public class ColorComboBox extends ColorExComboBox {
    public ColorComboBox() {
        super();
    }
}
