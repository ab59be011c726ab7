package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * L'objet contient deux attributs ayant le même id
 */
public class ErrorObjectDuplicateAttributeID  extends ErrorLoadMapping{

    /**
     * Précision affichée juste après la localisation du premier attribut associé à l'erreur 
     */
    private final static String precision1 = "Premier attribut : ";
    
    /**
     * Précision affichée juste après la localisation du deuxième attribut associé à l'erreur 
     */
    private final static String precision2 = "Deuxième attribut : ";

    /**
     * Premier attribut d'un objet ayant des doublons.
     */
    private AttributeMapping attribute1;

    /**
     * Deuxième attribut d'un objet ayant des doublons.
     */
    private AttributeMapping attribute2;

    /**
     * Objet contenant les attributs en doublons
     */
    private ObjectMapping objetPere;

    /**
     * Code 205, for two attributes of one object sharing an id. All three arguments must be
     * non-null for printing.
     */
    public ErrorObjectDuplicateAttributeID(ObjectMapping objetPere, AttributeMapping attribute1, AttributeMapping attribute2) {
        super(205);

        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.objetPere = objetPere;
    }


    /**
     * Located at the owning object rather than at either attribute.
     */
    protected String getLocation() {
        return objetPere.getLocation();
    }

    /**
     * Two lines in argument order, giving each duplicate's location; the shared id value is not
     * printed.
     */
    protected List<String> getPrecision(){
        List <String> temp = new ArrayList <String>();
        temp.add(precision1 + attribute1.getLocation());
        temp.add(precision2 + attribute2.getLocation());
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
