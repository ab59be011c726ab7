package net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing;

import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Erreur qui est levée si un objet ne contient pas le tag nécessaire lors du chargement
 * de la table de correspondances
 */
public class ErrorObjectAttNotFoundXML extends ErrorAttNotFoundXML {

    /**
     * Objet concerné par l'erreur
     */
    private ObjectMapping objet;

    /**
     * Code 301 marks a missing tag on an object; objet must not be null, because getLocation reads
     * it.
     */
    public ErrorObjectAttNotFoundXML(ObjectMapping objet,String attribut) {
        super(301,attribut);
        this.objet = objet;
    }

    protected String getLocation() {
        return objet.getLocation();
    }


    /**
     * Once the object is released, getLocation throws, so print the log before calling clean.
     */
    public void clean (){
        super.clean();
        this.objet = null;
    }

}
