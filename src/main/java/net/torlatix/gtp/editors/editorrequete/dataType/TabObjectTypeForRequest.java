/*
 * Indexes request object types by id in an ascending TreeMap; getObjectTreeMap hands out the live
 * map, so changes made through it show in later lookups.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.TreeMap;

public class TabObjectTypeForRequest {
	/** Liste de tous les types d'objets disponibles indexes par id */
	protected TreeMap<Integer, ObjectTypeForRequest> objectTreeMap = new TreeMap<Integer, ObjectTypeForRequest>();

	public void addObjectTypeForRequest(ObjectTypeForRequest objectToAdd){
		// An object whose id is already present replaces the earlier entry.
		objectTreeMap.put(objectToAdd.getId(), objectToAdd);
	}

	public void removeObject(ObjectTypeForRequest objectToAdd){
		objectTreeMap.remove(objectToAdd.getId());
	}

	public TreeMap<Integer, ObjectTypeForRequest> getObjectTreeMap() {
		return objectTreeMap;
	}

	public ObjectTypeForRequest getObject(Integer idObject){
		return objectTreeMap.get(idObject);
	}

}
