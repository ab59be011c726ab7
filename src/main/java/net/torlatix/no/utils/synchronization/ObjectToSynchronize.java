/*
 * Describes one object awaiting synchronization: its identifier, its list of modification codes
 * and a type resolved by name into EnumTypeObject at construction. The is-methods classify the
 * object by comparing that type. The type's order is the value ObjectToSynchronizeComparator sorts
 * by.
 */
package net.torlatix.no.utils.synchronization;

import java.util.List;

import net.torlatix.no.utils.EnumTypeObject;

public class ObjectToSynchronize{

	
	private final String objId;
	private final List<String> modifLst;
	private final EnumTypeObject type;
	private String objTypeNumId;
	
	
	public String getObjTypeNumId() {
		return objTypeNumId;
	}

	public void setObjTypeNumId(String objTypeNumId) {
		this.objTypeNumId = objTypeNumId;
	}

	public ObjectToSynchronize(String objId, List<String> modifLst, String type){
		this.objId = objId;
		this.modifLst = modifLst;
		// The type string is converted once here; every later type check compares the stored enum
		// constant with ==.
		this.type = EnumTypeObject.valueOfByName(type);
	}
	
	public String getObjId() {
		return objId;
	}
	
	public List<String> getModifList(){
		return modifLst;
	}

	public EnumTypeObject getType() {
		return type;
	}
	
	public boolean isConsumption(){
		return getType() == EnumTypeObject.TYPE_EF;
	}

	
	/**
	 * True for any of TYPE_DT, TYPE_VISITE and TYPE_PRT, so it holds whenever isDT, isVisit or
	 * isPRT holds.
	 */
	public boolean isGmao() {
		return getType() == EnumTypeObject.TYPE_DT || getType() == EnumTypeObject.TYPE_VISITE || getType() == EnumTypeObject.TYPE_PRT;
	}

	
	public boolean isDT() {
		return getType() == EnumTypeObject.TYPE_DT;
	}

	
	public boolean isPRT() {
		return getType() == EnumTypeObject.TYPE_PRT;
	}
	
	public boolean isVisit(){
		return getType() == EnumTypeObject.TYPE_VISITE;
	}

	
	public boolean isNew() {
		// "C" marks a creation in the modification list
		return modifLst.contains("C");
	}
	
	@Override
	public String toString(){
		return "[Id = " + getObjId() + ", " + "Type = " + getType().getName() + ", " + "Ordre = " + getType().getOrder() + ", " 
				+ "Liste des modifications = " + getModifList().toString() + "]";
	}
	
	
}
