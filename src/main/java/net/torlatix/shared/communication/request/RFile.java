/*
 * Describes a file for transfer: the File object, a source path, an optional destination path, a
 * source size read when the source path is set, and a temporary flag.
 */
package net.torlatix.shared.communication.request;

import java.io.File;

public class RFile {
	private File	f;
	private String	srcName;
	private String	dstName;
	private long 	sourceFileSize = 0;
	private boolean	temporaryFile = false;

	public RFile() {
		this.srcName = this.dstName = null;
		this.sourceFileSize = 0;
		this.f = null;
	}

	public RFile(final File f) {
		setFile(f);
		// Setting the source path reads the file size from disk during construction.
		setSourcePath(f.getAbsolutePath());
	}

	public RFile(final File f, final boolean temporaryFile) {
		this(f);
		setTemporary(temporaryFile);
	}

	/**
	 * Libère les références avant la finalisation.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.srcName = null;
		this.dstName = null;
		this.f = null;
		super.finalize();
	}

	public void setTemporary(final boolean b) {
		this.temporaryFile = b;
	}

	public boolean isTemporary() {
		return (this.temporaryFile);
	}

	public void setSourcePath(final String src) {
		// mise à jour de la taille du fichier si possible
		final File f = new File(src);
		// The size is read only now, so later changes to the file are not reflected. A missing
		// file gives 0, the same as an empty file.
		setSourceFileSize(f.exists() ? f.length() : 0);
		this.srcName = src;
	}

	public String getSourcePath() {
		return (this.srcName);
	}

	public void setDestinationPath(final String dst) {
		this.dstName = dst;
	}

	public String getDestinationPath() {
		// Falls back to the source path, so a destination is available whenever a source was set.
		return (this.dstName == null ? this.srcName : this.dstName);
	}

	public void setFile(final File f) {
		this.f = f;
	}

	public File getFile() {
		return (this.f);
	}

	public void setSourceFileSize(final long size) {
		this.sourceFileSize = size;
	}

	public long getSourceFileSize() {
		return (this.sourceFileSize);
	}

	@Override
	public String toString() {
		return (getClass().getName() + "[srcPath=" + this.srcName + ",dstPath=" + this.dstName + ",file=" + this.f + ",srcFileLength=" + this.sourceFileSize + ",temporary=" + this.temporaryFile + "]");
	}
	
	/**
	 * True only in the no-argument constructor state or after all three fields are cleared. The
	 * size and the temporary flag are not checked.
	 */
	public Boolean isEmpty(){
		return dstName == null && srcName == null && f == null;
	}
}
