package net.brarevik.core.commons.tmp;

/**
 * The kinds of file a report is exported to.
 */
public enum ExportFileType {

	/**
	 * This is the only export kind defined, so a switch over this enum needs only this case.
	 */
	PREVIEW_TYPE
}
