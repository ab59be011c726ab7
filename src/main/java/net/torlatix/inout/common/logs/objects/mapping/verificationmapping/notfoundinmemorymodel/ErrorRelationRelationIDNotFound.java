/*
 * Error 1106 of the mapping verification, about one relation mapping. Its location and its
 * relation type identifier, used as the only detail line, are read from the kept relation. clean
 * drops the relation after the parent's cleanup.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * Classe pour la gestion de l'erreur 1106 de la vérification du fichier de correspondance.
 *
 */
public class ErrorRelationRelationIDNotFound extends ErrorVerificationMapping
{
    private RelationMapping relation;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorRelationRelationIDNotFound(RelationMapping relation)
    {
        super(1106);
        this.relation = relation;
    }

    @Override
    protected String getLocation()
    {
        return this.relation.getLocation();
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        // A null relation type id is printed as the text null, through string concatenation.
        temp.add("Identifiant de la relation : " + this.relation.getRelationTypeID());
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.relation = null;
    }

}
