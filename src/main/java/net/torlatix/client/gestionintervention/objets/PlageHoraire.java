/*
 * Holds a time slot on one Jour, with start and end hours stored as Strings and no parsing or
 * check that the end comes after the start.
 */
package net.torlatix.client.gestionintervention.objets;

public class PlageHoraire
{
	public static final String HEURE_DEBUT = "HEURE_DEBUT";
	public static final String HEURE_FIN = "HEURE_FIN";
	
	private String heureDebut;
	private String heureFin;
	private Jour myJour;
	
	/**
	 * Only the day is created here, so both hours stay null.
	 */
	public PlageHoraire() {	
		this.myJour = new Jour();
	}
	
	/**
	 * Copies the hours but shares the same Jour object, so changing that day's label through one
	 * slot shows in the other; a null argument throws NullPointerException.
	 */
	public PlageHoraire(PlageHoraire newPlageHoraire){
		this.setHeureDebut(newPlageHoraire.getHeureDebut());
		this.setHeureFin(newPlageHoraire.getHeureFin());
		this.setMyJour(newPlageHoraire.getMyJour());
	}
	
	public PlageHoraire(Jour myJour, String heureDebut, String heureFin) {
		this.setHeureDebut(heureDebut);
		this.setHeureFin(heureFin);
		this.setMyJour(myJour);
	}
	public String getHeureDebut() {
		return heureDebut;
	}
	public void setHeureDebut(String heureDebut) {
		this.heureDebut = heureDebut;
	}
	public String getHeureFin() {
		return heureFin;
	}
	public void setHeureFin(String heureFin) {
		this.heureFin = heureFin;
	}

	public Jour getMyJour() {
		return myJour;
	}

	public void setMyJour(Jour myJour) {
		this.myJour = myJour;
	}
	
		
}
