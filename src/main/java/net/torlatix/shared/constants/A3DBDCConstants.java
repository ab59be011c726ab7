package net.torlatix.shared.constants;

/**
 * Tag, attribute and key names shared with the server; changing a value breaks the exchange on
 * both sides.
 */
public class A3DBDCConstants {
	/** Chaine de controle des fichiers (jar) embarque lors de la mise a jour */
	public final static String CST_ACTIVE3D = "active3d";

	/** Extension pour les fichiers des versions des BDC */
	public final static String CST_BDC_VERSIONS_EXT = ".vers";
	
	/** Chaine utilisee pour charger les connaissances */
	public final static String CST_BDC_BDCKN = "bdcknowledges";
	
	/** Chaine pour les balises des actions du xml */
	public final static String CST_BDC_FLDACT = "actions";

	/** Chaine pour les balises des elements du xml */
	public final static String CST_BDC_FLDELT = "elements";

	/** Chaine pour les balises des contextes du xml */
	public final static String CST_BDC_FLDCTX = "contexts";

	/** Chaine pour les balise des filtres du xml */
	public final static String CST_BDC_FILTERS = "filters";
	
	/** Chaine pour la balise d'un filtre du xml */
	public final static String CST_BDC_FILTER = "filter";

	/** Attributs des balises filtres pour le xml */
	public final static String CST_BDC_FILTER_NAME = "name";
	/**
	 * Attribute name read together with CST_BDC_FILTER_NAME on filter tags.
	 */
	public final static String CST_BDC_FILTER_REV = "revision";
	
	/** Attribut UUID pour le xml */
	public final static String CST_BDC_XML_UUID = "uuid";
	
	/** File node for xml */
	public final static String CST_BDC_XML_FILE = "file";

	/** Administrateur server pour le xml */
	public final static String CST_BDC_ADMIN_IDS = "admids";
	
	/** Contextes par defaut pour le xml */
	public final static String CST_BDC_PREMADECTX = "premadectx";
	
	/** Numero d'objet d'operation transmit a la NV */
	public final static String CST_BDC_NV_LOGOBJ_ID = "lognvid";

	/** Balise pour le type d'objet */
	public final static String CST_BDC_BALISE_TYPE = "type";

	/** Balise pour simulation, objet XML a utiliser comme bdcknowledges */
	public final static String CST_BDC_SIMULATION = "simulation";
	
	/** Balise pour le Node root du xml */
	public final static String CST_BDC_XML_ROOT = "ROOT";
	
	/** Balise pour la liste d'id */
	public final static String CST_BDC_IDS = "dataids";

	/** Balise pour le retour du serveur */
	public final static String CST_BDC_XML_RESULT_NODENAME = "RESULT";
	
	/** Balise pour les ids */
	public final static String CST_BDC_XML_DATAID_NODENAME = "DATAID";
	
	/** Specifie un filtre utilisateur */
	public final static String CST_A3D_USER = "A3D_USER";
	
	/** Specifie un filtre company */
	public final static String CST_A3D_COMPANY = "A3D_COMPANY";
	
	/** Specifie un filtre de profile */
	public final static String CST_A3D_PROFILE = "A3D_PROFILE";
	
	/** Clef utilisee pour stocker les clefs spéciales (groupe) du profile BDC */
	public final static String CST_BDC_SPECIAL_KEYS = "BDC_SPECIAL_KEYS";
	
	/** Balise xml pour un segment d'un filtre utilisateur */
	public final static String CST_BDC_SEG_USR = "BDCUSER";
	
	/** Balise xml pour un segment d'un filtre company */
	public final static String CST_BDC_SEG_CMP = "BDCCOMP";
		
	/** Balise pour les ids d'action */
	public final static String CST_BDC_ACT_NUM_ID = "ACT_NUM_ID";
	/**
	 * Holds the same text as CST_BDC_BALISE_CHILDREN_POSACT.
	 */
	public final static String CST_BDC_ACT_ASSOCIE = "associe";
	public final static String CST_BDC_ACT_POSITIF = "positif";
	
	/** Balise pour les ids d'element */
	public final static String CST_BDC_ELT_CTX_NUM_ID = "ELT_CTX_NUM_ID";
	/**
	 * Column or tag for the object id, used alongside CST_BDC_ELT_CTX_NUM_ID.
	 */
	public final static String CST_BDC_ELT_OBJ_NUM_ID = "OBJ_NUM_ID";
		
	/** Balise pour les ids de contexte */
	public final static String CST_BDC_CTX_ACT_NUM_ID = "CTX_ACT_NUM_ID";
	public final static String CST_BDC_CTX_ACT_NAME = "CTX_ACT_NAME";

