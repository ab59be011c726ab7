package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Classe pour la gestion de l'erreur 1302 de la vérification du fichier de correspondance.
 *
 */
public class ErrorAttributeNotTable extends ErrorVerificationMapping
{
    private AttributeMapping attribute;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorAttributeNotTable(AttributeMapping attribute)
    {
        // This log adds no precision line, only the attribute's location.
        super(1302);
        this.attribute = attribute;
    }

    @Override
    protected String getLocation()
    {
        // attribute must be non-null, so calling this after clean() throws.
        return this.attribute.getLocation();
    }

    @Override
    public void clean()
    {
        super.clean();
        this.attribute = null;
    }

}
