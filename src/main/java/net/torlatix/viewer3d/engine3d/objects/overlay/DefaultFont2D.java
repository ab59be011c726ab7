package net.torlatix.viewer3d.engine3d.objects.overlay;

import com.sun.opengl.util.GLUT;

import java.io.Serializable;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.Canvas3D;

/**
 * Font2D backed by one of the GLUT bitmap fonts, identified by its GLUT font id; the height is
 * stored, not measured, so it must match the chosen font.
 */
public class DefaultFont2D implements Font2D, Serializable {

	private static final long serialVersionUID = 3899842207540365214L;
	/**
	 * A single GLUT helper is shared by every instance, so width and drawing calls need no
	 * per-instance state.
	 */
	private static final GLUT glut;

	// Attributs
	public static final Font2D BITMAP_8_13 = new DefaultFont2D(GLUT.BITMAP_8_BY_13, 13);
	public static final Font2D BITMAP_9_15 = new DefaultFont2D(GLUT.BITMAP_9_BY_15, 15);
	public static final Font2D HELVETICA_10 = new DefaultFont2D(GLUT.BITMAP_HELVETICA_10, 10);
	public static final Font2D HELVETICA_12 = new DefaultFont2D(GLUT.BITMAP_HELVETICA_12, 12);
	public static final Font2D HELVETICA_18 = new DefaultFont2D(GLUT.BITMAP_HELVETICA_18, 18);
	public static final Font2D TIMES_ROMAN_10 = new DefaultFont2D(GLUT.BITMAP_TIMES_ROMAN_10, 10);
	public static final Font2D TIMES_ROMAN_24 = new DefaultFont2D(GLUT.BITMAP_TIMES_ROMAN_24, 24);
	private int height;
	private int id;
	private int type;
	private Canvas3D canvas;

	static {
		glut = new GLUT();
	}

	/**
	 * Used only for the shared constants, which have no canvas.
	 */
	private DefaultFont2D(int newId, int newHeight) {
		id = newId;
		height = newHeight;
	}

	public DefaultFont2D(int newId, int newHeight, Canvas3D canvas) {
		id = newId;
		height = newHeight;
		this.canvas = canvas;

		// The static block assigns glut before any instance exists, so this branch cannot be
		// reached.
		if (DefaultFont2D.glut == null)
			System.out.println("Fonction GLUT null");
	}


	/** Récupère la font correspondante à une chaine de caractère.
	 * Par exemple l'appel getFont(DefaultFont2D.BITMAP_8_13.getDescription())
	 * renvoi la font BITMAP_8_13 car la chaine de caractère associée
	 * à la font correspond à la chaine passée en argument.
	 * 
	 * @param description
	 * @return Font2D
	 */
	public static Font2D getFont(String description) {
		// Matching is by description, which holds only the id, so two fonts with the same id
		// compare equal whatever their height. A null description throws NullPointerException.
		if (description.equals(DefaultFont2D.BITMAP_8_13.getDescription()))
			return DefaultFont2D.BITMAP_8_13;

		if (description.equals(DefaultFont2D.BITMAP_9_15.getDescription()))
			return DefaultFont2D.BITMAP_9_15;

		if (description.equals(DefaultFont2D.HELVETICA_10.getDescription()))
			return DefaultFont2D.HELVETICA_10;

		if (description.equals(DefaultFont2D.HELVETICA_12.getDescription()))
			return DefaultFont2D.HELVETICA_12;

		if (description.equals(DefaultFont2D.HELVETICA_18.getDescription()))
			return DefaultFont2D.HELVETICA_18;

		if (description.equals(DefaultFont2D.TIMES_ROMAN_10.getDescription()))
			return DefaultFont2D.TIMES_ROMAN_10;

		if (description.equals(DefaultFont2D.TIMES_ROMAN_24.getDescription()))
			return DefaultFont2D.TIMES_ROMAN_24;

		// Unknown descriptions give null, so callers must check the result.
		return null;
	}

	/**
	 * @return String la description de la font
	 */
	public String getDescription() {
		// The description depends on the id alone; getFont relies on this text staying in step.
		return "Id de la Font : " + id;
	}

	/**
	 * Donne la longueur en pixel de la chaine de caractère pour cette font 
	 */
	public int getStringWidth(String s) {
		// Width comes from GLUT metrics for this font's id, in pixels.
		return glut.glutBitmapLength(id, s);
	}

	/**
	 * Donne la hauteur en pixel la chaine de caractère pour cette font
	 */
	public int getStringHeight(String s) {
		// Same for any string, even an empty one, since no multi-line measuring is done.
		return height;
	}

	/**
	 * Dessine la chaine de caractère sur le canvas.
	 * 
	 * @param gl Interface avec OpenGL
	 * @param glu Interface avec la librairie GLU
	 * @param s chaine de caractère à afficher
	 * @param x position en abscisse (sur le canvas en pixel)
	 * @param y position en ordonnée (sur le canvas en pixel)
	 */
	public void draw(GL gl, GLU glu, String s, int x, int y) {
        gl.glRasterPos2f(x, y);
        glut.glutBitmapString(id, s);
	}


	/**
	 * Dessine la chaine de caractère sur le canvas.
	 * 
	 * @param gl Interface avec OpenGL
	 * @param glu Interface avec la librairie GLU
	 * @param s chaine de caractère à afficher
	 * @param x position en abscisse (dans l'environnement 3D)
	 * @param y position en ordonnée (dans l'environnement 3D)
	 * @param z position en cote (dans l'environnement 3D)
	 */
	public void draw(GL gl, GLU glu, String s, float x, float y, float z) {
        // The raster position goes through the current modelview and projection matrices, so 3D
        // coordinates land on screen through them.
        gl.glRasterPos3f(x, y, z);
        // This overload draws with this font's id, like the 2D overload above.
        glut.glutBitmapString(id, s);
	}
}
