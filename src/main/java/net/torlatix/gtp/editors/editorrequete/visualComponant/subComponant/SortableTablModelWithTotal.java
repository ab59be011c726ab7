package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.SortableTableModel;

import javax.swing.table.TableModel;

/**
 * Modèle triable qui, sans filtre actif, exclut la dernière ligne (le total)
 * de la plage de tri.
 */
public class SortableTablModelWithTotal extends SortableTableModel {

    protected boolean withTotal = false;

    public SortableTablModelWithTotal(TableModel model) {
	super(model);
    }

    /**
     * Returns the start and end of the block of rows to sort. With totals and no filter, the last
     * row (the total) is left out so it stays at the bottom. Example: 10 rows gives {0, 9}.
     */
    public int[] getSortRanges() {
	int result[] = null;
	if (_model instanceof IFilterableTableModel) {
	    if (!((IFilterableTableModel) _model).hasFilter()) {
		if (withTotal) {
		    // soit le premier jusqu'a n-1 ligne
		    result = new int[] { 0, _indexes.length - 1 };
		} else {
		    // le premier jusqu'à n
		    result = new int[] { 0, _indexes.length };
		}
	    } else {
		// si on est en mode filtre premeir à n
		result = new int[] { 0, _indexes.length };
	    }
	} else {
	    // A model that cannot be filtered always sorts every row.
	    result = new int[] { 0, _indexes.length };
	}

	return result;
    }

    /**
     * @return the withTotal
     */
    public boolean isWithTotal() {
	return withTotal;
    }

    /**
     * @param b
     *                the withTotal to set
     */
    public void setWithTotal(boolean b) {
	this.withTotal = b;
    }

}
