package net.torlatix.client.gtp.utils.objectsUtils;

/**
 * Profile family identified by a string id; title and description start empty.
 */
public class FamilyProfil {
	String idFam;
	String intitulleFam;
	String descFam;

	public FamilyProfil(String id) {
		idFam = id;
		intitulleFam = "";
		descFam = "";
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections comparing with equals(Object)
	 * still use identity; throws if other or idFam is null.
	 */
	public boolean equals(FamilyProfil other) {
		if (this.idFam.equals(other.getIdFam()))
			return true;
		return false;
	}

	/**
	 * @return the descFam
	 */
	public String getDescFam() {
		return descFam;
	}

	/**
	 * @return the idFam
	 */
	public String getIdFam() {
		return idFam;
	}

	/**
	 * @return the intitulleFam
	 */
	public String getIntitulleFam() {
		return intitulleFam;
	}

	/**
	 * @param descFam
	 *            the descFam to set
	 */
	public void setDescFam(String descFam) {
		this.descFam = descFam;
	}

	/**
	 * @param intitulleFam
	 *            the intitulleFam to set
	 */
	public void setIntitulleFam(String intitulleFam) {
		this.intitulleFam = intitulleFam;
	}

	@Override
	public String toString() {
		return intitulleFam;
	}
}
