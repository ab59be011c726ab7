/*
 * Describes a project directory by project id, directory id, title, access right and parent id,
 * plus a flag for whether its content was fetched. Directories are ordered and matched by the pair
 * of project id then directory id, and the title is their text form.
 */
package net.torlatix.client.gtp.utils.objectsUtils;

public class RepertoireProjet implements Comparable<Object> {
	int idRepProj;
	int idProj;
	String intitulleRepProj;
	String droitRep;
	int idFather;
	/** The directory's content was already fetched. */
	boolean loaded = false;

	public RepertoireProjet(int idRP, int idP, String intit) {
		idRepProj = idRP;
		idProj = idP;
		intitulleRepProj = intit;
		// The access right starts as R until setDroitRep replaces it.
		droitRep = "R";
	}

	/**
	 * Sorts by project id first, then by directory id: (1,9) comes before (2,3), and (2,3) before
	 * (2,7). Any argument that is not a RepertoireProjet gives -1.
	 */
	@Override
	public int compareTo(Object other) {
		if (other instanceof RepertoireProjet) {
			RepertoireProjet rp = (RepertoireProjet) other;
			if (rp.getIdProjet() == this.getIdProjet() && rp.getIdRepProjet() == this.getIdRepProjet())
				return 0;
			if (this.getIdProjet() != rp.getIdProjet())
				return this.getIdProjet() < rp.getIdProjet() ? -1 : 1;
			return this.getIdRepProjet() < rp.getIdRepProjet() ? -1 : 1;
		}
		return -1;
	}

	/**
	 * Uses the same key for which compareTo returns 0; as an overload, equals(Object) keeps
	 * identity semantics.
	 */
	public boolean equals(RepertoireProjet rp) {
		if (rp.getIdProjet() == this.getIdProjet() && rp.getIdRepProjet() == this.getIdRepProjet())
			return true;
		return false;
	}

	/**
	 * @return the droitRep
	 */
	public String getDroitRep() {
		return droitRep;
	}

	/**
	 * @return the idProj
	 */
	public int getIdProjet() {
		return idProj;
	}

	/**
	 * @return the idRepProj
	 */
	public int getIdRepProjet() {
		return idRepProj;
	}

	/**
	 * @return the intitulleRepProj
	 */
	public String getIntitulleRepProj() {
		return intitulleRepProj;
	}

	/**
	 * @param droitRep
	 *            the droitRep to set
	 */
	public void setDroitRep(String droitRep) {
		this.droitRep = droitRep;
	}

	/**
	 * @param intitulleRepProj
	 *            the intitulleRepProj to set
	 */
	public void setIntitulleRepProj(String intitulleRepProj) {
		this.intitulleRepProj = intitulleRepProj;
	}

	public int getIdFather() {
		return idFather;
	}

	public void setIdFather(int idFather) {
		this.idFather = idFather;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public String toString() {
		return intitulleRepProj;
	}

}
