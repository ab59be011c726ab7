/*
 * Three keys for temporary files; each value repeats its constant name, except that CST_NOM_FILE
 * holds a longer one.
 */
package net.torlatix.shared.constants.specific;

public class MindefConstants {

	//DOSSIERS TEMPORAIRES
	public static final String CST_MAP_FILE = "MAP_FILE";
	public static final String CST_SRC_FILE = "SRC_FILE";
	public static final String CST_NOM_FILE = "NOMENCLATURE_FILE";

}
