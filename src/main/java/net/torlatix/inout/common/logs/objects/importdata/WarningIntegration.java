package net.torlatix.inout.common.logs.objects.importdata;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;

/**
 * Représente un log de warning qui sont remontés lors de l'intégration de données d'import
 * @param <T> Type de données en entrée.
 */
public class WarningIntegration<T> extends LogIntegration<T> {

    /**
     * Texte affiché au niveau de la première ligne affichant le numéro de
     * l'erreur.
     */
    private final static String texte1 = "Warning \u00b0 ";

    /**
     * Texte affiché sur la deuxième ligne de l'erreur pour la descriptioin de
     * l'erreur.
     */
    private final static String texte2 = "Warning(s) durant l'intégration des données";


    /**
     * The node passed in is handed to LogIntegration, which builds the detail lines.
     */
    public WarningIntegration(INodeDataImport<T> node) {
        super(node);
    }

    /**
     * Every line is indented by the same prefix; for space 2 and numError 3 the first line is the
     * prefix followed by "Warning ° 3".
     */
    public String makeStringLog(int space, int numError) {
        String espace = getSpace(space);
        String res = espace + texte1 + numError;
        res += "\n" + espace + texte2;
        res += super.makeStringLog(space);

        return res;
    }
}
