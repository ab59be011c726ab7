package net.brarevik.core.commons.importerobject;

import java.io.File;
import java.io.Serializable;

/**
 * A file to import: its name and content, and the temporary file it is written to for reading.
 */
public class ImportFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored as given, so later changes to it by the caller show through getContent.
	 */
	private final byte[] content;
	private final String fileName;
	/**
	 * Not final and null until setTmpFile is called.
	 */
	private File tmpFile;

	public ImportFile(byte[] content, String fileName) {
		this.content = content;
		this.fileName = fileName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public byte[] getContent() {
		return this.content;
	}

	public File getTmpFile() {
		return this.tmpFile;
	}

	public void setTmpFile(File tmpFile) {
		this.tmpFile = tmpFile;
	}
}
