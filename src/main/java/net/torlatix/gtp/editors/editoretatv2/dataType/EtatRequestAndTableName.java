/*
 * Holds one request entry of a report: its request id, table name and request name, read from an
 * element node's IDREQ, TABLENAME and REQNAME attributes by EtatLoadDocument.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

public class EtatRequestAndTableName 
{
	Integer idRequest;
	String tableName;
	String requestName;
	
	public Integer getIdRequest() {
		return idRequest;
	}
	public void setIdRequest(Integer idRequest) {
		this.idRequest = idRequest;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getRequestName() {
		return requestName;
	}
	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public EtatRequestAndTableName(Integer idRequest, String tableName,
			String requestName) {
		this.idRequest = idRequest;
		this.tableName = tableName;
		this.requestName = requestName;
	}
}
