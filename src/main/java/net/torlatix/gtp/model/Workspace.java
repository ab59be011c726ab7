/*
 * Workspace record with an id, name, creator id, short name, creation date text and access right,
 * plus a DataModel built in the constructor from the creator and workspace ids. The setters change
 * only the fields: the model built from the constructor's ids is not rebuilt by setId or
 * setCreateur. isLoaded is a flag that callers set through setLoaded.
 */
package net.torlatix.gtp.model;

/**
 * This class is used to merge a dataModel and an IdEtp
 *
 */
public class Workspace {
	private int idWorkspace;
	private String nameWorkspace;
	private int idCreateur;
	private String shortName;
	private String dateCreation;
	private String right;
	private DataModel datamodel;
	/**
	 * Starts false until setLoaded is called.
	 */
	private boolean isLoaded;
	
	public Workspace(int id,String name ,int createur,String shortName,String dateCreation,String right) {
		idWorkspace = id;
		nameWorkspace = name;
		idCreateur  = createur;
		this.shortName = shortName;
		this.dateCreation = dateCreation;
		this.right = right;
		// Runs after the id fields are assigned, since the model is built from them.
		datamodel = new DataModel(idCreateur,idWorkspace);
	}
	
	@Override
	protected void finalize() throws Throwable {
		datamodel = null;
		super.finalize();
	}

	public int getCreateur() {
		return idCreateur;
	}
	
	public DataModel getDataModel() {
		return datamodel;
	}
	
	public String getDateCreation() {
		return dateCreation;
	}

	public int getId() {
		return idWorkspace;
	}

	public String getName() {
		return nameWorkspace;
	}

	public String getRight() {
		return right;
	}
	
	public String getShortName() {
		return shortName;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setCreateur(int Createur) {
		this.idCreateur = Createur;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setId(int id) {
		idWorkspace = id;
	}

	public void setLoaded(boolean b){
		isLoaded=b;
	}

	public void setName(String name) {
		nameWorkspace = name;
	}

	public void setRight(String r) {
		this.right = r;
	}

	public void setShortname(String shortName) {
		this.shortName = shortName;
	}
	
	@Override
	public String toString(){
		return nameWorkspace;
	}
}
