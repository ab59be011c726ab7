package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Erreur levée lorsqu'un attribut contient deux attributs différents pour un même
 * tag src
 */
public class ErrorAttributeDuplicateAttributeSrc extends ErrorLoadMapping {

    /**
     * Précision affichée la la localisation de l'attribut associé à l'erreur 
     */
    private final static String precision = "L'objet possède deux attributs ayant la même valeur pour l'attribut src : ";
    
    /**
     * Attribut en double d'un attribut ayant un tag src dupliqué
     */
    private AttributeMapping attribute;

    /**
     * Attribut parent des deux attributs qui sont en double
     */
    private AttributeMapping attributePere;

    /**
     * Code 211. Only one of the two duplicates is kept, and its identification is what the message
     * shows.
     */
    public ErrorAttributeDuplicateAttributeSrc(AttributeMapping attributePere, AttributeMapping attribute) {
        super(211);

        this.attribute = attribute;
        this.attributePere = attributePere;
    }


    /**
     * Located at the parent attribute; attributePere must not be null.
     */
    protected String getLocation() {
        return attributePere.getLocation();
    }

    /**
     * One line: the fixed message followed by the duplicate's identification string.
     */
    protected List<String> getPrecision() {
        List<String> temp = new ArrayList<String>();
        temp.add(precision+attribute.getStringIdentification());
        return temp;
    }

    /**
     * After this, getPrecision throws if called, because it reads attribute.
     */
    public void clean() {
        super.clean();
        this.attribute = null;
        this.attribute = null;
    }

}
