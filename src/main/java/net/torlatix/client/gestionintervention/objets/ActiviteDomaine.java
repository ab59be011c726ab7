/*
 * Holds an activity with an integer id, a label and the Domaine it belongs to, and shows as its
 * label through toString.
 */
package net.torlatix.client.gestionintervention.objets;

public class ActiviteDomaine {
	public static final String ID_ACTIVITE = "ID_ACTIVITE";
	public static final String LIB_ACTIVITE = "LIBELLE_ACTIVITE";
	private String libelle;
	private int idActiviteDemande;
	private Domaine domaine;
	
	public ActiviteDomaine() {}
	
	/**
	 * Only the id is set here, so libelle and domaine stay null and toString returns null until
	 * setLibelle is called.
	 */
	public ActiviteDomaine(int idActivite) {
		this.setIdActiviteDemande(idActivite);
	}
	
	public ActiviteDomaine(int idActivite, String libelle, Domaine domaine){
		idActiviteDemande = idActivite;
		this.libelle = libelle;
		this.domaine = domaine;
	}
	
	public void finalize() throws Throwable {

	}
	
	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public int getIdActiviteDemande() {
		return idActiviteDemande;
	}

	public void setIdActiviteDemande(int idActiviteDemande) {
		this.idActiviteDemande = idActiviteDemande;
	}
	
	public Domaine getDomaine() {
		return domaine;
	}

	public void setDomaine(Domaine domaine) {
		this.domaine = domaine;
	}
	
	/**
	 * Returns the label unchanged, which is null for an instance built without one.
	 */
	public String toString() {
		return this.getLibelle();
	}
}
