/*
 * Pairs an archive file on disk with an integer revision, compares two such records, and can
 * delete the file.
 */
package net.torlatix.bdc.objects;

import java.io.File;

/**
 * Cette classe référencera les données de version de cache des archives
 */
public class ObjArchivesCacheData {

	public static final int INVALID_REVISION = -1;

	public enum ObjArchivesCacheDataStatus {
		INVALID, NEWER, OLDER
	}

	private File diskFile;
	private int diskRevision;

	public ObjArchivesCacheData(File fDiskFile, int revision) {
		setDiskFile(fDiskFile);
		setDiskRevision(revision);
	}

	/**
	 * Any revision text that Integer.valueOf rejects, null included, becomes INVALID_REVISION; for
	 * example, "12" gives 12 and "v12" gives -1.
	 */
	public ObjArchivesCacheData(File fDiskFile, String revision) {
		setDiskFile(fDiskFile);
		int intRevision = INVALID_REVISION;
		try {
			intRevision = Integer.valueOf(revision);
		} catch (Exception e) {
			intRevision = INVALID_REVISION;
		}
		setDiskRevision(intRevision);
	}

	@Override
	protected void finalize() throws Throwable {
		diskFile = null;
		super.finalize();
	}

	public ObjArchivesCacheDataStatus compareCacheData(ObjArchivesCacheData comparedData) {

		// If either side is at INVALID_REVISION, the result is INVALID whatever the other revision
		// is.
		if (getDiskRevision() == INVALID_REVISION || comparedData.getDiskRevision() == INVALID_REVISION) {
			return ObjArchivesCacheDataStatus.INVALID;
		} else {
			// The result is OLDER when this revision is at least the compared one: 5 against 3, or
			// 4 against 4, gives OLDER, while 3 against 5 gives NEWER.
			return (getDiskRevision() >= comparedData.getDiskRevision() ? ObjArchivesCacheDataStatus.OLDER
					: ObjArchivesCacheDataStatus.NEWER);
		}
	}

	public void deleteFile() {
		// Only an existing regular file is deleted, and the boolean returned by delete is not
		// checked.
		if (getDiskFile() != null && getDiskFile().isFile() && getDiskFile().exists()) {
			getDiskFile().delete();
		}
	}

	// GETTERS / SETTERS
	public File getDiskFile() {
		return diskFile;
	}

	public int getDiskRevision() {
		return diskRevision;
	}

	public void setDiskFile(File diskFile) {
		this.diskFile = diskFile;
	}

	public void setDiskRevision(int diskRevision) {
		this.diskRevision = diskRevision;
	}
}
