package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Classe pour la gestion de l'erreur 1208 de la vérification du fichier de correspondance.
 *
 */
public class ErrorRelationNotContainerOfObject extends ErrorVerificationMapping
{
    /**
     * Only the location of the object is reported for code 1208.
     */
    private ObjectMapping objet;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorRelationNotContainerOfObject(ObjectMapping objet)
    {
        super(1208);
        this.objet = objet;
    }

    @Override
    protected String getLocation()
    {
        return this.objet.getLocation();
    }

    @Override
    public void clean()
    {
        super.clean();
        this.objet = null;
    }
}
