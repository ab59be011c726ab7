/*
 * Each column kind supplies its SQL column type and binds one string value into a statement
 * parameter.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.sql.PreparedStatement;

public interface DerbyAdapterModel {
	public String getFieldType();
	public boolean insertDataInStatement(PreparedStatement insertStatement, int fieldNumber, String data);
}
