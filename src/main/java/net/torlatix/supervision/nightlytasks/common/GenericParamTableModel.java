package net.torlatix.supervision.nightlytasks.common;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;

import net.brarevik.core.data.properties.AenProperty;

public abstract class GenericParamTableModel extends DefaultContextSensitiveTableModel implements HeaderStyleModel {
	
	private static final long serialVersionUID = 5868381705165411316L;


	/**
	 * Constructeur
	 */
	public GenericParamTableModel() {
		super();
		initColumns();
	}
	
	
	/**
	 * Définition des colonnes
	 */
	protected abstract void initColumns();
	
	
	
	/**
	 * (non-Javadoc)
	 * @see com.jidesoft.grid.DefaultTableModel#getCellClassAt(int, int)
	 */
	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return super.getCellClassAt(rowIndex, columnIndex);
	}


	
	/**
	 * (non-Javadoc)
	 * @see com.jidesoft.grid.DefaultTableModel#isCellEditable(int, int)
	 * Permet de définir que seule la colonne valeur est modifiable.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 0 holds the property id and column 1 holds its value, as built by
		// addRow(AenProperty).
		return column == 1;
	}
	


	/**
	 * (non-Javadoc)
	 * Styles des HEADERS
	 * @see com.jidesoft.grid.HeaderStyleModel#getHeaderStyleAt(int, int)
	 */
	@Override
	public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex) {
		// A null style means each header keeps its default look, even though header styling is
		// turned on.
		return null;
	}
	

	/**
	 * (non-Javadoc)
	 * On active les styles des HEADERS
	 * @see com.jidesoft.grid.HeaderStyleModel#isHeaderStyleOn()
	 */
	@Override
	public boolean isHeaderStyleOn() {
		return true;
	}

	
	
	/**
	 * (non-Javadoc)
	 * @see com.jidesoft.grid.DefaultTableModel#getEditorContextAt(int, int)
	 */
	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		return super.getEditorContextAt(rowIndex, columnIndex);
	}

	
	
	
	public void addRow(AenProperty p){
		// The order is fixed: id first, then value; isCellEditable depends on it.
		this.addRow(new Object[]{p.getPropertyId(), p.getPropertyValue()});
	}
	

}
