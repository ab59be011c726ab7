package net.torlatix.gtp.editors.editorrequete.dataType.XmlResult;

import org.w3c.dom.Element;

/**
 * One "object" element of a result row: the object id, its type (TEMPLATEID), name, GUID and
 * status ("0" archived, "1" active).
 */
public class XMLResultObject {
	protected Element node;

	public XMLResultObject(Element node) {
		this.node = node;
	}

	public String getId() {
		return node.getAttribute("ID");
	}

	public String getTemplateId() {
		return node.getAttribute("TEMPLATEID");
	}

	public String getName() {
		return node.getAttribute("NAME");
	}

	public String getGUID() {
		return node.getAttribute("GUID");
	}

	/**
	 * The status as a number, -1 when the object gives none.
	 */
	public int getStatus() {
		String status = node.getAttribute("STATUS");
		// A non-numeric STATUS throws NumberFormatException.
		return status.length() == 0 ? -1 : Integer.parseInt(status);
	}

	public void flush() {
		// After flush, every accessor throws NullPointerException.
		node = null;
	}
}
