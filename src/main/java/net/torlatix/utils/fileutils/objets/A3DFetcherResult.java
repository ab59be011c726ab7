/*
 * Pairs a download's target file with a result code: 0 success, -1 cancelled, -2 error.
 */
package net.torlatix.utils.fileutils.objets;

import java.io.File;

public class A3DFetcherResult {
	
	public static final int DL_SUCCESS = 0;
	public static final int DL_CANCELLED = -1;
	public static final int DL_ERROR = -2;
	
	private File dlFile = null;
	private int returnCode = DL_ERROR;
	
	public A3DFetcherResult(File dlFile, int returnCode) {
		super();
		setDlFile(dlFile);
		setReturnCode(returnCode);
	}
	
	/**
	 * Drops the file reference only; nothing is deleted from disk.
	 */
	public void clean(){
		dlFile = null;
	}
	
	public File getDlFile() {
		return dlFile;
	}
	public void setDlFile(File dlFile) {
		this.dlFile = dlFile;
	}
	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	
	
}
