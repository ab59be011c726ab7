/* Stand-in for JIDE's commercial component TreeTableRowMarginSupport, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.JScrollPane;

import com.jidesoft.margin.RowMarginSupport;

/** Row margin support of a tree table. */
public class TreeTableRowMarginSupport extends RowMarginSupport {
    public TreeTableRowMarginSupport(TreeTable treeTable, JScrollPane scrollPane) {
        super(treeTable, scrollPane);
    }
}
