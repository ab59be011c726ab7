package net.torlatix.ifc.report;

/**
 * 
 * Cette classe fournit les differents masques 
 * pour la verification de label d'objet GenericNode.
 * 
 */

public class IfcMask {

	/**
	 * Attribute names that are never shown as report columns.
	 */
	public static final String [] maskAtt = {
		"Gid",								///TOUS LES NOEUDS
		"Composition",						// Niveau
		"Type",								// Objet elements finis
		"ElevationWithFlooring",			// niveau
		"InteriorOrExterior"				// Objet
	};

	public static final String [] maskGn = {
		"PropertySet"
	};

	/**
	 * Exact, case-sensitive match; a null name returns false.
	 */
	public static boolean containsAtt(String att) {
		for (int i = 0; i < maskAtt.length; i++) {
			if (maskAtt[i].equals(att)) return true;
		}
		return false;
	}

	public static boolean containsGn(String name) {
		for (int i = 0; i < maskGn.length; i++) {
			if (maskGn[i].equals(name)) return true;
		}
		return false;
	}
}
