package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ChooseAdapter;
import net.torlatix.shared.A3DEnvVariables;

/**
 * Responsable de l'affichage des valeurs dans les cellules, permet l'affichage
 * du totaux , gére l'affichage barrée ou non. L'affichage des entierts, réels
 * donate est suivant le type de la colonne.
 * 
 */
public class ResultTableVisualAspect extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 6410532779811274707L;
	ResultTableModel          tableModel;
    IFilterableTableModel     filteredTableModel;

    public ResultTableVisualAspect(ResultTableModel tableModel,
	    IFilterableTableModel filteredTableModel) {
	this.tableModel = tableModel;
	this.filteredTableModel = filteredTableModel;
	setOpaque(true);
    }

    /** {@inheritDoc} */
    @Override
    public Component getTableCellRendererComponent(JTable table,
	    Object value, boolean isSelected, boolean hasFocus, int row,
	    int column) {

	// The superclass call fills text, font and default colours first; everything below only
	// overrides them, so this call has to stay first.
	super.getTableCellRendererComponent(table, value, isSelected,
		hasFocus, row, column);

	// récupere le row avant le filtre
	int originalRow = TableModelWrapperUtils.getActualRowAt(
		filteredTableModel, row);
	// récupere l'index de la column dans le modèle
	String columnName = table.getColumnName(column);
	// The view column index can differ from the model index once columns are reordered, so
	// ColumnType and status lookups use originalCol, while the total icon and the right alignment
	// below still index by the view column.
	int originalCol = table.getColumn(columnName).getModelIndex();
	setOpaque(true);

	// Status lookups need the row in the underlying model after undoing both sorting and
	// filtering; originalRow only undoes the filter.
	int originalRowForStatus = originalRow;
	if (table instanceof SortableTable) {
	    int actualRow = ((SortableTable) table).getActualRowAt(row);
	    if (!filteredTableModel.hasFilter()) {
		// le filtre n'est pas à tiré en compte 
		originalRowForStatus = ((SortableTable) table)
		.getActualRowAt(originalRow);

	    }else{
		// rattrape la position de la ligne d'origine
		originalRowForStatus = TableModelWrapperUtils.getActualRowAt(
			filteredTableModel, actualRow);
	    }
	}
	if (!isSelected) {
	    if (tableModel.isWithTotals()
		    && originalRow == tableModel.getRowCount() - 1) {
		// affiche l'icone de total
		setIcon(tableModel.getImgIconTypeTotal(tableModel
			.getTypeTotal(column)));
		// border la ligne par defaut du total
		setBorder(BorderFactory
			.createMatteBorder(
				2,
				0,
				0,
				0,
				A3DEnvVariables.tableResultRequestBorderColor));
		// fond colorer par defaut de la ligne du total
		setBackground(A3DEnvVariables.tableResultRequestBackgroundResultColor);

	    } else {
		// ajoute le border pour les lignes normales
		setIcon(null);
		// The last model row gets a bottom border so the table looks closed when no totals row is
		// shown.
		if (originalRow == tableModel.getRowCount() - 1) {
		    if (column == 0) {
			setBorder(BorderFactory
				.createMatteBorder(
					0,
					1,
					1,
					1,
					A3DEnvVariables.tableResultRequestBorderColor));
		    } else {
			setBorder(BorderFactory
				.createMatteBorder(
					0,
					0,
					1,
					1,
					A3DEnvVariables.tableResultRequestBorderColor));
		    }
		} else {
		    // Column 0 also gets a left border, so the grid is framed on both sides.
		    if (column == 0) {
			setBorder(BorderFactory
				.createMatteBorder(
					0,
					1,
					0,
					1,
					A3DEnvVariables.tableResultRequestBorderColor));
		    } else {
			setBorder(BorderFactory
				.createMatteBorder(
					0,
					0,
					0,
					1,
					A3DEnvVariables.tableResultRequestBorderColor));
		    }
		}
		// set la couleur en fonction de la ligne courante de maniere
		// alterné
		if (row % 2 == 1) {
		    setBackground(A3DEnvVariables.tableResultRequestImpairColor);
		} else {
		    setBackground(A3DEnvVariables.tableResultRequestBackgroudPairColor);
		}
	    }
	    // A false status marks the cell as struck through; the text is wrapped in HTML so the
	    // label renders the strike.
	    if (tableModel.status != null
		    && !tableModel.getStatusAt(originalRowForStatus,
			    originalCol)) {
		// les valeurs barées
		setText("<html><body><strike><i>" + getText()
			+ "</i></strike></body></html>");
	    }
	    // affiche les colonnes de types REAL ou INT à droite
	    if (tableModel.ColumnType[column].compareTo("REA") == 0
		    || tableModel.ColumnType[column].compareTo("INT") == 0) {
		// The alignment is only set and never reset here, so a renderer reused for a later text
		// cell may keep the right alignment.
		setHorizontalAlignment(SwingConstants.RIGHT);
	    }

	} else {
	    if (tableModel.isWithTotals()
		    && originalRow == tableModel.getRowCount() - 1) {
		// affiche les icones de calcul
		setIcon(tableModel.getImgIconTypeTotal(tableModel
			.getTypeTotal(column)));
	    } else {
		setIcon(null);
	    }

	    if (tableModel.status != null
		    && !tableModel
			    .getStatusAt(originalRowForStatus, originalCol)) {
		// les valeurs barées
		setText("<html><body><strike>" + getText()
			+ "</strike></body></html>");
	    }
	}

	/* toute la partie neccessaire au finition des affichages tooltips */
	if (value != null) {
	    // info bulle avec la valeur de la cellule
	    setToolTipText(value.toString());

	    // preparer la valeur en fonction du type afin qu'elles soient mises en
	    // formes
	    // affiche pour les REA le nombre de décimale obligatoire fournis par la requete
	    if (tableModel.ColumnType[originalCol].equals("REA")) {
		// Pads the decimals up to the column scale, for example "3.5" with a scale of 3 gives
		// "3.500"; a value with no point is left as it is.
		String val = "" + value;
		// si la valeur a un point, complete les décimales par des 0
		// jusqu'au scale de la colonne
		int curScal = val.indexOf(".");
		if (curScal != -1) {
		    // Counts the digits after the point: for "3.5" this is 4 - 1 - 1 = 1.
		    curScal = val.length() - 1 - curScal;
		    for (int i = curScal; i < tableModel.columnScale[originalCol]; i++) {
			val = val + "0";
		    }
		}
		if (tableModel.status != null) {
		    if (!tableModel.getStatusAt(originalRowForStatus, originalCol)) {
			setValue("<html><body><strike>" + val
				+ "</strike></body></html>");
		    } else {
			setValue(val);
		    }
		} else {
		    setValue(val);
		}

		// Set the tooltip label for the cell
		setToolTipText(val);
	    }

	    // associe le format de date pour l'affichage
	    if (tableModel.ColumnType[originalCol].equals("DAT")) {
		// Dates go through the DAT adapter; if it returns null, the text set by the superclass
		// stays.
		Object adaptedValue = ChooseAdapter.getAdapter("DAT")
			.getTableValue(
				value.toString(), false);
		if (adaptedValue != null) {

		    if (tableModel.status != null) {
			if (!tableModel.getStatusAt(originalRowForStatus,
				originalCol)) {
			    setValue("<html><body><strike>" + adaptedValue
				    + "</strike></body></html>");
			} else {
			    setValue(adaptedValue);
			}
		    } else {
			setValue(adaptedValue);
		    }

		    // Set the tooltip label for the cell
		    setToolTipText(adaptedValue.toString());
		}
	    }
	} else {
	    // vide l'info bulle
	    setToolTipText(null);
	}

	// The same component is returned for every cell, so every property set above carries over to
	// the next cell unless it is set again.
	return this;
    }
}
