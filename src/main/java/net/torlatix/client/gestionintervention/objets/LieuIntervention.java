/*
 * Describes a place of intervention by an integer id, an object id and name held as Strings, a
 * default flag, a list of coordinators typed as Intervenant and a list of teams. toString shows
 * the object name. clone returns a copy whose lists are new ArrayLists that share the same
 * elements.
 */
package net.torlatix.client.gestionintervention.objets;

import java.util.ArrayList;

public class LieuIntervention {
	public static final String ID_LIEU = "ID_LIEU";
	public static final String LIEU_OBJ_NUM_ID = "OBJ_NUM_ID";
	public static final String LIEU_OBJ_NAME = "OBJ_NAME";
	
	/**
	 * Stays 0 for an instance built with the no-argument constructor until setIdLieuIntervention
	 * is called.
	 */
	private int idLieuIntervention = 0;
	private String idObject;
	private String nameObject;
	private boolean isDefaut;
	
	/**
	 * Null until setCoordList is called, unlike equipeList, which starts empty, so getCoordList
	 * can return null.
	 */
	private ArrayList<Intervenant> coordinateurList = null;
	private ArrayList<Equipe> equipeList = new ArrayList<Equipe>();
	
	public LieuIntervention() {}
	
	public LieuIntervention(int idLieuIntervention, String idObject, String nameObject, boolean defaut) {
		this.idLieuIntervention = idLieuIntervention;
		this.idObject = idObject;
		this.nameObject = nameObject;
		this.isDefaut = defaut;
	}
	
	/**
	 * Returns nameObject, which is null for an instance built with the no-argument constructor and
	 * never given a name.
	 */
	public String toString() {
		return this.nameObject;
	}
	
	public void finalize() throws Throwable {
		
	}
	
	public int getIdLieuIntervention() {
		return idLieuIntervention;
	}
	
	public void setIdLieuIntervention(int idLieuIntervention) {
		this.idLieuIntervention = idLieuIntervention;
	}
	
	public String getIdObject() {
		return idObject;
	}
	
	public String getNameObject() {
		return nameObject;
	}
	
	public void setIdObject(String idObject) {
		this.idObject = idObject;
	}
	
	public void setNameObject(String nameObject) {
		this.nameObject = nameObject;
	}
	
	public boolean isDefaut() {
		return isDefaut;
	}
	
	public void setDefaut(boolean defaut) {
		this.isDefaut = defaut;
	}
	
	public ArrayList<Intervenant> getCoordList()
	{
		return coordinateurList;
	}
	
	public void setCoordList(ArrayList<Intervenant> coordList)
	{
		this.coordinateurList = coordList; 
	}

	public ArrayList<Equipe> getEquipeList()
	{
		return equipeList;
	}

	public void setEquipeList(ArrayList<Equipe> equipeList)
	{
		this.equipeList = equipeList;
	}
	
	@SuppressWarnings("unchecked")
	public LieuIntervention clone() {
		LieuIntervention newInst = new LieuIntervention();
		newInst.setIdLieuIntervention(this.idLieuIntervention);
		newInst.setIdObject(this.idObject);
		newInst.setNameObject(this.nameObject);
		newInst.setDefaut(this.isDefaut);
		// The null check is there because ArrayList.clone on a null list would throw; a null
		// coordinator list stays null in the copy, while equipeList is cloned with no check.
		if (this.coordinateurList != null) newInst.setCoordList((ArrayList<Intervenant>)this.coordinateurList.clone());		
		newInst.setEquipeList((ArrayList<Equipe>)this.equipeList.clone());
		
		return newInst;
	}
}
