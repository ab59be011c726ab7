/*
 * Declares a sortable table subclass that adds no members of its own.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import com.jidesoft.grid.SortableTable;

public class SortableTableWithTotal extends SortableTable {
}
