/*
 * Holds fixed strings for exchanging intervention requests as XML. These include a workspace code,
 * a user id, object and attribute type labels, numbered error messages and return codes. They also
 * include complete start and end tags, plus bare element names for export and for two further
 * import record kinds. The *_START and *_END values include angle brackets, such as "<CODE>" and
 * "</CODE>", so a value placed between a pair forms a whole element; the other TAG_ values are
 * bare names. Every member is a public static final String, so callers receive copies of the
 * values at compile time.
 */
package net.torlatix.shared.constants.specific;

public class SillageConstants {

	//Espace de travail
	public static final String WORKSPACE = "SID";
	//Utilisateur SILLAGE
	public static final String USER_ID = "1";
	//Catégorie 
	public static final String CAT_SILLAGE = "Sillage";
	//Action lors d'une MAJ
	public static final String UPDATE_BLOC_NOTE = "MAIL";
	/**
	 * Second of the two update action values; the two differ only by the NOT_ prefix.
	 */
	public static final String UPDATE_ALL_DI = "NOT_MAIL";
	/**
	 * Object type labels keep inner spaces, and OBJ_TYPE_DI contains an apostrophe; the values are
	 * spelled exactly as the type names.
	 */
	public static final String OBJ_TYPE_G2D_COMPOSANT_BATI = "COMPOSANT BATI";
	public static final String OBJ_TYPE_G2D_COMPOSANT_NON_CONSTRUIT = "COMPOSANT NON CONSTRUIT";
	public static final String OBJ_TYPE_G2D_COMPOSANT_AMENAGE = "COMPOSANT AMENAGE";
	public static final String OBJ_TYPE_G2D_IMMEUBLE = "IMMEUBLE";
	public static final String OBJ_TYPE_DI = "DEMANDE D'INTERVENTION";
	

	//=============================================	
	//ATTRIBUTS MANDATOIRES ET VALEURS PAR DEFAUT
	//=============================================
	
	//Types d'attributs
	public static final String ATT_TYPE_AU_PROFIT = "Au profit de";
	/**
	 * Labels contain accented letters and apostrophes, so the source file's encoding decides the
	 * characters these literals hold.
	 */
	public static final String ATT_TYPE_ACTIVE_DI = "Activité DI";
	public static final String ATT_TYPE_NOM_DEMANDEUR = "Nom du demandeur";
	public static final String ATT_TYPE_NUM_COMPOSANT_G2D = "Numéro composant G2D";
	public static final String ATT_TYPE_NUM_IMMEUBLE_G2D = "Numéro immeuble G2D";
	public static final String ATT_TYPE_NUM_G2D = "Numéro G2D";
	public static final String ATT_TYPE_LOCALISATION = "Localisation";
	public static final String ATT_TYPE_NUM_SILLAGE = "Numéro demande SILLAGE";
	public static final String ATT_TYPE_DESC_SILLAGE = "Description SILLAGE";
	public static final String ATT_TYPE_BLOC_NOTE = "Bloc-notes";
	public static final String ATT_TYPE_CODE_DI = "Code demande d'intervention";
	public static final String ATT_TYPE_DOMAINE_INTERVENTION = "Domaine d'intervention";
	/**
	 * Same text as CST_ATT_LIBELLE in CNRSConstants.
	 */
	public static final String ATT_TYPE_LIBELLE = "Libellé";
	public static final String ATT_TYPE_URGENCE_INTERVENTION = "Urgence de l'intervention";
	
	//==============================================	
	//MESSAGE ET CODES D'ERREURS
	//==============================================
	public static final String ERR_01 = "Tous les attributs obligatoires n'ont pas été renseignés";
	/**
	 * ERR_05, ERR_06, ERR_07 and ERR_09 use the typographic apostrophe U+2019, while ERR_01 and
	 * ERR_02 use the ASCII one, so searching these texts for one form misses the other.
	 */
	public static final String ERR_02 = "Les valeurs d'énumérations n'ont pas été trouvés";
	public static final String ERR_03 = "Code composant G2D inexistant";
	public static final String ERR_04 = "Code immeuble G2D inexistant";
	public static final String ERR_05 = "Les objets types n'ont pas été trouvés dans l’outil GTP";
	public static final String ERR_06 = "Les attributs type n'ont pas été trouvés dans l’outil GTP";
	public static final String ERR_07 = "Une erreur s’est produite à la sauvegarde de l’objet";
	public static final String ERR_08 = "La DI ne peut pas être rattachée à un lieu";
	public static final String ERR_09 = "La modification du bloc note n’a pas pu être envoyée aux coordinateurs";
	public static final String ERR_10 = "Le XML est mal formaté";
	public static final String ERR_11 = "Traitement de DI en cours";

