package net.torlatix.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.torlatix.component.a3dtableutils.A3DHeaderListener;
import net.torlatix.component.a3dtableutils.A3DHeaderRenderer;
import net.torlatix.component.a3dtableutils.A3DTableEditor;
import net.torlatix.component.a3dtableutils.A3DTableModel;
import net.torlatix.component.a3dtableutils.A3DTableRenderer;
import net.torlatix.component.a3dtableutils.Cell;
import net.torlatix.component.a3dtableutils.ColumnProperties;
import net.torlatix.component.a3dtableutils.ListCell;
import net.torlatix.component.a3dtableutils.column.ActionColumnKeeper;
import net.torlatix.component.a3dtableutils.editor.ComboEditor;

import org.apache.log4j.Logger;

/**
 * Le composant Tableau
 */
public class A3DTable extends JPanel {

	private static final long serialVersionUID = -1059454550419274171L;

	private static final Logger logger = Logger.getLogger(A3DTable.class);
	
	/**
	 * Constantes de sélection
	 */
	public static final int SINGLE_SELECTION = 0;
	/**
	 * The values 0, 1 and 2 match ListSelectionModel's SINGLE_SELECTION, SINGLE_INTERVAL_SELECTION
	 * and MULTIPLE_INTERVAL_SELECTION, so they can be passed straight to setSelectionMode.
	 */
	public static final int SINGLE_INTERVAL_SELECTION = 1;
	public static final int MULTIPLE_INTERVAL_SELECTION = 2;

	private JMenuBar menu;
	private JMenu mView;

	private JTable table;

	/**
	 * Le modèle de données
	 */
	public A3DTableModel tableModel;
	private TableColumnModel columnModel;
	private JTableHeader header;

	/**
	 * The model index given to the next view column, incremented once per added column so view
	 * columns map in order to model columns 0, 1, 2 and so on.
	 */
	private int modelIndex = 0;

	/**
	 * Constructeur
	 */
	public A3DTable() {
		init();
	}

	/**
	 * Ajout d'une colonne
	 * 
	 * @param cp
	 *            Propriétés de la colonne à appliquer
	 */
	public void addColumn(ColumnProperties cp) {
		tableModel.addColumn(cp);

		applyTableProperties(cp);
		refreshTable();
		refreshMenuView();
	}

	/**
	 * Ajout d'une colonne et de ses données
	 * 
	 * @param cp
	 *            Propriétés de la colonne
	 * @param datas
	 *            Un vecteur de données
	 */
	public void addColumn(ColumnProperties cp, Vector<?> datas) {
		ListCell listCell = new ListCell();
		for (int i = 0; i < datas.size(); i++) {
			listCell.addCell(new Cell(datas.get(i)));
		}
		tableModel.addColumn(cp, listCell);
		// Cleared only after tableModel.addColumn has consumed the list; if the model keeps this
		// same list object, clearing it would also empty the stored column.
		listCell.clear();
		listCell = null;

		applyTableProperties(cp);
		refreshTable();
		refreshMenuView();
	}

	/**
	 * Ajout d'une colonne
	 * 
	 * @param name
	 *            Nom de la colonne
	 */
	public void addColumn(String name) {
		ColumnProperties cp = new ColumnProperties(name);
		addColumn(cp);
	}

	/**
	 * Ajout d'une colonne et de donnée
	 * 
	 * @param name
	 *            Nom de la colonne
	 * @param datas
	 *            Un vecteur de données
	 */
	public void addColumn(String name, Vector<?> datas) {
		ColumnProperties cp = new ColumnProperties(name);
		addColumn(cp, datas);
	}

	/**
	 * Ajout d'une colonne combo
	 * 
	 * @param cp
	 *            Propriétés de la colonne
	 * @param tabItems
	 *            Tableau des éléments de la combo
	 */
	public void addColumnComboBox(ColumnProperties cp, Object[][] tabItems) {
		ListCell listCell = new ListCell();
		Cell cell;
		Vector<Object> v;
		for (int i = 0; i < tabItems.length; i++) {
			v = new Vector<Object>();
			for (int j = 0; j < tabItems[i].length; j++) {
				v.add(tabItems[i][j]);
			}
			// Every row of the column gets its own ComboEditor, built from that row's items in
			// tabItems[i].
			cell = new Cell(new ComboEditor(v));
			listCell.addCell(cell);
		}
		tableModel.addColumn(cp, listCell);
		listCell.clear();
		listCell = null;
		applyTableProperties(cp);
		refreshTable();
		refreshMenuView();
	}

