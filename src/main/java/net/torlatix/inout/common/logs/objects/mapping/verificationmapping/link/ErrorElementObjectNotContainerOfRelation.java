/*
 * Builds error 1202 of correspondence-file verification, about a relation element reached from a
 * parent path. The parent path supplies the location. Its getPathToElement on the relation element
 * supplies the single precision line. ErrorVerificationMapping adds the numbered header.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

/**
 * Classe pour la gestion de l'erreur 1202 de la vérification du fichier de correspondance.
 *
 */
public class ErrorElementObjectNotContainerOfRelation extends ErrorVerificationMapping
{
    private static final String precision = "Chemin de l'élément relation  : ";
    private PathMapping pathPere;
    private ElementMapping relation;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorElementObjectNotContainerOfRelation(PathMapping pathPere, ElementMapping relation)
    {
        super(1202);
        this.pathPere = pathPere;
        this.relation = relation;
    }

    @Override
    protected String getLocation()
    {
        return this.pathPere.getLocation();
    }

    /**
     * Produces exactly one line: the prefix followed by the relation element's path, computed
     * afresh from pathPere each time.
     */
    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision + this.pathPere.getPathToElement(this.relation));
        return temp;
    }

    /**
     * After this, pathPere and relation are null and neither getLocation nor getPrecision may be
     * called.
     */
    @Override
    public void clean()
    {
        super.clean();
        this.pathPere = null;
        this.relation = null;
    }
}
