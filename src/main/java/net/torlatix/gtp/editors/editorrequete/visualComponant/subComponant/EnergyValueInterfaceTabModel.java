/*
 * Holds the array of EnergyValue objects behind the energy value table and turns each one into a
 * row: column 0 is an HTML image tag for the checked or unchecked state, and column 1 is the
 * value's label. The select methods change the selected flag stored in the EnergyValue objects and
 * fire a cell update so the table repaints. The getSelected methods join the checked entries into
 * one string.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editorrequete.dataType.EnergyValue;
import net.torlatix.shared.ImgResources;

/**
 * Modele pour le tableau d'affichage des valeurs d'énergie
 *
 */
public class EnergyValueInterfaceTabModel extends AbstractTableModel{

	/**
	 * Mode codes for selectValue: 0 unchecks, 1 checks, and 2, like any other number, flips the
	 * current state.
	 */
	public static int SELECTION_MODE_NONE   = 0;
	public static int SELECTION_MODE_ALL    = 1;
	public static int SELECTION_MODE_INVERT = 2;

	private static final long serialVersionUID = 3366351895720537960L;
	
	/**
	 * HTML strings returned for column 0, built once per model from the resource URLs of the two
	 * checkbox images.
	 */
	protected String checkImgUrl = "<html><img src=\"" + this.getClass().getResource(ImgResources.I_CHECKBOX_OK) + "\"></html>";
	protected String uncheckImgUrl = "<html><img src=\"" + this.getClass().getResource(ImgResources.I_CHECKBOX_EMPTY) + "\"></html>";
	
	protected EnergyValue[] tabValues;
	
	public EnergyValueInterfaceTabModel(EnergyValue[] tabValues) {
		super();
		// Keeps the caller's array itself, so getTabValues returns that same array and flag
		// changes are visible to whoever holds it.
		this.tabValues = tabValues;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return tabValues.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// colone d'affichage coché ou décoché
		if (columnIndex == 0) {
			if (tabValues[rowIndex].isSelected()) {
				return checkImgUrl;
			} else {
				return uncheckImgUrl;
			}
		// colone d'affichage de l'intitulé
		} else {
			return tabValues[rowIndex].getEnergyValue();
		}
	}
	
	public EnergyValue[] getTabValues()
	{
		return tabValues;
	}
	
	public void selectAll(int selectionMode) {
		for (int iValue = 0 ; iValue != tabValues.length ; iValue++) {
			selectValue(iValue, selectionMode);
		}
	}

	public void selectValue(int iValue, int selectionMode) {
		// An index outside the array is ignored without any error.
		if (iValue >= 0 && iValue < tabValues.length) {
			//aucune selection
			if (selectionMode == SELECTION_MODE_NONE) {
				tabValues[iValue].setSelected(false);
				// Only column 0 is refreshed, because only the check image depends on the flag.
				this.fireTableCellUpdated(iValue, 0);
			}
			//selection de tous
			else if (selectionMode == SELECTION_MODE_ALL) {
				tabValues[iValue].setSelected(true);
				this.fireTableCellUpdated(iValue, 0);
			}
			// invers de selection
			else {
				tabValues[iValue].setSelected(! tabValues[iValue].isSelected());
				this.fireTableCellUpdated(iValue, 0);
			}
		}
	}
	
	public void selectValueById(int idValue, int selectionMode) {
		for (int i = 0 ; i != tabValues.length ; i++) {
			// Every row with this id is affected, so duplicate ids all change together.
			if (tabValues[i].getEnergyValueId() == idValue) {
				selectValue(i, selectionMode);
			}
		}
	}
	
	public EnergyValue getValue(int iValue)
	{
		// Returns null rather than throwing for an index outside the array.
		if (iValue >= 0 && iValue < tabValues.length) {
			return tabValues[iValue];
		}
		return null;
	}
	
	public String getSelectedId(String separator) {
		// Joins the ids of checked rows in array order, with the separator only between entries:
		// ids 5 and 9 with "," give "5,9". When no row is checked the result is an empty string,
		// never null.
		boolean havePrevElement = false;
		
		StringBuffer buffer = new StringBuffer();
		for (int iValue = 0 ; iValue != tabValues.length ; iValue++) {
			if (tabValues[iValue].isSelected()) {
				if (havePrevElement) {
					buffer.append(separator);
				} else {
					havePrevElement = true;
				}
				buffer.append(tabValues[iValue].getEnergyValueId());
			}
		}
		return buffer.toString();
	}

	public String getSelectedValue(String separator) {
		boolean havePrevElement = false;
		
		StringBuffer buffer = new StringBuffer();
		for (int iValue = 0 ; iValue != tabValues.length ; iValue++) {
			if (tabValues[iValue].isSelected()) {
				if (havePrevElement) {
					buffer.append(separator);
				} else {
					havePrevElement = true;
				}
				buffer.append(tabValues[iValue].getEnergyValue());
			}
		}
		return buffer.toString();
	}
	
}
