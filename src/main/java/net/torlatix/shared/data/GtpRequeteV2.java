/*
 * Holds one stored request. The id is fixed at construction, and the workspace id, name, value and
 * comment are filled in afterwards through setters. Instances are normally obtained from
 * GtpRequeteV2Datas.newGtpRequeteV2, which keeps one per id.
 */
package net.torlatix.shared.data;

public class GtpRequeteV2 {
	
	private String requeteV2NumId;
	private String workspaceNumId;
	private String requeteV2Nom;
	private String requeteV2Value;
	private String requeteV2Comment;
	
	/**
	 * Every field except the id stays null until its setter is called.
	 */
	public GtpRequeteV2(String requeteV2NumId) {
		this.requeteV2NumId = requeteV2NumId;
		
	}

	/**
	 * Nulls every field once the garbage collector finalizes the object.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.requeteV2NumId=null;
		this.workspaceNumId=null;
		this.requeteV2Nom=null;
		this.requeteV2Value=null;
		this.requeteV2Comment=null;
		
		super.finalize();
	}

	public String getWorkspaceNumId() {
		return workspaceNumId;
	}

	public void setWorkspaceNumId(String workspaceNumId) {
		this.workspaceNumId = workspaceNumId;
	}
	
	public String getRequeteV2Nom() {
		return requeteV2Nom;
	}

	public void setRequeteV2Nom(String requeteV2Nom) {
		this.requeteV2Nom = requeteV2Nom;
	}

	public String getRequeteV2Value() {
		return requeteV2Value;
	}

	public void setRequeteV2Value(String requeteV2Value) {
		this.requeteV2Value = requeteV2Value;
	}

	public String getRequeteV2Comment() {
		return requeteV2Comment;
	}

	public void setRequeteV2Comment(String requeteV2Comment) {
		this.requeteV2Comment = requeteV2Comment;
	}

	public String getRequeteV2NumId() {
		return requeteV2NumId;
	}
	
}
