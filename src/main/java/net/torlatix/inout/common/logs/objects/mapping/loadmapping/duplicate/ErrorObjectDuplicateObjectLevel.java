package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Erreur qui apparait lorsque l'objet existe au niveau XML (appartient aux balises <OBJETS></OBJETS>),
 * mais dont l'identifiant correspond déjà à un objet présent sur le dossier.
 * Il n'est donc pas pris en compte.
 */
public class ErrorObjectDuplicateObjectLevel extends ErrorLoadMapping {

    /**
     * Objet en double
     */
    private ObjectMapping object;

    /**
     * Code 213, for an object whose identifier is already present, in which case that object is
     * not loaded. object must not be null.
     */
    public ErrorObjectDuplicateObjectLevel (ObjectMapping object){
        super (213);
        this.object = object;
    }


    /**
     * The location is the duplicate object itself, since there is no parent reference.
     */
    protected String getLocation (){
        return object.getLocation();
    }

    /**
     * After clean, getLocation throws.
     */
    public void clean (){
        super.clean();
        this.object = null;
    }
}
