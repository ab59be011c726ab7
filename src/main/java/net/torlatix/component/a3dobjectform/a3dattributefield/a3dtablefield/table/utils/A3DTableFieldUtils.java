/*
 * Reads IGTPAttribute rows out of a TableModel that has a Boolean check column (column 0 by
 * default) and an Integer row index in its last column. getCheckedRows keeps the checked rows,
 * keyed by that index and built by getRowAt without the first and last columns. getCheckedFileRows
 * flattens them to the file attributes that have both a file id and a file name.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.TableModel;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DStringUtils;

public class A3DTableFieldUtils {

	public static Collection<IGTPAttribute> getRowAt(TableModel model, boolean returnFirstColumn, boolean returnLastColumn, int row){
		Collection<IGTPAttribute> res = new ArrayList<IGTPAttribute>();
		for (int column = 0; column < model.getColumnCount(); column++) {
			// With 5 columns and both flags false, only columns 1, 2 and 3 are kept.
			if( (returnFirstColumn || column != 0) && (returnLastColumn || column != model.getColumnCount()-1) ){
				res.add((IGTPAttribute) model.getValueAt(row, column));
			}
		}
		return res;
	}

	public static Map<Integer, Collection<IGTPAttribute>> getCheckedRows(TableModel model, int checkColumn){
		// An empty model gives null rather than an empty map, so callers must check for null.
		if( model.getRowCount() > 0 ){
			Map<Integer, Collection<IGTPAttribute>> res = new TreeMap<Integer, Collection<IGTPAttribute>>();

			for (int i = 0; i < model.getRowCount(); i++) {
				if( (Boolean)model.getValueAt(i, checkColumn) ){
					// A TreeMap keeps rows sorted by this index, and two rows with the same index
					// keep only the later one.
					int index = (Integer)model.getValueAt(i, model.getColumnCount()-1);
					res.put(index, getRowAt(model, false, false, i));
				}
			}
			return res;
		}
		return null;
	}

	public static Map<Integer, Collection<IGTPAttribute>> getCheckedRows(TableModel model){
		return getCheckedRows(model, 0);
	}

	public static Collection<IGTPAttribute> getCheckedFileRows(TableModel model){
		// Stays null for an empty model, and becomes an empty list when rows exist but none match.
		Collection<IGTPAttribute> res = null;

		Map<Integer, Collection<IGTPAttribute>> map = getCheckedRows(model);
		if( map != null ){
			res = new ArrayList<IGTPAttribute>();
			for(Collection<IGTPAttribute> col : map.values() ){
				for(IGTPAttribute at : col){
					if( at.getAttributeType().isFile() && at.getValue() != null && A3DStringUtils.stringNotNullOrEmpty(at.getValue().getFileId()) && A3DStringUtils.stringNotNullOrEmpty(at.getValue().getFileName()) ){
						res.add(at);
					}
				}
			}
		}
		return res;
	}
}
