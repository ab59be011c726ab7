/*
 * Hands out table cell renderers, with one static method per kind of field. Each call returns a
 * new renderer, so columns never share an instance. Callers must pick the method that matches the
 * component type stored in their column's cells, because each renderer casts its cell value to
 * that type.
 */
package net.torlatix.component.table.cellrenderer;

import javax.swing.table.DefaultTableCellRenderer;

public abstract class A3DCellRendererFactory {
	public static DefaultTableCellRenderer createFileCellRenderer() {
		return new A3DFileCellRenderer();
	}

	public static DefaultTableCellRenderer createChoixMultiplesCellRenderer() {
		return new A3DChoixMultiplesRenderer();
	}

	public static DefaultTableCellRenderer createTexteCellRenderer() {
		return new A3DTexteCellRenderer();
	}

	public static DefaultTableCellRenderer createDateCellRenderer() {
		return new A3DDateCellRenderer();
	}

	public static DefaultTableCellRenderer createEntierCellRenderer() {
		return new A3DEntierCellRenderer();
	}

	public static DefaultTableCellRenderer createEnumCellRenderer() {
		return new A3DEnumCellRenderer();
	}

	public static DefaultTableCellRenderer createMailCellRenderer() {
		return new A3DMailCellRenderer();
	}

	public static DefaultTableCellRenderer createReelCellRenderer() {
		return new A3DReelCellRenderer();
	}

	public static DefaultTableCellRenderer createBooleanCellRenderer() {
		return new A3DBooleanCellRenderer();
	}

	/**
	 * URL cells use the text renderer, so their values must be A3DStringTextField instances.
	 */
	public static DefaultTableCellRenderer createUrlCellRenderer() {
		return new A3DTexteCellRenderer();
	}

	public static DefaultTableCellRenderer createDureeCellRenderer() {
		return new A3DDureeCellRenderer();
	}

	/**
	 * The returned renderer paints the JCheckBox held in the cell itself.
	 */
	public static DefaultTableCellRenderer createDelCellRenderer() {
		return new A3DDelCellRenderer();
	}
}
