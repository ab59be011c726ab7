/*
 * Describes a request condition whose attribute can no longer be used on its object type, and
 * renders it as an HTML message in French. The constructor resolves the attribute's name once
 * through the data manager's getAttributeTypeWithoutRight lookup. toString then picks its wording
 * from isUser and from whether that name was found.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public class ErrorConditionRequete {
	protected int idObject;
	protected String nameObject;
	protected int idCategory;
	protected int idAttribute;
	protected String nameAttribute;
	protected String operateur;
	protected String valeur;
	/**
	 * Only the value 1 selects the user-condition wording in toString; any other value gives the
	 * plain condition wording.
	 */
	protected int isUser;	
	
	public ErrorConditionRequete(String ope,String val,int idObject,String nameObject, int idCategory, int idAttribute, int isuser) {
		operateur = ope;
		valeur=val;
		this.idObject=idObject;
		this.nameObject=nameObject;
		this.idCategory=idCategory;
		this.idAttribute=idAttribute;
		// If the lookup returns null, nameAttribute stays null and toString falls back to printing
		// the numeric attribute id.
		final IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeWithoutRight(String.valueOf(idAttribute));
		if(att != null) nameAttribute = att.getName();		
		isUser=isuser;
	}
	/**
	 * @return the idObject
	 */
	public int getIdObject() {
		return idObject;
	}
	/**
	 * @param idObject the idObject to set
	 */
	public void setIdObject(int idObject) {
		this.idObject = idObject;
	}	
	/**
	 * @return the nameObject
	 */
	public String getNameObject() {
		return nameObject;
	}
	/**
	 * @param nameObject the nameObject to set
	 */
	public void setNameObject(String nameObject) {
		this.nameObject = nameObject;
	}	
	/**
	 * @return the idCategory
	 */
	public int getIdCategory() {
		return idCategory;
	}
	/**
	 * @param idCategory the idCategory to set
	 */
	public void setIdCategory(int idCategory) {
		this.idCategory = idCategory;
	}
	/**
	 * @return the idAttribute
	 */
	public int getIdAttribute() {
		return idAttribute;
	}
	/**
	 * @param idAttribute the idAttribute to set
	 */
	public void setIdAttribute(int idAttribute) {
		this.idAttribute = idAttribute;
	}	
	
	public String toString(){
	        StringBuffer buff = new StringBuffer();
	        
	        if(isUser==1)
	        {
	        	buff.append("<html>Erreur sur une condition utilisateur sur l'objet type <b>");
	        }
	        else
	        {
	        	buff.append("<html>Erreur sur une condition sur l'objet type <b>");
	        }
	        
	        buff.append(getNameObject());
	        // Example: for object type Pump and an attribute id 42 that the lookup did not find,
	        // the message reads ... l'attribut d'id <b>42</b> ne fait plus partie de cet objet ...
	        if(nameAttribute != null){
	        	buff.append("</b>  : l'attribut <b>");
				buff.append(getAttributeName());
	        }
	        else{
				buff.append("</b>  : l'attribut d'id <b>");
				buff.append(getIdAttribute());	        	
	        }
	        buff.append("</b>  ne fait plus partie de cet objet (l'attribut a été enlevé de l'objet, ou a été supprimé de l'application), ou bien vous n'y avez pas accès.</html>");
	        return buff.toString();
	}
	/**
	 * @return the operateur
	 */
	public String getOperateur() {
		return operateur;
	}
	/**
	 * @param ope the operateur to set
	 */
	public void setOperateur(String ope) {
		operateur = ope;
	}
	/**
	 * Returns null when the constructor's lookup found no attribute.
	 */
	public String getAttributeName(){
		return nameAttribute;
	}	
}
