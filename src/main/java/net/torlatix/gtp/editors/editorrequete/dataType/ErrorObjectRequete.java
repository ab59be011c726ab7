/*
 * Holds the id of an object type referenced by a request and builds an HTML error message in
 * French from it.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class ErrorObjectRequete 
{
	private int idObject;	
	
	public ErrorObjectRequete(int id)
	{
		setIdObject(id);		
	}

	public void setIdObject(int idObject) {
		this.idObject = idObject;
	}

	public int getIdObject() {
		return idObject;
	}
	
	public String toString()
	{
		// The object type is looked up again on each call. If it is found, the message names it
		// and says the user lacks access; if not, it says the object with that id no longer
		// exists.
		final IGTPObjectType obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(String.valueOf(idObject));
		if(obj != null)
    	{
			return "<html>Vous n'avez pas accès à l'object <B>"+obj.getName()+"<B>.</html>";
    	}
        else
        {
        	return "<html>Erreur sur un objet: l'objet <b>" + getIdObject() + "</b>   n'existe plus.</html>";
        }
	}

}
