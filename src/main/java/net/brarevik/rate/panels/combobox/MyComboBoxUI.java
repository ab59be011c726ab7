package net.brarevik.rate.panels.combobox;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Plain look of the multi-select rate combo box, whatever the current look and feel.
 */
public class MyComboBoxUI extends BasicComboBoxUI {

	/**
	 * Swing's UIManager calls this by reflection when the class is registered as ComboBoxUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new MyComboBoxUI();
	}

}
