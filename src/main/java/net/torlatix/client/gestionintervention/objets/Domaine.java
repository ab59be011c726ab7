/*
 * Holds a domain with an id, a label, a removable flag and a default flag; a new instance has id
 * -1 and label "Non renseigné", and toString marks the default domain.
 */
package net.torlatix.client.gestionintervention.objets;

public class Domaine {
	public static final String ID_DOMAINE = "ID_DOMAINE";
	public static final String LIB_DOMAINE = "LIBELLE_DOMAINE";
	public static final String IS_DEF_DOMAINE = "IS_DEFAUT_DOMAINE";
	
	private String libelle = "Non renseigné";
	private int idDomaine = -1;
	/**
	 * Starts true, so a new domain counts as removable until setRemovable(false) is called.
	 */
	private boolean isRemovable = true;
	private boolean isDefault = false;
	
	
	public boolean isRemovable() {
		return isRemovable;
	}

	public void setRemovable(boolean isRemovable) {
		this.isRemovable = isRemovable;
	}

	public void finalize() throws Throwable {
		
	}
	
	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	public int getIdDomaine() {
		return idDomaine;
	}
	
	public void setIdDomaine(int idDomaine) {
		this.idDomaine = idDomaine;
	}
	
	public boolean isDefault() {
		return isDefault;
	}
	
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	/**
	 * Appends " (Par défaut)" when isDefault is true: label "Eau" prints "Eau (Par défaut)", and a
	 * null label prints "null (Par défaut)" through string concatenation.
	 */
	public String toString(){
		String res = libelle;
		if (isDefault) { res += " (Par défaut)"; }
		return res;
	}
	
	/**
	 * Builds a new instance and copies the id, the label and the removable flag into it through
	 * the setters.
	 */
	public Domaine clone(){
		Domaine newInst = new Domaine();
		newInst.setIdDomaine(this.idDomaine);
		newInst.setLibelle(this.libelle);
		newInst.setRemovable(this.isRemovable);
		return newInst;
	}

}
