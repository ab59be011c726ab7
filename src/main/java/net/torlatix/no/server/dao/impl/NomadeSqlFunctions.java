package net.torlatix.no.server.dao.impl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The functions that the local H2 base lacks and that the offline mode's queries call. The alias
 * scripts (net/torlatix/no/bdd/H2/Scripts_alias) register them in the base under these names.
 */
public class NomadeSqlFunctions {

	/**
	 * Only the static methods are called, through the aliases, so no instance is ever made.
	 */
	private NomadeSqlFunctions() {
	}

	/**
	 * ROW_CAT(query, enclosure, separator): the first column of each row that the query returns,
	 * each value between two enclosures, joined by the separator; null values are left out.
	 */
	public static String rowCat(Connection con, String query, String enclosure, String separator) throws SQLException {
		// A query with no rows, or only null values, gives an empty string rather than null.
		StringBuilder res = new StringBuilder();
		Statement st = con.createStatement();
		try {
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				String value = rs.getString(1);
				if (value != null) {
					// The separator goes only between kept values. Rows a, null, b with enclosure
					// ' and separator , give 'a','b'.
					if (res.length() > 0 && separator != null) {
						res.append(separator);
					}
					res.append(enclosure != null ? enclosure : "").append(value).append(enclosure != null ? enclosure : "");
				}
			}
		} finally {
			// Closing the statement also closes the result set it produced.
			st.close();
		}
		return res.toString();
	}

	/** REGEXP_SUBSTR(text, pattern): the first part of the text that matches the pattern, or null. */
	public static String regexpSubstr(String text, String pattern) {
		if (text == null || pattern == null) {
			return null;
		}
		// The pattern is compiled on every call. An invalid pattern throws PatternSyntaxException
		// instead of giving null.
		Matcher m = Pattern.compile(pattern).matcher(text);
		return m.find() ? m.group() : null;
	}

	/** TO_DATE(text, format): the date written in the text (format as in SimpleDateFormat, e.g. yyyyMMdd), or null. */
	public static Timestamp toDate(String text, String format) {
		if (text == null || text.trim().length() == 0 || format == null) {
			return null;
		}
		SimpleDateFormat df = new SimpleDateFormat(format);
		// With strict parsing, day 31 in a 30-day month gives null instead of rolling into the
		// next month. Text after a full match of the format is still ignored.
		df.setLenient(false);
		try {
			return new Timestamp(df.parse(text.trim()).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/** REMOVE_DIACRITICS(text): the text without its accents ("Étage" gives "Etage"). */
	public static String removeDiacritics(String text) {
		if (text == null) {
			return null;
		}
		// NFD splits each accented letter into its base letter and its marks, and only the marks
		// are removed. Letters with no decomposition stay as they are.
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
}
