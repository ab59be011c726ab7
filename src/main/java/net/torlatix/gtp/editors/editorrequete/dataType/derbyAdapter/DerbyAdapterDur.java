/*
 * Binds a duration column as text. Up to four '$'-separated parts are written as "X a Y m Z j W
 * h", and a missing or empty part is written as 0.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DerbyAdapterDur implements DerbyAdapterModel {

	private static final Logger logger = Logger.getLogger(DerbyAdapterDur.class);
	
	public String getFieldType() {
		return "VARCHAR(512)";
	}

	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		try {
			if(data != null && data.length() == 0)
				data = null;
			
			if(data == null)
				insertStatement.setNull(fieldNumber, java.sql.Types.VARCHAR);
			else {
				String[] tabResult = new String[4];
				// The limit of 4 keeps any extra '$' inside the last part. For example, "1$$3"
				// splits into ["1", "", "3"], which gives "1 a 0 m 3 j 0 h".
				String[] tabDur = data.split("\\$", 4);
				for(int i = 0; i != 4; i++)
				{
					tabResult[i] = "0";
					if(i < tabDur.length && tabDur[i].length() > 0)
						tabResult[i] = tabDur[i];
				}
				String result = tabResult[0] + " a " + tabResult[1] + " m " + tabResult[2] + " j " + tabResult[3] + " h";
				insertStatement.setString(fieldNumber, result);
			}
			return true;
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle);
			return false;
		}
	}
}
