/*
 * Holds shared constants for the project view's tables: localized column titles, column positions
 * and column widths. Each title is read from the Lang bundle when the class is initialized, under
 * a key prefixed with this class's name. A missing key therefore makes ResourceBundle.getString
 * throw, and class initialization fails. Titles and positions come in parallel groups for the
 * project document treetable, the document tables, their versions variant and the contributor
 * tables. Positions are plain indices, and only matching names tie a title to its index.
 */
package net.torlatix.client.ged.VisualProjet;

import java.util.ResourceBundle;

import net.torlatix.shared.lang.Utf8ResourceBundle;

/**Classe regroupant les elements statiques de la scene projet.*/
public class DataStaticVP
{
	/**
	 * Static fields initialize in textual order, so this must stay above every constant that calls
	 * getResource. Otherwise those calls would find bundle still null.
	 */
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	
	/**
	 * Example: "DOC_COL_TITRE" reads the key
	 * net.torlatix.client.ged.VisualProjet.DataStaticVP.DOC_COL_TITRE.
	 */
	private static String getResource(String resource)
	{
		return bundle.getString("net.torlatix.client.ged.VisualProjet.DataStaticVP."+resource);
	}
	
	/**
	 * Row height shared by the tables that use it.
	 */
	public static final int rowHeight = 23;
	
	///Nom des colonnes de la treetable des documents du projet
	public static final String PROJ_DOC_COL_VISUALISER = getResource("PROJ_DOC_COL_VISUALISER");
	/**
	 * Titles for the project document treetable. Their positions are in the PROJ_DOC_NUM group
	 * below, which has an entry for every title here except RESTORE.
	 */
	public static final String PROJ_DOC_COL_VISUALISER_VERSIONS = getResource("PROJ_DOC_COL_VISUALISER_VERSIONS");;
	public static final String PROJ_DOC_COL_DOWNLOAD = getResource("PROJ_DOC_COL_DOWNLOAD");
	public static final String PROJ_DOC_COL_RESTORE = getResource("PROJ_DOC_COL_RESTORE");
	public static final String PROJ_DOC_COL_SUPPRIMER = getResource("PROJ_DOC_COL_SUPPRIMER");
	public static final String PROJ_DOC_COL_TITRE = getResource("PROJ_DOC_COL_TITRE");
	public static final String PROJ_DOC_COL_FICH = getResource("PROJ_DOC_COL_FICH");
	public static final String PROJ_DOC_COL_AUTEUR = getResource("PROJ_DOC_COL_AUTEUR");
	public static final String PROJ_DOC_COL_VERSION = getResource("PROJ_DOC_COL_VERSION");
	public static final String PROJ_DOC_COL_LENGTH = getResource("PROJ_DOC_COL_LENGTH");
	public static final String PROJ_DOC_COL_CREATION = getResource("PROJ_DOC_COL_CREATION");
	public static final String PROJ_DOC_COL_COMMENT = getResource("PROJ_DOC_COL_COMMENT");
	
	/**
	 * Positions run from 0 to 10 without gaps, from visualise to comment. Inserting a column means
	 * shifting every later index.
	 */
	public static final int PROJ_DOC_NUM_COL_VISUALISER = 0;
	public static final int PROJ_DOC_NUM_COL_VISUALISER_VERSIONS = 1;
	public static final int PROJ_DOC_NUM_COL_DOWNLOAD = 2;
	public static final int PROJ_DOC_NUM_COL_SUPPRIMER= 3;
	public static final int PROJ_DOC_NUM_COL_TITRE = 4;
	public static final int PROJ_DOC_NUM_COL_FICH = 5;
	public static final int PROJ_DOC_NUM_COL_AUTEUR = 6;
	public static final int PROJ_DOC_NUM_COL_VERSION = 7;
	public static final int PROJ_DOC_NUM_COL_LENGTH = 8;
	public static final int PROJ_DOC_NUM_COL_CREATION = 9;
	public static final int PROJ_DOC_NUM_COL_COMMENT = 10;

	///Noms des colonnes des tableaux
	public static final String DOC_COL_VISUALISER = getResource("DOC_COL_VISUALISER");
	/**
	 * Titles for the document tables, indexed by the DOC_NUM_COL group below. These tables add
	 * tree view, type and depositor columns to the project set.
	 */
	public static final String DOC_COL_VISUALISER_VERSIONS = getResource("DOC_COL_VISUALISER_VERSIONS");
	public static final String DOC_COL_VISUALISER_ARBO = getResource("DOC_COL_VISUALISER_ARBO");
	public static final String DOC_COL_DOWNLOAD = getResource("DOC_COL_DOWNLOAD");
	public static final String DOC_COL_RESTORE = getResource("DOC_COL_RESTORE");
	public static final String DOC_COL_SUPPRIMER = getResource("DOC_COL_SUPPRIMER");
	public static final String DOC_COL_TITRE = getResource("DOC_COL_TITRE");
	public static final String DOC_COL_FICH = getResource("DOC_COL_FICH");
	public static final String DOC_COL_TYPE = getResource("DOC_COL_TYPE");
	public static final String DOC_COL_AUTEUR = getResource("DOC_COL_AUTEUR");
	public static final String DOC_COL_DEPOSANT = getResource("DOC_COL_DEPOSANT");
	public static final String DOC_COL_VERSION = getResource("DOC_COL_VERSION");
	public static final String DOC_COL_LENGTH = getResource("DOC_COL_LENGTH");
	public static final String DOC_COL_CREATION = getResource("DOC_COL_CREATION");
	public static final String DOC_COL_COMMENT = getResource("DOC_COL_COMMENT");

