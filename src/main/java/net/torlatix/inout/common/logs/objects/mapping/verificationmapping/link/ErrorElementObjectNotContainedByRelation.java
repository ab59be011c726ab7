/*
 * Builds error 1201 of correspondence-file verification, about an object element under a parent
 * path. That path gives the location. Its getPathToElement gives the one precision line naming the
 * object element. The header comes from ErrorVerificationMapping.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

/**
 * Classe pour la gestion de l'erreur 1201 de la vérification du fichier de correspondance.
 *
 */
public class ErrorElementObjectNotContainedByRelation extends ErrorVerificationMapping
{
    private static final String precision = "Chemin de l'élément objet : ";
    private PathMapping pathPere;
    private ElementMapping objet;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorElementObjectNotContainedByRelation(PathMapping pathPere, ElementMapping objet)
    {
        super(1201);
        this.pathPere = pathPere;
        this.objet = objet;
    }

    @Override
    protected String getLocation()
    {

        return this.pathPere.getLocation();
    }

    /**
     * Returns a one-entry list. The path is recomputed from pathPere and objet on every call, not
     * stored.
     */
    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision + this.pathPere.getPathToElement(this.objet));
        return temp;
    }

    /**
     * Both references are nulled here, so formatting has to happen before clean.
     */
    @Override
    public void clean()
    {
        super.clean();
        this.pathPere = null;
        this.objet = null;
    }

}
