package net.torlatix.client.gestionintervention.objets;

/**
 * One value of the Dangerosite list that the server holds for intervention requests: id, short code
 * and label. Shown by its label in the combos.
 */
public class Dangerosite {
	/**
	 * A new object has id -1 and an empty label. That is the "Non renseigné" value
	 * DefaultValuesDemande starts from, and it shows as a blank combo entry.
	 */
	private int idDangerosite = -1;
	private String code = "";
	private String libelle = "";

	public int getIdDangerosite() {
		return idDangerosite;
	}

	public void setIdDangerosite(int id) {
		this.idDangerosite = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String toString(){
		return libelle;
	}
}
