/*
 * Error 1105 of the mapping check, raised for one AttributeMapping, whose location it reports
 * along with its attribute type id.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Classe pour la gestion de l'erreur 1105 de la vérification du fichier de correspondance.
 *
 */
public class ErrorAttributeAttIDNotFoundInMemoryModel extends ErrorVerificationMapping
{
    private AttributeMapping attribute;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorAttributeAttIDNotFoundInMemoryModel(AttributeMapping attribute)
    {
        // 1105 selects this entry's text in the error table of LogCode.
        super(1105);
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
        // Exactly one precision line is printed.
        temp.add("Identifiant de l'attribut type : " + this.attribute.getAttributTypeId());
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        // The attribute is released after the base clean, so the log cannot be printed again.
        this.attribute = null;
    }

}
