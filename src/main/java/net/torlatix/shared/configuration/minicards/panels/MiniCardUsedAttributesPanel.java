/*
 * Used-attributes panel for mini-card configuration that puts a MiniCardUsedAttributesTable in
 * place of the generic table. The table is built on the first getTable call and is given the
 * panel's observer list at that moment.
 */
package net.torlatix.shared.configuration.minicards.panels;

import net.torlatix.shared.configuration.minicards.components.MiniCardUsedAttributesTable;
import net.torlatix.shared.configuration.tables.panels.TableColumnsUsedColumnsPanel;

public class MiniCardUsedAttributesPanel extends TableColumnsUsedColumnsPanel {

	private static final long serialVersionUID = 7663648409824743711L;

	@Override
	public MiniCardUsedAttributesTable getTable(){
		// Lazy creation: later calls return the same table, and the cast matches the covariant
		// return type.
		if(table == null){
			table = new MiniCardUsedAttributesTable();
			table.setObserverList(getObserverList());
		}
		return ((MiniCardUsedAttributesTable)table);
	}

}