	//==============================================	
	//TAGS XML
	//==============================================
	
	//Réponse aux imports
	public static final String TAG_ERREUR_START = "<ERREUR>";
	/**
	 * A value placed between a pair forms one element, e.g. TAG_CODE_START + "-1" + TAG_CODE_END
	 * gives "<CODE>-1</CODE>".
	 */
	public static final String TAG_ERREUR_END = "</ERREUR>";
	public static final String TAG_CODE_START = "<CODE>";
	public static final String TAG_CODE_END = "</CODE>";
	public static final String TAG_MESSAGE_START = "<MESSAGE>";
	public static final String TAG_MESSAGE_END = "</MESSAGE>";
	public static final String TAG_DI_START = "<DI>";
	public static final String TAG_DI_END = "</DI>";
	public static final String TAG_CODE_DI_START = "<CODE_DI>";
	public static final String TAG_CODE_DI_END = "</CODE_DI>";
	public static final String TAG_CODE_RETURN_START = "<CODE_RETOUR>";
	public static final String TAG_CODE_RETURN_END = "</CODE_RETOUR>";
	public static final String TAG_ERRORS_START = "<ERREURS>";
	public static final String TAG_ERRORS_END = "</ERREURS>";
	public static final String TAG_LISTE_INFO_START = "<LISTE_INFO>";
	public static final String TAG_LISTE_INFO_END = "</LISTE_INFO>";
	
	//Code-Retours
	public static final String CODE_RETURN_ERR_TECH = "-3";
	/**
	 * Return codes run from "-3" to "1" as text. Compared as strings the negatives sort in
	 * reverse, with "-1" before "-3", so numeric order needs Integer.parseInt first.
	 */
	public static final String CODE_RETURN_IS_RUNNING = "-2";
	public static final String CODE_RETURN_ERR = "-1";
	public static final String CODE_RETURN_UPDATE = "0";
	public static final String CODE_RETURN_CREATION = "1";
	
	//EXPORT DIO
	public static final String TAG_APPLICATION_START = "<APPLICATION CODE=\"GT\" NAME=\"GTP\">";
	public static final String TAG_APPLICATION_END = "</APPLICATION>";
	/**
	 * A bare element name without angle brackets, unlike the tag constants around it.
	 */
	public static final String TAG_LISTE_DI = "LISTE_DI";
	/**
	 * The declaration names UTF-8, so the text that follows it has to be written in that encoding.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Same text as TAG_APPLICATION_START, and TAG_EXPORT_DI_HEADER_END equals TAG_APPLICATION_END.
	 */
	public static final String TAG_EXPORT_DI_HEADER_START = "<APPLICATION CODE=\"GT\" NAME=\"GTP\">";
	public static final String TAG_EXPORT_DI_HEADER_END = "</APPLICATION>";
	
