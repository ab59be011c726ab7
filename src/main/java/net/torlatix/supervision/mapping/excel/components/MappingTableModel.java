package net.torlatix.supervision.mapping.excel.components;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.icons.CheckBoxIcon;

import javax.swing.SwingConstants;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;

/**
 * Table model permettant la gestion d'associations de categories et d'attributs
 * 
 * Les colonnes de la table sont:<br>
 *  0 - check case indiquant quels champs seront impactes
 *  1 - (uniquement type objet) la categorie de l'attribut 
 *  2 - le libelle
 *  3 - la colonne associee
 *  4 - si l'attribut represente un ID
 */
public class MappingTableModel extends DefaultContextSensitiveTableModel implements HeaderStyleModel {
	
	private static final long serialVersionUID = 5868381705165411316L;
	
	/** Style de la case a cocher (celle de l'entete) */
	private CellStyle checkCellStyle;
	final private boolean isObjectType;
	
	/** Constructeur
	 * @param isObjectType Si la table concerne un type d'objet (<code>true</code>) ou n'en concerne pas (<code>false</code>)
	 */
	public MappingTableModel(boolean isObjectType) {
		super();
		
		this.isObjectType = isObjectType;
		initColumns();
	}
	
	/** Initialiser les colonnes de la table */
	private void initColumns() {
		addColumn("");
		// The category column exists only for object types, which moves every later column left by
		// one when it is absent.
		if (isObjectType)
			addColumn("Cat\u00e9gorie");
		addColumn("Libell\u00e9");
		addColumn("Colonne");
		addColumn("Identifiant");
	}
	
	/** Ajout d'une nouvelle ligne a la table
	 * @param category categorie de l'attribut
	 * @param attribute attribut
	 * @param col colonne associee
	 * @param isId si l'attribut represente un ID
	 */
	public void addNewRow(IGTPAttributeTypeCategory category, IGTPAttributeType attribute, String col, boolean isId) {
		if (isObjectType)
			addRow(new Object[]{false, category, attribute, col, isId});
		else
			addRow(new Object[]{false, attribute, col, isId});
	}

	/**
	 * @return Conteneur pour l'entete de la case a cocher (celle de l'entete) avec une icone de type CheckBoxIcon
	 */
	private CellStyle getCheckCellStyle() {
		// The header style is built once, on first use, and then reused.
		if (checkCellStyle == null) {
			checkCellStyle = new CellStyle();
			checkCellStyle.setHorizontalAlignment(SwingConstants.CENTER);
			checkCellStyle.setVerticalAlignment(SwingConstants.CENTER);
			CheckBoxIcon icon = new CheckBoxIcon();
			checkCellStyle.setIcon(icon);
			checkCellStyle.setText("");
			checkCellStyle.setToolTipText("Tout cocher");
		}
		return checkCellStyle;
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.DefaultContextSensitiveTableModel#getCellClassAt(int, int)
	 */
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// The ID column is 4 with a category and 3 without; the column-letter column is 3 or 2.
		if (columnIndex == 0 || columnIndex == (isObjectType ? 4 : 3))
			return Boolean.class;
		if (columnIndex == (isObjectType ? 3 : 2))
			return String.class;
		return super.getCellClassAt(rowIndex, columnIndex);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column) {
		// The check box and every column from the letter column on are editable; category and
		// label are not.
		return column == 0 || column >= (isObjectType ? 3 : 2);
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.HeaderStyleModel#getHeaderStyleAt(int, int)
	 */
	public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex) {
		return columnIndex == 0 ? getCheckCellStyle() : null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.HeaderStyleModel#isHeaderStyleOn()
	 */
	public boolean isHeaderStyleOn() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.DefaultContextSensitiveTableModel#getEditorContextAt(int, int)
	 */
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0 || columnIndex == (isObjectType ? 4 : 3))
			return BooleanCheckBoxCellEditor.CONTEXT;

		if (columnIndex == (isObjectType ? 3 : 2))
			return StringMappingCellEditor.CONTEXT;

		return super.getEditorContextAt(rowIndex, columnIndex);
	}	
}
