/*
 * Builds a new label for each MenuXP tab header showing value.toString() in white bold 9-point
 * Verdana, sized 158x45, with a hand cursor. The jLabel field keeps only the most recently built
 * label.
 */
package net.torlatix.client.menuxp;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * DefaultMenuXPHeaderRenderer: définit le rendu des headers du MenuXP.
 */
public class DefaultMenuXPHeaderRenderer implements MenuXPHeaderRenderer {

	JLabel jLabel;

	public DefaultMenuXPHeaderRenderer() {
		super();
	}

	public JLabel getMenuXPHeaderRendererComponent(MenuXP menuXP,
			Object value, boolean isSelected, boolean hasFocus, int tabIndex) {
		// value must be non-null, since its toString() supplies the text.
		jLabel = new TabLabel(value.toString());
		jLabel.setForeground(Color.WHITE);
		jLabel.setFont(new java.awt.Font("Verdana", 1, 9));
		jLabel.setCursor(new java.awt.Cursor(
				java.awt.Cursor.HAND_CURSOR));
		jLabel.setPreferredSize(new java.awt.Dimension(158, 45));
		jLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				jLabelMouseEntered(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				jLabelMouseExited(evt);
			}
		});
		return jLabel;
	}

	/**
	 * Both hover handlers act on the jLabel field, that is, the last label built, and set white,
	 * the colour it already has.
	 */
	private void jLabelMouseEntered(java.awt.event.MouseEvent evt) {
		jLabel.setForeground(Color.WHITE);
	}

	private void jLabelMouseExited(java.awt.event.MouseEvent evt) {
		jLabel.setForeground(Color.WHITE);
	}

}
