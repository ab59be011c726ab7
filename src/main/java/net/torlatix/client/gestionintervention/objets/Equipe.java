/*
 * Holds a team's id, name, mail, phone, fax, default flag, list of places and list of
 * intervenants. toString shows the name with a default marker. clone gives back a separate Equipe
 * whose lists are new ArrayList objects that hold the same element references.
 */
package net.torlatix.client.gestionintervention.objets;

import java.util.ArrayList;

public class Equipe {
	public static final String ID_EQUIPE = "ID_EQUIPE";
	public static final String LIB_EQUIPE = "LIBELLE_EQUIPE";
	public static final String TEL_EQUIPE = "TEL_EQUIPE";
	public static final String MAIL_EQUIPE = "MAIL_EQUIPE";
	public static final String FAX_EQUIPE = "FAX_EQUIPE";
	
	private int idEquipe;
	private String nom;
	private String mail;
	private String telephone;
	private String fax;
	private boolean isDefault;
	
	/**
	 * Starts empty, while intervenantList starts null, so callers must check the intervenant list
	 * before iterating it.
	 */
	private ArrayList<LieuIntervention> lieuxList = new ArrayList<LieuIntervention>();
	private ArrayList<Intervenant> intervenantList = null;
	
	public void finalize() throws Throwable {
		
	}
	
	public int getIdEquipe() {
		return idEquipe;
	}
	
	public void setIdEquipe(int idEquipe) {
		this.idEquipe = idEquipe;
	}
	
	public String getNom() {
		return nom;
	}
	
	public void setNom(String nom) {
		this.nom = nom;
	}
	
	public String getMail() {
		return mail;
	}
	
	public void setMail(String mail) {
		this.mail = mail;
	}
	
	public String getTelephone() {
		return telephone;
	}
	
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public ArrayList<LieuIntervention>  getLieuxList()
	{
		return lieuxList;
	}

	public void setLieuxList(ArrayList<LieuIntervention> lieuxList)
	{
		this.lieuxList = lieuxList;
	}

	public ArrayList<Intervenant> getIntervenantList()
	{
		return intervenantList;
	}

	public void setIntervenantList(ArrayList<Intervenant> intervenantList)
	{
		this.intervenantList = intervenantList;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFax() {
		return fax;
	}
	
	/**
	 * With nom "Maintenance" and isDefault true this gives "Maintenance (Par défaut)"; with a null
	 * nom it returns null when not default and "null (Par défaut)" when default.
	 */
	public String toString() {
		String res = this.nom;
		
		if (isDefault) { res += " (Par défaut)"; }
		
		return res;
	}
	
	public boolean isDefault() {
		return this.isDefault;
	}
	
	public void setDefault(boolean def) {
		this.isDefault = def;
	}
	
	@SuppressWarnings("unchecked") 
	public Equipe clone() 
	{
		Equipe newEquipe = new Equipe();
		newEquipe.setIdEquipe(this.idEquipe);
		newEquipe.setNom(this.nom);
		newEquipe.setFax(this.fax);
		newEquipe.setTelephone(this.telephone);
		newEquipe.setMail(this.mail);
		// ArrayList.clone is shallow: the copy gets its own list, so adding or removing places on
		// one team leaves the other alone, but the LieuIntervention objects are shared.
		newEquipe.setLieuxList((ArrayList<LieuIntervention>)this.lieuxList.clone());
		// A null intervenant list stays null in the copy, because clone is only called when a list
		// exists.
		if (this.intervenantList != null) newEquipe.setIntervenantList((ArrayList<Intervenant>)this.intervenantList.clone());
		newEquipe.setDefault(this.isDefault);
		
		return newEquipe;
	}
}
