/*
 * Builds error 1206 of correspondence-file verification for a relation. The relation supplies the
 * location and two precision lines, its type and its relation type id. ErrorVerificationMapping
 * adds the numbered header.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * Classe pour la gestion de l'erreur 1206 de la vérification du fichier de correspondance.
 *
 */
public class ErrorRelationRelationGroupHaveNoRelationForObject extends ErrorVerificationMapping
{
    private static final String precision1 = "Type de la relation: ";
    private static final String precision2 = "Identifiant de la relation : ";
    private RelationMapping relation;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorRelationRelationGroupHaveNoRelationForObject(RelationMapping relation)
    {
        super(1206);
        this.relation = relation;
    }

    @Override
    protected String getLocation()
    {
        return this.relation.getLocation();
    }

    /**
     * Exactly two entries, in type-then-id order. Each is the prefix concatenated with the value
     * read from the relation.
     */
    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision1 + this.relation.getType());
        temp.add(precision2 + this.relation.getRelationTypeID());
        return temp;
    }

    /**
     * With relation set to null, getLocation and getPrecision must not run after this call.
     */
    @Override
    public void clean()
    {
        super.clean();
        this.relation = null;
    }
}
