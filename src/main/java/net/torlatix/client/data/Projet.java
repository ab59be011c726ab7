/*
 * Mutable project record holding an id, a title, a short label, a creator id, another id named
 * idIfc, a loaded flag and an admin list. The constructor sets only the id and the two labels; the
 * rest keep their defaults until set.
 */
package net.torlatix.client.data;

import java.util.ArrayList;

public class Projet {
	int idProj;
	String intitulle;
	String libCourt;
	int idIfc;
	boolean loaded=false;
	int idCreator;
	/**
	 * Starts as an empty list; the wildcard type lets callers read elements only as Object and add
	 * nothing through this reference, and setListAdmin replaces the list itself.
	 */
	ArrayList<?> listAdmin = new ArrayList<String>();

	public Projet(int id, String intitulle, String libCourt){
		this.idProj = id;
		this.intitulle = intitulle;
		this.libCourt = libCourt;
	}

	public int getIdCreator() {
		return idCreator;
	}

	public int getIdIfc() {
		return idIfc;
	}

	public int getIdProj() {
		return idProj;
	}

	/**
	 * Returns the same idProj value as getIdProj.
	 */
	public int getIdProjet() {
		return idProj;
	}

	public String getIntitulle() {
		return intitulle;
	}

	public String getLibCourt() {
		return libCourt;
	}

	public ArrayList<?> getListAdmin() {
		return listAdmin;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setIdCreator(int idCreator) {
		this.idCreator = idCreator;
	}

	public void setIdIfc(int idIfc) {
		this.idIfc = idIfc;
	}

	public void setIdProj(int idProj) {
		this.idProj = idProj;
	}

	public void setIntitulle(String intitulle) {
		this.intitulle = intitulle;
	}

	public void setLibCourt(String libCourt) {
		this.libCourt = libCourt;
	}

	public void setListAdmin(ArrayList<?> listAdmin) {
		this.listAdmin = listAdmin;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Displays the short label, so a project built with a null libCourt shows as null.
	 */
	public String toString() {
		return libCourt;
	}

}
