/*
 * Presents a list of EnumValue entries as a two-column Swing table (a checkbox image, then the
 * value text) and lets callers set, clear or toggle the checks and read the checked rows back as
 * joined strings. The constructor collapses entries with equal value text into one row and
 * records, per text, every id and value it absorbed. The getSelected methods then expand each
 * checked row through those maps. Selection lives in the EnumValue objects themselves, and each
 * change fires a cell update on column 0 so the view redraws the checkbox.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editorrequete.dataType.EnumValue;
import net.torlatix.shared.ImgResources;

public class EnumValueIntefaceTableModel extends AbstractTableModel {
	public static int SELECTION_MODE_NONE = 0;
	public static int SELECTION_MODE_ALL = 1;
	public static int SELECTION_MODE_INVERT = 2;
	private static final long serialVersionUID = 3366351895720537960L;
	/**
	 * HTML strings returned by getValueAt for column 0; the default label-based renderer shows
	 * them as a checked or empty box image.
	 */
	protected String checkImgUrl = "<html><img src=\""
			+ getClass().getResource(ImgResources.I_CHECKBOX_OK) + "\"></html>";
	protected String uncheckImgUrl = "<html><img src=\""
			+ getClass().getResource(ImgResources.I_CHECKBOX_EMPTY) + "\"></html>";
	protected EnumValue[] tabValues;
	/**
	 * Both maps are keyed by value text: one holds the comma-joined ids, the other the value text
	 * repeated once per absorbed entry.
	 */
	protected Map<String, String> mapTabId = new HashMap<String, String>();
	protected Map<String, String> mapTabValue = new HashMap<String, String>();

	/**
	 * The first entry with a given text becomes the row, and later duplicates only extend the
	 * maps. Example: ("A",1),("B",2),("A",3) gives rows A and B, with mapTabId A to "1,3" and
	 * mapTabValue A to "A,A".
	 */
	public EnumValueIntefaceTableModel(EnumValue[] tabValues) {
		List<EnumValue> listWithoutDoublon = new ArrayList<EnumValue>();
		for (int i = 0; i < tabValues.length; i++) {
			if (mapTabId.containsKey(tabValues[i].getEnumValue())) {
				mapTabId.put(tabValues[i].getEnumValue(), mapTabId
						.get(tabValues[i].getEnumValue())
						+ ","
						+ String.valueOf(tabValues[i].getEnumValueId()));
				mapTabValue.put(tabValues[i].getEnumValue(), mapTabValue
						.get(tabValues[i].getEnumValue())
						+ "," + tabValues[i].getEnumValue());

			} else {
				mapTabId.put(tabValues[i].getEnumValue(), String
						.valueOf(tabValues[i].getEnumValueId()));
				mapTabValue.put(tabValues[i].getEnumValue(), tabValues[i]
						.getEnumValue());
				listWithoutDoublon.add(tabValues[i]);
			}

		}
		this.tabValues = listWithoutDoublon
				.toArray(new EnumValue[0]);
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return tabValues.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			if (tabValues[rowIndex].isSelected()) {
				return checkImgUrl;
			}
			return uncheckImgUrl;
		}
		return tabValues[rowIndex].getEnumValue();
	}

	public EnumValue[] getTabValues() {
		return tabValues;
	}

	public void selectAll(int selectionMode) {
		for (int iValue = 0; iValue != tabValues.length; iValue++) {
			selectValue(iValue, selectionMode);
		}
	}

	/**
	 * NONE clears, ALL sets, and any other mode value, not only INVERT, toggles. Indices outside
	 * the rows are ignored without error.
	 */
	public void selectValue(int iValue, int selectionMode) {
		if (iValue >= 0 && iValue < tabValues.length) {
			if (selectionMode == SELECTION_MODE_NONE) {
				tabValues[iValue].setSelected(false);
				fireTableCellUpdated(iValue, 0);
			} else if (selectionMode == SELECTION_MODE_ALL) {
				tabValues[iValue].setSelected(true);
				fireTableCellUpdated(iValue, 0);
			} else {
				tabValues[iValue].setSelected(!tabValues[iValue].isSelected());
				fireTableCellUpdated(iValue, 0);
			}
		}
	}

	public void selectValueById(int idValue, int selectionMode) {
		for (int i = 0; i != tabValues.length; i++) {
			if (tabValues[i].getEnumValueId() == idValue) {
				selectValue(i, selectionMode);
			}
		}

	}

	public EnumValue getValue(int iValue) {
		if (iValue >= 0 && iValue < tabValues.length) {
			return tabValues[iValue];
		}
		return null;
	}

	/**
	 * Joins the merged id lists of the checked rows, in row order, with separator; within one row
	 * the ids stay comma-joined. With the example above, A and B checked and ";" as separator, the
	 * result is "1,3;2". No checked row gives "".
	 */
	public String getSelectedId(String separator) {
		boolean havePrevElement = false;
		StringBuffer buffer = new StringBuffer();
		for (int iValue = 0; iValue != tabValues.length; iValue++) {
			if (tabValues[iValue].isSelected()) {
				if (havePrevElement) {
					buffer.append(separator);
				} else {
					havePrevElement = true;
				}
				buffer.append(mapTabId.get(tabValues[iValue].getEnumValue()));

			}
		}
		return buffer.toString();
	}

	/**
	 * Same walk as getSelectedId but over the value map, so a merged row yields its text once per
	 * absorbed entry, e.g. "A,A".
	 */
	public String getSelectedValue(String separator) {
		boolean havePrevElement = false;
		StringBuffer buffer = new StringBuffer();
		for (int iValue = 0; iValue != tabValues.length; iValue++) {
			if (tabValues[iValue].isSelected()) {
				if (havePrevElement) {
					buffer.append(separator);
				} else {
					havePrevElement = true;
				}
				buffer.append(mapTabValue.get(tabValues[iValue].getEnumValue()));
			}
		}
		return buffer.toString();
	}
}
