package net.torlatix.desktop.desktopframe.graphics;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;

import net.torlatix.shared.ImgResources;

/**
 * Desktop pane of the program's window, painted with a background image taken from the
 * resources: mode 1 stretched to the pane's size, any other value drawn once from the top left
 * corner. A missing image leaves the plain background.
 */
public class JDesktopImgBckg extends JDesktopPane {

	private static final long serialVersionUID = 7383618733532744512L;

	private Image image;

	private final int mode;

	public JDesktopImgBckg(String imgResource, int mode) {
		this.mode = mode;
		// A null resource name skips the lookup, and a lookup that yields no icon leaves image
		// null, so nothing is drawn over the plain background.
		ImageIcon icon = imgResource != null ? ImgResources.getImageIcon(imgResource) : null;
		image = icon != null ? icon.getImage() : null;
	}

	/**
	 * Lets go of the background and of the frames the pane holds.
	 */
	public void clean() {
		image = null;
		removeAll();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			if (mode == 1) {
				// The pane is the image observer, so it repaints when more image data arrives.
				g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			} else {
				g.drawImage(image, 0, 0, this);
			}
		}
	}
}
