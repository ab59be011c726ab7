/*
 * Mutable holder for an operation type's numeric id and name, with a loaded flag starting false;
 * toString shows the name, null if unset.
 */
package net.torlatix.client.data;

public class OperationType {
	int operationTypeNumId;
	String operationTypeName;
	boolean isLoaded=false;

	
	public String getOperationTypeName() {
		return operationTypeName;
		}
	public int getOperationTypeNumId() {
		return operationTypeNumId;
	}
	public boolean isLoaded() {
		return isLoaded;
	}
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
	public void setOperationTypeName(String operationTypeName) {
		this.operationTypeName = operationTypeName;
	}
	public void setOperationTypeNumId(int operationTypeNumId) {
		this.operationTypeNumId = operationTypeNumId;
	}
	public String toString() {
		return operationTypeName;
	}
	
}
