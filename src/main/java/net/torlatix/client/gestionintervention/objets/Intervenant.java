/*
 * Extends the inherited user record with a participant id and two role flags, one for responsable
 * and one for coordinator. toString appends one role suffix to the inherited text, and clone
 * builds a new instance field by field through the setters.
 */
package net.torlatix.client.gestionintervention.objets;

public class Intervenant extends Utilisateur {
	
	public static final String ID_INTERV = "ID_INTERVENANT";
	public static final String NOM_INTERV = "NOM_INTERVENANT";
	public static final String PRENOM_INTERV = "PRENOM_INTERVENANT";
	public static final String TEL_INTERV = "TEL_INTERVENANT";
	public static final String MAIL_INTERV = "MAIL_INTERVENANT";

	/**
	 * Starts at -1 and keeps that value until setIdIntervenant is called, so a fresh instance
	 * reports -1 from getIdIntervenant.
	 */
	private int idIntervenant = -1;
	/**
	 * Both role flags start false, and toString adds no suffix while both stay false.
	 */
	private boolean isResponsable = false;
	private boolean isCoordinateur = false;
	
	/**
	 * Responsable wins over Coordinateur when both flags are set, so only one suffix is ever
	 * shown.
	 */
	public String toString() {
		String res = super.toString();
		if (isResponsable) { res += " (Responsable)"; }
		else if (isCoordinateur) { res += " (Coordinateur)"; }
		return res;
	}

	public int getIdIntervenant() {
		return idIntervenant;
	}

	public void setIdIntervenant(int idIntervenant) {
		this.idIntervenant = idIntervenant;
	}

	public boolean isResponsable() {
		return isResponsable;
	}

	public void setResponsable(boolean isResponsable) {
		this.isResponsable = isResponsable;
	}

	public boolean isCoordinateur() {
		return isCoordinateur;
	}

	public void setCoordinateur(boolean isCoordinateur) {
		this.isCoordinateur = isCoordinateur;
	}
	
	/**
	 * Copies the user fields, the responsable and coordinator flags and the id.
	 */
	public Intervenant clone() {
		// Starts from the no-argument constructor and then overwrites each field with a setter, so
		// any field added to this class or its parent keeps its default value in the copy until a
		// matching line is added here.
		Intervenant newInst = new Intervenant();
		newInst.setAdresse1(this.adresse1);
		newInst.setAdresse2(this.adresse2);
		newInst.setAdresse3(this.adresse3);
		newInst.setCivilite(this.civilite);
		newInst.setCodePostal(this.codePostal);
		newInst.setFax(this.fax);
		newInst.setIdUtilisateur(this.idUtilisateur);
		newInst.setMail(this.mail);
		newInst.setNom(this.nom);
		newInst.setPrenom(this.prenom);
		newInst.setResponsable(this.isResponsable);
		newInst.setCoordinateur(this.isCoordinateur);
		newInst.setTelephone1(this.telephone1);
		newInst.setTelephone2(this.telephone2);
		newInst.setVille(this.ville);
		newInst.setIdIntervenant(this.idIntervenant);
		
		return newInst;
	}
}
