/*
 * JLabel that also carries a shown flag for a tab header. MiniMenu reads the flag on each click to
 * choose collapse or expand, then flips it.
 */
package net.torlatix.client.menuxp;

import javax.swing.Icon;
import javax.swing.JLabel;

public class TabLabel extends JLabel {

	private static final long serialVersionUID = -8155770786337960396L;
	
	/**
	 * Starts true, matching a list that begins at full height, so the first click collapses the
	 * tab.
	 */
	boolean isShown = true;

	public TabLabel() {
		super();
	}

	public TabLabel(Icon icon) {
		super(icon);
	}

	public TabLabel(Icon icon, int horizontalAlignment) {
		super(icon, horizontalAlignment);
	}

	public TabLabel(String text) {
		super(text);
	}

	public TabLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	public TabLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public boolean isShown() {
		return isShown;
	}

	public void setShown(boolean shown) {
		isShown = shown;
	}

}
