package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Erreur levée lorsqu'un objet contient deux attributs différents pour un même
 * attributTypeId et une même catégorie.
 */
public class ErrorObjectDuplicateAttributeAtt extends ErrorLoadMapping {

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
     * Précision affichée juste après la valeur de la catégorie associé aux deux attributs
     */
    private final static String precision4 = "catId : ";

    /**
     * Premier attribut d'un objet ayant des doublons.
     */
    private AttributeMapping attribute1;

    /**
     * Deuxième attribut d'un objet ayant des doublons.
     */
    private AttributeMapping attribute2;

    /**
     * Objet qui contient les attributs en double
     */
    private ObjectMapping objetPere;

    /**
     * Code 207, for two attributes that share both attributTypeId and category. All three
     * arguments must be non-null for printing.
     */
    public ErrorObjectDuplicateAttributeAtt(ObjectMapping objetPere, AttributeMapping attribute1, AttributeMapping attribute2) {
        super(207);

        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.objetPere = objetPere;
    }


    /**
     * Located at the object that owns both attributes.
     */
    protected String getLocation() {
        return objetPere.getLocation();
    }

    /**
     * Four lines in order: the two locations, then the attId and the catId. Both ids are read from
     * attribute2 only, on the basis that they are equal on both duplicates by definition of this
     * error.
     */
    protected List<String> getPrecision(){
        List <String> temp = new ArrayList <String>();
        temp.add(precision1 + attribute1.getLocation());
        temp.add(precision2 + attribute2.getLocation());
        temp.add(precision3 + attribute2.getAttributTypeId());
        temp.add(precision4 + attribute2.getCategoryID());
        return temp;
    }

    /**
     * Releases all references; after this, getLocation and getPrecision would throw.
     */
    public void clean(){
        super.clean();
        this.attribute1 = null;
        this.attribute2 = null;
        this.objetPere = null;
        
    }

}
