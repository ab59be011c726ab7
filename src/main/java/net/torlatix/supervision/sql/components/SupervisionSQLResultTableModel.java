/*
 * Table model for SQL query results whose first column, "Ligne", holds a row number typed Integer,
 * followed by one column per result column. classMap is only created in addColumns, so cell-class
 * lookups rely on addColumns having run first. The class recorded there drives getEditorContextAt,
 * which sends Date columns to the date renderer's context.
 */
package net.torlatix.supervision.sql.components;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Modèle de la table des résultats SQL */
public class SupervisionSQLResultTableModel extends DefaultContextSensitiveTableModel implements HeaderStyleModel
{
	private static final long serialVersionUID = 5868381705165411316L;

	/** Tableau des classes des colonnes */
	protected Map<Integer, Class<?>> classMap;

	/** Constructeur */
	public SupervisionSQLResultTableModel()
	{
		super();

		// Colonnes
		initColumns();
	}

	/** Initialise les colonnes */
	private void initColumns()
	{
		addColumn("Ligne");
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex)
	{
		// The class depends only on the column; rowIndex is ignored.
		return classMap.get(columnIndex);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		 return true;
	}

	@Override
	public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex)
	{
		return null;
	}

	@Override
	public boolean isHeaderStyleOn()
	{
		return true;
	}

	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
	{
		Class<?> cellClass = getCellClassAt(rowIndex, columnIndex);
		// A column declared as Date in addColumns, e.g. index 2 when the second result column is a
		// Date, gets the date context.
		if (cellClass == Date.class)
		{
			 return SupervisionSQLDateCellRenderer.CONTEXT;
		}
		return super.getEditorContextAt(rowIndex, columnIndex);
	}

	/** Ajoute les colonnes du résultats */
	public void addColumns(List<String> columns, List<Class<?>> classList)
	{
		// Index
		int index = 0;

		// Map
		classMap = new HashMap<Integer, Class<?>>();
		// Index 0 is the "Ligne" column from the constructor, so result column i lands at model
		// index i + 1.
		classMap.put(index++, Integer.class);

		// Parcours
		for(int i = 0 ; i < columns.size() ; i++)
		{
			addColumn(columns.get(i));
			// classList is read at the same position as columns, so it needs at least as many
			// entries.
			classMap.put(index++, classList.get(i));
		}
	}
}
