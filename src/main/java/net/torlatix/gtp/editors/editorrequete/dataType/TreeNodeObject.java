/*
 * Wraps an ObjectTypeForRequest as a tree node labelled with the type's name, and holds the
 * XMLRequestObject attached to that node, if any.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestObject;

public class TreeNodeObject {
	/**
	 * Package-private and null until setAttachedRequestObject is called.
	 */
	XMLRequestObject attachedRequestObject = null;

	protected ObjectTypeForRequest objectType;

	public TreeNodeObject(ObjectTypeForRequest objectType) {
		super();
		this.objectType = objectType;
	}

	public ObjectTypeForRequest getObjectType() {
		return objectType;
	}

	public void setObjectType(ObjectTypeForRequest objectType) {
		this.objectType = objectType;
	}
	
	public String toString(){
		return objectType.getName();
	}

	public XMLRequestObject getAttachedRequestObject() {
		return attachedRequestObject;
	}

	public void setAttachedRequestObject(
			XMLRequestObject attachedRequestObject) {
		this.attachedRequestObject = attachedRequestObject;
	}
}
