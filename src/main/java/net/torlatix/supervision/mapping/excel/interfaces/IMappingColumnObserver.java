/*
 * Callbacks that report whether a named column is used, or used as a father id, and refresh
 * validity.
 */
package net.torlatix.supervision.mapping.excel.interfaces;

public interface IMappingColumnObserver
{

	public boolean isColumnUsedAsFatherId(String columnName);

	public void updateValidity();

	public boolean isColumnUsed(String columnName);

}
