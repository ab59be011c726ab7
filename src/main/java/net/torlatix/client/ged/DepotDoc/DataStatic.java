/*
 * Loads one UTF-8 language bundle when the class is initialised and exposes translated column
 * headers for two tables, their zero-based column indexes, the diffusion-mode and urgency labels,
 * and two page numbers. Static fields are initialised in the order they are written, so the bundle
 * field must stay above every constant that calls getResource.
 */
package net.torlatix.client.ged.DepotDoc;

import java.util.ResourceBundle;

import net.torlatix.shared.lang.Utf8ResourceBundle;

//**********************************************************************************************************************
/**
 * Description : static labels and column indexes used for the document deposit, read from the language bundle.
 */
//**********************************************************************************************************************
public class DataStatic
{

  /**
   * Is read by each getResource call during class initialisation; a key missing from the bundle
   * makes getString throw MissingResourceException, which fails loading of the whole class.
   */
  private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");

  /**
   * Keys are prefixed with the fully qualified class name, so "DIFF_COL_MAJ" is looked up as
   * "net.torlatix.client.ged.DepotDoc.DataStatic.DIFF_COL_MAJ".
   */
  private static String getResource(String resource) {
    return bundle.getString("net.torlatix.client.ged.DepotDoc.DataStatic." + resource);
  }

  /**
   * The names of the columns of the table
   */

	public static final String DOC_COL_A_SUPP = getResource("DOC_COL_A_SUPP");
	/**
	 * Header labels for the document table, matched to the index constants below by name.
	 */
	public static final String DOC_COL_FICHIER = getResource("DOC_COL_FICHIER");

	/**
	 * Column positions in the document table: 0 is the to-delete column and 1 is the file column.
	 */
	public static final int DOC_NUM_COL_A_SUPP = 0;
	public static final int DOC_NUM_COL_FICHIER = 1;

	public static final String DIFF_COL_MAJ = getResource("DIFF_COL_MAJ");
	public static final String DIFF_COL_FICHIER = getResource("DIFF_COL_FICHIER");
	public static final String DIFF_COL_DESTINATION = getResource("DIFF_COL_DESTINATION");
	public static final String DIFF_COL_TITRE = getResource("DIFF_COL_TITRE");
	public static final String DIFF_COL_AUTEUR = getResource("DIFF_COL_AUTEUR");
	public static final String DIFF_COL_MODE_DIFF = getResource("DIFF_COL_MODE_DIFF");
	public static final String DIFF_COL_COAUT = getResource("DIFF_COL_COAUT");
	public static final String DIFF_COL_DEST = getResource("DIFF_COL_DEST");
	public static final String DIFF_COL_COMM = getResource("DIFF_COL_COMM");
	public static final String DIFF_COL_MODE_URG = getResource("DIFF_COL_MODE_URG");

	/**
	 * Column positions in the diffusion table. The urgency column is at index 1 even though its
	 * label, DIFF_COL_MODE_URG, is declared last, so match labels to indexes by name and not by
	 * declaration order.
	 */
	public static final int DIFF_NUM_COL_MAJ = 0;
	public static final int DIFF_NUM_COL_URG = 1;
	public static final int DIFF_NUM_COL_FICHIER = 2;
	public static final int DIFF_NUM_COL_DESTINATION = 3;
	public static final int DIFF_NUM_COL_TITRE = 4;
	public static final int DIFF_NUM_COL_AUTEUR = 5;
	public static final int DIFF_NUM_COL_MODE_DIFF = 6;
	public static final int DIFF_NUM_COL_COAUT = 7;
	public static final int DIFF_NUM_COL_DEST = 8;
	public static final int DIFF_NUM_COL_COMM = 9;

	/**
	 * DonneesFich compares its mode against MODE_DIFFUSION2 to decide whether recipients are tied
	 * to co-authors.
	 */
	public static final String MODE_DIFFUSION1 = getResource("MODE_DIFFUSION1");
	public static final String MODE_DIFFUSION2 = getResource("MODE_DIFFUSION2");
	public static final String MODE_DIFFUSION3 = getResource("MODE_DIFFUSION3");

	public static final String URGENCE_DIFFUSION1 = getResource("URGENCE_DIFFUSION1");
	public static final String URGENCE_DIFFUSION2 = getResource("URGENCE_DIFFUSION2");

	/**
	 * Page numbers start at 1: the destination page comes before the diffusion page.
	 */
	public static final int PAGE_DOC_DESTINATION = 1;
	public static final int PAGE_DIFFUSION = 2;

}
