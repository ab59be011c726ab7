/*
 * Represents availability as a list of PlageHoraire time slots plus a default flag, which both
 * constructors set to false.
 */
package net.torlatix.client.gestionintervention.objets;

import java.util.ArrayList;

public class Disponibilite {	
	private ArrayList<PlageHoraire> listePlagesHoraires;
	private boolean isDefaut;
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * here; a null argument stays null.
	 */
	public Disponibilite(ArrayList<PlageHoraire> listePlagesHoraires){
		this.setListePlagesHoraires(listePlagesHoraires);
		this.setDefaut(false);
	}
	
	public Disponibilite(){
		// Starts with an empty list, so callers can iterate at once without a null check.
		this.listePlagesHoraires = new ArrayList<PlageHoraire>(); 
		this.setDefaut(false);
	}

	public ArrayList<PlageHoraire> getListePlagesHoraires() {
		return listePlagesHoraires;
	}

	public void setListePlagesHoraires(ArrayList<PlageHoraire> listePlagesHoraires) {
		this.listePlagesHoraires = listePlagesHoraires;
	}

	public boolean isDefaut() {
		return isDefaut;
	}

	public void setDefaut(boolean isDefaut) {
		this.isDefaut = isDefaut;
	}

	
}
