/*
 * Indexes Objet instances in three hashtables: by id, by gid and, as lists, by object type.
 * addObjet and removeObjet update all three together. removeObjet finds entries by the object's
 * current id, gid and type, so those should stay as they were when it was added.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class ObjetDatas {
	private Hashtable<String, Object> objetDatas = new Hashtable<String,Object>();
	private Hashtable<String, Object> objetDatasGid = new Hashtable<String,Object>();
	private Hashtable<ObjetType,ArrayList<Object>> objetDatasByType = new Hashtable<ObjetType,ArrayList<Object>>();

	@Override protected void finalize() throws Throwable {
		if(objetDatas != null)
			objetDatas.clear();
		if(objetDatasGid != null)
			objetDatasGid.clear();
		if (objetDatasByType != null)
			objetDatasByType.clear();
		super.finalize();
	}

	/**
	 * Hashtable rejects null keys, so the object needs a non-null id and gid. An object without a
	 * type gets a list that is never stored, so it is indexed only by id and gid. A type list
	 * never holds the same object twice.
	 */
	public void addObjet(Objet o) {
		if (o==null) return;
		objetDatas.put(o.getId(),o);
		objetDatasGid.put(o.getGid(),o);
		ObjetType ot = o.getObjetType();
		ArrayList<Object> objets = getObjetsByType(ot);
		if (objets == null)
		{
			objets = new ArrayList<Object>(1);
			if(ot!=null)
				objetDatasByType.put(ot, objets);
		}
		if (!objets.contains(o))
			objets.add(o);
	}

	public Objet getObjet(String id) {
		return (Objet) objetDatas.get(id);
	}

	public Hashtable<String, ?> getObjetDatas() {
		return objetDatas;
	}

	/**
	 * Returns the stored list itself, or null for a null type or a type never added.
	 */
	public ArrayList<Object> getObjetsByType(ObjetType ot) {
		if (ot == null) return null;
		return objetDatasByType.get(ot);
	}
	public Objet getObjetWithGid(String gid) {
		return (Objet) objetDatasGid.get(gid);
	}
	public void removeObjet(Objet o) {
		if (o == null) return;
		objetDatas.remove(o.getId());
		objetDatasGid.remove(o.getGid());
		ObjetType ot = o.getObjetType();
		ArrayList<?> objets = getObjetsByType(ot);
		if (objets != null)
			objets.remove(o);
	}

	public void clear(){
		objetDatas.clear();
		objetDatasGid.clear();
		objetDatasByType.clear();
	}
	
	public String toString() {
		return objetDatas.toString();
	}

}
