/*
 * Wraps a LinkObject as a tree node labelled with the link's relation name, and carries a
 * direction flag plus the XMLRequestLink attached to that node.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestLink;

public class TreeNodeLinkObject {
	protected XMLRequestLink attachedLink;
	protected LinkObject link;
	/**
	 * Stays false until setLinkDirection is called; the constructor does not set it.
	 */
	protected boolean linkDirection;
	
	public TreeNodeLinkObject(LinkObject link) {
		super();
		this.link = link;
	}

	public LinkObject getLink() {
		return link;
	}

	public void setLink(LinkObject link) {
		this.link = link;
	}

	public boolean isLinkDirection() {
		return linkDirection;
	}

	public void setLinkDirection(boolean linkDirection) {
		this.linkDirection = linkDirection;
	}
	
	/**
	 * Needs a non-null link, since the label is read from it.
	 */
	public String toString(){
		return link.getRelationName();
	}

	public XMLRequestLink getAttachedLink() {
		return attachedLink;
	}

	public void setAttachedLink(XMLRequestLink attachedLink) {
		this.attachedLink = attachedLink;
	}
	
	
}
