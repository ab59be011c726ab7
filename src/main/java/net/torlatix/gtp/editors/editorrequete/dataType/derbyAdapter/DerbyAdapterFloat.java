/*
 * Binds a DOUBLE column by parsing the string. Any input that fails to parse, including null or
 * empty, is stored as SQL NULL.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DerbyAdapterFloat implements DerbyAdapterModel {

	private static final Logger logger = Logger.getLogger(DerbyAdapterFloat.class);
	
	public String getFieldType() {
		return "DOUBLE";
	}

	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		try {
			// Double.valueOf accepts forms such as "1.5", "-2e3" and "NaN" but not a decimal
			// comma, so "1,5" becomes NULL.
			double dValue = Double.valueOf(data);
			insertStatement.setDouble(fieldNumber, dValue);
			return true;
		}
		catch(Exception e) {
			// An SQLException from setDouble also lands here, so the NULL bind is tried before
			// false is returned.
			try {
				insertStatement.setNull(fieldNumber, java.sql.Types.DOUBLE);
			}
			catch(SQLException sqle) {
				logger.error(sqle);
				return false;
			}
			return true;
		}
	}
}
