package net.torlatix.shared.constants;

public class A3DQuickSearchConstants {
	
	/**
	 * A value of -1 means no result limit.
	 */
	public static int MAX_SEARCH_RESULT_NONE = -1;
	
	// Construction de la requête SQL pour les searchType QS_TYPE_CRITERIA / QS_TYPE_CRITERIA_TABLE / QS_TYPE_CRITERIA_MN 
	// Construction du tableau des critères
	public static char START = '(';
	public static char SEP = ',';
	public static char END = ')';
	
	public enum ArchivedStatus{
		/**
		 * ALL and ARCHIVED both map to 0 and ACTIVED maps to 1. getValue() cannot tell ALL and
		 * ARCHIVED apart.
		 */
		ALL(0), ARCHIVED(0), ACTIVED(1);
		
		private final int value;
		
		private ArchivedStatus(int v) {
			value = v;
		}
		
		 public int getValue() {
		        return value;
		    }
	}

}
