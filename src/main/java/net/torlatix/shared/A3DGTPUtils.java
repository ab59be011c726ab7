package net.torlatix.shared;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.lang.Resources;

/**
 * Attribute types and error codes of the patrimony (GTP) data.
 */
public class A3DGTPUtils {

	/** Prefix of the keys of the error labels in the language resources. */
	public static final String ERROR_LABEL_KEY = "net.torlatix.shared.gtp.error.";

	/**
	 * Filled once when the class loads and only read afterwards.
	 */
	private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

	static {
		// Each code maps to one number; a code put twice would keep only its last number.
		TYPES.put(A3DGTPConstants.BOOLEEN, A3DGTPConstants.INT_BOOLEEN);
		TYPES.put(A3DGTPConstants.DATE, A3DGTPConstants.INT_DATE);
		TYPES.put(A3DGTPConstants.DUREE, A3DGTPConstants.INT_DUREE);
		TYPES.put(A3DGTPConstants.EMAIL, A3DGTPConstants.INT_EMAIL);
		TYPES.put(A3DGTPConstants.ENTIER, A3DGTPConstants.INT_ENTIER);
		TYPES.put(A3DGTPConstants.ENUMERATION, A3DGTPConstants.INT_ENUMERATION);
		TYPES.put(A3DGTPConstants.CHOIX_MULTIPLE, A3DGTPConstants.INT_CHOIX_MULTIPLE);
		TYPES.put(A3DGTPConstants.HEURE, A3DGTPConstants.INT_HEURE);
		TYPES.put(A3DGTPConstants.REEL, A3DGTPConstants.INT_REEL);
		TYPES.put(A3DGTPConstants.TEXTE, A3DGTPConstants.INT_TEXTE);
		TYPES.put(A3DGTPConstants.URL, A3DGTPConstants.INT_URL);
		TYPES.put(A3DGTPConstants.TABLEAU, A3DGTPConstants.INT_TABLEAU);
		TYPES.put(A3DGTPConstants.REQUETE, A3DGTPConstants.INT_REQUETE);
		TYPES.put(A3DGTPConstants.FICHIER, A3DGTPConstants.INT_FICHIER);
		TYPES.put(A3DGTPConstants.ETAT, A3DGTPConstants.INT_ETAT);
		TYPES.put(A3DGTPConstants.FILTERED_ENUMERATION, A3DGTPConstants.INT_FILTERED_ENUMERATION);
	}

	/**
	 * The number of an attribute type given by its code ("INT" gives 5, see A3DGTPConstants);
	 * -1 for an unknown code.
	 */
	public static int getTypeAsInt(String type) {
		// Codes are trimmed but compared case-sensitively; null gives -1 like an unknown code.
		Integer res = type != null ? TYPES.get(type.trim()) : null;
		return res != null ? res.intValue() : -1;
	}

	/**
	 * The text of an error code, from the language resources; "" when they hold none.
	 */
	public static String getErrorLibelle(String errorCode) {
		// A null errorCode makes the key end in "null".
		String key = ERROR_LABEL_KEY + errorCode;
		String res = Resources.getString(key);
		// A null answer, the key itself, or "N.A" all count as no text, so callers never show a
		// raw key.
		return res == null || res.equals(key) || res.equals("N.A") ? "" : res;
	}
}
