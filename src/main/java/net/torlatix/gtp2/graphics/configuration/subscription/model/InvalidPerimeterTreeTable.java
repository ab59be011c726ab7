/*
 * Tree table that lists invalid subscription perimeters, with a checkbox column for choosing which
 * ones to remove. The mouse listener installed in initListener toggles a row's icon through
 * generateIcon and adds or removes that same row in lstPerimeterToRemove, so the icon state and
 * the list stay in step. Callers read the list or call isAllInvalidPerimeterSelected. Cells are
 * drawn by InvalidPerimeterCellRenderer, which reads each row's icon.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.model;

import com.jidesoft.grid.Row;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.torlatix.gtp2.graphics.configuration.subscription.renderer.InvalidPerimeterCellRenderer;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.treetable.GMAOObjectTreeTable;

public class InvalidPerimeterTreeTable extends GMAOObjectTreeTable {
	private static final long serialVersionUID = 5767746407588533097L;
	/**
	 * Rows currently checked for removal, created lazily by getLstPerimeterToRemove. A row is
	 * added only when its icon was not the checked one, so each row appears at most once.
	 */
	private List<InvalidPerimeterExpandableRow> lstPerimeterToRemove;

	public InvalidPerimeterTreeTable(TableModel tableModel) {
		super(tableModel);
		this.init();

	}

	@SuppressWarnings("unchecked")
	public InvalidPerimeterCellRenderer getDefaultCellRenderer() {
		return new InvalidPerimeterCellRenderer();
	}

	@Override
	protected void initListener() {

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The row under the click is selected on every press, before the button and column
				// are tested.
				int indexRowClicked = InvalidPerimeterTreeTable.this.originalRowAtPoint(new Point(e.getX(),
						e.getY()));
				Row currentRow = getRowAt(indexRowClicked);
				setSelectedRow(currentRow);
				int indexColumnClicked = InvalidPerimeterTreeTable.this.originalColumnAtPoint(new Point(e.getX(), e
						.getY()));
				// Un clic gauche sur la colonne de la case à cocher inverse la sélection du périmètre
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 1 && indexColumnClicked == 0) {

					if (currentRow != null) {
						// The comparison uses ==, so a row counts as checked only when its icon is
						// the very instance returned by getImageIcon(I_CHECKBOX_OK). Any other
						// icon, including the lazy empty default, takes the checking branch.
						if (((InvalidPerimeterExpandableRow) currentRow).getIcone() == ImgResources
								.getImageIcon(ImgResources.I_CHECKBOX_OK)) {
							((InvalidPerimeterExpandableRow) currentRow).generateIcon(false);
							// Unchecking removes the row from the removal list, which keeps the
							// list matching the icons.
							getLstPerimeterToRemove().remove(currentRow);
						} else {
							((InvalidPerimeterExpandableRow) currentRow).generateIcon(true);
							// The cast assumes every row of this table is an
							// InvalidPerimeterExpandableRow; any other row type throws
							// ClassCastException.
							getLstPerimeterToRemove().add(((InvalidPerimeterExpandableRow) currentRow));
						}

					}
				}
			}
		});
	}

	/**
	 * Never returns null. The same list instance is returned each time and is mutated by the mouse
	 * listener, so callers see live changes.
	 */
	public List<InvalidPerimeterExpandableRow> getLstPerimeterToRemove() {
		if (lstPerimeterToRemove == null) {
			lstPerimeterToRemove = new ArrayList<InvalidPerimeterExpandableRow>();
		}
		return lstPerimeterToRemove;
	}
	
	/*
	 * Indique si toutes les lignes de la table sont sélectionnées pour suppression.
	 */
	public boolean isAllInvalidPerimeterSelected(){
		// True when the number of checked rows equals getRowCount(). For example, 3 checked of 3
		// rows gives true, 2 of 3 gives false. With no rows and an empty list it also returns true
		// (0 == 0).
		if(this.getLstPerimeterToRemove().size() == this.getRowCount()){
			return true;
		}else{
			return false;
		}
	}
}
