/*
 * Static template helpers: replaceParam substitutes every occurrence of a token, and replaceAccent
 * turns listed accented letters into HTML entities; both edit and return the same buffer.
 */
package net.torlatix.client.gestionintervention.ihm;

public class HTMLUtil {
	
	private static String[][] table = {
		{"é", "&eacute;"}, 
		{"è", "&egrave;"},
		{"à", "&agrave;"},
		{"ù", "&ugrave;"},
		{"ê", "&ecirc;"},
		{"à", "&agrave;"},
		{"â", "&acirc;"},
		{"ç", "&ccedil;"},
		{"î", "&icirc;"},
		{"ô", "&ocirc;"},
		{"û", "&ucirc;"}
	};
	
    public static StringBuffer replaceParam(String param, String value, StringBuffer source) {
    	if (value == null) {
    		value = "";
    	}
    	// Searching restarts from the start after each replacement, so value must not contain
    	// param; "{ID}" with "X" in "a{ID}b{ID}" gives "aXbX".
    	int pos = source.indexOf(param);
        while (pos != -1) {
        	source = source.replace(pos, pos+param.length(), value);
        	pos = source.indexOf(param);
        }
    	return source;
    }

    public static StringBuffer replaceAccent(StringBuffer source) {
      for (int i=0; i<table.length; i++) {
        int pos = source.indexOf(table[i][0]);
      	while (pos != -1) {
      		source = source.replace(pos, pos+table[i][0].length(), table[i][1]);
      		pos = source.indexOf(table[i][0]);
      	}
      }
      return source;
    }
    
}
