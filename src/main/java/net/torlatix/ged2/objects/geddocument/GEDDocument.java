/*
 * Holds one stored document's metadata as plain strings, filled from an XML node by
 * initiateNodeParser once the ObjGEDCore base accepts that node. Each field is copied from a named
 * entry of the node's level map through its setter. Every setter ignores null or empty input, so
 * an entry missing from the XML leaves the earlier value in place. The getters return the stored
 * strings unchanged, with no conversion of the date, version or size.
 */
package net.torlatix.ged2.objects.geddocument;

import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.objects.ObjGEDCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GEDDocument extends ObjGEDCore implements IGEDDocument {

	private static final long serialVersionUID = 7842205967407316829L;

	protected String id;
	protected String uploadUserId;
	protected String extension;
	protected String name;
	protected String title;
	protected String creationDate;
	protected String version;
	protected String versionComment;
	protected String uploadComment;
	protected String size;
	/**
	 * Filled from the DOCUMENT_NUM_ID_VERSION entry of the parsed node.
	 */
	protected String parentId;
		
	@Override
	public String getId() {
		return id;
	}
	

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected String getTag() {
		return "GED_DOCUMENT";
	}

	@Override
	public String getUploadUserId() {
		return uploadUserId;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getCreationDate() {
		return creationDate;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getVersionComment() {
		return versionComment;
	}

	@Override
	public String getUploadComment() {
		return uploadComment;
	}

	@Override
	public String getSize() {
		return size;
	}

	@Override
	public String getParentId() {
		return parentId;
	}


	/**
	 * Like every setter in this class, a null or empty argument is ignored rather than clearing
	 * the field: setId("") leaves a previously parsed id as it was.
	 */
	public void setId(String id) {
		if(A3DStringUtils.stringNotNullOrEmpty(id))
			this.id = id;
	}


	public void setName(String name) {
		if(A3DStringUtils.stringNotNullOrEmpty(name))
			this.name = name;
	}


	public void setExtension(String extension) {
		if(A3DStringUtils.stringNotNullOrEmpty(extension))
			this.extension = extension;
	}


	public void setTitle(String title) {
		if(A3DStringUtils.stringNotNullOrEmpty(title))
			this.title = title;
	}


	public void setUploadUserId(String uploadUserId) {
		if(A3DStringUtils.stringNotNullOrEmpty(uploadUserId))
			this.uploadUserId = uploadUserId;
	}


	public void setCreationDate(String creationDate) {
		if(A3DStringUtils.stringNotNullOrEmpty(creationDate))
			this.creationDate = creationDate;
	}


	public void setVersion(String version) {
		if(A3DStringUtils.stringNotNullOrEmpty(version))
			this.version = version;
	}


	public void setVersionComment(String versionComment) {
		if(A3DStringUtils.stringNotNullOrEmpty(versionComment))
			this.versionComment = versionComment;
	}


	public void setUploadComment(String uploadComment) {
		if(A3DStringUtils.stringNotNullOrEmpty(uploadComment))
			this.uploadComment = uploadComment;
	}


	public void setSize(String size) {
		if(A3DStringUtils.stringNotNullOrEmpty(size))
			this.size = size;
	}


	public void setParentId(String parentId) {
		if(A3DStringUtils.stringNotNullOrEmpty(parentId))
			this.parentId = parentId;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		// The base parse runs first. When it returns false, no field is touched and false is
		// passed back to the caller.
		boolean res = super.initiateNodeParser(currentNode);
		if(res){
			// Keys absent from the map give null from get, which the setters drop, so partial XML
			// sets only the fields it carries.
			Map<String, String> levelMap = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			
			setId(levelMap.get("DOCUMENT_NUM_ID"));
			setUploadUserId(levelMap.get("USER_NUM_ID_UPLOADER"));
			setExtension(levelMap.get("EXTENSION_CODE"));
			// The parent id is taken from DOCUMENT_NUM_ID_VERSION, not from a separate parent key.
			setParentId(levelMap.get("DOCUMENT_NUM_ID_VERSION"));
			setName(levelMap.get("DOCUMENT_NAME"));
			setTitle(levelMap.get("DOCUMENT_TITTLE"));
			setCreationDate(levelMap.get("DOCUMENT_DATE_CREATION"));
			setVersion(levelMap.get("DOCUMENT_NUM_VERSION"));
			setVersionComment(levelMap.get("DOCUMENT_COMMENT_VERSION"));
			setUploadComment(levelMap.get("DOCUMENT_COMMENT_UPLOAD"));
			setSize(levelMap.get("DOCUMENT_SIZE"));
			setCreationDate(levelMap.get("DOCUMENT_DATE_CREATION"));
		}
		return res;
	}
	
}
