package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Classe pour la gestion de l'erreur 1209 de la vérification du fichier de correspondance.
 *
 */
public class ErrorAttributeEnumNotFiltredByFather extends ErrorVerificationMapping
{
    /**
     * Only the location is reported for code 1209; no precision lines are added.
     */
    private AttributeMapping attribute;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorAttributeEnumNotFiltredByFather(AttributeMapping attribute)
    {
        super(1209);
        this.attribute = attribute;
    }

    @Override
    protected String getLocation()
    {
        return this.attribute.getLocation();
    }

    @Override
    public void clean()
    {
        super.clean();
        this.attribute = null;
    }

}