	/**
	 * Ajout d'une ligne
	 * 
	 * @param datas
	 *            Vecteur de données
	 */
	public void addRow(Vector<?> datas) {
		ListCell listCell = new ListCell();
		for (int i = 0; i < datas.size(); i++) {
			listCell.addCell(new Cell(datas.get(i)));
		}
		tableModel.addRow(listCell);
		refreshTable();
	}

	private void applyTableProperties(ColumnProperties cp) {
		// Each view column starts 75 pixels wide and has its own renderer and editor instances.
		TableColumn column = new TableColumn(modelIndex, 75,
				new A3DTableRenderer(), new A3DTableEditor());

		A3DHeaderRenderer headerRenderer = new A3DHeaderRenderer(table);
		column.setHeaderRenderer(headerRenderer);
		column.setHeaderValue(cp.getName());

		cp.setColumn(column);

		columnModel.addColumn(column);
		// Must stay in step with the model's columns, because each TableColumn is bound to the
		// model index it was created with.
		modelIndex++;
	}

	/**
	 * Un flush de la table
	 */
	public void flushDatas() {

		tableModel.flushDatas();

		refreshTable();

	}

	/**
	 * Récupération d'une cellule
	 * 
	 * @param row
	 *            Ligne
	 * @param column
	 *            Colonne
	 * @return La cellule
	 */
	public Cell getCellAt(int row, int column) {
		Cell cell = null;
		try {
			cell = tableModel.getCellAt(row, column);
		} catch (java.lang.ArrayIndexOutOfBoundsException ex) {
			logger.error(ex);
		}
		return cell;
	}

	/**
	 * Récupération du modèle de colonne
	 * 
	 * @return le modèle de colonne
	 */
	public TableColumnModel getTableColumnModel() {
		return columnModel;
	}

	/**
	 * Récupération du modèle (données)
	 * 
	 * @return Le modèle
	 */
	public A3DTableModel getTableModel() {
		return tableModel;
	}

	private void init() {
		setLayout(new BorderLayout());

		tableModel = new A3DTableModel();
		table = new JTable(tableModel);
		// Auto-creation is turned off so that tableChanged does not rebuild the columns and drop
		// the TableColumns set up in applyTableProperties.
		table.setAutoCreateColumnsFromModel(false);
		columnModel = table.getColumnModel();
		header = table.getTableHeader();
		header.addMouseListener(new A3DHeaderListener(table));
		JScrollPane scroll = new JScrollPane(table);
		add(scroll, BorderLayout.CENTER);
	}

	private void refreshMenuView() {
		if (menu != null) {
			// Rebuilds the second menu (index 1) with one checkbox per column; menu is never
			// assigned in this class, so this block runs only if menu is set elsewhere.
			mView = menu.getMenu(1);
			mView.removeAll();
			JCheckBoxMenuItem jc;
			Vector<?> columnHeader = tableModel.getColumnHeader();
			for (int i = 0; i < columnHeader.size(); i++) {
				ColumnProperties cp = (ColumnProperties) columnHeader.get(i);
				jc = new JCheckBoxMenuItem(cp.getName(), true);
				mView.add(jc);
				jc.addActionListener(new ActionColumnKeeper(cp.getColumn(),
						this));
			}
		}
	}

	/**
	 * Rafraichissement de la table
	 */
	public void refreshTable() {
		// A TableModelEvent that carries only the model means everything changed, so rows and
		// sizes are recomputed.
		table.tableChanged(new TableModelEvent(tableModel));
		table.repaint();
	}

	/**
	 * Tout sélectionner
	 */
	public void selectAll() {
		table.selectAll();
	}

	/**
	 * Modifier la valeur d'une cellule
	 * 
	 * @param cell
	 *            La cellule à affecter
	 * @param row
	 *            La ligne de la cellule à modifier
	 * @param column
	 *            La colonne de la cellule à modifier
	 */
	public void setCellAt(Cell cell, int row, int column) {
		try {
			tableModel.setCellAt(cell, row, column);
			refreshTable();
		} catch (java.lang.ArrayIndexOutOfBoundsException ex) {
			logger.error(ex);
		}
	}

	/**
	 * Autoriser ou non la sélection des cellules
	 * 
	 * @param enable
	 *            boolean
	 */
	public void setCellSelectionEnabled(boolean enable) {
		table.setCellSelectionEnabled(enable);
	}

	/**
	 * Autoriser ou non la sélection des colonnes
	 * 
	 * @param selectionAllowed
	 *            boolean
	 */
	public void setColumnSelectionAllowed(boolean selectionAllowed) {
		table.setColumnSelectionAllowed(selectionAllowed);
	}

	/**
	 * Mettre l'intervalle de la colonne à sélectionner
	 * 
	 * @param index0
	 *            int
	 * @param index1
	 *            int
	 */
	public void setColumnSelectionInterval(int index0, int index1) {
		table.setColumnSelectionInterval(index0, index1);
	}

