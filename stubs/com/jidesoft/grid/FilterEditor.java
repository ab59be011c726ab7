/* Stand-in for JIDE's commercial component FilterEditor, not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

/** Edits a custom filter. */
public interface FilterEditor {
    com.jidesoft.filter.Filter getFilter();
}
