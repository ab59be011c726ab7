package net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;

/**
 * This is the container for storing document-mapping attached files datas
 */
public class DocumentMapFileContainer implements Cloneable{
	
	/**
	 * Map file nature enum
	 */
	public enum MapFileNature{
		/**
		 * GTP source type
		 */
		GTP,
		/**
		 * GED source type
		 */
		GED,
		/**
		 * the user's hard-drive source type
		 */
		HARD_DRIVE;
		
		/**
		 * Gets the source type corresponding to the given nature
		 * @param documentNature the source type 
		 * @return the corresponding source type
		 */
		public static MapFileNature getSrcNature(String documentNature) {
			// Only the exact, case-sensitive string "GTP" gives GTP; null, any other text, and
			// even "HARD_DRIVE" fall through to GED, so this method never returns HARD_DRIVE.
			if(documentNature!=null && documentNature.equals("GTP")){
				return GTP;
			}else {
				return GED;
			}
		}
	};
	
	
	/**
	 * the file name
	 */
	private String fileName;
	/**
	 * the file upload Date
	 */
	private String uploadDate;
	/**
	 * the file Comment
	 */
	private String fileComment;
	/**
	 * The file value attachment identifier
	 */
	private String attValueFileId;
	/***
	 * this is the GTPObject instance to which this attachedFile is linked The GTPObject can be a DocumentType or a GTPObjectType (IGTPDeviceType or other GTPObjectType)
	 */
	private IGTPObject cGtpObjLinked;
	/**
	 * The request's result of this attached File binary download 
	 */
	private IGTPRequestResult requestResult;
	/***
	 * this is the source type of this container (GTP, GED, Hard-disc)
	 */
	private MapFileNature documentSrcType;
	/***
	 * this is the linked document's container that is present in the selected objetType
	 */
	private DocumentMapFileContainer linkedContainer;
	
	/**
	 * this is the the downloaded file path
	 */
	private String downloadedFilePath;
	
	/**
	 * Creates a new container
	 */
	public DocumentMapFileContainer(){
		super();
	}
	
	/**
	 * Creates a new container
	 * @param nature this nature is the source of the file, it can be 
	 * <ul>
	 * 	<li>{@link MapFileNature#GTP} when the file is picked from GTPServer.</li>
	 * 	<li>{@link MapFileNature#GED} when the file is picked from GED.</li>
	 * 	<li>{@link MapFileNature#HARD_DRIVE} when the file is given from the user's hardDrive. So this file could also be the downloaded file.</li>
	 * </ul> 
	 * @param fileName the file name
	 * @param attValueFileID the file value attachment identifier
	 * @param uploadDate the upload date
	 * @param fileComment the file's comment
	 */
	public DocumentMapFileContainer(MapFileNature nature, String fileName, String attValueFileID, String uploadDate, String fileComment){
		super();
		this.setFileName(fileName);
		this.setUploadDate(uploadDate);
		this.setFileComment(fileComment);
		this.setAttValueFileId(attValueFileID);
		this.setDocumentSrcType(nature);
		// For a hard-drive file the name is taken as the local path, so such a container counts as
		// already downloaded and needs no binary request.
		if(nature== MapFileNature.HARD_DRIVE){
			this.setDownloadedFilePath(fileName);
		}
	}
	
	/**
	 * Creates a new container
	 * @param nature this nature is the source of the file, it can be 
	 * <ul>
	 * 	<li>{@link MapFileNature#GTP} when the file is picked from GTPServer.</li>
	 * 	<li>{@link MapFileNature#GED} when the file is picked from GED.</li>
	 * 	<li>{@link MapFileNature#HARD_DRIVE} when the file is given from the user's hardDrive. So this file could also be the downloaded file.</li>
	 * </ul> 
	 * @param fileName the file name
	 * @param attValueFileID the file value attachment identifier
	 * @param uploadDate the upload date
	 * @param fileComment the file's comment
	 * @param cGtpObjLinked the GTPObject to which this container is linked
	 * @param requestResult the request's result of this attached file binary
	 */
	public DocumentMapFileContainer(MapFileNature nature, String fileName, String attValueFileID, String uploadDate, String fileComment, IGTPObject cGtpObjLinked, IGTPRequestResult requestResult){
		// Delegating keeps the hard-drive path rule in one place; the linked object and request
		// result are only set afterwards and do not affect it.
		this(nature, fileName,  attValueFileID, uploadDate, fileComment);
		this.setRequestResult(requestResult);
		this.setcGtpObjLinked(cGtpObjLinked);
	}
	
	
	/**
	 * Clones this file container
	 * @see java.lang.Object#clone()
	 */
	@Override
	public DocumentMapFileContainer clone() throws CloneNotSupportedException {
		// The copy is built through the no-arg constructor and setters, so the hard-drive path
		// rule is not re-run; the downloaded path is copied directly instead.
		DocumentMapFileContainer nCtn =  new DocumentMapFileContainer();
		nCtn.setAttValueFileId(this.getAttValueFileId());
		// Only references are copied here: the clone shares the linked object, the request result
		// and the linked container with this instance.
		nCtn.setcGtpObjLinked(this.getcGtpObjLinked());
		nCtn.setRequestResult(this.getRequestResult());
		nCtn.setDownloadedFilePath(this.getDownloadedFilePath());
		nCtn.setFileComment(this.getFileComment());
		nCtn.setFileName(this.getFileName());
		// Copying the linked container reference, not cloning it, keeps both containers pointing
		// at the same linked document, so a change through either one is seen by both.
		nCtn.setLinkedContainer(this.getLinkedContainer());
		nCtn.setUploadDate(this.getUploadDate());
		// The source type is copied last, but no setter reads another field, so the order of these
		// calls does not matter.
		nCtn.setDocumentSrcType(this.getDocumentSrcType());
		return nCtn; 
	}

