package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal;

import net.torlatix.inout.common.logs.objects.LogError;

/**
 * Classe pour la gestion d'erreur fatale durant la vérification du fichier de correspondance.
 *
 */
public abstract class ErrorFatalVerificationMapping extends LogError
{
    private static final String texte1 = "Erreur  n° ";
    private static final String texte2 = "Erreur fatale vérification mapping";

    /** 
     * Constructeur du log d'erreur .*/

    public ErrorFatalVerificationMapping(int code)
    {
        super(code);
    }

    @Override
    public String makeStringLog(int space, int numError)
    {
        // Same layout as the other verification logs: position number, fixed fatal line, then the
        // parent's text.
        String res = texte1 + numError;
        res += "\n" + texte2;
        res += super.makeStringLog(space, numError);
        return res;
    }
}
