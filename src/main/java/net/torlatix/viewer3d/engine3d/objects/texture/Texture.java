package net.torlatix.viewer3d.engine3d.objects.texture;

import javax.media.opengl.GL;

/**
 * Texture OpenGL nommee, posee sur les maillages pendant leur dessin. Sans image chargee, l'objet
 * de texture 0 d'OpenGL (vide) est utilise.
 */
public class Texture {

	private String name;
	/**
	 * Nothing in this class changes it, so bind always selects texture object 0.
	 */
	private int textureId = 0;

	public Texture(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void bind(GL gl) {
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
	}

	public void unbind(GL gl) {
		// Only switches 2D texturing off; the bound texture object stays as it was.
		gl.glDisable(GL.GL_TEXTURE_2D);
	}
}
