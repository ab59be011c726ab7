/*
 * Error 1104 of the mapping verification, raised for one attribute mapping. The attribute kept at
 * construction supplies the location and the only detail line, which is its category identifier.
 * clean nulls the attribute after the parent's cleanup, so any read of the location or detail must
 * come before it.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Classe pour la gestion de l'erreur 1104 de la vérification du fichier de correspondance.
 *
 */
public class ErrorAttributeCatNotFoundInMemoryModel extends ErrorVerificationMapping
{
    private AttributeMapping attribute;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorAttributeCatNotFoundInMemoryModel(AttributeMapping attribute)
    {
        super(1104);
        this.attribute = attribute;
    }

    @Override
    protected String getLocation()
    {
        return this.attribute.getLocation();
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        // One new line per call. For example, a category id of C12 gives "Identifiant de la
        // catégorie : C12", and a null id prints as null through string concatenation.
        temp.add("Identifiant de la catégorie : " + this.attribute.getCategoryID());
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.attribute = null;
    }

}
