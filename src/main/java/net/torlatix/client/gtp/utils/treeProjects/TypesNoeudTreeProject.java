/*
 * Type strings stored on each tree node, which the tree, renderer and expand listener compare with
 * equals to pick behaviour.
 */
package net.torlatix.client.gtp.utils.treeProjects;

public class TypesNoeudTreeProject
{
	public static final String TYPE_ROOT="ROOT";
	/**
	 * Type of the empty placeholder child that marks a node whose content is not loaded yet.
	 */
	public static final String TYPE_DEP="DEP";
	public static final String TYPE_PROJET="PROJET";
	public static final String TYPE_REP_PROJET_W="REP_PROJET_Droit_W";
	public static final String TYPE_REP_PROJET_R="REP_PROJET_Droit_R";
	public static final String TYPE_DOC_R="DOC_Droit_R";
	public static final String TYPE_DOC_W="DOC_Droit_W";
	public static final String TYPE_DOC_A_DEPOSER="DOC_A_DEPOSER";
	public static final String TYPE_CHARGER="CHARGER";
}
