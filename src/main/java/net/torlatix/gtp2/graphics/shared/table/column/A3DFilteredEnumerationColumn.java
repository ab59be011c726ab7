/*
 * Enumeration column that adds no behaviour of its own; factory code 17 builds it.
 */
package net.torlatix.gtp2.graphics.shared.table.column;

import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;

public class A3DFilteredEnumerationColumn extends A3DEnumerationColumn {

	public A3DFilteredEnumerationColumn(A3DColumnTableInfos a3dColumnTableInfos) {
		super(a3dColumnTableInfos);
	}

}
