package net.brarevik.core.panel;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.brarevik.core.data.perimeters.PerimeterType;

import org.apache.commons.logging.Log;

/**
 * Permet de récupérer des icônes associées aux périmètres
 * 
 */
public class PerimeterIconRetriever {

    /**
     * Logger
     */
    private final Log logger;

    /**
     * Constructeur
     * 
     * @param logger
     *            Logger
     */
    public PerimeterIconRetriever(final Log logger) {
        this.logger = logger;
    }

    /**
     * Retourne un {@link Icon} en fonction d'un {@link PerimeterType}
     * 
     * @param perimeterType
     *            type de périmètre
     * @return une icône associée au type de périmètre, ou l'icône par défaut
     *         si l'icône du {@link PerimeterType} n'a pas été trouvée, ou
     *         <code>null</code> dans le cas où une erreur a été rencontrée.
     */
    public Icon retrieveIconForType(final PerimeterType perimeterType) {
        // Stays null when an exception is caught, so callers must accept a null icon.
        Icon icon = null;
        try{
            URL iconUrl = getIconUrl(perimeterType);
            // Null only when neither the type icon nor default.png is found on the class path.
            if(iconUrl == null){
                return null;
            }
            icon = new ImageIcon(iconUrl);

        }catch (Exception ex){
            logger.error("Unable to retrieve icon for " + perimeterType, ex);
        }
        return icon;
    }

    /**
     * @param perimeterType
     *            type du périmètre
     * @return url de l'icône du {@link PerimeterType} donné
     */
    private URL getIconUrl(final PerimeterType perimeterType) {
        // A null type goes straight to the default icon without logging a warning.
        if (perimeterType == null) {
            return getDefaultIconUrl();
        }

		// Looks for "<perimeterTypeId>.png" next to this class; for id "SITE" that is "SITE.png".
		URL perimiterIconURL = getPerimeterIconURL(perimeterType);
		if (perimiterIconURL != null) {
			return perimiterIconURL;
		}

		// A missing type icon is only logged at warn level, and the default icon is used in its
		// place.
		logger.warn("L'ic\u00f4ne du p\u00e9rim\u00e8tre " + perimeterType.getPerimeterTypeId() + ".png n'a pas \u00e9t\u00e9 trouv\u00e9e. On retourne l'ic\u00f4ne par d\u00e9faut");
		return getDefaultIconUrl();
	}


    /**
     * @return URL de l'icône par défaut
     */
    private URL getDefaultIconUrl() {
        // The path is relative to this class's package, so default.png must sit in the same
        // resource folder.
        return getClass().getResource("default.png");
    }

    /**
     * @param perimeterType
     *            type de périmètre
     * @return l'URL de l'icône du périmètre, <code>null</code> si le fichier de l'icône est inexistant.
     */
    private URL getPerimeterIconURL(final PerimeterType perimeterType) {
        return getClass().getResource(perimeterType.getPerimeterTypeId() + ".png");
    }

}
