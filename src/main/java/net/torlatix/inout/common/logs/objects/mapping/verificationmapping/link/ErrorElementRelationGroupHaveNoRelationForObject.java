/*
 * Builds error 1207 of correspondence-file verification for a relation element under a parent
 * path. The location is taken from that parent path. The lone precision line joins a fixed prefix
 * with the path that pathPere computes to the relation element. ErrorVerificationMapping supplies
 * the header.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

/**
 * Classe pour la gestion de l'erreur 1207 de la vérification du fichier de correspondance.
 *
 */
public class ErrorElementRelationGroupHaveNoRelationForObject extends ErrorVerificationMapping
{
    private static final String precision = "Chemin de la l'élément relation  : ";
    private PathMapping pathPere;
    private ElementMapping relation;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorElementRelationGroupHaveNoRelationForObject(PathMapping pathPere, ElementMapping relation)
    {
        super(1207);
        this.pathPere = pathPere;
        this.relation = relation;
    }

    @Override
    protected String getLocation()
    {
        return this.pathPere.getLocation();
    }

    /**
     * Always a single-entry list. The path is rebuilt from pathPere at each call, so it depends on
     * pathPere still being set.
     */
    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision + this.pathPere.getPathToElement(this.relation));
        return temp;
    }

    /**
     * Drops both references, so the log must be formatted before clean.
     */
    @Override
    public void clean()
    {
        super.clean();
        this.pathPere = null;
        this.relation = null;
    }

}
