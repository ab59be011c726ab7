/*
 * Lists the special columns that are not yet used, in their original order, and lets the user pick
 * them for the table. It keeps two lists, all special columns and those already used, and rebuilds
 * the list model from the difference after every change. Selection, focus, double-click and Enter
 * go to the handlers inherited from the base panel, and adding a column also tells the observers.
 */
package net.torlatix.shared.configuration.tables.panels;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.shared.configuration.tables.components.TableColumnsSpecialList;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;

public class TableColumnsSpecialPanel extends TableColumnsAvailableColumnsAbstractPanel {

	private static final long serialVersionUID = -7587659417131121037L;

	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Components ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	protected TableColumnsSpecialList list;
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Attributes ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	// All available columns
	protected List<CustomGenericTableColumn> specialColumnList;
	
	// Used columns
	protected List<CustomGenericTableColumn> usedColumnList;
	

	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Constructor ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	public TableColumnsSpecialPanel(List<CustomGenericTableColumn> columns) {
		// The list is kept as given and is read each time the list model is rebuilt.
		this.specialColumnList = columns;
		
		// initGUI runs before initEvent, but both go through getList, so the same list gets the
		// layout and the listeners.
		initGUI();
		initEvent();
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- UI Management ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	private void initGUI() {
		setTitle("Colonnes spéciales");
		
		setLayout(new BorderLayout());
		add(getList(), BorderLayout.CENTER);
	}
	
	protected void initEvent() {
		
		getList().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				manageSelectionChanged();
			}
		});
		
		getList().addFocusListener(new FocusAdapter() {
			
			public void focusGained(FocusEvent e) {
				manageFocusGained();
			}
		});
		
		getList().addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				// Only a double click adds; single clicks just change the selection.
				if(e.getClickCount() == 2) {
					manageAddInput();
				}
			}
		});
		
		getList().addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent e) {
				// keyTyped reports Enter as the newline character.
				if(e.getKeyChar() == '\n') {	// ENTER
					manageAddInput();
				}
			}
		});
	}
	
	protected TableColumnsSpecialList getList() {
		if(list == null) {
			list = new TableColumnsSpecialList(specialColumnList);
		}
		
		return list;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Logic Management ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////

	private void updateColumnList() {
		
		// Saves the selected index before the model is cleared, so the selection stays at about
		// the same position.
		int index = getList().getSelectedIndex();
		
		getList().getListModel().clear();
		// Rebuilt from the full list rather than edited in place, so a returned column goes back
		// to its original position.
		for(CustomGenericTableColumn col : specialColumnList) {
			if(!getUsedColumnList().contains(col)) {
				getList().getListModel().addElement(col);
			}
		}
		
		// Example: three columns shown with index 2 selected; after it is used two remain, so the
		// index becomes 1 and the new last item is selected. With nothing selected the index stays
		// -1.
		if(index >= getList().getListModel().getSize()) {
			index = getList().getListModel().getSize() - 1;
		}
		
		getList().setSelectedIndex(index);
	}
	
	private List<CustomGenericTableColumn> getUsedColumnList() {
		// Created on first use so the used list starts empty.
		if(usedColumnList == null) {
			usedColumnList = new ArrayList<CustomGenericTableColumn>();
		}
		
		return usedColumnList;
	}
	
	@Override
	public List<CustomGenericTableColumn> getSelectedItems(boolean remove) {
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		
		// The selected values are the columns still listed, so marking them used normally adds no
		// duplicates.
		for(Object o : getList().getSelectedValues()) {
			res.add((CustomGenericTableColumn) o);
			
			if(remove) {
				getUsedColumnList().add((CustomGenericTableColumn) o);
			}
		}
		
		// The rebuild runs once after the loop, not for each item.
		if(remove) {
			updateColumnList();
		}
		
		return res;
	}

	@Override
	public List<CustomGenericTableColumn> getAllItems(boolean remove) {
		// Returns the columns not yet used, which matches what the list shows.
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>(specialColumnList);
		res.removeAll(getUsedColumnList());
		
		if(remove) {
			// Marks every special column as used, so the rebuilt list is empty.
			usedColumnList = new ArrayList<CustomGenericTableColumn>(specialColumnList);
			updateColumnList();
		}
		
		return res;
	}
	
	public void clearSelection() {
		getList().clearSelection();
	}
	
	public void manageAddColumn(CustomGenericTableColumn col) {
		
		// Acts only if the column is listed right now (equals match); a column already used or
		// unknown is ignored and the observers are not told.
		for(int i = 0; i < getList().getModel().getSize(); i++) {
			if(getList().getModel().getElementAt(i).equals(col)) {
				for(ITableColumnsObserver obs : getObservers()) {
					obs.manageAddColumn(col);
				}
				// Marked used only after observers are told, then the rebuild drops it from the
				// list.
				getUsedColumnList().add(col);
				
				updateColumnList();
				
				return;
			}
		}
	}
	
	public void manageRemoveColumn(CustomGenericTableColumn col) {
		// Removes the first equal entry and rebuilds, so the column shows again; removing one that
		// was never used only rebuilds the list.
		getUsedColumnList().remove(col);
		
		updateColumnList();
	}
}
