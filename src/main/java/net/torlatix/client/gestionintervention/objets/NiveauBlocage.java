package net.torlatix.client.gestionintervention.objets;

/**
 * One value of the NiveauBlocage list that the server holds for intervention requests: id, short code
 * and label. Shown by its label in the combos.
 */
public class NiveauBlocage {
	/**
	 * A new object has id -1 and an empty label. That is the "Non renseigné" value
	 * DefaultValuesDemande starts from, and it shows as a blank combo entry.
	 */
	private int idNiveauBlocage = -1;
	private String code = "";
	private String libelle = "";

	public int getIdNiveauBlocage() {
		return idNiveauBlocage;
	}

	public void setIdNiveauBlocage(int id) {
		this.idNiveauBlocage = id;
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
