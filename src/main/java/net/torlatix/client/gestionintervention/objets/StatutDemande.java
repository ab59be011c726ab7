/*
 * Holds a request status with an id, a label, a comment and a display colour as a java.awt.Color;
 * toString returns the label.
 */
package net.torlatix.client.gestionintervention.objets;

import java.awt.Color;

public class StatutDemande {

	public static final String ID_STATUT = "ID_STATUT_DMD";
	public static final String LIB_STATUT = "LIBELLE_STATUT_DMD";
	public static final String AFF_STATUT = "AFFICHER_STATUT_DMD";
	
	private String libelle;
	private int idStatutDemande;
	private String commentaire;
	/**
	 * Null until setCouleur is called, so code that paints with it must handle a missing colour.
	 */
	private Color couleur;
	
	public void finalize() throws Throwable {}
	
	/**
	 * Returns null for a status whose label was never set, since libelle has no initializer.
	 */
	public String toString(){
		return this.getLibelle();
	}
	
	public String getLibelle() 
	{
		return libelle;
	}
	
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}
	
	public int getIdStatutDemande() {
		return idStatutDemande;
	}

	public void setIdStatutDemande(int idStatutDemande) {
		this.idStatutDemande = idStatutDemande;
	}

	public String getCommentaire() {
		return commentaire;
	}
	
	public void setCommentaire(String commentaire){
		this.commentaire = commentaire;
	}
	
	public Color getCouleur() 
	{
		return couleur;
	}
	public void setCouleur(Color clr) 
	{
		this.couleur = clr;
	}
}
