package net.torlatix.inout.common.logs.objects.mapping.verificationmapping;

import net.torlatix.inout.common.logs.objects.LogWarning;

/**
 * Classe de réprésentation des warning pendant la vérification du fichier de correspondance.
 *
 */
public class WarningVerificationMapping extends LogWarning
{
    private static final String texte1 = "Warning  n° ";
    private static final String texte2 = "Warning durant la vérification du fichier de correspondance";

    /** 
     * Constructeur du log de warning .
     * @param code de l'erreur
     */
    public WarningVerificationMapping(int code)
    {
        super(code);
    }

    @Override
    public String makeStringLog(int space, int numError)
    {
        // The header carries the position number given by the caller, then the fixed warning line,
        // then the parent's text with the given indentation.
        String res = texte1 + numError;
        res += "\n" + texte2;
        res += super.makeStringLog(space, numError);
        return res;
    }
}
