/*
 * Holds a person's identity, postal address, phones and mail, plus three values that describe the
 * person as a referent: rank, default flag and mail flag. The fields are plain values with
 * accessors, and no value is checked.
 */
package net.torlatix.client.gestionintervention.objets;

/**
 * A user of the intervention requests: the current user, or one of the referents of a request
 * (order of the referent, whether the referent is the default one and whether a mail is sent
 * to him).
 */
public class Utilisateur {
	/**
	 * Stays -1 until an id is given, through the int constructor or the setter.
	 */
	protected int idUtilisateur = -1;
	/**
	 * Text fields start empty, so their getters return "" rather than null unless null is set.
	 */
	protected String civilite = "", nom = "", prenom = "";
	protected String adresse1 = "", adresse2 = "", adresse3 = "", codePostal = "", ville = "";
	protected String telephone1 = "", telephone2 = "", fax = "", mail = "";
	/**
	 * 0 by default; nothing here checks its range.
	 */
	protected int ordre = 0;
	/**
	 * False for a new object.
	 */
	protected boolean defaut = false;
	protected boolean sendMail = false;

	public Utilisateur() {
	}

	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public Utilisateur(int idUtilisateur) {
		this.idUtilisateur = idUtilisateur;
	}

	public int getIdUtilisateur() {
		return idUtilisateur;
	}
	public void setIdUtilisateur(int idUtilisateur) {
		this.idUtilisateur = idUtilisateur;
	}
	public String getCivilite() {
		return civilite;
	}
	public void setCivilite(String civilite) {
		this.civilite = civilite;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getPrenom() {
		return prenom;
	}
	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}
	public String getAdresse1() {
		return adresse1;
	}
	public void setAdresse1(String adresse1) {
		this.adresse1 = adresse1;
	}
	public String getAdresse2() {
		return adresse2;
	}
	public void setAdresse2(String adresse2) {
		this.adresse2 = adresse2;
	}
	public String getAdresse3() {
		return adresse3;
	}
	public void setAdresse3(String adresse3) {
		this.adresse3 = adresse3;
	}
	public String getCodePostal() {
		return codePostal;
	}
	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}
	public String getVille() {
		return ville;
	}
	public void setVille(String ville) {
		this.ville = ville;
	}
	public String getTelephone1() {
		return telephone1;
	}
	public void setTelephone1(String telephone1) {
		this.telephone1 = telephone1;
	}
	public String getTelephone2() {
		return telephone2;
	}
	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public int getOrdre() {
		return ordre;
	}
	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}
	public boolean getDefaut() {
		return defaut;
	}
	public void setDefaut(boolean defaut) {
		this.defaut = defaut;
	}
	/** Whether the referent is mailed about the request. */
	public boolean sendMail() {
		return sendMail;
	}
	/**
	 * Shares the getter's name; Java tells the two apart by the boolean argument.
	 */
	public void sendMail(boolean sendMail) {
		this.sendMail = sendMail;
	}
}
