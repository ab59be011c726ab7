package net.torlatix.component.a3dxmltree.interfaces;

import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;

/**
 * Gives the value of the extra columns of an XML tree table, row by row.
 */
public interface IA3DXMLTreeColumnData {

	/**
	 * colNumber picks the column; expectedClass is the type the caller expects back.
	 */
	public Object getColumnObject(A3DXMLTreeExpandableRow cNode, Class<?> expectedClass, int colNumber);
}
