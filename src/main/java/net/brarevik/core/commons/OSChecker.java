package net.brarevik.core.commons;

/**
 *	Utility class
 */
public class OSChecker {
	
	/**
	 * Trailing space lets a file path be appended directly to form the command.
	 */
	public static final String LINUX_CMD_PDF_PROGRAM = "evince ";
	public static final String LINUX_CMD_OFFICE_PROGRAM = "soffice ";
	
	
	/**
	 * Check if the OS is Linux
	 */
	public static boolean isLinuxOS(){
		// Compares the exact "os.name" value, so any other spelling or platform yields false.
		return System.getProperty("os.name").equals("Linux");
	}
}