	///Numero des colonnes des tableaux
	public static final int DOC_NUM_COL_VISUALISER = 0;
	/**
	 * Positions run from 0 to 13, three more than the project treetable because of the tree view,
	 * type and depositor columns. For example, TITRE is 5 here but 4 in the project group.
	 */
	public static final int DOC_NUM_COL_VISUALISER_VERSIONS = 1;
	public static final int DOC_NUM_COL_VISUALISER_ARBO = 2;
	public static final int DOC_NUM_COL_DOWNLOAD = 3;
	public static final int DOC_NUM_COL_SUPPRIMER= 4;
	public static final int DOC_NUM_COL_TITRE = 5;
	public static final int DOC_NUM_COL_FICH = 6;
	public static final int DOC_NUM_COL_TYPE = 7;
	public static final int DOC_NUM_COL_AUTEUR = 8;
	public static final int DOC_NUM_COL_DEPOSANT = 9;
	public static final int DOC_NUM_COL_VERSION = 10;
	public static final int DOC_NUM_COL_LENGTH = 11;
	public static final int DOC_NUM_COL_CREATION = 12;
	public static final int DOC_NUM_COL_COMMENT = 13;

	/**
	 * The versions tables use the document columns without VISUALISER_VERSIONS, VISUALISER_ARBO
	 * and SUPPRIMER, renumbered from 0 to 10. TITRE is 2 here against 5 above.
	 */
	public static final int DOC_NUM_COL_VISUALISER_VERS = 0;
	public static final int DOC_NUM_COL_DOWNLOAD_VERS = 1;
	public static final int DOC_NUM_COL_TITRE_VERS = 2;
	public static final int DOC_NUM_COL_FICH_VERS = 3;
	public static final int DOC_NUM_COL_TYPE_VERS = 4;
	public static final int DOC_NUM_COL_AUTEUR_VERS = 5;
	public static final int DOC_NUM_COL_DEPOSANT_VERS = 6;
	public static final int DOC_NUM_COL_VERSION_VERS = 7;
	public static final int DOC_NUM_COL_LENGTH_VERS = 8;
	public static final int DOC_NUM_COL_CREATION_VERS = 9;
	public static final int DOC_NUM_COL_COMMENT_VERS = 10;

	/**
	 * Contributor column titles. ContactTableModel's header lists them in this same order after
	 * its UserId column.
	 */
	public static final String INTERV_COL_SOCIETE = getResource("INTERV_COL_SOCIETE");
	public static final String INTERV_COL_CIV = getResource("INTERV_COL_CIV");
	public static final String INTERV_COL_NOM = getResource("INTERV_COL_NOM");
	public static final String INTERV_COL_PRENOM = getResource("INTERV_COL_PRENOM");
	public static final String INTERV_COL_ADRESSE = getResource("INTERV_COL_ADRESSE");
	public static final String INTERV_COL_CP = getResource("INTERV_COL_CP");
	public static final String INTERV_COL_VILLE = getResource("INTERV_COL_VILLE");
	
	public static final String INTERV_COL_TEL = getResource("INTERV_COL_TEL");
	public static final String INTERV_COL_CELULAR = getResource("INTERV_COL_CELULAR");
	public static final String INTERV_COL_FAX = getResource("INTERV_COL_FAX");
	public static final String INTERV_COL_EMAIL = getResource("INTERV_COL_EMAIL");

	/**
	 * Each position here is one less than the same title's index in ContactTableModel's header,
	 * which starts with UserId. NOM is 2 here and 3 there, so these indices fit a view from which
	 * the UserId column has been removed.
	 */
	public static final int INTERV_NUM_COL_SOCIETE = 0;
	public static final int INTERV_NUM_COL_CIV = 1;
	public static final int INTERV_NUM_COL_NOM = 2;
	public static final int INTERV_NUM_COL_PRENOM = 3;
	public static final int INTERV_NUM_COL_ADRESSE = 4;
	public static final int INTERV_NUM_COL_CP = 5;
	public static final int INTERV_NUM_COL_VILLE = 6;
	public static final int INTERV_NUM_COL_TEL = 7;
	public static final int INTERV_NUM_COL_CELULAR = 8;
	public static final int INTERV_NUM_COL_FAX = 9;
	public static final int INTERV_NUM_COL_EMAIL = 10;

	///Taille des colonnes des deux treetables
	public static final int VISUAL = 20;
	/**
	 * There is one width constant per kind of column, not per table. VISUAL_ARBO, at 22, is the
	 * only one of the first five not set to 20.
	 */
	public static final int VISUAL_VERS = 20;
	public static final int VISUAL_ARBO = 22;
	public static final int DOWNLOAD = 20;
	public static final int SUPPR = 20;
	public static final int TITRE = 150;
	public static final int FICH = 120;
	public static final int TYPE = 50;
	public static final int VERSION = 65;
	public static final int LENGTH = 65;
	public static final int COMMENT = 85;
	/**
	 * Widths for the contributor columns, named after the same kinds as their titles above.
	 */
	public static final int SOCIETE = 120;
	public static final int CIV = 50;
	public static final int NOM = 120;
	public static final int ADRESSE = 200;
	public static final int CP = 65;
	public static final int VILLE = 85;
	public static final int EMAIL = 160;
}
