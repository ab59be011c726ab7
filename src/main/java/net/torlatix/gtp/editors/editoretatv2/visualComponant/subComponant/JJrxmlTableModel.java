/*
 * Table model behind the JRXML list, showing the file name and the full path of each JrxmlData in
 * two columns. The list is held by reference. addElementToList, clearAllJrxml and setListJrxml
 * fire the matching table events so an attached JTable redraws. updateLatTimesModified refreshes
 * each entry's timestamp from disk.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlData;

/**
 * The list of Jrxml files
 */
public class JJrxmlTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -8032064244866027751L;

	/**
	 * Shared with callers through getListJrxml, and setListJrxml installs the caller's list
	 * itself.
	 */
	protected List<JrxmlData> listJrxml = new ArrayList<JrxmlData>();

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return listJrxml.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every column other than 0 returns the full path, which matches the two columns declared
		// by getColumnCount.
		if (columnIndex == 0)
			return listJrxml.get(rowIndex).getFileName();
		else
			return listJrxml.get(rowIndex).getFileFullPath();
	}

	@Override
	public String getColumnName(int column) {
		if (column == 0)
			return "Fichier Jrxml";
		else
			return "Chemin du fichier";
	}

	/**
	 * @return the listJrxml
	 */
	public List<JrxmlData> getListJrxml() {
		return listJrxml;
	}

	/**
	 * @param listJrxml
	 *            the listJrxml to set
	 */
	public void setListJrxml(List<JrxmlData> listJrxml) {
		this.listJrxml = listJrxml;
		fireTableDataChanged();
	}

	/**
	 * Add an element to the list
	 * 
	 * @param jFichierJrxml
	 *            the file to add
	 */
	public void addElementToList(JrxmlData jFichierJrxml) {
		listJrxml.add(jFichierJrxml);
		// The new row is the last one, so first and last index are both size - 1. For example,
		// adding to 3 rows reports row 3.
		fireTableRowsInserted(listJrxml.size() - 1, listJrxml.size() - 1);
	}

	/**
	 * Empty the list, delete all the items
	 */
	public void clearAllJrxml() {
		int nbElement = listJrxml.size();
		// An empty list fires nothing, which avoids reporting the range 0 to -1.
		if (nbElement > 0) {
			listJrxml.clear();
			fireTableRowsDeleted(0, nbElement - 1);
		}
	}
	
	public void updateLatTimesModified(){
		if (listJrxml != null){
			for (int i=0; i < listJrxml.size();i++){
				File file    = new File(listJrxml.get(i).getFileFullPath());
				// File.lastModified gives 0 for a missing file, so a deleted file sets the entry's
				// timestamp to 0.
				if (listJrxml.get(i).getLastTimeModified() != file.lastModified()){
					listJrxml.get(i).setLastTimeModified(file.lastModified());
				}
				file = null;
			}	
		} 
	}
}
