/*
 * Holds one nomade type and one central type of modification, and compares pairs by value on both
 * fields, so a pair built from equal values finds the same entry in a hash map or set, such as the
 * conflict table.
 */
package net.torlatix.no.utils;

/**
 * Petite class qui décrit une combinaison de valeur pour la map
 * des conflits.
 * 
 * @param <T>
 * 
 */
public class A3DNomadePair<T> {
	private T typeModifNomade;
	private T typeModifCentral;

	public A3DNomadePair(final T pTypeModifNomade, final T pTypeModifCentral) {
		this.typeModifNomade = pTypeModifNomade;
		this.typeModifCentral = pTypeModifCentral;
	}

	public T getTypeModifNomade() {
		return this.typeModifNomade;
	}

	/**
	 * Changing a field of a pair already in a hash set or used as a map key changes its hash, so
	 * that entry can no longer be found.
	 */
	public void setTypeModifNomade(final T typeModifNomade) {
		this.typeModifNomade = typeModifNomade;
	}

	public T getTypeModifCentral() {
		return this.typeModifCentral;
	}

	public void setTypeModifCentral(final T typeModifCentral) {
		this.typeModifCentral = typeModifCentral;
	}

	/**
	 * Central is mixed in first, then nomade; a null counts as 0, so two nulls give 31*31 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (this.typeModifCentral == null ? 0 : this.typeModifCentral.hashCode());
		result = prime * result
				+ (this.typeModifNomade == null ? 0 : this.typeModifNomade.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, then compares both fields null-safely, matching the fields
	 * hashCode uses.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final A3DNomadePair<T> other = (A3DNomadePair<T>) obj;
		if (this.typeModifCentral == null) {
			if (other.typeModifCentral != null) {
				return false;
			}
		} else if (!this.typeModifCentral.equals(other.typeModifCentral)) {
			return false;
		}
		if (this.typeModifNomade == null) {
			if (other.typeModifNomade != null) {
				return false;
			}
		} else if (!this.typeModifNomade.equals(other.typeModifNomade)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Nomade comes first, e.g. "D/U"; a null field prints as "null".
		return this.typeModifNomade + "/" + this.typeModifCentral;
	}

}
