package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

/**
 * Element of the workspace combo box: the workspace id, shown by its name.
 */
public class WorkspaceElement {
	protected Integer idWorkspace;
	protected String name;

	public WorkspaceElement(Integer idWorkspace, String name) {
		this.idWorkspace = idWorkspace;
		this.name = name;
	}

	public Integer getIdWorkspace() {
		return idWorkspace;
	}

	/**
	 * The combo box shows toString, so it returns the bare name and the id stays hidden.
	 */
	public String toString() {
		return name;
	}
}
