package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;

public class RequestModel
extends AbstractTableModel {

	 
	private static final long serialVersionUID = 5936305885295495851L;
	// Contient la liste des requette
	protected List<EtatRequestAndTableName> requestTable = new ArrayList<EtatRequestAndTableName>();


	/**
	 * Column 0 is the request name, column 1 the table name.
	 */
	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		if (requestTable != null)
			return requestTable.size();
		else
			return 0;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

			String valeur = aValue.toString().trim();

			// Remplace par _ tout caractère qui n'est pas alphanumérique
			// dans le nom de la table
			byte[] tabByte = valeur.getBytes();

			// 95 est le code _
			for(int i=0; i!= tabByte.length; i++)
			{
				// Only ASCII letters and digits are kept; every other byte, including spaces and
				// bytes of negative value, becomes an underscore.
				if(!( 	(tabByte[i] >= 65 && tabByte[i] <= 90)  // 65..90 = A..Z
						|| (tabByte[i]>=97 && tabByte[i]<=122) // 97..122 = a..z
						|| (tabByte[i]>= 48 && tabByte[i] <=57) // 48..57 = 0..9
				))
				{
					tabByte[i] = 95;
				}
			}
			valeur = new String( tabByte);

			// On verifier que le nom de la table n'existe pas 
			if(valeur.length()>0 &&
				!isTableNameExist(valeur)) 
			{
				requestTable.set(rowIndex,
						new EtatRequestAndTableName(
								requestTable.get(rowIndex).getIdRequest(),
								valeur,
								requestTable.get(rowIndex).getRequestName())
				);
			}
	}

	public Object getValueAt(int arg0, int arg1) {
		
		if (arg1 == 0)
		{
			return requestTable.get(arg0).getRequestName();
		} else {
			return requestTable.get(arg0).getTableName();
		} // end if

	}

	public String getColumnName(int column){
		
		if(column == 0)
			return "Requête";
		else
			return "Table";
	}

	/**
	 * Aucune cellule n'est éditable.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Always false, so a JTable never edits cells itself; setValueAt is reached only by direct
		// calls.
		return false;
	}
	
	public List<EtatRequestAndTableName> getRequestTable() {
		return requestTable;
	}

	public void setRequestTable(List<EtatRequestAndTableName> requestTable) {
		// The list is copied into the model's own list, so later changes to the argument do not
		// affect the model.
		this.requestTable.clear();
		if(requestTable != null)
		{
			this.requestTable.addAll(requestTable);
		}
		this.fireTableDataChanged();
	} // end setRequestTable


	/**
	 * Efface la ligne donnée.
	 * @param row
	 */
	public void removeRequest(int row)
	{
		if(row>=0 && row<requestTable.size())
		{
			requestTable.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}
	
	/**
	 * Efface les lignes sélectionnée.
	 * @param rows
	 */
	public void removeRequests(List<EtatRequestAndTableName> rows)
	{
			// Relies on the equals() of EtatRequestAndTableName to match rows.
			requestTable.removeAll(rows);
			// En fait j'update toute la table car
			// certaine ligne doivent être mis à jour.
			fireTableDataChanged();
	}
	
	public void addRequest(EtatRequestAndTableName newLine)
	{
		requestTable.add(newLine);
		fireTableRowsInserted(requestTable.size()-1, requestTable.size()-1);
	}

	public boolean isTableNameExist(String tableName)
	{
		for (Iterator<EtatRequestAndTableName> iTable = requestTable.iterator();
			iTable.hasNext();)
			{
				EtatRequestAndTableName currentEtatRequestAndTableName = iTable.next();
				// Exact, case-sensitive match; a row whose table name is null throws a
				// NullPointerException.
				if(currentEtatRequestAndTableName.getTableName().compareTo(tableName) == 0 )
				{
					return true;
				}
			}
		return false;
	}
}
