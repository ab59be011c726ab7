/*
 * Holds a delay choice with an id, a label and a default flag; a new instance carries id -1 and
 * label "Non renseigné", which toString shows.
 */
package net.torlatix.client.gestionintervention.objets;

public class Delais {
	
	public static final String ID_DELAI = "ID_DELAI";
	public static final String LIB_DELAI = "LIBELLE_DELAI";
	public static final String IS_DEF_DELAI = "IS_DEFAUT_DELAI";
	
	/**
	 * -1 and the placeholder label mark a delay not yet chosen, so the Delais that a new
	 * DemandeIntervention starts with prints "Non renseigné".
	 */
	private int idDelais = -1;
	private String libelle = "Non renseigné";
	private boolean isDefaut;
	
	public boolean getIsDefaut() {
		return isDefaut;
	}
	public void setIsDefaut(boolean isDefaut) {
		this.isDefaut = isDefaut;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public int getIdDelais() {
		return idDelais;
	}
	public void setIdDelais(int idDelais) {
		this.idDelais = idDelais;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	public String toString () {
		return this.getLibelle();
	}
}
