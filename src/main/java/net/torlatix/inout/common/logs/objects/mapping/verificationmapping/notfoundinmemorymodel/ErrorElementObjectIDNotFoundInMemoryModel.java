/*
 * Error 1102 of the mapping verification, about one element of a path. The parent path supplies
 * the location and also renders the path up to the element for the single detail line. Both
 * references are kept from construction until clean, which nulls them after the parent's cleanup.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

/**
 * Classe pour la gestion de l'erreur 1102 de la vérification du fichier de correspondance.
 *
 */
public class ErrorElementObjectIDNotFoundInMemoryModel extends ErrorVerificationMapping
{
    private PathMapping pathPere;
    private ElementMapping element;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorElementObjectIDNotFoundInMemoryModel(PathMapping pathPere, ElementMapping element)
    {
        super(1102);
        this.pathPere = pathPere;
        this.element = element;
    }

    @Override
    protected String getLocation()
    {
        // The location is taken from the parent path, not from the element.
        return this.pathPere.getLocation();
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        // The text comes from the parent path, rendered up to this element, so the element is
        // looked up within that path.
        temp.add("Chemin de l'élément objet : " + this.pathPere.getPathToElement(this.element));
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.pathPere = null;
        this.element = null;
    }

}
