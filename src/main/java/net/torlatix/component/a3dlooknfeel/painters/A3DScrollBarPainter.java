/*
 * Nimbus region painter for a scroll bar part. It first fills a rounded rectangle with a colour
 * derived from the look and feel's base colour. It then paints over the same rectangle with a
 * repeating diagonal gradient between two more derived colours. Each colour comes from
 * decodeColor, which takes a UI default key and applies hue, saturation, brightness and alpha
 * offsets.
 */
package net.torlatix.component.a3dlooknfeel.painters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.nimbus.AbstractRegionPainter;

public class A3DScrollBarPainter extends AbstractRegionPainter{

	protected static final int INSET	= 2;
	protected static final int ARCSET	= 8;

	/**
	 * Created once in the constructor with no insets and no size, and handed back on every paint.
	 */
	private AbstractRegionPainter.PaintContext ctx;

	// LAYERS OF COLOR
	private Color vGradientStartColor   = decodeColor("nimbusSelectionBackground",
			0.0f, -0.10f, -0.0113725485f, 0);
	private Color vGradientEndColor 	= decodeColor("nimbusBase", 0.0f,
			-0.20704806f, -0.09666666f, 0);

	public A3DScrollBarPainter() {
		super();
		ctx = new PaintContext(null, null, false);
	}
	@Override
	protected PaintContext getPaintContext() {
		return ctx;
	}
	@Override
	protected void doPaint(Graphics2D g2, JComponent c, int width, int height,
			Object[] extendedCacheKeys) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		// The rectangle starts at INSET and is two pixels narrower than the area, so with width 20
		// it covers x 2 to 20.
		int vButtonHeight   = height - 2;
		int vButtonWidth    = width - 2;
		g2.setStroke(new BasicStroke(INSET));
		g2.setPaint(decodeColor("nimbusBase", 0.0f, -0.11735862f, 0.02f, 0));

		// ARRONDIS CONTOUR DU COMPOSANT
		g2.fillRoundRect(INSET, INSET, vButtonWidth, vButtonHeight, ARCSET, ARCSET);
		// DEGRADAGE DU COMPOSANT
		Paint vPaint = new GradientPaint(0.0f, 0.0f, vGradientStartColor, vButtonWidth / 2, vButtonHeight / 2, vGradientEndColor, true);
		g2.setPaint(vPaint);
		g2.fillRoundRect(INSET, INSET, vButtonWidth, vButtonHeight, 8, 8);
		g2.dispose();
	}
}
