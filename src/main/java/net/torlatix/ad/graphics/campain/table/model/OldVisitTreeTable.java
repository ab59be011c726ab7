/*
 * Tree table of visits whose first column acts as a checkbox. A mouse press selects the row under
 * the pointer. A left press on the check column flips the row's icon and then tells each
 * registered observer, in registration order, that the visit was added or removed. Rows must be
 * VisitExpandableRow, since the listener added in initListener casts to it.
 */
package net.torlatix.ad.graphics.campain.table.model;

import com.jidesoft.grid.Row;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.torlatix.ad.graphics.campain.detail.Observers.IMouseOldVisitTreeTableObserver;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.treetable.GMAOObjectTreeTable;

/**
 * Table arborescente des anciennes visites
 * dépend de jidesoft
 *
 */
public class OldVisitTreeTable extends GMAOObjectTreeTable {

	private static final long serialVersionUID = 1205767107467952498L;

	private List<IMouseOldVisitTreeTableObserver> listObserver;

	public OldVisitTreeTable(TableModel model) {
		super(model);
		init();

	}

	@Override
	public OldVisitTreeTableRenderer getDefaultCellRenderer() {
		return new OldVisitTreeTableRenderer<Object>();
	}

	@Override
	protected void initListener()
	{
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {

				int indexRowClicked  = originalRowAtPoint(new Point(e.getX(), e.getY()));
				Row currentRow = getRowAt(indexRowClicked);
				// Selection happens on any press, whatever the button or column, before the
				// checkbox test below.
				setSelectedRow(currentRow);
				int indexColumnClicked = originalColumnAtPoint(new Point(e.getX(), e.getY()));

				if(SwingUtilities.isLeftMouseButton(e)
						&& e.getClickCount() >= 1
						&& indexColumnClicked == OldVisitTreeTableModel.COLUMN_CHECK
						&& currentRow != null) {		


					// The checked state is read by comparing icons by reference. It is only
					// recognised when getImageIcon returns the same instance that
					// generateIcon(true) stored.
					if(((VisitExpandableRow) currentRow).getIcone() == ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK)) {
						((VisitExpandableRow) currentRow).generateIcon(false);
						manageRemoveOldVisit(currentRow);
					}
					else {
						((VisitExpandableRow) currentRow).generateIcon(true);
						manageAddNewOldVisit(currentRow);
					}			
				} 
			}
		});
	}

	private void manageAddNewOldVisit(Row currentRow) {

		for(IMouseOldVisitTreeTableObserver obs : getListObserver()) {
			obs.onOldVisitAdded(currentRow);
		}	
	}

	private void manageRemoveOldVisit(Row currentRow) {
		for(IMouseOldVisitTreeTableObserver obs : getListObserver()) {
			obs.onOldVisitDeleted(currentRow);
		}	
	}

	/**
	 * Retourne la liste des observeurs
	 * @return
	 */
	private List<IMouseOldVisitTreeTableObserver> getListObserver() {
		// Created lazily. Duplicates are not filtered, so an observer added twice is notified
		// twice, and removeObserver drops only one occurrence.
		if(listObserver==null) {
			listObserver = new ArrayList<>();
		}
		return listObserver;
	}

	/**
	 * Ajoute un observeur
	 * @param observer
	 */
	public void addObserver(IMouseOldVisitTreeTableObserver observer) {
		getListObserver().add(observer);
	}

	/**
	 * Supprime un observeur
	 * @param observer
	 */
	public void removeObserver(IMouseOldVisitTreeTableObserver observer) {
		getListObserver().remove(observer);
	}
}
