/*
 * Holds a mapping element's type, optional description and identifier, plus the object type or
 * relation type of the in-memory model linked to it. toString joins the non-null parts with
 * colons; for example type OBJ, no description and id 12 give "OBJ:12". clean nulls every field.
 */
package net.torlatix.inout.common.mapping;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class ElementMapping implements MappingConstants
{
	private String type;
	private String description;
	private String identifiant;
	private IGTPObjectType objMem;
	private IGTPRelationType relMem;

	public ElementMapping(){
		init();
	}

	public ElementMapping(String type){
		init();
		this.type = type;
	}

	public ElementMapping(String type, String id){
		init();
		this.type = type;
		identifiant = id;
	}

	/**
	 * Skips init, which changes nothing here because Java object fields already start as null.
	 */
	public ElementMapping(String type, String desc, String id){
		this.type = type;
		description = desc;
		identifiant = id;
	}

	private void init(){
		objMem = null;
		relMem = null;
		type = null;
		description = null;
		identifiant = null;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setIdentifiant(String id) {
		identifiant = id;
	}

	public IGTPObjectType getObjMem() {
		return objMem;
	}

	public void setObjMem(IGTPObjectType objMem) {
		this.objMem = objMem;
	}

	public IGTPRelationType getRelMem() {
		return relMem;
	}

	public void setRelMem(IGTPRelationType relMem) {
		this.relMem = relMem;
	}

	/**
	 * The name returned is the type string.
	 */
	public String getName(){
		return type;
	}

	public String getDescription(){
		return description;
	}

	public String getIdentifiant(){
		return identifiant;
	}

	/**
	 * A null type starts the result as "null" through string concatenation, e.g. "null:desc".
	 */
	public String toString(){
		String res = type;
		if(description != null)
			res += ":" + description;
		if(identifiant != null)
			res += ":" + identifiant;
		return res;
	}

	public void clean(){
		description = null;
		identifiant = null;
		objMem = null;
		relMem = null;
		type = null;
	}
}