	/**
	 * Modifier la valeur d'une cellule éditeur
	 * 
	 * @param editor
	 *            TableCellEditor
	 * @param row
	 *            int
	 * @param column
	 *            int
	 */
	public void setEditorAt(TableCellEditor editor, int row, int column) {
		try {
			// If the cell is missing, an empty Cell is created first so the editor has something
			// to attach to.
			if (getCellAt(row, column) == null) {
				setCellAt(new Cell(), row, column);
			}
			getCellAt(row, column).setEditor(editor);
			refreshTable();
		} catch (java.lang.ArrayIndexOutOfBoundsException ex) {
			logger.error(ex);
		}
	}

	/**
	 * Mettre la couleur de la grille
	 * 
	 * @param gridColor
	 *            Color
	 */
	public void setGridColor(Color gridColor) {
		table.setGridColor(gridColor);
	}

	/**
	 * Modifier l'espace inter-cellule
	 * 
	 * @param intercellSpacing
	 *            Dimension
	 */
	public void setIntercellSpacing(Dimension intercellSpacing) {
		table.setIntercellSpacing(intercellSpacing);
	}

	/**
	 * Modifier la valeur d'une cellule de rendu
	 * 
	 * @param renderer
	 *            TableCellRenderer
	 * @param row
	 *            int
	 * @param column
	 *            int
	 */
	public void setRenderAt(TableCellRenderer renderer, int row, int column) {
		try {
			// As in setEditorAt, an empty Cell is created first if the cell is missing, so the
			// renderer has something to attach to.
			if (getCellAt(row, column) == null) {
				setCellAt(new Cell(), row, column);
			}
			Cell cell = getCellAt(row, column);
			if (cell != null) {
				cell.setRenderer(renderer);
				refreshTable();
			}
		} catch (java.lang.ArrayIndexOutOfBoundsException ex) {
			logger.error(ex);
		}
	}

	/**
	 * Modifier la hauteur des lignes
	 * 
	 * @param rowHeight
	 *            int
	 */
	public void setRowHeight(int rowHeight) {
		table.setRowHeight(rowHeight);
	}

	/**
	 * Modifier la hauteur d'une ligne
	 * 
	 * @param row
	 *            int
	 * @param rowHeight
	 *            int
	 */
	public void setRowHeight(int row, int rowHeight) {
		table.setRowHeight(row, rowHeight);
	}

	/**
	 * Modifier les marges entre les lignes
	 * 
	 * @param rowMargin
	 *            int
	 */
	public void setRowMargin(int rowMargin) {
		table.setRowMargin(rowMargin);
	}

	/**
	 * Autoriser ou non la sélection des lignes
	 * 
	 * @param rowSelectionAllowed
	 *            boolean
	 */
	public void setRowSelectionAllowed(boolean rowSelectionAllowed) {
		table.setRowSelectionAllowed(rowSelectionAllowed);
	}

	/**
	 * Mettre l'intervalle de la ligne à sélectionner
	 * 
	 * @param index0
	 *            int
	 * @param index1
	 *            int
	 */
	public void setRowSelectionInterval(int index0, int index1) {
		table.setRowSelectionInterval(index0, index1);
	}

	/**
	 * Modifier la couleur du fond de la sélection d'une cellule
	 * 
	 * @param selectionBackground
	 *            Color
	 */
	public void setSelectionBackground(Color selectionBackground) {
		table.setSelectionBackground(selectionBackground);
	}

	/**
	 * Modifier la couleur de la sélection d'une cellule
	 * 
	 * @param selectionForeground
	 *            Color
	 */
	public void setSelectionForeground(Color selectionForeground) {
		table.setSelectionForeground(selectionForeground);
	}

	/**
	 * Gere la sélection des cellules
	 * 
	 * @param selectionMode
	 *            int
	 */
	public void setSelectionMode(int selectionMode) {
		table.setSelectionMode(selectionMode);
	}

	/**
	 * Mettre la border horizontale
	 * 
	 * @param showHorizontalLines
	 *            boolean
	 */
	public void setShowHorizontalLines(boolean showHorizontalLines) {
		table.setShowHorizontalLines(showHorizontalLines);
	}

	/**
	 * Mettre la border verticale
	 * 
	 * @param showVerticalLines
	 *            boolean
	 */
	public void setShowVerticalLines(boolean showVerticalLines) {
		table.setShowVerticalLines(showVerticalLines);
	}

	/**
	 * Mettre le modèle de la table
	 * 
	 * @param tm
	 *            Le M.V.C.
	 */
	public void setTableModel(A3DTableModel tm) {
		// The JTable is switched to the new model as well; the column model is kept.
		tableModel = tm;
		table.setModel(tm);
	}
}
