/*
 * String keys that tag each A3DDefaultTreeNode with its kind; the _W and _R variants mark writable
 * and read-only nodes.
 */
package net.torlatix.client.ged.utils.treeProjects;

/**
 * Types de noeuds d'un arbre projet
 */

public class TypesNoeudTreeProject {
	
	public static final String TYPE_ROOT = "ROOT";
	/**
	 * Placeholder child added under unloaded directories and removed on expansion.
	 */
	public static final String TYPE_DEP = "DEP";
	public static final String TYPE_PROJET = "PROJET";
	public static final String TYPE_REP_PROJET_W = "REP_PROJET_Droit_W";
	public static final String TYPE_REP_PROJET_R = "REP_PROJET_Droit_R";
	public static final String TYPE_DOC_R = "DOC_Droit_R";
	public static final String TYPE_DOC_W = "DOC_Droit_W";
	public static final String TYPE_DOC_A_DEPOSER = "DOC_A_DEPOSER";
	public static final String TYPE_CHARGER = "CHARGER";
	
}
