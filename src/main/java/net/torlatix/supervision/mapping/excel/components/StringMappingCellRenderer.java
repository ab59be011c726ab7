package net.torlatix.supervision.mapping.excel.components;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.supervision.mapping.excel.MappingExcelUtils;
import net.torlatix.supervision.mapping.excel.graphics.PanelTable;

/**
 *
 * Renderer pour une table de mapping
 */
public class StringMappingCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -7721167580577199113L;

	/** Composant contenant le tableau */
	private PanelTable parent;
	
	/** Constructeur
	 * @param parent 
	 */
	public StringMappingCellRenderer(PanelTable parent) {
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer l = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		MappingTableModel model = (MappingTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel());

		// The attribute sits three columns before the end, and the letter column two before,
		// whether or not the category column exists.
		IGTPAttributeType attType = (IGTPAttributeType)model.getValueAt(row, model.getColumnCount() - 3);

		// Ajoute a la lettre de la colonne du l'attribut la lettre suivante correspondant a la position de la valeur enum la plus à droite
		if (attType.getTypeAsInt() == 7 && l.getText().length() > 0) {
			// An enum of n values takes n consecutive columns. For example, "C" with 3 values is
			// shown as "C - E".
			int offset = attType.getConstraint().getLstEnumValue().size() - 1;
			if (offset > 0)
				l.setText(l.getText() + " - " + MappingExcelUtils.getColLetterFromIndex(MappingExcelUtils.getColIndexFromLetter(l.getText()) + offset));
		}

		// This reads the raw cell value, not the label text that was just extended.
		int valueIndex = MappingExcelUtils.getColIndexFromLetter(value.toString());

		// Colore en orange les cases de colonnes invalides
		if (valueIndex == -1)
			setBackground(Color.ORANGE);
		else {
			setBackground(null);

			// Recherche si la valeur est presente plus d'une fois
			for(int i=0; i<model.getRowCount(); i++) {
				// The current row is skipped so a cell is not flagged for clashing with itself.
				if (i != row) {
					String col = model.getValueAt(i, model.getColumnCount() - 2).toString();
					if (col.length() != 0) {
						IGTPAttributeType attTypeJ = (IGTPAttributeType)model.getValueAt(i, model.getColumnCount() - 3);
						int colIndex = MappingExcelUtils.getColIndexFromLetter(col);								

						// Contenu dans l'attribut
						if ( (colIndex == valueIndex) 
								// Contenu dans l'item suivant un attribut d'enum
								|| (attTypeJ.getTypeAsInt() == 7 && valueIndex > colIndex && valueIndex <= colIndex + attTypeJ.getConstraint().getLstEnumValue().size() - 1)
								// Contenu dans un item d'un attribut d'enum
								|| (attType.getTypeAsInt() == 7 && colIndex > valueIndex && colIndex <= valueIndex + attType.getConstraint().getLstEnumValue().size() - 1) ) {
							// Orange on the first overlap found, either the same column or one
							// inside another attribute's enum range, and the loop stops there.
							setBackground(Color.ORANGE);
							return l;
						}
					}
				}
			}
		}

		return l;
	}
}
