/*
 * Table model that shows a flat list of attribute rows, each wrapped in A3DGtpFilesWrapper with a
 * tick state. addElements flattens a type-to-attributes map into rows, the table reads and toggles
 * the tick through getValueAt and setValueAt, and getCheckedValues collects the result. An
 * optional set of mandatory ids is matched against either the file id or the visible value of an
 * attribute. A matching row counts as ticked and its box is read-only.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DUtils;

public class A3DGtpFilesTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -4970182628755042052L;

	public static final String COL_ATT_BOX = "S\u00e9lectionn\u00e9"; 
	public static final String COL_ATT_TYPE = "Type";
	public static final String COL_ATT_NAME = "Libell\u00e9";

	public static final int COL_ATT_BOX_IDX = 0;
	public static final int COL_ATT_TYPE_IDX = 1;
	public static final int COL_ATT_NAME_IDX = 2;
	
	private String[] columnNames = { COL_ATT_BOX, COL_ATT_TYPE, COL_ATT_NAME };
	/**
	 * Created on first use by getLstValues, so go through that accessor rather than the field.
	 */
	private List<A3DGtpFilesWrapper> lstValues;
	/**
	 * Null means no row is mandatory and every tick box is editable.
	 */
	private Collection<String> mandatoryIds;
	
	@Override
	public int getRowCount() { return getLstValues().size(); }

	@Override
	public int getColumnCount() { return columnNames.length; }
	
	@Override
	public String getColumnName(int column) { return columnNames[column]; }

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case COL_ATT_BOX_IDX:
				return Boolean.class;
	
			default:
				return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		A3DGtpFilesWrapper pVal = getLstValues().get(rowIndex);
		switch (columnIndex) {
		
		case COL_ATT_BOX_IDX:
			// Reading the cell also writes to the wrapper, so a mandatory row is ticked for good
			// and stays ticked even if mandatoryIds is later replaced or set to null.
			if(getMandatoryIds()!=null
					&&(getMandatoryIds().contains(pVal.getAttribut().getValue().getFileId())
							||getMandatoryIds().contains(pVal.getAttribut().getValue().getVisibleAttributeValue()))) {
				pVal.setAttValueChecked(true);
			}
			return pVal.isAttValueChecked();
	
		case COL_ATT_TYPE_IDX:
			return pVal.getAttValueType();

		case COL_ATT_NAME_IDX:
			return pVal.getAttribut().getValue().getVisibleAttributeValue();
			
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		// Only the tick column is stored; the cast expects a Boolean, which the Boolean column
		// class and editor supply.
		if(columnIndex==COL_ATT_BOX_IDX)
			getLstValues().get(rowIndex).setAttValueChecked((Boolean)aValue);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		if(columnIndex == COL_ATT_BOX_IDX) {
			// Mandatory rows are read-only. For example, with mandatoryIds {"A"}, a row whose file
			// id or visible value is "A" returns false here.
			return (getMandatoryIds() == null) ? true
					: !getMandatoryIds().contains(getLstValues().get(rowIndex).getAttribut().getValue().getFileId())
							&&!getMandatoryIds().contains(getLstValues().get(rowIndex).getAttribut().getValue().getVisibleAttributeValue());
		}
		return false;
	}

	/*
	 * Table Management
	 */

	public void addElements(Map<IGTPAttributeType, Collection<IGTPAttribute>> nLst) {
		
		// Appends to the existing rows in the map's iteration order without clearing them, so two
		// calls without clearElements in between duplicate rows.
		IGTPAttributeType cAttType = null;
		for (Map.Entry<IGTPAttributeType, Collection<IGTPAttribute>> cEntry : nLst.entrySet()) {
			
			cAttType = cEntry.getKey();
			for (IGTPAttribute cValue : cEntry.getValue()) {
				getLstValues().add(new A3DGtpFilesWrapper(cAttType, cValue));
			}
		}
		fireTableDataChanged();
	}

	public void clearElements() {
		
		getLstValues().clear();
		fireTableDataChanged();
	}
	
	public Collection<IGTPAttribute> getCheckedValues(){
		Collection<IGTPAttribute> lstChecked=new HashSet<IGTPAttribute>();
		for (A3DGtpFilesWrapper cWrapper : getLstValues()) {
			// Mandatory rows are included even if getValueAt never ticked their wrapper, and the
			// HashSet keeps only one of any attributes that are equal.
			if(cWrapper.isAttValueChecked()||(getMandatoryIds()!=null
					&&(getMandatoryIds().contains(cWrapper.getAttribut().getValue().getFileId())
							||getMandatoryIds().contains(cWrapper.getAttribut().getValue().getVisibleAttributeValue())))) {
				lstChecked.add(cWrapper.getAttribut());
			}
		}
		return lstChecked;
	}
	
	public void restoreCheckedValues(Collection<IGTPAttribute> uChecked) {
		
		// A null or empty collection leaves every tick as it is. Otherwise each row is ticked
		// exactly when its attribute is in uChecked, and no table event is fired.
		if(A3DUtils.collectionNotNullOrEmpty(uChecked)) {
			
			for (A3DGtpFilesWrapper cWrapper : getLstValues()) {
				cWrapper.setAttValueChecked(uChecked.contains(cWrapper.getAttribut()));
			}
		}
	}

	private List<A3DGtpFilesWrapper> getLstValues() {
		if(lstValues == null) {
			lstValues = new ArrayList<A3DGtpFilesWrapper>();
		}
		return lstValues;
	}

	public Collection<String> getMandatoryIds() {
		return mandatoryIds;
	}

	public void setMandatoryIds(Collection<String> mandatoryIds) {
		// Changing this fires no table event.
		this.mandatoryIds = mandatoryIds;
	}
}
