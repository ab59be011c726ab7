package net.torlatix.component.a3dlooknfeel.painters;

import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.nimbus.AbstractRegionPainter;

/**
 * Nimbus painter for the progress bar background: the image named at construction (a class path
 * resource), stretched over the bar; nothing is drawn when the image is not found.
 */
public class A3DProgressBarBackgdPainter extends AbstractRegionPainter{

	// ====== ATTRIBUTES ========================================================
	private AbstractRegionPainter.PaintContext ctx = new AbstractRegionPainter.PaintContext(null, null, false);
	private Image background;

	public A3DProgressBarBackgdPainter(String backgroundName) {
		// Class.getResource resolves a name without a leading slash relative to this class's
		// package.
		URL url = backgroundName == null ? null : getClass().getResource(backgroundName);
		if (url != null) {
			// ImageIcon waits for the image to load, so doPaint can draw it with no observer.
			background = new ImageIcon(url).getImage();
		}
	}

	// ====== ACESSORS ==========================================================
	@Override
	protected PaintContext getPaintContext() {
		// The same context, with null insets and canvas size, serves every state.
		return this.ctx;
	}

	// ====== METHODS ===========================================================
	@Override
	protected void doPaint(Graphics2D g2, JComponent c, int w, int h, Object[] extendedCacheKeys) {
		if (background != null) {
			g2.drawImage(background, 0, 0, w, h, null);
		}
	}
}
