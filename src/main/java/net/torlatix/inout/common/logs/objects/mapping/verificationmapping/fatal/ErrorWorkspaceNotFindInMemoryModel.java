package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe pour la gestion de l'erreur fatale 1001 : workspace introuvable dans le modèle mémoire.
 *
 */
public class ErrorWorkspaceNotFindInMemoryModel extends ErrorFatalVerificationMapping
{
    private static final String precision = "Valeur de workspaceId : ";
    private String value;

    /** 
     * Constructeur du log d'erreur .*/
    public ErrorWorkspaceNotFindInMemoryModel(String idWorkspace)
    {
        // Code 1001 is fixed; the workspace id is kept as given, and a null id prints as "null".
        super(1001);
        this.value = idWorkspace;
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        temp.add(precision + this.value);
        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.value = null;
    }

}
