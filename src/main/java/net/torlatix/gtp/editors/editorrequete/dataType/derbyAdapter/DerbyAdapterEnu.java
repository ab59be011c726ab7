/*
 * Binds a single enumeration column by storing the string unchanged; null or empty input is stored
 * as an empty string.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;

import org.apache.log4j.Logger;

public class DerbyAdapterEnu implements DerbyAdapterModel {
	protected DocumentBuilder builder = null;
	protected XPath xPath = UtilDerbyAdapter.getXPath();
	
	public DerbyAdapterEnu() {
		builder = UtilDerbyAdapter.getDocumentBuilder();
	}
	
	private static final Logger logger = Logger.getLogger(DerbyAdapterEnmEnu.class);
	
	public String getFieldType() {
		return "VARCHAR(4000)";
	}
	
	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		try {
			if(data != null && data.length() == 0)
				data = null;
			// Missing values are stored as an empty string, not SQL NULL.
			if(data == null)
				insertStatement.setString(fieldNumber, "");
			else {
				insertStatement.setString(fieldNumber, data);
			}
			return true;
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle);
			return false;
		}
		catch(Exception e) {
			try {
				insertStatement.setString(fieldNumber, "");
			}
			catch (SQLException e1) {
				logger.error(e1);
				return false;
			}
			return true;
		}
	}
}
