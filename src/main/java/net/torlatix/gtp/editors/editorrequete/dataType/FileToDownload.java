/*
 * Describes a file to fetch by id, with the name to give it and the directory to save it into.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

public class FileToDownload implements Comparable<FileToDownload>{
	
	String fileId;
	String fileName;
	String directoryToSave;
	
	public FileToDownload(String fileId, String fileName, String directoryToSave) {
		super();
		this.fileId = fileId;
		this.fileName = fileName;
		this.directoryToSave = directoryToSave;
	}
	
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDirectoryToSave() {
		return directoryToSave;
	}
	public void setDirectoryToSave(String directoryToSave) {
		this.directoryToSave = directoryToSave;
	}

	/**
	 * Returns 0 when the ids match; otherwise orders by file name, so different ids with the same
	 * name also compare as 0.
	 */
	@Override
	public int compareTo(FileToDownload o) {
		return fileId.compareTo(o.getFileId()) == 0 ? 0 : fileName.compareTo(o.getFileName());
	}
	
	/**
	 * True when the ids match or, failing that, when the names match; anything that is not a
	 * FileToDownload is never equal.
	 */
	@Override
	public boolean equals(final Object obj) {        
        if (obj instanceof FileToDownload) {
            return fileId.equals(((FileToDownload)obj).getFileId()) ?true :fileName.equals(((FileToDownload)obj).getFileName());
        }
        return false;
    }
	
	/**
	 * Takes the text after the last dot. report.tar.gz gives gz, a name ending in a dot gives an
	 * empty string, and a name with no dot gives null.
	 */
	public String getFileExt(){
		if(fileName.indexOf(".") >= 0){
			return fileName.substring(fileName.lastIndexOf(".")+1);
		} else {
			return null;
		}
		
	}
	
}
