/*
 * A single-selection Swing table of documents that tries never to be left with no row selected
 * while it has rows, and builds its right-click menu from per-action flags. Two listeners share
 * that job: the selection listener undoes a clear by reselecting a row near the changed range, and
 * the model listener added in setModel selects row 0 when the model changes while nothing is
 * selected. Each menu entry comes from GEDDocumentActionFactory with the current observer list,
 * which addObserver and removeObserver maintain.
 */
package net.torlatix.ged2.graphics.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import net.torlatix.ged2.graphics.action.GEDDocumentActionFactory;
import net.torlatix.ged2.graphics.interfaces.IGEDDocumentActionObserver;
import net.torlatix.shared.graphics.table.A3DHeightResizableSortableTable;

public class GEDDocumentTable extends A3DHeightResizableSortableTable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until the first addObserver call creates it.
	 */
	protected List<IGEDDocumentActionObserver> lstObservers;
	/**
	 * All four flags start true, so every entry appears until a setter turns it off; the setters
	 * only affect menus built afterwards.
	 */
	private boolean viewActionEnabled      = true;
	private boolean versionActionEnabled   = true;
	private boolean downloadActionEnabled  = true;
	private boolean deleteActionEnabled    = true;


	public GEDDocumentTable() {
		super();
		
		// Single selection means getSelectedRow names the one document that menu and toolbar
		// actions work on.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		disableUnselect();
	}
	
	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);
		
		// The listener goes on whichever model was just installed, so when the first rows reach an
		// empty, unselected table, row 0 is selected at once.
		getModel().addTableModelListener(new TableModelListener() {
			
			@Override
	    	public void tableChanged(TableModelEvent e) {
				if(getSelectedRow() == -1 && getRowCount() > 0) {
	    			setRowSelectionInterval(0, 0);
	    		}
			}
		});
	}
	
	// Keeps a row selected whenever the table has rows
	private void disableUnselect() {
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    	
	    	@Override
	    	public void valueChanged(ListSelectionEvent e) {
	    		// Acts only once the adjustment has ended and the table has rows but no selection;
	    		// the reselection fires this handler again, but the selection is then no longer
	    		// -1, so it stops there.
	    		if (e.getValueIsAdjusting() == false &&
	    				getRowCount() > 0 && getSelectedRow() == -1) {
	    			// Reselects the first index of the changed range, or the last index if there
	    			// is no first, kept within the last row, so a clear is undone at once.
	    			if (e.getFirstIndex() != -1) {
	    				// For example, if the cleared range started at row 5 but only 3 rows
	    				// remain, min(5, 2) reselects row 2.
	    				int row = Math.min(e.getFirstIndex(), getRowCount() - 1);
	    				setRowSelectionInterval(row, row);
	    			}
	    			else if (e.getLastIndex() != -1) {
	    				int row = Math.min(e.getLastIndex(), getRowCount() - 1);
	    				setRowSelectionInterval(row, row);
	    			}
	    		}
	    	}
	    });
	}
	
	@Override
	public JPopupMenu createPopupMenu(int rowIndex, int columnIndex) {
		// A new menu is built on each call, so the flags and observers are read at the moment of
		// the right-click.
		JPopupMenu contextMenu = new JPopupMenu();
		
		if (viewActionEnabled) {
			contextMenu.add(GEDDocumentActionFactory.createViewAction(lstObservers));
		}
		if (versionActionEnabled) {
			contextMenu.add(GEDDocumentActionFactory.createVersionAction(lstObservers));
		}
		if (downloadActionEnabled) {
			contextMenu.add(GEDDocumentActionFactory.createDownloadAction(lstObservers));
		}
		if (deleteActionEnabled) {
			// The separator is added only when the delete entry follows, setting it apart from the
			// other entries.
			contextMenu.addSeparator();
		}
		if (deleteActionEnabled) {
			contextMenu.add(GEDDocumentActionFactory.createDeleteAction(lstObservers));
		}
		
		return contextMenu;
	}

	public void addObserver(IGEDDocumentActionObserver obs) {
		if(lstObservers == null){
			lstObservers = new ArrayList<IGEDDocumentActionObserver>();
		}
		// Duplicates are ignored, compared with equals through contains.
		if(!lstObservers.contains(obs)){
			lstObservers.add(obs);
		}
	}

	public void removeObserver(IGEDDocumentActionObserver obs){
		// Removing before any observer was added does nothing.
		if(lstObservers != null){
			lstObservers.remove(obs);
		}
	}

	public void setViewActionEnabled(boolean viewActionEnabled) {
		this.viewActionEnabled = viewActionEnabled;
	}

	public void setVersionActionEnabled(boolean versionActionEnabled) {
		this.versionActionEnabled = versionActionEnabled;
	}

	public void setDownloadActionEnabled(boolean downloadActionEnabled) {
		this.downloadActionEnabled = downloadActionEnabled;
	}

	public void setDeleteActionEnabled(boolean deleteActionEnabled) {
		this.deleteActionEnabled = deleteActionEnabled;
	}
	
	public void setImportActionEnabled(boolean importActionEnabled) {
	}
}
