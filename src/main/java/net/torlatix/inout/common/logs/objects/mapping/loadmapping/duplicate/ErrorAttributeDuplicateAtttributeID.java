package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * L'attribut contient deux attributs ayant le même id
 */
public class ErrorAttributeDuplicateAtttributeID extends ErrorLoadMapping {

    /**
     * Précision affichée juste après la localisation du premier attribut associé à l'erreur 
     */
    private final static String precision1 = "Premier attribut : ";
    
    /**
     * Précision affichée juste après la localisation du deuxième attribut associé à l'erreur 
     */
    private final static String precision2 = "Deuxième attribut : ";
    
    /**
     * Premier attribut en doublon.
     */
    private AttributeMapping attribute1;

    /**
     * Deuxième attribut en doublon.
     */
    private AttributeMapping attribute2;

    /**
     * Attribut Pere des attributs qui sont en doublon
     */
    private AttributeMapping attributePere;

    /**
     * Code 210, for two child attributes with the same id. All three arguments must be non-null
     * for printing.
     */
    public ErrorAttributeDuplicateAtttributeID(AttributeMapping attributePere, AttributeMapping attribute1, AttributeMapping attribute2) {
        super(210);
        this.attributePere = attributePere;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;

    }


    /**
     * The error is located at the parent attribute that holds both duplicates.
     */
    protected String getLocation() {
        return attributePere.getLocation();
    }

    /**
     * Two lines in argument order, first the location of attribute1, then that of attribute2; the
     * shared id itself is not printed.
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
        this.attributePere = null;

    }

}
