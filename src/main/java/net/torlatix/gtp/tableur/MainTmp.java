/*
 * Splits a range such as "AAA125:BBB1125" at the colon and breaks each letters-then-digits part
 * into its letter run and its digit run, collected in order in tString.
 */
package net.torlatix.gtp.tableur;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainTmp {

	public static void main(String[] args) {

		String string = "AAA125:BBB1125";

		StringTokenizer stringTokenizer = new StringTokenizer(string, ":");
		// For the sample string, tString fills as AAA, 125, BBB, 1125.
		String[] tString = new String[4];
		int cpt = 0;
		while (stringTokenizer.hasMoreElements()) {
			String tmp = stringTokenizer.nextToken();
			Pattern p = Pattern.compile("[a-zA-Z]*[0-9]*");
			Matcher m = p.matcher(tmp);
			if (m.matches()) {

				p = Pattern.compile("[a-zA-Z]*");
				m = p.matcher(tmp);
				while (m.find()) {
					// A star pattern also matches empty text between runs, so empty matches are
					// skipped.
					if (!m.group().equals(""))
						tString[cpt++] = m.group();
				}

				p = Pattern.compile("[0-9]*");
				m = p.matcher(tmp);
				while (m.find()) {
					if (!m.group().equals(""))
						tString[cpt++] = m.group();
				}
			}

		}

	}

}
