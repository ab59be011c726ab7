/*
 * Keeps a table of contact records in step with the server. It builds a sortable model over the
 * data array, filters that model by a search string, and sends each accepted edit to
 * AuthDataManager.updateUser. setTable must be called before setData or recherche, because both
 * install a new model on that table. Column 0 holds each user's id. Edits are accepted only from
 * an administrator or from the user whose id is in that row, and each accepted edit is written to
 * both the model and the matching row of data.
 */
package net.torlatix.client.ged.VisualProjet;

import com.jidesoft.grid.QuickTableFilterField;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;

public class ContactTableModel{
	

	public static void main(String[] args) {

	}

	// Obligatoirement dans l'ordre du tableau des attributs
	private String[] headerStr = {"UserId", DataStaticVP.INTERV_COL_SOCIETE, DataStaticVP.INTERV_COL_CIV, DataStaticVP.INTERV_COL_NOM, DataStaticVP.INTERV_COL_PRENOM, DataStaticVP.INTERV_COL_ADRESSE,								      DataStaticVP.INTERV_COL_CP, DataStaticVP.INTERV_COL_VILLE, DataStaticVP.INTERV_COL_TEL, DataStaticVP.INTERV_COL_CELULAR, DataStaticVP.INTERV_COL_FAX, DataStaticVP.INTERV_COL_EMAIL };
		
	private TableModel dm;
	private Object[][] data;
	private TableColumn tc;
	private boolean isAdmin;
	private int userId;
	private TableToolTipVP table;
	
	//Filtre de recherche
	protected QuickTableFilterField tableFilterField = new QuickTableFilterField();
	
	public TableModel createTableModel(){

		SortableTableModel dm = new SortableTableModel(){
			private static final long serialVersionUID = 6661251556568095725L;

			public Class<String> getColumnClass(int col){
				switch(col){
					default : return String.class;
				}
			}
		
			// In headerStr, columns 1, 3 and 4 are société, nom and prénom. Every other column
			// reports as editable, including the id column.
			public boolean isCellEditable(int row, int col){
			// colonne 0 = UserId : societe, nom et prenom ne sont pas modifiables
			switch(col)
			{
			case 1: return false;
			case 3: return false;
			case 4: return false;
			default : return true;
			}
			}
		
			public void setValueAt(Object obj, int row, int col)
			{
			switch(col)
			{
			default:
				
		boolean trouve=false;
		// Example: with userId 42, a non-admin may edit only rows whose column 0 is the string
		// "42". Other edits are dropped without notice.
		if ((isAdmin==true) || (super.getValueAt(row, 0).equals(userId+""))) {
		// cas n'existe pas on ajoute
		if (super.getValueAt(row, col)==null){
		if (obj.equals("")!=true) {super.setValueAt(obj, row, col);
		// recherche de l'indetifiant
		int cpt=0;
		// Finds the data row with the same id so that recherche and setData, which rebuild the
		// model from data, keep the edit. The id must be present in data.
		while(!trouve)
		{
		if (data[cpt][0].equals(super.getValueAt(row, 0)))
		{
		data[cpt][col]=obj;
		// on sort
		trouve=true;
		}
		
		cpt++;
		}
		
		// mise a jour la base
		ContactTableModel.this.updateUser(row);}
		}
		// cas deja saisie on met a jour
		else
		if (super.getValueAt(row, col).equals(obj)!=true){
		super.setValueAt(obj, row, col);
		
		// recherche de l'indetifiant
		int cpt=0;
		while(!trouve)
		{
		if (data[cpt][0].equals(super.getValueAt(row, 0)))
		{
		data[cpt][col]=obj;	
		// on sort
		trouve=true;
		}
		
		cpt++;

		}
		// mise a jour la base
		ContactTableModel.this.updateUser(row);}
		
		}
		}
			}
		
		};
		
		
		return dm;
		}
		
	public TableToolTipVP getTable() {
		return table;
	}
	
	public QuickTableFilterField getQuickTableFilterField(){
		return tableFilterField;
	}
	
	public int getUserId() {
		return userId;
	}

	public boolean isAdmin() {
		return isAdmin;
	}
	/**
	 * Rebuilds the model from the full data array each time, so every search starts from all rows
	 * rather than from the last result. Only visible columns are searched, because UserId is
	 * removed from the view first. Matching is a case-insensitive substring test, so "dup" keeps a
	 * row containing "Dupont". After row i is removed, the next row moves into index i, hence the
	 * i--.
	 */
	public void recherche(String chaine){
		dm = createTableModel();
		((SortableTableModel)dm).setDataVector(data, headerStr);
		table.setModel(dm);
		
		tc = table.getColumn("UserId");
		table.removeColumn(tc);
		boolean trouve=false;
		
	for(int i=0;i<table.getRowCount();i++)
	{
	 
	for(int j =0; j<table.getColumnCount();j++){
		if((table.getValueAt(i, j)!=null) && (table.getValueAt(i,j).toString().toLowerCase().indexOf(chaine.toLowerCase())!=-1)) trouve=true;
	}
	
	if (trouve==false) {((SortableTableModel)table.getModel()).removeRow(i);i--;}
	else trouve=false;
	 }
	table.autoSizeAll();
	}
	
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	/**
	 * Resets the table to the full data. recherche later filters from this same array.
	 */
	public void setData(Object[][] _data){
		this.data=_data;
		dm = createTableModel();
		((SortableTableModel)dm).setDataVector(data, headerStr);
		table.setModel(dm);
		}
	
	public void setTable(TableToolTipVP _table){
		this.table =_table;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void updateUser()
	{
		// Sends the selected row; with no selection, row is -1.
		updateUser(table.getSelectedRow());
	}
	
	/**
	 * Reads the model by the fixed positions of headerStr: 2 civility, 3 name, 4 first name, 5
	 * address, 6 postal code, 7 city, 8 phone, 9 mobile, 10 fax, 11 email. Null cells are sent as
	 * "", and country is always sent empty.
	 */
	private void updateUser(int row)
	{
		String idUser = table.getModel().getValueAt(row,0)+"";
		
		String civilityUser = table.getModel().getValueAt(row, 2)!=null?table.getModel().getValueAt(row, 2)+"":"";
		String nameUser = table.getModel().getValueAt(row, 3)!=null?table.getModel().getValueAt(row, 3)+"":"";
		String firstnameUser = table.getModel().getValueAt(row, 4)!=null?table.getModel().getValueAt(row, 4)+"":"";
		String mailUser = table.getModel().getValueAt(row, 11)!=null?table.getModel().getValueAt(row, 11)+"":"";
		String adressUser = table.getModel().getValueAt(row, 5)!=null?table.getModel().getValueAt(row, 5)+"":"";
		String cpUser = table.getModel().getValueAt(row, 6)  !=null?table.getModel().getValueAt(row, 6)+"":"";
		String cityUser = table.getModel().getValueAt(row, 7)!=null?table.getModel().getValueAt(row, 7)+"":"";
		String countryUser = "";
		String phoneUser = table.getModel().getValueAt(row, 8)!=null?table.getModel().getValueAt(row, 8)+"":"";
		String celularUser = table.getModel().getValueAt(row, 9)!=null?table.getModel().getValueAt(row, 9)+"":"";
		String faxUser = table.getModel().getValueAt(row, 10)!=null?table.getModel().getValueAt(row, 10)+"":"";
		
		AuthDataManager.updateUser(idUser, civilityUser, nameUser, firstnameUser, mailUser,
				adressUser, cpUser, cityUser, countryUser, phoneUser, celularUser, faxUser);

	}
}