	/** Prefixe des noms de contextes d'actions */
	public final static String CST_BDC_CTX_PREFIX_ACT_NAME = "Accès";
	
	/** Nom d'un filtre qui n'est pas reellement un filtre */
	public final static String CST_BDC_CTX_GLOBAL_TABLE = "GLOBAL";

	/** Liens des enfants avec l'action */
	public final static String CST_BDC_BALISE_CHILDREN_POSACT = "positif";
	/**
	 * Together with POSACT, names the negative and positive links from children to an action.
	 */
	public final static String CST_BDC_BALISE_CHILDREN_NEGACT = "negatif";
	/**
	 * Same text as CST_BDC_FLDELT.
	 */
	public final static String CST_BDC_BALISE_CHILDREN_ELTCONT = "elements";

	/* Balises utilisees communement dans le xml */
	public final static String CST_BDC_ACT = "action";
	public final static String CST_BDC_ELT = "element";
	public final static String CST_BDC_CTX = "contexte";
	public final static String CST_BDC_CTX_MULT = "contextes";

	/* Balise utilise lors de la recuperation de la reponse du serveur lors des modifs de contextes */
	public final static String CST_BDC_CTX_NBCHANGE = "number";
	/**
	 * Server reply tags counting removed, updated and created contexts, read with
	 * CST_BDC_CTX_NBCHANGE.
	 */
	public final static String CST_BDC_CTX_REMOVE = "ctxremove";
	public final static String CST_BDC_CTX_UPDATE = "ctxupdate";
	public final static String CST_BDC_CTX_CREATE = "ctxcreate";
	
	/** Balises utilisees dans le xml */
	public final static String CST_BDC_VERSION_TYPE = "type";
	public final static String CST_BDC_VERSION_VERS = "version";
	public final static String CST_BDC_VERSION_ID = "id";
	
	/** General object key */
	public final static String CST_BDC_GEN = "GEN";

	/** XML pour les tags d'authentification */
	public final static String CST_AUTH_LOGIN = "login";
	/**
	 * Authentication tag names.
	 */
	public final static String CST_AUTH_PASS = "password";
	public final static String CST_AUTH_IP = "ip";
	public final static String CST_AUTH_ACTIV = "useractiv";
	public final static String CST_AUTH_HDWADR = "hdwadr";
	public final static String CST_AUTH_HOSTNAME = "host";
	// Renvoyee comme reponse par le serveur pour l'authentification
	public final static String CST_AUTH_RETURNCODE = "RETURN";
	
	/** Clef utilisee par le serveur central et les colonnes de la table utilisateur */
	public final static String CST_AUTH_USER_NUM_ID = "USER_NUM_ID";
	/**
	 * Column names also used as keys by the central server.
	 */
	public final static String CST_AUTH_CMP_NUM_ID = "COMPANY_NUM_ID";
	public final static String CST_AUTH_PROF_NUM_ID = "PROFILE_NUM_ID";

	// Tags pour la license
	public final static String CST_LIC_VERSION = "licversion";
	/**
	 * Licence tag names.
	 */
	public final static String CST_LIC_PRODUCT = "licproduct";
	public final static String CST_LIC_MODE = "licmode";
	public final static String CST_LIC_IDATE = "licidate";
	public final static String CST_LIC_EDATE = "licedate";
	
	/** Warning BDC cle pour les informations diverses */
	public final static String CST_WARNING = "WARNING";
	
	/** Temps entre deux verifications de versions */ 
	public final static Long CST_BDC_CHECK_DL = 5L * 60L;
	
	/** Chaine pour le xml result entre client<->serveur */
	public final static String CST_RES = "RES";

	/** Inheritance context marker */
	public final static  String CST_CTX_INHERITANCE = "inheritance";
	
	/** Balise pour le code de couplage */
	public final static String CST_RESCODE = "rescode";
	
	/** Balise pour le numero de couplage */
	public final static String CST_LOGID = "logid";
	
	/** Balise pour les descriptions de modifications */
	public final static String CST_MSG_DESC = "MSG_DESC";
	
	/** Type de platforme */
	public final static String CST_HEAVY_PLAT_TYPE = "0";
	/**
	 * Platform type codes are strings, "0" heavy and "1" web, compared as text.
	 */
	public final static String CST_WEB_PLAT_TYPE = "1";
	
	/** Type de fichier connu dans le manifest de synchronisation */
	public final static String CST_MFT_DATA_TYPE = "data_type";
	/**
	 * Key paired with CST_MFT_DATA_TYPE in the synchronisation manifest.
	 */
	public final static String CST_MFT_DATA_TOKEN = "data_token";
}
