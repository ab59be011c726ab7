/*
 * Callbacks for worksheet events: adding a table for an attribute type, a worksheet rename that
 * passes the old name, and a father-id column check.
 */
package net.torlatix.supervision.mapping.excel.interfaces;

import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.excel.graphics.PanelWorksheet;

public interface IMappingWorksheetObserver
{

	public void manageAddTable(
		MappingAttributeType attributeType);

	public void manageWorksheetNameChanged(String oldName, PanelWorksheet worksheet);

	public boolean isColumnUsedAsFatherId(String columnName);

}
