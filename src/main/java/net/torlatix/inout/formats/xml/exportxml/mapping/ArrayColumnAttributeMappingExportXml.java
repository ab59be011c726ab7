/*
 * Column of an array attribute; ArrayAttributeMappingExportXml loads it and validates it against
 * the array's column list.
 */
package net.torlatix.inout.formats.xml.exportxml.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;

public class ArrayColumnAttributeMappingExportXml extends AttributeMappingExportXml {



	/**
	 * @param log
	 */
	public ArrayColumnAttributeMappingExportXml(ManagerLog log) {
		super(log);
	}

}