	/**
	 * The bare form of the element that TAG_DI_START opens; TAG_CODE_DI likewise matches
	 * TAG_CODE_DI_START.
	 */
	public static final String TAG_DI = "DI";
	public static final String TAG_ACTIVITE_DI = "ACTIVITE_DI";
	public static final String TAG_AU_PROFIT_DE = "AU_PROFIT_DE";
	public static final String TAG_CODE_DI = "CODE_DI";
	public static final String TAG_COMMENTAIRES = "COMMENTAIRES";
	public static final String TAG_DANGEROSITE_DI = "DANGEROSITE_DI";
	public static final String TAG_DATE_DI = "DATE_DI";
	public static final String TAG_DELAI_DI = "DELAI_DI";
	public static final String TAG_DISPONIBILITES = "DISPONIBILITES";
	/**
	 * Some element names are shorter than their constants: DOMAINE_DI here, URGENCE_DI,
	 * NUM_COMP_G2D and NUM_IMM_G2D. TAG_NUM_DESC_SILLAGE instead holds DESCRIPTION_SILLAGE.
	 */
	public static final String TAG_DOMAINE_INTERVENTION = "DOMAINE_DI";
	public static final String TAG_LIBELLE = "LIBELLE";
	public static final String TAG_LISTE_CONTACT = "LISTE_CONTACT";
	public static final String TAG_NIV_BLOQUAGE_DI = "NIV_BLOQUAGE_DI";
	public static final String TAG_NOM_DEMANDEUR = "NOM_DEMANDEUR";
	public static final String TAG_NUM_COMPOSANT_G2D = "NUM_COMP_G2D";
	public static final String TAG_NUM_IMMEUBLE_G2D = "NUM_IMM_G2D";
	public static final String TAG_TELEPHONE = "TELEPHONE";
	public static final String TAG_URGENCE_INTERVENTION = "URGENCE_DI";
	public static final String TAG_LOCALISATION = "LOCALISATION";
	public static final String TAG_NUM_DI_SILLAGE = "NUM_DI_SILLAGE";
	public static final String TAG_NUM_DESC_SILLAGE = "DESCRIPTION_SILLAGE";
	public static final String TAG_BLOC_NOTE = "BLOC_NOTE";
	public static final String TAG_STATUT_DI = "STATUT_DI";
	public static final String TAG_DATE_LAST_UPDATE = "DATE_LAST_UPDATE";
	public static final String TAG_MAIL_USER = "MAIL_USER";
	public static final String TAG_NOM_USER = "NOM_USER";
	public static final String TAG_PRENOM_USER = "PRENOM_USER";
	public static final String TAG_TEL_USER = "TEL_USER";
	public static final String TAG_LOGIN_USER = "LOGIN_USER";
	
	//import de DT sillage
	public static final String TAG_CODE_DT = "CODE_DT";
	/**
	 * Only code, status and comments carry the _DT suffix; the cost and date element names below
	 * have none.
	 */
	public static final String TAG_STATUT_DT = "STATUT_DT";
	public static final String TAG_COMMENTAIRES_DT = "COMMENTAIRES_DT";
	public static final String TAG_COUT_REEL = "COUT_REEL";
	public static final String TAG_DATE_DEBUT_PREVUE = "DATE_DEBUT_PREVUE";
	public static final String TAG_DATE_FIN_PREVUE = "DATE_FIN_PREVUE";
	public static final String TAG_COUT_REVISE = "COUT_REVISE";
	public static final String TAG_DATE_DEBUT_REELLE = "DATE_DEBUT_REELLE";
	public static final String TAG_DATE_FIN_REELLE = "DATE_FIN_REELLE";
	public static final String TAG_COUT_ESTIME = "COUT_ESTIME";
	
	//import de PT sillage
	public static final String TAG_CODE_PT = "CODE_PT";
	/**
	 * All four of these names end in _PT.
	 */
	public static final String TAG_DATE_LAST_UPDATE_PT = "DATE_LAST_UPDATE_PT";
	public static final String TAG_COMMENTAIRES_PT = "COMMENTAIRES_PT";
	public static final String TAG_STATUT_PT = "STATUT_PT";
	
	//Objet types G2D
	public static final String CST_OBJ_NUM_ID_IMMEUBLE = "OBJ_NUM_ID_IMMEUBLE";
	/**
	 * The value is longer than the constant name and ends in LIST_COMPOSANT.
	 */
	public static final String CST_OBJ_NUM_ID_LIST_COMPO = "OBJ_NUM_ID_LIST_COMPOSANT";
	//Numero G2D (sous forme d'ID)
	public static final String CST_NUM_G2D_ATT_VALUE = "NUMERO_G2D_ATT_VALUE";
	
	public static final String CST_CODE_G2D_IMMEUBLE = "CODE_G2D_IMMEUBLE";
	public static final String CST_CODE_G2D_COMPOSANT = "CODE_G2D_COMPOSANT";
	public static final String CST_LAST_EXPORT_DI = "LAST_EXPORT_DI";
	/**
	 * Unlike the other CST_ keys, this value keeps the CST_ prefix itself.
	 */
	public static final String CST_LAST_USER_STATUT_MODIF = "CST_LAST_USER_STATUT_MODIF";
	
	//Attributs type d'object last statut modif
	public static final String CST_ATT_STATUT_DMAJ ="LAST_DMAJ_STATUT";
	/**
	 * Differs from CST_ATT_STATUT_DMAJ only in its last word.
	 */
	public static final String CST_ATT_OBJECT_DMAJ = "LAST_DMAJ_OBJECT";

}
