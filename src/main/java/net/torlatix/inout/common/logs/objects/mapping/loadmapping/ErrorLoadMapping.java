package net.torlatix.inout.common.logs.objects.mapping.loadmapping;

import net.torlatix.inout.common.logs.objects.LogError;

/**
 * Valeur correspondant à une erreur lors du chargement de la table de correspondance. Les erreurs de chargement se classent en deux catégories :
 * <li><b>Les erreurs de duplicatas</b></li> : lors d'un chargement d'une table, une erreur de duplicate est remontée lorsque deux objets différents ont le même identifiant.
 * Le chargement se poursuit, et l'objet en double n'est pas chargé.</br>
 * <li><b>Les erreurs bloquantes </b></li> : elle empêche le chargement de la table, et donc cette dernière est invalide.
 */
public abstract class ErrorLoadMapping extends LogError {

    /**
     * Texte affiché au niveau de la première ligne affichant le numéro de
     * l'erreur.
     */
    private final static String texte1 = "Erreur  n° ";

    /**
     * Texte affiché sur la deuxième ligne de l'erreur pour la descriptioin de
     * l'erreur.
     */
    private final static String texte2 = "Erreur durant le chargement du fichier de correspondance";

    /**
     * The code identifies the kind of loading error; subclasses pass fixed values such as 202 to
     * 213 for duplicates and 301 to 305 for missing tags.
     */
    public ErrorLoadMapping(int code) {
        super(code);
    }

    /**
     * Unlike WarningIntegration, the two header lines are not indented; space only reaches the
     * parent's detail lines, which follow the header.
     */
    public String makeStringLog(int space, int numError) {
        String res = texte1 + numError;
        res += "\n" + texte2;
        res += super.makeStringLog(space, numError);

        return res;
    }


}
