/*
 * Holds the nature of a request with an id, a label and a default flag; a new instance has id -1
 * and label "Non renseigné", which toString returns.
 */
package net.torlatix.client.gestionintervention.objets;

public class NatureDemande {
	public static final String ID_NATURE = "ID_NATURE";
	public static final String LIB_NATURE = "LIBELLE_NATURE";
	
	/**
	 * -1 means no nature has been chosen, and a new DemandeIntervention starts with such an
	 * instance.
	 */
	private int idNatureDemande = -1;
	private String libelle = "Non renseigné";
	private boolean isDefaut;
	
	
	public boolean getIsDefaut() {
		return isDefaut;
	}
	public void setIsDefaut(boolean isDefaut) {
		this.isDefaut = isDefaut;
	}

	public void finalize() throws Throwable {
	}
	
	public int getIdNatureDemande() {
		return idNatureDemande;
	}
	
	public void setIdNatureDemande(int idNatureDemande) {
		this.idNatureDemande = idNatureDemande;
	}
	
	public String getLibelle() {
		return libelle;
	}
	
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	
	public String toString(){
		return this.getLibelle();
	}
}
