/*
 * Error 1301 of the mapping verification, about an attribute mapping and a constraint text given
 * by the caller. The attribute provides only the location, while the detail line prints the
 * constraint as passed. clean nulls both after the parent's cleanup.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Classe pour la gestion de l'erreur 1301 de la vérification du fichier de correspondance.
 *
 */
public class ErrorAttributeNotManaged extends ErrorVerificationMapping
{
    private AttributeMapping attribute;
    private String constraint;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorAttributeNotManaged(AttributeMapping attribute, String constraint)
    {
        super(1301);
        this.attribute = attribute;
        this.constraint = constraint;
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
        // The constraint is not read from the attribute: whatever string the caller gave, null
        // included, is printed after the label.
        temp.add("Contrainte de l'attribut type : " + this.constraint);
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.attribute = null;
        this.constraint = null;
    }

}
