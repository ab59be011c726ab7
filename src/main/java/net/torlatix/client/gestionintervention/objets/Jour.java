/*
 * Holds a day with an integer id and a label, and toString shows the label.
 */
package net.torlatix.client.gestionintervention.objets;

public class Jour {
	
	public static final String ID_JOUR = "ID_JOUR";
	public static final String LIB_JOUR = "LIBELLE_JOUR";
	
	private int idJour;
	private String libelle;
	
	public int getIdJour() {
		return idJour;
	}

	public void setIdJour(int idJour) {
		this.idJour = idJour;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	public Jour () {
		this.setIdJour(idJour);
		this.setLibelle(libelle);
	}
	
	/**
	 * Only the id is set, so the label stays null and toString returns null.
	 */
	public Jour (int idJour){
		this.setIdJour(idJour);
	}
	
	public Jour (int idJour, String libelle){
		this.setIdJour(idJour);
		this.setLibelle(libelle);
	}
	
	public String toString () {
		return this.libelle;
	}
	
}
