/*
 * Turns a string in a given font into a Polygone of flat contours at z = 0. Call buildListPolygons
 * first, because getPoly returns null until it has run. The glyph outline is flattened into
 * straight segments; each move starts a contour, each line adds a point, and each close adds the
 * contour to the polygon.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.PathIterator;

import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class TextUtil {
	String text;
	Font font;
	
	Polygone poly;
	
	public TextUtil(String _text, Font _font){
		text = _text;
		font = _font;
	}
	
	
	public void buildListPolygons(){
		// A null transform means identity, and glyphs are laid out from the origin without
		// antialiasing or fractional metrics.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		
		GlyphVector g = font.layoutGlyphVector(frc, text.toCharArray(), 0, text.length(), 0);
		Shape shape = g.getOutline();

		// The flatness tolerance scales with the font size: 12 gives 0.05. A flattened iterator
		// yields only moves, lines and closes, so curves never reach the switch.
		PathIterator i = shape.getPathIterator(null, font.getSize()/240.0);

		double[] segment = new double[6];
		poly = new Polygone();
		Contour contour = null;

		while (!i.isDone()) {
		switch (i.currentSegment(segment)) {
		  case PathIterator.SEG_MOVETO:
		    contour = new Contour(
		        new Vec3(segment[0], segment[1],0) );
		    break;
		  case PathIterator.SEG_LINETO:
		  	
		  	contour.addPoint(new Vec3(segment[0],segment[1],0));
		    break;
		  case PathIterator.SEG_CLOSE:
		    poly.addContour(contour);
		    break;

		  default:
		  	System.out.println(i.currentSegment(segment));
			System.out.println("Il y a un type de PathIterator non pris en compte : TextUtil");
		    break;
		}

		i.next();
		}
		
		
		reorganiserPolygone();
	}
	
	private void reorganiserPolygone(){
		// Java2D glyph coordinates have y growing downward; both calls run only after every
		// contour has been collected.
		poly.invertYCoord();
		poly.invertSens();
		
	}
	
	public Polygone getPoly(){
		return poly;
	}
}
