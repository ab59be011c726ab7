/*
 * Empty JPopupMenu subclass that adds no members or behaviour beyond its parent.
 */
package net.torlatix.ged2.graphics.table.menu;

import javax.swing.JPopupMenu;

public class GEDDocumentTablePanelPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;
}
