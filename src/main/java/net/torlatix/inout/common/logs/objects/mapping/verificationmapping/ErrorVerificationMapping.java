package net.torlatix.inout.common.logs.objects.mapping.verificationmapping;

import net.torlatix.inout.common.logs.objects.LogError;

/**
 * Classe de réprésentation des erreurs pendant la vérification du fichier de correspondance.
 *
 */
public abstract class ErrorVerificationMapping extends LogError
{
    private static final String texte1 = "Erreur  n° ";
    private static final String texte2 = "Erreur durant la vérification du fichier de correspondance";

    /** 
     * Constructeur du log d'erreur .
     * @param code de l'erreur
     */
    public ErrorVerificationMapping(int code)
    {
        super(code);
    }

    @Override
    public String makeStringLog(int space, int numError)
    {
        // The header carries the position number given by the caller, not the error code, then a
        // fixed line, then whatever the parent adds with the given indentation.
        String res = texte1 + numError;
        res += "\n" + texte2;
        res += super.makeStringLog(space, numError);
        return res;
    }
}
