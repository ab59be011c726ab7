package net.torlatix.viewer3d.engine3d.objects.overlay;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Description de la fonte 
 *
 */
public interface Font2D {

	/**
	 * @return String la description de la font
	 */
	public String getDescription();
	
	/**
	 * Donne la longueur en pixel de la chaine de caractère pour cette font 
	 */
	public int getStringWidth(String s);

	/**
	 * Donne la hauteur en pixel la chaine de caractère pour cette font
	 */
	public int getStringHeight(String s);
	
	/**
	 * Dessine la chaine de caractère sur le canvas.
	 * 
	 * @param gl Interface avec OpenGL
	 * @param glu Interface avec la librairie GLU
	 * @param text chaine de caractère à afficher
	 * @param x position en abscisse (sur le canvas en pixel)
	 * @param y position en ordonnée (sur le canvas en pixel)
	 */
	public void draw(GL gl, GLU glu, String text, int x, int y);
	
	/**
	 * Dessine la chaine de caractère sur le canvas.
	 * 
	 * @param gl Interface avec OpenGL
	 * @param glu Interface avec la librairie GLU
	 * @param text chaine de caractère à afficher
	 * @param x position en abscisse (dans l'environnement 3D)
	 * @param y position en ordonnée (dans l'environnement 3D)
	 * @param z position en cote (dans l'environnement 3D)
	 */
	public void draw(GL gl, GLU glu, String text, float x, float y, float z);

}
