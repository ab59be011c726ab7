package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 *  Erreur levée lorsqu'un objet possède deux relations différentes ayant le même
 * type et le même identifiant
 */

public class ErrorObjectDuplicateRelationType  extends ErrorLoadMapping{


    /**
     * Précision affichée juste après la localisation de l'objet associé à l'erreur 
     */
    private final static String precision1 = "type de relation : ";
    
    /**
     * Précision affichée juste après la valeur du tag id de l'objet associé à l'erreur 
     */
    private final static String precision2 = "Valeur de l'attribut id : ";
    
    /**
     * Précision affichée juste après la valeur du tag src de la première relation associée à l'erreur 
     */
    private final static String precision3 = "valeur du tag src de la première relation : ";
    
    /**
     *  Précision affichée juste après la valeur du tag src de la deuxième relation associée à l'erreur 
     */
    private final static String precision4 = "valeur du tag src de la deuxième relation : ";

    /**
     * Une des deux relations possèdant un objet ayant un id en double
     */
    private RelationMapping relation1;

    /**
     * Une des deux relations possèdant un objet ayant un id en double
     */
    private RelationMapping relation2;

    /**
     * Objet ayant dans ses deux relations qui ont un identifiant en double
     */
    private ObjectMapping objetPere;

    /**
     * Code 204, for two relations sharing the same type and identifier. All three arguments must
     * be non-null for printing.
     */
    public ErrorObjectDuplicateRelationType(RelationMapping relation1,RelationMapping relation2, ObjectMapping objetPere) {
        super(204);
        this.relation1 = relation1;
        this.relation2 = relation2;
        this.objetPere = objetPere;
    }



    /**
     * Located at the parent object holding both relations.
     */
    protected String getLocation() {
        return objetPere.getLocation();
    }

    /**
     * Four lines in order. Type and identification come from relation1 only, because both
     * relations share them; the src tags of both relations are printed so the two can be told
     * apart.
     */
    protected List<String> getPrecision (){
        List <String> temp = new ArrayList <String>();
        temp.add(precision1+relation1.getType());
        temp.add(precision2+relation1.getStringIdentification());
        temp.add(precision3+relation1.getSrcTag());
        temp.add(precision4+relation2.getSrcTag());

        return temp;
    }


    /**
     * Releases all references; after this, getLocation and getPrecision would throw.
     */
    public void clean (){
        super.clean();
        this.relation1 = null;
        this.relation2 = null;
        this.objetPere = null;
    }
}
