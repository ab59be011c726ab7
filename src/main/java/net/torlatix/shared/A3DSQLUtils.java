package net.torlatix.shared;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Values read from the base.
 */
public class A3DSQLUtils {

	/**
	 * The text of a CLOB; an empty text for a null CLOB.
	 */
	public static String clobToString(Clob clob) throws SQLException, IOException {
		if (clob == null) {
			return "";
		}
		StringBuilder res = new StringBuilder();
		Reader reader = clob.getCharacterStream();
		try {
			char[] buffer = new char[4096];
			int n;
			// read gives -1 at the end; with a non-empty buffer it never gives 0.
			while ((n = reader.read(buffer)) > 0) {
				res.append(buffer, 0, n);
			}
		} finally {
			// Closed in finally, so the stream is released even when a read fails.
			reader.close();
		}
		return res.toString();
	}
}
