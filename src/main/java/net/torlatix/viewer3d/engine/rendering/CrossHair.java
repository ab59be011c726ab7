/*
 * Draws a white cross of SIZE pixels on each side of the surface centre, recorded once into a
 * display list. The list switches to identity matrices with an orthographic span of -1 to 1, so a
 * pixel length L becomes 2L/width. renderOpaque hands out the list id, with 0 meaning nothing is
 * compiled.
 */
package net.torlatix.viewer3d.engine.rendering;

import javax.media.opengl.GL;

/**
 * Cross drawn at the centre of the surface, in window pixels, over the scene.
 */
public class CrossHair implements IRenderable {

	/** Half length of each branch, in pixels. */
	public static final int SIZE = 8;

	/**
	 * 0 means there is no display list.
	 */
	private int listId = 0;

	public boolean isCompiled() {
		return listId != 0;
	}

	public void invalidate() {
		listId = 0;
	}

	public void compile(RenderingContext context) {
		GL gl = context.contextGL;
		listId = context.createNewDisplayListID();
		gl.glNewList(listId, GL.GL_COMPILE);
		gl.glPushAttrib(GL.GL_ALL_ATTRIB_BITS);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrtho(-1, 1, -1, 1, -1, 1);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// An 800-pixel width gives dx = 16/800 = 0.02, which is 8 pixels. The size is fixed at
		// compile time, so a resized surface needs a recompile. Math.max guards against a zero
		// size.
		double dx = 2.0 * SIZE / Math.max(1, context.width), dy = 2.0 * SIZE / Math.max(1, context.height);
		gl.glColor3f(1, 1, 1);
		gl.glBegin(GL.GL_LINES);
		gl.glVertex2d(-dx, 0);
		gl.glVertex2d(dx, 0);
		gl.glVertex2d(0, -dy);
		gl.glVertex2d(0, dy);
		gl.glEnd();
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		// Popping the attributes turns lighting and depth testing back on as they were before the
		// list ran.
		gl.glPopAttrib();
		gl.glEndList();
	}

	public void uncompile(RenderingContext context) {
		if (listId != 0)
			context.deleteNewDisplayListID(listId);
		listId = 0;
	}

	public int renderOpaque() {
		return listId;
	}

	public int renderTransparency() {
		return 0;
	}
}
