/*
 * Holds a group's integer id and its title; groups match by id alone, and the title is their text
 * form.
 */
package net.torlatix.client.gtp.utils.objectsUtils;

public class GroupeProfil {
	int idGroup;
	String intitulleGroup;

	public GroupeProfil(int id) {
		idGroup = id;
		intitulleGroup = "";
	}

	public GroupeProfil(int id, String s) {
		idGroup = id;
		intitulleGroup = s;
	}

	/**
	 * This overloads rather than overrides Object.equals, so code calling equals(Object) still
	 * compares identity; a null argument throws.
	 */
	public boolean equals(GroupeProfil other) {
		if (idGroup == other .getIdGroup())
			return true;
		return false;
	}

	/**
	 * @return the idGroup
	 */
	public int getIdGroup() {
		return idGroup;
	}

	/**
	 * @return the intitulleGroup
	 */
	public String getIntitulleGroup() {
		return intitulleGroup;
	}

	/**
	 * @param intitulleGroup
	 *            the intitulleGroup to set
	 */
	public void setIntitulleGroup(String intitulleGroup) {
		this.intitulleGroup = intitulleGroup;
	}

	@Override
	public String toString() {
		return intitulleGroup;
	}

}
