/*
 * Read-only Swing table model that shows a list of workspaces in two columns, name and creation
 * date, with column headers taken from localized resources. Rows index straight into the backing
 * list. insertRow and deleteRow change that list and fire a full data-changed event so that
 * attached tables redraw.
 */
package net.torlatix.gtp2.graphics.workspaces.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.lang.Resources;

public final class WorkspaceTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 2508778560009437552L;

	private static final String NOMETP = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.NomETP";
	private static final String DATECREATION = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.DateCreation";

	/**
	 * Header texts are resolved once, when the model is built, and the column count is this
	 * array's length.
	 */
	private transient String[] columnNames = { Resources.getString(NOMETP), Resources.getString(DATECREATION) };
	private transient List<IGTPWorkspace> listWorkspace = null;

	public WorkspaceTableModel(List<IGTPWorkspace> listWorkspace)
	{
		if (listWorkspace == null)
		{
			this.listWorkspace = new ArrayList<IGTPWorkspace>();
		}
		else
		{
			// The given list is kept, not copied, so outside changes to it show in the table
			// without any event being fired.
			this.listWorkspace = listWorkspace;
		}
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	@Override
	public int getRowCount()
	{
		return listWorkspace.size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Object retour = null;

		// Column 0 gives the name and column 1 the creation date; any other column gives null.
		if (col == 0)
		{
			retour = listWorkspace.get(row).getName();
		}
		else if (col == 1)
		{
			retour = listWorkspace.get(row).getCreationDate();
		}

		return retour;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
	/**
	 * Permet de récupérer l'objet WorkSpace selon son numéro de ligne dans la table
	 */
	public IGTPWorkspace getRow(int row)
	{
		return listWorkspace.get(row);
	}

	/**
	 * Permet de supprimer un workspace dans la table
	 * 
	 */
	public void deleteRow(IGTPWorkspace workspace)
	{
		// Removes the first element equal to the argument; if none matches, the list is unchanged
		// but the event still fires.
		listWorkspace.remove(workspace);
		fireTableDataChanged();
	}

	/**
	 * Permet d'inserer un workspace dans la table
	 * 
	 */
	public void insertRow(IGTPWorkspace workspace)
	{
		listWorkspace.add(workspace);
		fireTableDataChanged();
	}
}
