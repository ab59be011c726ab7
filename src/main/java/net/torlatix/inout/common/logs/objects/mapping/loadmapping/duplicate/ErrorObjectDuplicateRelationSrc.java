package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * Erreur levée lorsqu'un objet possède deux relations différentes ayant un même
 * attribut src
 */
public class ErrorObjectDuplicateRelationSrc  extends ErrorLoadMapping{

    /**
     * Précision affichée juste après la localisation de la relation associé à l'erreur 
     */
     private final static String precision = "L'objet possède deux relations ayant la même valeur pour l'attribut src : ";
    
    /**
     * Relation ayant la même valeur que celle dans une autre relation dans son
     * attribut src
     */
    private RelationMapping relation;
    
    /**
     * Objet ayant dans ses deux relations qui ont un identifiant en double
     */
    private ObjectMapping objetPere;

    /**
     * Code 202. The argument order is the relation then the parent object.
     */
    public ErrorObjectDuplicateRelationSrc(RelationMapping relation, ObjectMapping objetPere) {
        super(202);
        this.relation = relation;
        this.objetPere = objetPere;
    }



    protected String getLocation() {
        return objetPere.getLocation();
    }

    /**
     * One line: the fixed message followed by the identification of the duplicated relation.
     */
    protected List<String> getPrecision (){
        List <String> temp = new ArrayList <String>();
        temp.add(precision+relation.getStringIdentification());
        return temp;
    }


    /**
     * Releases both references; printing after this throws a NullPointerException.
     */
    public void clean (){
        super.clean();
        this.relation = null;
        this.objetPere = null;
        
    }
}
