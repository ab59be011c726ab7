package net.torlatix.viewer3d.engine.rendering;

import java.nio.DoubleBuffer;

import net.torlatix.viewer3d.engine.scene.ObjectNode;

/**
 * Permet de stocker une transformation ( la matrice 4x4 correspondant au lieu de rendue ) et d'un identifiant
 * vers la représentationGéométrique à dessiner
 */
public class RenderingBin {
	/**
	 *  Matrice de rendu
	 */
	public DoubleBuffer transformation;
	/**
	 *  Identifiant de la liste d'affichage correspondant à la partie opaque de la représentation
	 */
	public int opaqueIDList;
	/**
	 * Identifiant de la liste d'affichage correspondant à la partie semi-transparenet de la représentation
	 */
	public int transparentIDList;
	
	/**
	 * Noeud correspondant au bin
	 */
	public ObjectNode node;
}
