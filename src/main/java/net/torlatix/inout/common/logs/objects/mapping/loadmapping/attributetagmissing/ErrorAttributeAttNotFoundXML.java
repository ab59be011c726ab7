package net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing;

import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Erreur qui est levée si un attribut ne contient pas le tag nécessaire lors du chargement
 * de la table de correspondances
 */
public class ErrorAttributeAttNotFoundXML extends ErrorAttNotFoundXML {

    /**
     * Attribut concerné par l'erreur
     */
    private AttributeMapping attribute;

    /**
     * Code 303 marks a missing tag on an attribute; attribute must not be null, because
     * getLocation reads it.
     */
    public ErrorAttributeAttNotFoundXML(AttributeMapping attribute,String attribut) {
        super(303,attribut);
        this.attribute = attribute;
    }

    protected String getLocation() {
        return attribute.getLocation();
    }


    /**
     * Once the attribute is released, getLocation throws, so print the log before calling clean.
     */
    public void clean (){
        super.clean();
        this.attribute = null;
    }

}
