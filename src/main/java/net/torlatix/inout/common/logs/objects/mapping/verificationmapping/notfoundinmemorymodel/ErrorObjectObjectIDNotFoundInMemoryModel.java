/*
 * Error 1101 of the mapping verification, about one object mapping. The kept object supplies both
 * the location and the detail line, which is its object type identifier. clean nulls the reference
 * after the parent's cleanup, so location and detail must be read before it.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.ErrorVerificationMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Classe pour la gestion de l'erreur 1101 de la vérification du fichier de correspondance.
 *
 */
public class ErrorObjectObjectIDNotFoundInMemoryModel extends ErrorVerificationMapping
{
    private ObjectMapping objet;

    /** 
     * Constructeur du log d'erreur .
     */
    public ErrorObjectObjectIDNotFoundInMemoryModel(ObjectMapping objet)
    {
        super(1101);
        this.objet = objet;
    }

    @Override
    protected String getLocation()
    {
        return this.objet.getLocation();
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        // One line per call. For example, type id T1 gives "Identifiant de l'objet type : T1".
        temp.add("Identifiant de l'objet type : " + this.objet.getObjetTypeId());
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.objet = null;
    }

}
