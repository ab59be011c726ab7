/*
 * Mutable record of a contact: civility, name, first name, address, phone, fax, mail, password, a
 * rights string and sharing flags, read and written through getters and setters. Instances sort
 * and compare on their lowercased display string, built by toString from the name and first name.
 * As a Transferable it hands back the object itself, so it can go on the clipboard or be dragged
 * as a whole. An attached user group is created lazily by setUsergroup, and flush blanks the text
 * fields while keeping the id and flags.
 */
package net.torlatix.client.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Comparator;

public class Contact implements Serializable, Comparator<Object>, Comparable<Object>, Transferable {

	private static final long serialVersionUID = 1678572978254248945L;
	private int				idContact;
	/**
	 * passwd, droit and portable are not constructor arguments; they stay null until their setters
	 * run.
	 */
	private String			civilite, nomContact, prenom, adresse, cp, ville, pays, fax, tel, mail, portable, passwd, droit;
	/**
	 * rSelected and rwSelected start at 0 and are only stored and returned here.
	 */
	private int				creator, rSelected = 0, rwSelected = 0;
	/**
	 * Stays null until the first setUsergroup call, so getUserGroup can return null.
	 */
	private UserGroup		uGroup;
	/**
	 * type and ActDoc keep these defaults until setType or setCdoc replaces them.
	 */
	private String 			type="USR";
	private String			ActDoc = "N";
	private boolean			shared, nouv = false;
	

	// CONSTRUCTEUR SIMPLE
	public Contact() {
		
	}

	// CONSTRUCTEUR
	public Contact(int idContact, String civilite, String nomContact,
			String prenom, int creator, String adresse, String cp, String ville,
			String pays, String fax, String tel, String mail, boolean shared) {
		this.idContact = idContact;
		this.civilite = civilite;
		this.nomContact = nomContact;
		this.prenom = prenom;
		this.creator = creator;
		this.adresse = adresse;
		this.cp = cp;
		this.ville = ville;
		this.pays = pays;
		this.fax = fax;
		this.tel = tel;
		this.mail = mail;
		this.shared = shared;

	}
	
	/**
	 * Both arguments are cast to Contact, so anything else throws ClassCastException; the key is
	 * the lowercased toString, so "Dupont Jean" and "dupont jean" give 0, and a contact with no
	 * name ("") sorts before any named one.
	 */
	public int compare(Object chaine1, Object chaine2) {  
	    String s1 = ((Contact)chaine1).toString().toLowerCase();  
	    String s2 = ((Contact)chaine2).toString().toLowerCase();  
	    return s1.compareTo(s2);
	}
	
	/**
	 * Uses the same lowercased display key as compare, with this contact on the left.
	 */
	public int compareTo(Object chaine1) {  
	    String s1 = ((Contact)chaine1).toString().toLowerCase();  
	    return this.toString().toLowerCase().compareTo(s1); 
	}
	/**
	 * A String argument is equal when it matches nomContact exactly, case included; any other
	 * argument falls back to Object identity.
	 */
	public boolean equals(Object obj){
		if(obj instanceof String)
			return(obj.equals(this.nomContact));
		else
			return super.equals(obj);
	}
	
	/**
	 * Only the text fields are cleared; idContact, creator, droit, type, ActDoc, uGroup and the
	 * flags survive, and toString then returns "".
	 */
	public void flush(){
		civilite= null; nomContact= null; prenom= null; 
		adresse= null; cp= null; ville= null; pays= null; fax= null; tel= null; mail= null; portable= null;  
	    passwd= null;
	}

	// METHODSS POUR OBTENIR LES INFORMATIONS
	public String getAdresse() {
		return adresse;
	}
	public String getCdoc() {
		return ActDoc;
	}
	public String getCivilite() {
		return civilite;
	}
	public String getCp() {
		return cp;
	}
	public int getCreator() {
		return creator;
	}

	public String getFax() {
		return fax;
	}

	public int getIdContact() {
		return idContact;
	}
	public String getMail() {
		return mail;
	}
	public String getNomContact() {
		return nomContact;
	}
	public String getPasswd() {
		return passwd;
	}
	public String getPays() {
		return pays;
	}
	public String getPortable() {
		return portable;
	}
	public String getPrenom() {
		return prenom;
	}
	public String getRight() {
		return droit;
	}
	public int getRSelected() {
		return rSelected;
	}
	public int getRwSelected() {
		return rwSelected;
	}
	public boolean getShared() {
		return shared;
	}
	public String getTel() {
		return tel;
	}
	
	// POUR LE TRANSFERABLE
	public Object getTransferData(DataFlavor flavour)throws UnsupportedFlavorException, IOException {
		return this;
	}	
	
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] data = new DataFlavor[1];
		// A new one-element array is built on each call from the runtime class, so a User
		// advertises its own class rather than Contact.
		data[0] = new DataFlavor(this.getClass(),"Contact");
		return data;
	}

	public String getType() {
		return type;
	}

	public UserGroup getUserGroup() {
		return uGroup;
	}
	
	public String getVille() {
		return ville;
	}
	
	/**
	 * Accepts every flavor, matching getTransferData, which ignores its argument.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {return true;}

	public boolean isNouv() {
		return nouv;
	}
	
	// METHODES POUR LES MODIFICATIONS
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	public void setCdoc(String ActDoc) {
		this.ActDoc = ActDoc;
	}
	public void setCivilite(String civilite) {
		this.civilite = civilite;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public void setCreator(int creator) {
		this.creator = creator;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
	
	public void setIdContact(int idContact) {
		this.idContact = idContact;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setNomContact(String nomContact) {
		this.nomContact = nomContact;
	}

	public void setNouv(boolean nouv) {
		this.nouv = nouv;
	}

	public void setPasswd(String passwd){		
		this.passwd = passwd;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public void setPortable(String portable) {
		this.portable = portable;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public void setRight(String right) {
		this.droit= right;
	}

	public void setRSelected(int rSelected) {
		this.rSelected = rSelected;
	}

	public void setRwSelected(int rwSelected) {
		this.rwSelected = rwSelected;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The UserGroup is created only on the first call and then reused, so a reference already
	 * taken from getUserGroup sees the new id, name and rights.
	 */
	public void setUsergroup(int idUGroup, String nomUGroup, String droitObjetType) {
		if (this.uGroup == null)
			this.uGroup = new UserGroup();
		this.uGroup.setIdUserGroup(idUGroup);
		this.uGroup.setName(nomUGroup);
		this.uGroup.setDroitObjType(droitObjetType);
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	/**
	 * Empty string when there is no name; otherwise name, then a space and the first name if
	 * present, e.g. "Dupont" and "Jean" give "Dupont Jean", and "Dupont" with no first name gives
	 * "Dupont".
	 */
	public String toString() {
		if(nomContact==null)
			return "";
		if(prenom != null)
			return nomContact+" "+prenom;
		else
			return nomContact;
	}

}
