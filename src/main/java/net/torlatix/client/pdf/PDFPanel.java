package net.torlatix.client.pdf;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel exposing a main and a cancel button for a dialog to wire up; the panel itself adds neither
 * to its layout.
 */
public class PDFPanel extends JPanel {
	private static final long serialVersionUID = -8846260344097302993L;

	/**
	 * Button of the sub-window dialog
	 */
	JButton but = new JButton();
	
	/**
	 * button cancel of the dialog
	 */
	JButton cancel = new JButton();
	
	public PDFPanel() { }
	/**
	 * @return the button of the dialog
	 * */
	public JButton getButton() {
		return but;
	}
	
	/**
	 * @return the cancel button of the dialog
	 * */
	public JButton getCancel() {
		return cancel;
	}
	
	public String getTitre() {
		// Fixed dialog title text, not localised.
		return "Visualiseur PDF";
	}
	
}
