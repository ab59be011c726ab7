/*
 * Callback contract for implementers notified, without arguments, that table data changed.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces;

public interface IA3DTableFieldObserver
{
	public void tableDataChanged();
}
