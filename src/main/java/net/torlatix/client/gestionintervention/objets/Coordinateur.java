/*
 * Extends Utilisateur with a coordinator id and a list of intervention places that callers fill
 * one place at a time or empty all at once.
 */
package net.torlatix.client.gestionintervention.objets;

import java.util.ArrayList;

public class Coordinateur extends Utilisateur {
	
	public static final String ID_COORDINATEUR = "ID_COORDINATEUR";
	private int idCoordinateur;
	
	/**
	 * Starts empty, and the getter hands out this same list, so changes made through it show up
	 * here.
	 */
	private ArrayList<LieuIntervention> lieuxCoordinateur = new ArrayList<LieuIntervention>();
	
	public int getIdCoordinateur() {
		return idCoordinateur;
	}

	public void setIdCoordinateur(int idCoordinateur) {
		this.idCoordinateur = idCoordinateur;
	}
	
	public ArrayList<LieuIntervention> getLieuxCoordinateur() {
		return lieuxCoordinateur;
	}

	/**
	 * Stores the given list without copying it, so later add and clear calls act on that list, and
	 * a null list makes them throw NullPointerException.
	 */
	public void setLieuxCoordinateur(ArrayList<LieuIntervention> lieuxCoordinateur) {
		this.lieuxCoordinateur = lieuxCoordinateur;
	}
	
	public void addLieuCoordinateur(LieuIntervention lieu) {
		this.lieuxCoordinateur.add(lieu);
	}
	
	public void clearLieuxCoordinateur() {
		this.lieuxCoordinateur.clear();
	}
	
}
