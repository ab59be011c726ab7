/*
 * Binds an INTEGER column by parsing the string. Null, empty, decimal or out-of-range input is
 * stored as SQL NULL.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DerbyAdapterInt implements DerbyAdapterModel {

	private static final Logger logger = Logger.getLogger(DerbyAdapterInt.class);
	
	public String getFieldType() {
		return "INTEGER";
	}
	
	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		try {
			// For example, "42" binds 42, while "42.0" or "3000000000" throws
			// NumberFormatException and takes the NULL path.
			int iValue = Integer.valueOf(data);
			insertStatement.setInt(fieldNumber, iValue);
			return true;
		}
		catch(Exception e) {
			try {
				insertStatement.setNull(fieldNumber, java.sql.Types.INTEGER);
			}
			catch(SQLException sqle) {
				logger.error(sqle);
				return false;
			}
			return true;
		}
	}
}
