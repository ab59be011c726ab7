/*
 * Mutable user group record of id, name and an object-rights string, with nouv and loaded flags
 * both starting false. Contact.setUsergroup creates and fills one.
 */
package net.torlatix.client.data;

public class UserGroup {

	private int idUserGroup;
	private String nomUserGroup, droitObjType;
	private boolean nouv=false;
	/**
	 * Unlike the other fields this one is package-private, so other classes in this package can
	 * set it directly.
	 */
	boolean loaded=false;

	
	
	public String getDroitObjType() {
		return droitObjType;
	}
	public int getIdUserGroup() {
		return idUserGroup;
	}
	public String getName() {
		return nomUserGroup;
	}
	public boolean isLoaded() {
		return loaded;
	}

	public boolean isNouv() {
		return nouv;
	}

	// METHODES DE MODIF
	public void setDroitObjType(String droitObjetType) {
		this.droitObjType = droitObjetType;
	}

	public void setIdUserGroup(int idUGroup) {
		this.idUserGroup = idUGroup;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setName(String nomUGroup) {
		this.nomUserGroup = nomUGroup;
	}

	public void setNouv(boolean nouv) {
		this.nouv = nouv;
	}
	// RETOURNE LA CHAINE A AFFICHER
	public String toString() {
		return nomUserGroup;
	}


}
