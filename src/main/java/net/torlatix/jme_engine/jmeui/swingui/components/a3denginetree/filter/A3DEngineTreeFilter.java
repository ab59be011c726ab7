/*
 * Decides whether a tree-table row is filtered by comparing the exact runtime class of the row's
 * wrapped object with the class given to the constructor.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.filter;

import com.jidesoft.filter.AbstractFilter;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;

public class A3DEngineTreeFilter<T> extends AbstractFilter<T>{
	
	private static final long serialVersionUID = 374275205286886003L;
	
	private Class<?> filterName = null;
	
	public A3DEngineTreeFilter(Class<?> classToFilter)  {
		filterName = classToFilter;
	}

	public boolean isValueFiltered(T cEltType) {
		boolean res = false;
		A3DEngineExpandableRow row = null;
		if (cEltType instanceof A3DEngineExpandableRow) {
			row = (A3DEngineExpandableRow) cEltType;
			if (row.getObject()!=null) {
				// Uses exact class equality, so subclasses of the filter class do not match; a
				// match also marks the row itself as filtered. Rows flagged as type filters return
				// true without a match, rows with no object return false, and non-row values
				// return true only when null.
				if (row.getObject().getClass().equals(filterName)) {
					row.setValueFiltered(true);
					res = true;
				} else {
					if (row.isTypeFilter()) {
						res = true;
					}
				}
			} else {
				res = false;
			}
		} else {
			if (cEltType == null) {
				res = true;
			}
		}
		return res;
	}

}
