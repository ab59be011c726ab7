/*
 * Converts between Excel column letters and zero-based indices, limited to 256 columns (A to IV).
 */
package net.torlatix.supervision.mapping.excel;

public class MappingExcelUtils {
	
	/**
	 * Convert letters to col index
	 * A = 0, Z = 25, AA = 26,....BA = 52,...
	 * Return -1 if col > 255
	 */
	public static int getColIndexFromLetter(String col) {
		if (col == null || col.length()  == 0)
			return -1;
		
		int res = 0;
		col = col.toUpperCase();
		char[] c = col.toCharArray();
		for (int i=0 ; i<c.length ; i++) {
			int rank = c.length - i - 1;
			int letter = (int)c[i]-65;
			
			// Each letter adds (letter+1)*26^rank. For example, "BA" gives 2*26 + 1 = 53, and the
			// decrement below turns it into index 52.
			res += (Math.pow(26, rank)*(letter+1));
		}
		res--;
		if (res > 255) { // IV = Max
			return -1;
		}
		return res;
	}
	
	/**
	 * Convert col int value to letter
	 */
	public static String getColLetterFromIndex(int col) {
		if (col < 0 || col > 255)
			return "";
		
		String res = "";
		
		// Produces at most two letters. For example, 27 gives a first letter of "A" and a
		// remainder of 1, so the result is "AB".
		int secondLetter = col/26;
		if (secondLetter >= 1) {
			char c = (char)((secondLetter-1)+65);
			res += c;
			col -= (26*secondLetter);
		}
		char c = (char)(col+65);		
		res += c;
		
		return res;
	}
	
	public static int getCharDiff(String prevValue, String value) {
		// An invalid letter string yields -1 in this difference.
		return MappingExcelUtils.getColIndexFromLetter(value) - MappingExcelUtils.getColIndexFromLetter(prevValue);
	}

}
