package net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing;

import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * Erreur qui est levée si une relation ne contient pas le tag
 * nécessaire lors du chargement de la table de correspondances
 */
public class ErrorRelationAttNotFoundXML extends ErrorAttNotFoundXML {

    /**
     * Relation concernée par l'erreur
     */
    private RelationMapping relation;

    /**
     * Code 302 marks a missing tag on a relation; relation must not be null, because getLocation
     * reads it.
     */
    public ErrorRelationAttNotFoundXML(RelationMapping relation,String attribut) {
        super(302,attribut);
        this.relation = relation;
    }

    protected String getLocation() {
        return relation.getLocation();
    }


    /**
     * Once the relation is released, getLocation throws, so print the log before calling clean.
     */
    public void clean (){
        super.clean();
        this.relation = null;
    }

}
