package net.torlatix.viewer3d.engine.rendering;

import com.sun.opengl.util.GLUT;

/**
 * Overlay text of the rendering surface, drawn with a GLUT bitmap font in window pixels, (x, y)
 * from the top left corner.
 */
public class Font {

	/** Height of a line of the bitmap font, in pixels. */
	public static final int LINE_HEIGHT = 13;

	public Font(RenderingContext context) {
	}

	/** Draws each line of text, the first one with its top at (x, y). */
	public void draw(RenderingContext context, String text, int x, int y) {
		if (text == null)
			return;
		// Empty lines in the middle still take a line of height, but trailing newlines add no
		// extra lines.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// glWindowPos counts y from the bottom, so y is flipped and each line moves down 13
			// pixels: with height 600 and y 10, the first line sits at 577.
			context.contextGL.glWindowPos2i(x, context.height - y - (i + 1) * LINE_HEIGHT);
			context.contextGLUT.glutBitmapString(GLUT.BITMAP_8_BY_13, lines[i]);
		}
	}
}
