/*
 * Serializable holder for one GED node with its id, name, type code and extension, plus helpers
 * that rebuild the file name and test for a folder; destroy nulls each of the four fields.
 */
package net.torlatix.shared.utils.quicksearch;

public class GedQuickSearchNode extends SimpleProperty {

	private static final long serialVersionUID = 1536582768480588299L;

	private String nodeId;					// id GED du noeud
	private String nodeName;				// name GED du noeud
	private String nodeType;				// type GED du noeud (DOC ou REP)
	private String extension;				// extension

	public GedQuickSearchNode() {
		super();
	}

	public GedQuickSearchNode(String nodeId, String nodeName, String nodeType, String extension) {
		super();
		this.nodeId = nodeId;
		this.nodeName = nodeName;
		this.nodeType = nodeType;
		this.extension = extension;
	}

	public String getId() {
		return nodeId;
	}

	public String getName() {
		return nodeName;
	}

	public String getType() {
		return nodeType;
	}

	public String getExtension() {
		return extension;
	}

	public void setId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setType(String nodeType) {
		this.nodeType = nodeType;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public void destroy() {
		nodeId = null;
		nodeName = null;
		nodeType = null;
		extension = null;
	}

	@Override
	public String toString() {
		return nodeName;
	}

	public String getNameWithExtension() {
		// The extension is lower-cased and joined with a dot, so name report with extension PDF
		// gives report.pdf; an empty extension leaves the name alone, and a null extension throws.
		return getName() + (getExtension().equals("") ? "" : "." + getExtension().toLowerCase());
	}

	public boolean isFolder() {
		// Only the exact type REP counts as a folder; a null type throws.
		return nodeType.equals("REP");
	}

}
