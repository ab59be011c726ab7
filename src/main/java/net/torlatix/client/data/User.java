/*
 * Contact that also carries a login, its own password, a post, a company id and a project-creator
 * flag. Its equality and hash rest on the contact id. Sorting still uses the inherited name-based
 * compare and compareTo.
 */
package net.torlatix.client.data;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Two users with different ids and the same name compare as 0 yet are not equal.
 */
public class User extends Contact implements Serializable, Comparator<Object>, Comparable<Object>   {

	private static final long serialVersionUID = -1439081639771034721L;

	/**
	 * password here is distinct from Contact's passwd; each has its own getter and setter.
	 */
	private String login, password, poste;
	private int idSociete;
	/**
	 * Starts false and changes only through setProjectCreator.
	 */
	private boolean projectCreator=false;
	
	//CONSTRUCTEUR
	public User() {

	}
	public User(int idContact, String civilite, String nomContact,
			String prenom, String login, String password, int creator, String adresse, String cp,
			String ville, String pays, String fax, String tel, String mail, String poste, boolean shared, int idSociete) {
		// Shared contact fields go to Contact; only login, password, poste and idSociete are
		// stored in this class.
		super(idContact, civilite, nomContact, prenom, creator, adresse, cp, ville, pays, fax, tel, mail, shared);
		this.login = login;
		this.password = password;
		this.poste = poste;
		this.idSociete = idSociete;
	}

	/**
	 * Equality rests on the contact id alone; a plain Contact is never equal to a User, and
	 * hashCode rests on the same id.
	 */
	public boolean equals(Object other){
		if(other instanceof User)
			return(this.getIdContact() == ((User)other).getIdContact());
		else
			return false;
	}

	public int hashCode(){
		return getIdContact();
	}
	
	// METHODS D'OBTENTION D'INFORMATIONS
	public int getIdSociete() {
		return idSociete;
	}

	public String getLogin() {
		return login;
	}
	public String getPassword() {
		return password;
	}
	public String getPoste() {
		return poste;
	}

	public boolean getProjectCreator() {
		return projectCreator;
	}

	// METHODS DE MODIFICATION
	public void setIdSociete(int idSociete) {
		this.idSociete = idSociete;
	}
	
	public void setLogin(String login) {
		this.login = login;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPoste(String poste) {
		this.poste = poste;
	}
	
	public void setProjectCreator(boolean projectCreator) {
		this.projectCreator = projectCreator;
	}
}
