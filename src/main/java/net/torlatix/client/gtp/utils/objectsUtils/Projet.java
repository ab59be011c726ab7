package net.torlatix.client.gtp.utils.objectsUtils;

/**
 * Project with a long and a short label; no argument is checked, so labels may be null.
 */
public class Projet {
	int idProj;
	String intitulle;
	String libCourt;
	int idAdmin;

	public Projet(int id, String intit, String lc) {
		idProj = id;
		intitulle = intit;
		libCourt = lc;
	}

	public void setIdAdmin(int idAdmin) {
		this.idAdmin = idAdmin;
	}

	/**
	 * @return the idProj
	 */
	public int getIdProjet() {
		return idProj;
	}

	/**
	 * @return the intitulle
	 */
	public String getIntitulle() {
		return intitulle;
	}

	/**
	 * @return the libCourt
	 */
	public String getLibCourt() {
		return libCourt;
	}

	/**
	 * @param intitulle
	 *            the intitulle to set
	 */
	public void setIntitulle(String intitulle) {
		this.intitulle = intitulle;
	}

	/**
	 * @param libCourt
	 *            the libCourt to set
	 */
	public void setLibCourt(String libCourt) {
		this.libCourt = libCourt;
	}

	/**
	 * Displays the short label, not the long one; returns null when libCourt is null.
	 */
	@Override
	public String toString() {
		return libCourt;
	}


	/**
	 * Debug form, e.g. "7 PRJ".
	 */
	public String toString2() {
		return (idProj+ " "+ libCourt);
	}
}
