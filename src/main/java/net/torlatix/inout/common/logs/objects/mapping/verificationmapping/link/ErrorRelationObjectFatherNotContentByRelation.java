/*
 * Reports verification errors 1212 and 1213 for a relation. The code is chosen by whether a child
 * object is given. The relation supplies the location and the first two precision lines, and the
 * child object, when present, adds two more. ErrorVerificationMapping writes the numbered header.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * Classe pour la gestion des erreurs 1212 et 1213 de la vérification du fichier de correspondance.
 *
 */
public class ErrorRelationObjectFatherNotContentByRelation extends ErrorVerificationMapping
{
    private static final String precision1 = "Type de la relation: ";
    private static final String precision2 = "Identifiant de la relation : ";
    private static final String precision3 = "Objet type fils : ";
    private static final String precision4 = "Identifiant de l'objet type fils : ";
    private RelationMapping relation;
    private ObjectMapping objectSon;

    /** 
     * Constructeur du log d'erreur (code 1213 sans objet fils, 1212 sinon).
     */
    public ErrorRelationObjectFatherNotContentByRelation(RelationMapping relation, ObjectMapping son)
    {
        // The code is fixed at construction: a null son gives 1213, and any other value gives
        // 1212.
        super(son == null ? 1213 : 1212);
        this.relation = relation;
        this.objectSon = son;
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
        temp.add(precision1 + this.relation.getType());
        temp.add(precision2 + this.relation.getRelationTypeID());
        // This null check mirrors the code choice in the constructor. With a son the list holds
        // four lines: relation type, relation id, child source tag and child object type id.
        // Without a son it holds two.
        if (this.objectSon != null)
        {
            temp.add(precision3 + this.objectSon.getSrcTag());
            temp.add(precision4 + this.objectSon.getObjetTypeId());
        }
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.relation = null;
        this.objectSon = null;
    }
}
