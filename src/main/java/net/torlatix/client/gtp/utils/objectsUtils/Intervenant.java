package net.torlatix.client.gtp.utils.objectsUtils;

/**
 * Contact record for one participant; every text field starts empty, never null.
 */
public class Intervenant {
	int idInt;
	String titreInt;
	String nomInt;
	String prenomInt;
	String adresseInt;
	String codePostalInt;
	String villeInt;
	String telInt;
	String portableInt;
	String faxInt;
	String emailInt;

	public Intervenant(int id) {
		idInt = id;
		titreInt = "";
		nomInt = "";
		prenomInt = "";
		adresseInt = "";
		codePostalInt = "";
		villeInt = "";
		telInt = "";
		portableInt = "";
		faxInt = "";
		emailInt = "";
	}

	/**
	 * Matches on the id only and overloads instead of overriding Object.equals; a null argument
	 * throws.
	 */
	public boolean equals(Intervenant other) {
		if (idInt == other.getIdInt())
			return true;
		return false;
	}

	/**
	 * @return the adresseInt
	 */
	public String getAdresseInt() {
		return adresseInt;
	}

	/**
	 * @return the codePostalInt
	 */
	public String getCodePostalInt() {
		return codePostalInt;
	}

	/**
	 * @return the emailInt
	 */
	public String getEmailInt() {
		return emailInt;
	}

	/**
	 * @return the faxInt
	 */
	public String getFaxInt() {
		return faxInt;
	}

	/**
	 * @return the idInt
	 */
	public int getIdInt() {
		return idInt;
	}

	/**
	 * @return the nomInt
	 */
	public String getNomInt() {
		return nomInt;
	}

	/**
	 * @return the portableInt
	 */
	public String getPortableInt() {
		return portableInt;
	}

	/**
	 * @return the prenomInt
	 */
	public String getPrenomInt() {
		return prenomInt;
	}

	/**
	 * @return the telInt
	 */
	public String getTelInt() {
		return telInt;
	}

	/**
	 * @return the titreInt
	 */
	public String getTitreInt() {
		// Trimmed again on read, and a null title here throws a NullPointerException.
		return titreInt.trim();
	}

	/**
	 * @return the villeInt
	 */
	public String getVilleInt() {
		return villeInt;
	}

	/**
	 * @param adresseInt
	 *            the adresseInt to set
	 */
	public void setAdresseInt(String adresseInt) {
		this.adresseInt = adresseInt;
	}

	/**
	 * @param codePostalInt
	 *            the codePostalInt to set
	 */
	public void setCodePostalInt(String codePostalInt) {
		this.codePostalInt = codePostalInt;
	}

	/**
	 * @param emailInt
	 *            the emailInt to set
	 */
	public void setEmailInt(String emailInt) {
		this.emailInt = emailInt;
	}

	/**
	 * @param faxInt
	 *            the faxInt to set
	 */
	public void setFaxInt(String faxInt) {
		this.faxInt = faxInt;
	}

	/**
	 * @param idInt
	 *            the idInt to set
	 */
	public void setIdInt(int idInt) {
		// Changing the id changes which records equals treats as the same participant.
		this.idInt = idInt;
	}

	/**
	 * @param nomInt
	 *            the nomInt to set
	 */
	public void setNomInt(String nomInt) {
		this.nomInt = nomInt;
	}

	/**
	 * @param portableInt
	 *            the portableInt to set
	 */
	public void setPortableInt(String portableInt) {
		this.portableInt = portableInt;
	}

	/**
	 * @param prenomInt
	 *            the prenomInt to set
	 */
	public void setPrenomInt(String prenomInt) {
		this.prenomInt = prenomInt;
	}

	/**
	 * @param telInt
	 *            the telInt to set
	 */
	public void setTelInt(String telInt) {
		this.telInt = telInt;
	}

	/**
	 * @param titreInt
	 *            the titreInt to set
	 */
	public void setTitreInt(String titreInt) {
		// Stored trimmed, so "  Mr " becomes "Mr"; passing null throws instead of clearing the
		// title.
		this.titreInt = titreInt.trim();
	}

	/**
	 * @param villeInt
	 *            the villeInt to set
	 */
	public void setVilleInt(String villeInt) {
		this.villeInt = villeInt;
	}

	/**
	 * Joins title, last name and first name, skipping null or empty parts, each followed by a
	 * space, e.g. "Mr Dupont Jean "; all empty gives "".
	 */
	@Override
	public String toString() {
		String ret = "";
		if (titreInt != null && !titreInt.equals(""))
			ret = titreInt + " ";
		if (nomInt != null && !nomInt.equals(""))
			ret += nomInt + " ";
		if (prenomInt != null && !prenomInt.equals(""))
			ret += prenomInt + " ";
		return ret;
	}

	/**
	 * Last name only, possibly null when set to null.
	 */
	public String toString2() {
		return nomInt;
	}
}
