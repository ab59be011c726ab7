package net.torlatix.inout.common.logs.objects.importdata;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;

/**
 * Représente un log d'erreur fatale (sans noeud quand elle concerne tout le fichier) remonté lors de l'intégration.
 * @param <T> Type de données en entrée.
 */
public class FatalErrorIntegration<T> extends LogIntegration<T> {

    private final static String texte1 = "Erreur fatale \u00b0 ";

    private final static String texte2 = "Erreur fatale durant l'intégration des données";

    public FatalErrorIntegration() {
        // A file-wide error has no node, so the location is an empty string, and its header still
        // prints when details exist.
        super(null);
    }

    public FatalErrorIntegration(INodeDataImport<T> node) {
        super(node);
    }

    public String makeStringLog(int space, int numError) {
        String espace = getSpace(space);
        String res = espace + texte1 + numError;
        res += "\n" + espace + texte2;
        // This adds nothing when no detail line is printable, but the two header lines remain.
        res += super.makeStringLog(space);

        return res;
    }
}
