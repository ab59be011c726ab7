/*
 * Binds a text column. The value is stored unchanged, and null or empty input is stored as an
 * empty string rather than SQL NULL.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DerbyAdapterText implements DerbyAdapterModel {

	private static final Logger logger = Logger.getLogger(DerbyAdapterText.class);
	
	public String getFieldType() {
		return "VARCHAR(4000)";
	}
	
	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		
		// Un champ qui contient la chaine vide est considéré comme un champ connu.
		try {			
			// Null input is bound as an empty string too, so this adapter never writes SQL NULL.
			if(data != null && data.length() == 0)
				data = null;
			if(data == null)
				insertStatement.setString(fieldNumber, "");
			else
				insertStatement.setString(fieldNumber, data);
			// Returns false only on an SQLException, after printing and logging it.
			return true;
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle);
			return false;
		}
	}
}
