/*
 * Binds a date column. An eight-character string of digits becomes a java.sql.Date, and any other
 * input is bound as SQL NULL.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DerbyAdapterDat implements DerbyAdapterModel {
	
	private static final Logger logger = Logger.getLogger(DerbyAdapterText.class);
	
	public String getFieldType() {
		return "DATE";
	}
	
	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		try {			
			// Empty input is treated like null, so both are stored as SQL NULL.
			if(data != null && data.length() == 0)
				data = null;
			if(data == null)
				insertStatement.setNull(fieldNumber, java.sql.Types.DATE);
			else {
				if(data.length() == 8)
				{
					try {
						// For an input YYYYMMDD, the legacy Date constructor is given YYYY minus
						// 1900 and MM minus 1, because it counts years from 1900 and months from
						// zero.
						Date resultDate = new Date(Integer.valueOf(data.substring(0, 4)) - 1900,
								Integer.valueOf(data.substring(4, 6)) - 1,
								Integer.valueOf(data.substring(6,8)));
						insertStatement.setDate(fieldNumber, resultDate);
					}
					catch(Exception e) {
						// Non-digit characters make Integer.valueOf throw and land here, so the
						// value is stored as NULL with no error reported.
						insertStatement.setNull(fieldNumber, java.sql.Types.DATE);
					}
				}
				else
				{
					insertStatement.setNull(fieldNumber, java.sql.Types.DATE);
				}
			}
			// Only an SQLException from the statement makes the method return false.
			return true;
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle);
			return false;
		}
	}
}
