/*
 * Shows the list of displayed columns in a scrolling table, with a vertical toolbar on its left
 * whose four buttons move the selected rows to the top, up one, down one or to the bottom. The
 * table, toolbar and observer list are each built on first access, and the table is handed the
 * panel's observer list when it is first created. Each move handler reads the current selection,
 * moves each item, selects the same items again and then recomputes which buttons are enabled. The
 * buttons only exist once the toolbar is built, which the constructor does through initUI.
 */
package net.torlatix.shared.configuration.tables.panels;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.configuration.tables.components.TableColumnsUsedColumnsTable;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;

public class TableColumnsUsedColumnsPanel extends JPanel {
	private static final long serialVersionUID = -6828271883153900508L;
	
	/**
	 * Created lazily by getObserverList; addObserver refuses duplicates, and removeObserver
	 * ignores unknown observers.
	 */
	protected List<ITableColumnsObserver> observers;	
	protected TableColumnsUsedColumnsTable table;
	protected JToolBar toolbar;
	protected JButton moveTopButton;
	protected JButton moveUpButton;
	protected JButton moveDownButton;
	protected JButton moveBottomButton;	
	
	public TableColumnsUsedColumnsPanel() {
		super();
		initUI();
	}
	
	private void initUI() {
		setLayout(new BorderLayout());	
		JScrollPane scrollPane = new JScrollPane(getTable());
		scrollPane.setBorder(BorderFactory.createTitledBorder("Colonnes affichées"));
		add(scrollPane, BorderLayout.CENTER);
		add(getToolbar(), BorderLayout.WEST);
	}
	
	/**
	 * The first call creates the table and gives it the observer list, creating that list if
	 * needed.
	 */
	public TableColumnsUsedColumnsTable getTable() {
		if (table == null) {
			table = new TableColumnsUsedColumnsTable();
			table.setObserverList(getObserverList());
		}
		return table;
	}
	
