package net.torlatix.client;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.torlatix.shared.ImgResources;

/**
 * Panel painted with a background image taken from the resources. The mode says how the image
 * fills the panel: 1 stretched to the panel's size, 2 repeated across its width, any other value
 * drawn once from the top left corner. A missing image leaves the plain background.
 */
public class JPanelImgBackg extends JPanel {

	private static final long serialVersionUID = -2293310468571468316L;

	private Image image;

	private final int mode;

	public JPanelImgBackg(String imgResource, int mode) {
		this.mode = mode;
		setBufferedImage(imgResource);
	}

	public void setBufferedImage(String imgResource) {
		ImageIcon icon = imgResource != null ? ImgResources.getImageIcon(imgResource) : null;
		image = icon != null ? icon.getImage() : null;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		// getWidth returns -1 while the image is still loading. The width > 0 test stops mode 2
		// from looping on a zero or negative step, and such an image is drawn once instead.
		int width = image.getWidth(this);
		if (mode == 1) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		} else if (mode == 2 && width > 0) {
			for (int x = 0; x < getWidth(); x += width) {
				g.drawImage(image, x, 0, this);
			}
		} else {
			g.drawImage(image, 0, 0, this);
		}
	}
}
