package net.torlatix.mn.graphics.configuration.objects;

/**
 * Contiens deux information.
 * <ol>
 *  <li>Le status du chargement du fichier de paramétre.</li>
 *  <li>Le contenu du fichier</li>
 * </ol>
 */
public class A3DMNSetupFileDataLoadStatus {

    /**
     * Status du fichier de paramètrage.
     */
    private MNFileStatus status;

    /**
     * Contenu du fichier de paramètrage.
     */
    private String dataContent;

    /**
     * Type de status du fichier de paramètrage.
     */
    public enum MNFileStatus {
        /** Le fichier est valide. */
        VALID,
        /** Aucune donnés valide dans le fichier. */
        INVALID;
    }

    /**
     * Constructeur par défaut de la class.
     * @param p_status
     * @param p_fContent
     */
    public A3DMNSetupFileDataLoadStatus(final MNFileStatus p_status, final String p_fContent) {
        // Status and content are fixed at construction because there are no setters. Content is
        // stored whatever the status, and either value may be null.
        status = p_status;
        dataContent = p_fContent;
    }

    public String getContent() {
        return dataContent;
    }

    /**
     * @return le status de chargement du document.
     */
    public MNFileStatus getStatus() {
        return status;
    }

}
