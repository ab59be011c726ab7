/*
 * Builds a new left-aligned, black, bold 9-point Verdana label for each MenuXP item, showing
 * value.toString() with a hand cursor. getItemDimension reads the label from the latest
 * getMenuXPItemRendererComponent call, so that call must come first. The menu's model must be a
 * DefaultMenuXPModel.
 */
package net.torlatix.client.menuxp;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import net.torlatix.shared.ImgResources;

/**
 * DefaultMenuXPItemRenderer: définit le rendu des Item du MenuXP.
 */
public class DefaultMenuXPItemRenderer extends MenuXPItemRenderer {

	JLabel jLabel;

	public DefaultMenuXPItemRenderer() {
		super();
	}

	public Dimension getItemDimension() {
		int h;

		h = (int) jLabel.getPreferredSize().getHeight();

		// Adds three pixels per full 16 of height: a preferred height of 20 gives 20/16 = 1, so 20
		// + 3 = 23, while heights under 16 gain nothing. Width stays fixed at 110.
		h = h + (h / 16) * 3;
		return new Dimension(110, h);
	}

	public java.awt.Component getMenuXPItemRendererComponent(MenuXP menuXP,
			Object value, boolean isSelected, boolean hasFocus,
			boolean isHighlighted, int tabIndex, int itemIndex) {

		jLabel = new JLabel();

		jLabel.setText(value.toString());

		jLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel.setFont(new java.awt.Font("Verdana", 1, 9));
		jLabel.setForeground(Color.BLACK);

		DefaultMenuXPModel defaultXPModel = (DefaultMenuXPModel) menuXP
				.getModel();
		defaultXPModel.getIconAt(tabIndex, itemIndex);
		// Every item label is given the I_BLUE_CHIP resource icon.
		jLabel.setIcon(new ImageIcon(getClass().getResource(
				ImgResources.I_BLUE_CHIP)));

		jLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				jLabelMouseEntered(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				jLabelMouseExited(evt);
			}
		});
		jLabel.setCursor(new java.awt.Cursor(
				java.awt.Cursor.HAND_CURSOR));

		return jLabel;
	}

	private void jLabelMouseEntered(java.awt.event.MouseEvent evt) {
		if (rollOverEnable) {
			
		}
	}

	private void jLabelMouseExited(java.awt.event.MouseEvent evt) {
		if (rollOverEnable) {
			
		}
	}

}
