package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Erreur levée lorsqu'un attribut contient deux attributs différents pour un même
 * attributTypeId d'attribut
 */
public class ErrorAttributeDuplicateAttributeAtt extends ErrorLoadMapping {

    /**
     * Précision affichée juste après la localisation du premier attribut associé à l'erreur 
     */
    private final static String precision1 = "Premier attribut : ";
    
    /**
     * Précision affichée juste après la localisation du deuxième attribut associé à l'erreur 
     */
    private final static String precision2 = "Deuxième attribut : ";

    /**
     * Précision affichée juste après la valeur de l'attributTypeId associé aux deux attributs
     */
    private final static String precision3 = "attId : ";

    /**
     * Premier attribut en double
     */
    private AttributeMapping attribute1;

    /**
     * Deuxième attribut en double
     */
    private AttributeMapping attribute2;

    /**
     * Attribut parent des deux attributs qui sont en double
     */
    private AttributeMapping attributePere;

    /**
     * Code 212. All three arguments must be non-null because getLocation and getPrecision read
     * them.
     */
    public ErrorAttributeDuplicateAttributeAtt(AttributeMapping attributePere, AttributeMapping attribute1, AttributeMapping attribute2) {
        super(212);

        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.attributePere = attributePere;
    }


    /**
     * The error is located at the parent attribute, not at either duplicate.
     */
    protected String getLocation() {
        return attributePere.getLocation();
    }

    /**
     * Builds three lines in this order: the first location, the second location, then the shared
     * attributTypeId. The id is read from the second attribute, on the basis that both duplicates
     * carry the same value.
     */
    protected List<String> getPrecision(){
        List <String> temp = new ArrayList <String>();
        temp.add(precision1 + attribute1.getLocation());
        temp.add(precision2 + attribute2.getLocation());
        temp.add(precision3 + attribute2.getAttributTypeId());
        return temp;
    }

    /**
     * Releases all three references; printing after this would throw a NullPointerException.
     */
    public void clean(){
        super.clean();
        this.attribute1 = null;
        this.attribute2 = null;
        this.attributePere = null;

    }
}
