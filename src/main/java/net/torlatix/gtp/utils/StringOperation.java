package net.torlatix.gtp.utils;

import java.util.Vector;

/**
 * Static helpers that replace accented Latin-1 letters with plain ASCII.
 */
public abstract class StringOperation{

	/**
	 * Replaces one character at a time; each accented letter lines up with the letter at the same
	 * index in the plain string, so both strings must stay the same length.
	 */
	static public String convertirChaineSansAccent(String chaine) {
		String accent = "ÀÁÂÃÄÅàáâãäåÒÓÔÕÖØòóôõöøÈÉÊËèéêëÌÍÎÏìíîïÙÚÛÜùúûüÿÑñÇç";
		String sansAccent = "AAAAAAaaaaaaOOOOOOooooooEEEEeeeeIIIIiiiiUUUUuuuuyNnCc";

		char[] tableauSansAccent = sansAccent.toCharArray();
		char[] tableauAccent = accent.toCharArray();

		for (int i = 0; i < accent.length(); i++) {
			chaine = chaine.replace(tableauAccent[i], tableauSansAccent[i]);
		}

		return chaine;
	}

	// Table de correspondance entre les caractères de type Latin1 et ASCII
	private static final int MIN = 0xC0;
	/**
	 * The table covers the range 0xC0 to 0xFF; a code point c maps to entry c - MIN, so 0xE9 gives
	 * index 0x29, which is "e".
	 */
	private static final int MAX = 0xFF;
	/**
	 * Built once when the class loads, and read only through sansAccent.
	 */
	private static final Vector<String> map = initMap();

	/**
	 * Entries must stay in code point order, one per value from 0xC0, because lookup is by offset
	 * from MIN.
	 */
	private static Vector<String> initMap() {
		Vector<String> Result = new Vector<String>();
		String car = null;

		car = new String("A");
		Result.add(car); // 0xC0
		Result.add(car); // 0xC1
		Result.add(car); // 0xC2
		Result.add(car); // 0xC3
		Result.add(car); // 0xC4
		Result.add(car); // 0xC5
		car = new String("AE");
		Result.add(car); // 0xC6
		car = new String("C");
		Result.add(car); // 0xC7
		car = new String("E");
		Result.add(car); // 0xC8
		Result.add(car); // 0xC9
		Result.add(car); // 0xCA
		Result.add(car); // 0xCB
		car = new String("I");
		Result.add(car); // 0xCC
		Result.add(car); // 0xCD
		Result.add(car); // 0xCE
		Result.add(car); // 0xCF
		car = new String("D");
		Result.add(car); // 0xD0
		car = new String("N");
		Result.add(car); // 0xD1
		car = new String("O");
		Result.add(car); // 0xD2
		Result.add(car); // 0xD3
		Result.add(car); // 0xD4
		Result.add(car); // 0xD5
		Result.add(car); // 0xD6
		car = new String("*");
		Result.add(car); // 0xD7
		car = new String("0");
		Result.add(car); // 0xD8
		car = new String("U");
		Result.add(car); // 0xD9
		Result.add(car); // 0xDA
		Result.add(car); // 0xDB
		Result.add(car); // 0xDC
		car = new String("Y");
		Result.add(car); // 0xDD
		car = new String("Þ");
		Result.add(car); // 0xDE
		car = new String("B");
		Result.add(car); // 0xDF
		car = new String("a");
		Result.add(car); // 0xE0
		Result.add(car); // 0xE1
		Result.add(car); // 0xE2
		Result.add(car); // 0xE3
		Result.add(car); // 0xE4
		Result.add(car); // 0xE5
		car = new String("ae");
		Result.add(car); // 0xE6
		car = new String("c");
		Result.add(car); // 0xE7
		car = new String("e");
		Result.add(car); // 0xE8
		Result.add(car); // 0xE9
		Result.add(car); // 0xEA
		Result.add(car); // 0xEB
		car = new String("i");
		Result.add(car); // 0xEC
		Result.add(car); // 0xED
		Result.add(car); // 0xEE
		Result.add(car); // 0xEF
		car = new String("d");
		Result.add(car); // 0xF0
		car = new String("n");
		Result.add(car); // 0xF1
		car = new String("o");
		Result.add(car); // 0xF2
		Result.add(car); // 0xF3
		Result.add(car); // 0xF4
		Result.add(car); // 0xF5
		Result.add(car); // 0xF6
		car = new String("/");
		Result.add(car); // 0xF7
		car = new String("0");
		Result.add(car); // 0xF8
		car = new String("u");
		Result.add(car); // 0xF9
		Result.add(car); // 0xFA
		Result.add(car); // 0xFB
		Result.add(car); // 0xFC
		car = new String("y");
		Result.add(car); // 0xFD
		car = new String("þ");
		Result.add(car); // 0xFE
		car = new String("y");
		Result.add(car); // 0xFF
		// Appends one entry past 0xFF; the range check in sansAccent never reaches it.
		Result.add(car);
		return Result;
	}

	/**
	 * Handles multi-character replacements: "Æ" becomes "AE", which moves later positions in the
	 * result.
	 */
	public static String sansAccent(String chaine) {
		StringBuffer Result = new StringBuffer(chaine);
		// position courante dans Result, qui peut s'allonger (ex : "AE")
		int pos = 0;

		for (int bcl = 0; bcl < chaine.length(); bcl++) {
			// The index into chaine and the index into Result drift apart once a replacement is
			// longer than one character, so pos tracks where Result is.
			int carVal = chaine.charAt(bcl);

			if (carVal >= MIN && carVal <= MAX) {

				String newVal = map.get((carVal - MIN));
				Result.replace(pos, pos + 1, newVal);
				// For example, with "Æb", pos moves from 0 to 2, so "b" is then found at index 2
				// in Result.
				pos += newVal.length();

			} else {
				pos++;
			}

		} // for
		return Result.toString();
	}

}
