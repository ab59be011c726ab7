package net.torlatix.supervision.mapping.excel.components;

import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.HierarchicalTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.graphics.PanelTraitement;
import net.torlatix.supervision.mapping.excel.graphics.PanelWorksheet;

/**
 * HierarchicalTableModel
 * 
 */
public class MappingHierarchicalTableModel extends DefaultContextSensitiveTableModel implements HierarchicalTableModel {
	
	private static final long serialVersionUID = -6643345053060160402L;

	/** Liste des fils */
	private List<JPanel> rows = new ArrayList<JPanel>();
	
	/** Ajout d'une nouvelle ligne a la table
	 * @param p 
	 * @param obj 
	 */
	public void addNewRow(JPanel p, Object[] obj) {
		addRow(obj);
		// Index i in rows must stay the child panel of table row i, so every add and remove
		// touches both lists.
		rows.add(p);
	}
	
	/** Suppression d'une ligne
	 * @param row 
	 */
	public void remove(int row) {
		// With row -1 (object type not found) this throws IndexOutOfBoundsException before the
		// table row is touched.
		rows.remove(row);
		removeRow(row);
	}
	
	/** Suppression d'un type d'objet
	 * @param obj type d'objet a supprimer de la table
	 */
	public void remove(IGTPObjectType obj) {
		// Fails when obj has no row, because getRowFromObject then returns -1.
		remove(getRowFromObject(obj));
	}
	
	/**
	 * @param obj type d'objet recherche
	 * @return Le fils lie au type d'objet ou <code>null</code>
	 */
	public Object getChildValueAt(IGTPObjectType obj) {
		for(int i=0; i<rows.size(); i++) {
			// Only PanelTraitement children carry an object type, and it is compared by reference.
			if (rows.get(i) instanceof PanelTraitement && ((PanelTraitement)rows.get(i)).getObjectType() == obj)
				return rows.get(i);
		}
			
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.HierarchicalTableModel#getChildValueAt(int)
	 */
	public Object getChildValueAt(int row) {
		// Past the end this returns null instead of throwing; a negative row still throws.
		if (row >= rows.size())
			return null;
		
		return rows.get(row);
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.HierarchicalTableModel#hasChild(int)
	 */
	public boolean hasChild(int row) {
		// Every row counts as having a child, so every row can be expanded.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.HierarchicalTableModel#isExpandable(int)
	 */
	public boolean isExpandable(int row) {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.HierarchicalTableModel#isHierarchical(int)
	 */
	public boolean isHierarchical(int row) {
		return true;
	}

	/**
	 * @return Le premier fils ne contenant pas de nom de feuille ou <code>null</code>
	 */
	public Object getFirstUnnamedChild() {
		for(Object row : rows) {
			if (row instanceof PanelWorksheet) {
				// An empty worksheet name marks the child as unnamed; a null name would throw
				// here.
				if (((PanelWorksheet)row).getPanelOptions().getWorksheetName().length() == 0)
					return row;
			}
		}		
		
		return null;
	}

	/** Retourne l'index de la ligne lie au type d'objet
	 * @param obj 
	 * @return l'index de la ligne lie au type d'objet
	 */
	public int getRowFromObject(IGTPObjectType obj) {
		for(int i=0; i<rows.size(); i++) {
			if (rows.get(i) instanceof PanelTraitement && ((PanelTraitement)rows.get(i)).getObjectType() == obj)
				return i;
		}
			
		return -1;
	}

	/** Test si le type d'objet est contenu dans la ligne
	 * @param obj 
	 * @return <code>true</code> si le type d'objet est contenu dans la ligne, <code>false</code> sinon
	 */
	public boolean isObjectTypeAdded(IGTPObjectType obj) {
		return getRowFromObject(obj) != -1;
	}

	/** 
	 * @return Les fils de la table
	 */
	public List<JPanel> getRows() {
		// This is the live list, so outside changes can break its alignment with the table rows.
		return rows;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/** Calculs l'index de la derniere colonne attribut devant etre traitees pour une feuille donnee
	 * @param sheetName le nom de la feuille
	 * @return index de la derniere colonne attribut devant etre traitees pour une feuille donnee
	 */
	public int getLastAttributeCol(String sheetName) {
		PanelTraitement pt;
		PanelWorksheet pw;
		// Starting from 0 means the result is 0 when no child reports a column, and is never
		// negative.
		int max = 0, tmpMax = 0;
		
		for(Object row : rows) {
			if (row instanceof PanelTraitement) {
				pt = (PanelTraitement)row;
				// A PanelTraitement delegates to its nested table for that sheet, while a
				// PanelWorksheet counts only when its name equals sheetName.
				tmpMax = pt.getPanelHierarchicalTable().getTable().getTableModel().getLastAttributeCol(sheetName);
				if (tmpMax > max)
					max = tmpMax;
			}
			if (row instanceof PanelWorksheet) {
				pw = (PanelWorksheet)row;
				if (pw.getPanelOptions().getWorksheetName().equals(sheetName)) {
					tmpMax = pw.getPanelTable().getLastAttributeCol();
					if (tmpMax > max)
						max = tmpMax;
				}
			}
		}
		return max;
	}
}
