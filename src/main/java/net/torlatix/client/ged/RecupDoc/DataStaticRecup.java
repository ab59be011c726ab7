package net.torlatix.client.ged.RecupDoc;

import java.util.ResourceBundle;

import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * Définit les données statiques pour les tables de récupération des documents
 * 
 */
public class DataStaticRecup
{
    /**
     * bundle de ressource préparée pour l'internationalisation
     */
    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");


    // COLONNE DES DOCUMENTS SUPERVISE
    public static final String DOC_COL_A_SUPP = getResource("DOC_COL_A_SUPP");
    public static final String DOC_COL_FICHIER = getResource("DOC_COL_FICHIER");
    public static final String DOC_COL_CHEMIN = getResource("DOC_COL_CHEMIN");

    /**
     * Column indexes follow the order of the DOC_COL_ headers: 0, 1, 2.
     */
    public static final int DOC_NUM_COL_A_SUPP = 0;
    public static final int DOC_NUM_COL_FICHIER = 1;
    public static final int DOC_NUM_COL_CHEMIN = 2;
    
    // COLONNES DE LA TABLE DE TOUS LES DOCUMENTS IMPORTABLES
    public static final String DOCS_COL_IMPORTER = getResource("DOCS_COL_IMPORTER");
    public static final String DOCS_COL_PROJET = getResource("DOCS_COL_PROJET");
    public static final String DOCS_COL_NOMDOC = getResource("DOCS_COL_NOMDOC");
    public static final String DOCS_COL_TYPEDOC = getResource("DOCS_COL_TYPEDOC");
    public static final String DOCS_COL_LENGTHDOC = getResource("DOCS_COL_LENGTHDOC");
    public static final String DOCS_COL_DATEDOC = getResource("DOCS_COL_DATEDOC");
    public static final String DOCS_COL_VERSIONDOC = getResource("DOCS_COL_VERSIONDOC");
    /**
     * This header is a fixed literal, not read from the bundle, so it stays the same in every
     * language.
     */
    public static final String DOCS_COL_AUTHOR = "D\u00e9pos\u00e9 par";
    
    /**
     * Indexes 0 to 7 must match the order of the DOCS_COL_ headers when the table is built.
     */
    public static final int DOCS_NUM_COL_IMPORTER = 0;
    public static final int DOCS_NUM_COL_PROJET = 1;
    public static final int DOCS_NUM_COL_NOMDOC = 2;
    public static final int DOCS_NUM_COL_TYPEDOC = 3;
    public static final int DOCS_NUM_COL_LENGTHDOC = 4;
    public static final int DOCS_NUM_COL_DATEDOC = 5;
    public static final int DOCS_NUM_COL_VERSIONDOC = 6;
    public static final int DOCS_NUM_COL_AUTHOR = 7;
    
    // PAGE DE DESTINATION
    
    public static final int PAGE_DOC_DESTINATION = 1;
    public static final int PAGE_DIFFUSION = 2;

    // TAILLE DU NOM DU DOCUMENT
    public static final int TAILLE_NOMDOC = 120;
    
    /**
     * Retourne une ressource après avoir construit sa chaîne dans le bundle
     * 
     * @param resource
     *            la ressource à traduire
     * @return la phrase correspondant à la traduction de la ressource
     */
    private static String getResource(String resource)
    {
	// Keys are prefixed with this class's full name, so DOC_COL_FICHIER is looked up as
	// net.torlatix.client.ged.RecupDoc.DataStaticRecup.DOC_COL_FICHIER; a missing key throws when
	// the class loads.
	return bundle.getString("net.torlatix.client.ged.RecupDoc.DataStaticRecup." + resource);
    }



}