	/**
	 * The four move buttons are assigned only here, so manageEnableButtons depends on this having
	 * run first.
	 */
	private JToolBar getToolbar() {
		if (toolbar == null) {
			toolbar = new JToolBar(JToolBar.VERTICAL);
			toolbar.setFloatable(false);
			JImageIconList iconList = new JImageIconList();
			moveTopButton = ToolbarButtonInit.initButton("", iconList, ImgResources.F_TOP, ImgResources.F_TOP, "Déplacer les éléments sélectionnés tout en haut");
			moveUpButton = ToolbarButtonInit.initButton("", iconList, ImgResources.F_UP, ImgResources.F_UP, "Déplacer les éléments sélectionnés vers le haut");
			moveDownButton = ToolbarButtonInit.initButton("", iconList, ImgResources.F_DOWN, ImgResources.F_DOWN, "Déplacer les éléments sélectionnés vers le bas");
			moveBottomButton = ToolbarButtonInit.initButton("", iconList, ImgResources.F_BOTTOM, ImgResources.F_BOTTOM, "Déplacer les éléments sélectionnés tout en bas");    
			moveTopButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TableColumnsUsedColumnsPanel.this.manageMoveTop();
				}
			});
			moveUpButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TableColumnsUsedColumnsPanel.this.manageMoveUp();
				}
			});
			moveDownButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TableColumnsUsedColumnsPanel.this.manageMoveDown();
				}
			});
			moveBottomButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TableColumnsUsedColumnsPanel.this.manageMoveBottom();
				}
			});
			toolbar.add(moveTopButton);
			toolbar.add(moveUpButton);
			toolbar.addSeparator();
			toolbar.add(moveDownButton);
			toolbar.add(moveBottomButton);
			// Adds 32 to the top of the toolbar's current insets, which pushes the buttons down
			// below the titled border's heading.
			Insets margin = toolbar.getInsets();
			margin.top += 32;
			toolbar.setMargin(margin);
		}
		return toolbar;
	}
	
	/**
	 * Each selected item is passed a target index that counts up from 0 in selection order. For
	 * example, with three items selected, the targets are 0, 1 and 2.
	 */
	protected void manageMoveTop() {
		int index = 0;
		Object[] selection = getTable().getSelectedValues();
		for (Object item : selection) {
			getTable().moveUp(item, index++);
		}
		// Selects the moved items again at their new rows, so the next click acts on the same
		// items.
		getTable().setSelection(selection);
		manageEnableButtons();
	}
	
	protected void manageMoveUp() {
		int index = 0;
		Object[] selection = getTable().getSelectedValues();
		for (Object item : selection) {
			getTable().move1Up(item, index++);
		}
		getTable().setSelection(selection);
		manageEnableButtons();
	}
	
	/**
	 * Reverses the selection so the last selected item is handled first, paired with the highest
	 * index. For example, with 10 rows and selection [a, b], b goes with 9 and a with 8.
	 */
	protected void manageMoveDown() {
		List<Object> inverseList = new ArrayList<Object>();
		Object[] selection = getTable().getSelectedValues();
		for (Object item : selection) {
			inverseList.add(0, item);
		}
		int index = getTable().getDataModel().getRowCount() - 1;
		for (Object item : inverseList) {
			getTable().move1Down(item, index--);
		}
		getTable().setSelection(selection);
		manageEnableButtons();
	}
	
	protected void manageMoveBottom() {
		// Unlike manageMoveTop, the index is never changed here, so each item is passed the last
		// row index, rowCount - 1.
		int index = getTable().getDataModel().getRowCount() -1;
		Object[] selection = getTable().getSelectedValues();
		for (Object item : selection) {
			getTable().moveDown(item, index);
		}
		getTable().setSelection(selection);
		manageEnableButtons();
	}
	
	public void addObserver(ITableColumnsObserver obs) {
		if (! getObserverList().contains(obs)) {
			getObserverList().add(obs);
		}
	}
	
	public void removeObserver(ITableColumnsObserver obs) {
		if (getObserverList().contains(obs)) {
			getObserverList().remove(obs);
		}
	}
	
	protected List<ITableColumnsObserver> getObserverList() {
		if (observers == null) {
			observers = new ArrayList<ITableColumnsObserver>();
		}
		return observers;
	}
	
	public void addColumns(final List<CustomGenericTableColumn> columns) {
		getTable().addElements(columns);
	}
	
	public List<CustomGenericTableColumn> manageRemove(boolean removeAll) {
		return getTable().manageRemove(removeAll);
	}
	
	public boolean isEmpty() {
		return getTable().isEmpty();
	}
	
	/**
	 * Reads the data model's column list by position and keeps only the CustomGenericTableColumn
	 * entries; any other object is skipped.
	 */
	public List<CustomGenericTableColumn> getAllItems() {
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		for (int i = 0; i < getTable().getDataModel().getColumnList().size(); i++) {
			Object o =  getTable().getDataModel().getColumnList().get(i);
			if (o instanceof CustomGenericTableColumn) {
				res.add((CustomGenericTableColumn)o);
			}
		}
		return res;
	}
	
	/**
	 * Top and up share one test, and down and bottom share the other.
	 */
	public void manageEnableButtons() {
		moveTopButton.setEnabled(canMoveUp());
		moveUpButton.setEnabled(canMoveUp());
		moveDownButton.setEnabled(canMoveDown());
		moveBottomButton.setEnabled(canMoveDown());
	}
	
	/**
	 * Returns true as soon as a selected row differs from its position counted from 0. For
	 * example, [0,1,3] gives true because 3 is not 2, while [0,1] and an empty selection give
	 * false.
	 */
	private boolean canMoveUp() {
		int i = 0;
		for (int index : getTable().getSelectedRows()) {
			if (index != i++) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Walks the selection backwards against the last row downwards. With 5 rows, [3,4] gives
	 * false, but [2,4] gives true because 2 is not 3.
	 */
	private boolean canMoveDown() {
		int[] indices = getTable().getSelectedRows();
		int index = getTable().getDataModel().getRowCount() - 1;
		for (int i = indices.length -1; i >= 0; i--) {
			if (indices[i] != index--) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isAnUsedColumnSelected() {
		return getTable().getSelectedRow() != -1;
	}
	
	public boolean isAColumnUsed() {
		return getTable().getDataModel().getRowCount() > 0;
	}
}
