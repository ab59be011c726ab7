/*
 * Empty Swing panel with a no-argument constructor and no content.
 */
package net.torlatix.component.a3dfield.custom.panel.tablecolumnchooser;

import javax.swing.JPanel;

public class A3DTableColumnChooserPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public A3DTableColumnChooserPanel() {
	}

}