	/**
	 * Gets the file name
	 * @return the file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Set the file name
	 * @param fileName the file name to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Gets this file source type
	 * @return this file source type
	 */
	public MapFileNature getDocumentSrcType() {
		return documentSrcType;
	}

	/**
	 * Set this file source type
	 * @param documentSrcType the documentSrcType to set
	 */
	public void setDocumentSrcType(MapFileNature documentSrcType) {
		this.documentSrcType = documentSrcType;
	}

	/**
	 * Gets the upload date
	 * @return the uploadDate
	 */
	public String getUploadDate() {
		return uploadDate;
	}

	/**
	 * Sets the upload date
	 * @param uploadDate the uploadDate to set
	 */
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	/**
	 * Gets the file's comment
	 * @return the fileComment
	 */
	public String getFileComment() {
		return fileComment;
	}

	/**
	 * Sets the file's comment
	 * @param fileComment the fileComment to set
	 */
	public void setFileComment(String fileComment) {
		this.fileComment = fileComment;
	}

	/**
	 * Gets the File Value attachment identifier
	 * @return the attValueId
	 */
	public String getAttValueFileId() {
		return attValueFileId;
	}

	/**
	 * Sets the File Value attachment identifier
	 * @param attValueId the attValueId to set
	 */
	public void setAttValueFileId(String attValueId) {
		this.attValueFileId = attValueId;
	}

	/**
	 * Sets the GTPObject to which this container is linked
	 * @param cGtpObjLinked the cGtpObjLinked to set
	 */
	public void setcGtpObjLinked(IGTPObject cGtpObjLinked) {
		this.cGtpObjLinked = cGtpObjLinked;
	}

	/**
	 * Gets the GTPObject to which this container is linked
	 * @return the cGtpObjLinked
	 */
	public IGTPObject getcGtpObjLinked() {
		return cGtpObjLinked;
	}

	/**
	 * Gets request's result of this attached file  binary 
	 * @return the requestResult
	 */
	public IGTPRequestResult getRequestResult() {
		return requestResult;
	}

	/**
	 * Sets the request's result of this attached file  binary 
	 * @param requestResult the requestResult to set
	 */
	public void setRequestResult(IGTPRequestResult requestResult) {
		this.requestResult = requestResult;
	}
	
	/**
	 * Sets the linked document
	 * @param linkedContainer the linkedContainer to set
	 */
	public void setLinkedContainer(DocumentMapFileContainer linkedContainer) {
		this.linkedContainer = linkedContainer;
	}

	/**
	 * Gets this linked document
	 * @return the linkedContainer
	 */
	public DocumentMapFileContainer getLinkedContainer() {
		return linkedContainer;
	}

	/**
	 * Gets this downloaded path
	 * @return the downloadedFilePath
	 */
	public String getDownloadedFilePath() {
		return downloadedFilePath;
	}

	/**
	 * Sets this downloaded path
	 * @param downloadedFilePath the downloadedFilePath to set
	 */
	public void setDownloadedFilePath(String downloadedFilePath) {
		this.downloadedFilePath = downloadedFilePath;
	}
	
	/**
	 * Generates the user display name of this document 
	 * @return this document display name
	 */
	@Override
	public String toString() {
		// Builds "name (date) comment" and trims it, so a missing comment leaves no trailing
		// space. For example, "plan.pdf", "2010-01-01" and null give "plan.pdf (2010-01-01)". A
		// null file name shows up as the text "null".
		return (
				getFileName()
				+ (getUploadDate()!=null ? " ("+getUploadDate()+") " : "")
				+ (getFileComment()!=null ? getFileComment() : "")
				).trim();
	}
	
}
