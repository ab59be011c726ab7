/*
 * Nimbus region painter that draws a progress bar's fill as a rounded bar 16 pixels high, centred
 * vertically. The bar is filled with a blue vertical gradient and outlined in white. Its paint
 * context has no insets and no caching settings, so the painter draws straight into the given
 * width and height.
 */
package net.torlatix.component.a3dlooknfeel.painters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.nimbus.AbstractRegionPainter;

public class A3DProgressBarFrgdPainter extends AbstractRegionPainter{
	
	// ====== ATTRIBUTES ========================================================
	private AbstractRegionPainter.PaintContext ctx = new AbstractRegionPainter.PaintContext(null, null, false);
    private static final Color GRAD_START 	= new Color(54, 105, 160);
    private static final Color GRAD_END 	= new Color(104, 152, 204);
    private static final int LINE_STROKE	= 5;
    private static final int MAX_HEIGHT		= 16;
    
    // ====== ACESSORS ==========================================================
	@Override
	protected PaintContext getPaintContext() {
		return this.ctx;
	}

	// ====== METHODS ===========================================================
	@Override
	protected void doPaint(Graphics2D g2, JComponent c, int w, int h, Object[] extendedCacheKeys) {
		
		// Centres the fixed-height bar. For example, h=30 gives 15-8=7, so the bar spans y 7 to
		// 23.
		int startHeight = (h/2) - (MAX_HEIGHT/2);
		
        // Integer divisions give the stroke width. For example, w=200 and h=30 give s=6 and a
        // stroke of 6/4=1.
        int s = (Math.min(w, h) / 5);
        
        // anti-aliasing
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Fill
        GradientPaint a3dgradient = new GradientPaint(0, startHeight, GRAD_START, 0, MAX_HEIGHT, GRAD_END);
        
        g2.setPaint(a3dgradient);
        g2.setStroke(new BasicStroke( s/4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // The width is reduced by LINE_STROKE so that a 5-pixel margin stays free on the right;
        // the corner arcs are 10 by 10.
        g2.fillRoundRect(0, startHeight, w-LINE_STROKE, MAX_HEIGHT, 10, 10);
        
        // Ligne comtour
        g2.setPaint(Color.WHITE);
        g2.drawRoundRect(0, startHeight, w-LINE_STROKE, MAX_HEIGHT, 10, 10);

        g2.dispose();
        
	}
	
}
