/*
 * DOC selects a DOCX export in ExportActionListenerBuilder; XLS selects an XLS export.
 */
package net.brarevik.core.panel.reporting;

public enum ExportType {

	DOC,
	XLS;
}
