/*
 * Collects the French message texts used in import log lines for this format, and small helpers
 * that build a full message by joining a fixed text with a variable part. Each helper only
 * concatenates strings and keeps no state. Some helpers end the message with a period and others
 * do not, so callers get different endings depending on which one they use. For example,
 * getNbMatchMissing(3, "A, B") returns "3 etiquette(s) n'ont pas ete mises en correspondance avec
 * des surfaces: A, B". getNbRejectedPolyline(2) returns "2 polyligne(s) rejetée(s): " with nothing
 * after the colon.
 */
package net.torlatix.inout.formats.autocad.common;

import net.torlatix.inout.common.logs.objects.importdata.IntegrationString;

public class IntegrationStringAutocad extends IntegrationString
{
	
	public static final String FILE_NOT_SUPPORTED = "Format de fichier non supporté";
	public static final String ERROR_DURING_PARSING = "Une erreur s'est produite lors da la création des géométries";
 
	
	public static final String MULTIPLE_BLOC_FOUND = "Le programme a trouvé plusieurs identifiants pouvant correspondre à l'objet courant : ";
	 
	public static final String INVALID_GEOMETRY = "Géométrie de pièce invalide.";
	
	public static final String BLOC_NECESSARY_MISSING = "Le champs identifiant obligatoire n'a pas pu être rempli: ";
	
	public static final String PARASITE_INSIDE = "Une géométrie parasite a été détectée dans cette pièce.";
	public static final String ID_IN_HOLE = "L'identifiant de la pièce est situé dans le trou de la pièce.";
	public static final String NUMBER_IN_HOLE =  "Certains identifiants du trou de cette pièce ne seront pas mappés: ";
	
	public static final String ATT_MISSING_SOURCE = "Attribut du fichier de mappage inexistant dans la source: ";
	
	public static final String MISSING_BLOCK = "Bloc recherché manquant dans la source.";
	
	
	
	public static final String TOO_MANY_TEXTS = "Trop de textes dans le conteneur.";
	public static final String INVALID_SYMBOL = "Type de symbole invalide.";
	
	public static final String UNKNOWN_LAYER = "Calque inconnu ou vide: ";
	
	public static final String MISSING_LAYER = "Information de calque manquante.";
	public static final String TOO_MANY_ENTITIES = "Trop d'entites dans le calque.";
	public static final String NO_GEOMETRY = "Entité sans géométrie ignorée dans le calque ";
	
	public static final String UNKNOWN_TYPE = "Objet type inconnu ou inacessible: ";
	public static final String INVALID_MAPPER = "Mapper invalide";
	public static final String ETI_MISSING_GEOM = " etiquette(s) n'ont pas ete mises en correspondance avec des surfaces: ";
	
	public static final String REJECTED_POLYLINE = " polyligne(s) rejetée(s): ";
	
	public static final String WRONG_DATA = "La source de données n'est pas du bon type, les informations ne peuvent pas être extraites.";
	
	public static final String BLOCK_WITHOUT_ATT = "Attribut manquant dans le bloc: ";
	
	public static final String CIC_IN_HOLE = "Un équipement dans le trou n'a pas été importé.";
	
	/**
	 * Appends the given identifiers directly after the colon and space of MULTIPLE_BLOC_FOUND,
	 * with no closing period.
	 */
	public static String getErrorNodeHasFoundMultipleBloc(String numeros)
	{
		return MULTIPLE_BLOC_FOUND + numeros;
	}
	
	public static String getErrorBlocNotFound(String nom)
	{
		return BLOC_NECESSARY_MISSING + nom;
	}
	
	/**
	 * Adds a closing period after the identifiers, so "a, b" gives the NUMBER_IN_HOLE text
	 * followed by "a, b.".
	 */
	public static String getErrorNumberInHole(String ids)
	{
		return NUMBER_IN_HOLE + ids+".";
	}
	public static String getWarningInLayer(String calque)
	{
		return NO_GEOMETRY + calque+".";
	}
	/**
	 * The count comes first and the list last, because ETI_MISSING_GEOM begins with a space and
	 * ends with a colon.
	 */
	public static String getNbMatchMissing(int nbID, String list)
	{
		return nbID + ETI_MISSING_GEOM +list;
	}
	
	public static String getAttMissingSource(String ids)
	{
		return ATT_MISSING_SOURCE + ids+".";
	}
	public static String getUnknownLayer(String name)
	{
		return UNKNOWN_LAYER+name+".";
	}
	/**
	 * Puts the count in front of REJECTED_POLYLINE and adds nothing after it.
	 */
	public static String getNbRejectedPolyline(int nbID)
	{
		return nbID + REJECTED_POLYLINE;
	}
}
