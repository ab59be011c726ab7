/*
 * Describes an attribute, referenced under an alias in a request, that is no longer usable on its
 * object type, and renders it as an HTML message in French. The constructor only stores ids and
 * names. toString queries the data manager on each call, so the wording reflects the model at the
 * moment the message is shown. It tries getAttributeType first and then
 * getAttributeTypeWithoutRight, which gives three possible messages.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public class ErrorModifiedModelStructure {
	protected int idObject;
	protected String nameObject;
	protected int idCategory;
	protected int idAttribute;	
	protected String aliasName;
	
	public ErrorModifiedModelStructure(String aliasName, int idObject, String nameObject, int idCategory, int idAttribute) {
		this.aliasName= aliasName;
		this.idObject=idObject;
		this.nameObject=nameObject;
		this.idCategory=idCategory;
		this.idAttribute=idAttribute;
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
	
	/**
	 * Three outcomes: if the first lookup finds the attribute, the message says the user has no
	 * access to it; if only the second finds it, the message gives its name and alias and says it
	 * left the object; if neither finds it, the message gives the numeric id and the alias
	 * instead.
	 */
	public String toString(){
		try{
            //On va verifier si l'access et la visibilité des attributs et de l'objet sont ok.                            
			final IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(String.valueOf(idAttribute));
            if(att != null) {
                    return "<html>Erreur d'attribut sur l'objet type <b>"
                                    +getNameObject()
                                    +"</b> : vous n'avez pas accès à l'attribut <B>"
                                    +att.getName()
                                    +"</B>.</html>";
            }
            
    	} catch(Exception e){
            // An exception from the first lookup is printed and then ignored, so the method falls
            // through to the second lookup rather than failing.
            e.printStackTrace();
    	}			
    	
        final IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeWithoutRight(String.valueOf(idAttribute));
        if(att != null) {
                return "<html>Erreur d'attribut sur l'objet type <b>"
                                +getNameObject()
                                +"</b> : l'attribut  <b>"
                                +att.getName()
                                +" (alias <i>'"                                
                                +this.getAliasName()
                                +"'</i>)"+"</b> ne fait plus partie de cet objet "
                                +"(l'attribut a été enlevé de l'objet), ou bien vous n'y avez pas accès.</html>";
        }
        else{
                // Example: alias total with id 17 unknown to both lookups gives ... l'attribut
                // d'id <b>17 (alias <i>'total'</i>)</b> ne fait plus partie de cet objet ...
                return "<html>Erreur d'attribut sur l'objet type <b>"
                                +getNameObject()
                                +"</b> : l'attribut d'id <b>"
                                +getIdAttribute()
                                +" (alias <i>'"                                
                                +this.getAliasName()
                                +"'</i>)"+"</b> ne fait plus partie de cet objet "
                                +"(l'attribut a été enlevé de l'objet, ou a été supprimé de l'application), ou bien vous n'y avez pas accès.</html>";
        }
    	
	}
	/**
	 * @return the aliasName
	 */
	public String getAliasName() {
		return aliasName;
	}
	/**
	 * @param aliasName the aliasName to set
	 */
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}	
	

}
