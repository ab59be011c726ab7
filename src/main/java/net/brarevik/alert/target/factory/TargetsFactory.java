/*
 * Builds target handler instances from a properties resource that is loaded once and cached in a
 * static field. The key listTargetsClass holds semicolon-separated target names. Each name is
 * itself a key whose value is a semicolon-separated list: the first entry is a class name to
 * instantiate, and the remaining entries are passed to setArgs.
 */
package net.brarevik.alert.target.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.brarevik.core.target.TargetHandlerFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public class TargetsFactory {

    private final static Log logger = new SimpleLog("TargetFactory");
    /**
     * Filled lazily by getAlertProperties and never reset, so the file is read at most once per
     * class load.
     */
    private static Properties alertProp = null;
    private static final String TARGET_LIST = "listTargetsClass";
    private static final String ALERT_FILE = "targetsAlert.properties";

    /**
     * Retourne la liste des targets actives
     */
    public static List<TargetHandlerFacade> getAlertTargetsList() {
        // The list key must be present, since a null value would make split throw, and this call
        // is outside the per-target try.
        String[] listTargetClass = getAlertProperty(TARGET_LIST).split(";");
        List<TargetHandlerFacade> listInstanceTarget = new ArrayList<TargetHandlerFacade>();

        // For listTargetsClass=db;;mail, the empty middle entry is skipped, and db and mail are
        // looked up as keys.
        for (String listTargets : listTargetClass) {
            try {
                if (!listTargets.isEmpty()) {
                    String[] property = getAlertProperty(listTargets).split(
                            ";");
                    if (property[0] != null && !property[0].isEmpty()) {
                        TargetHandlerFacade target = (TargetHandlerFacade) Class
                                .forName(property[0]).newInstance();
                        if (target != null) {
                            target.setArgs(getArgs(property));
                            listInstanceTarget.add(target);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure for one target is logged at debug level, and the loop moves on to
                // the next name.
                logger.debug(listTargets + " est introuvable");
            }
        }
        return listInstanceTarget;
    }

    /**
     * Ajoute les arguments de la target
     */
    private static List<String> getArgs(String[] args) {
        List<String> argsList = new ArrayList<String>();
        // Starts at 1 because index 0 holds the class name; for example, a.B;x;y yields [x, y].
        for (int i = 1; i < args.length; i++) {
            argsList.add(args[i]);
        }
        return argsList;
    }

    /**
     * Récupération
     */
    private static String getAlertProperty(String name) {
        return getAlertProperties().getProperty(name);
    }

    /**
     * Chargement et vérification du fichier des propriétés des targets d'alerte
     */
    private static Properties getAlertProperties() {
        if (alertProp == null) {
            // Without a leading slash, the name is resolved relative to this class's package.
            InputStream in = TargetsFactory.class
                    .getResourceAsStream(ALERT_FILE);
            alertProp = new Properties();

            if (in == null) {
                logger.debug("Impossible d'ouvrir le fichier de propri\u00e9tes de consommation");
            }
            try {
                alertProp.load(in);
            } catch (IOException e) {
                logger.debug("Echec de chargement de fichier de propri\u00e9tes de consommation");
                e.printStackTrace();
            }
        }
        return alertProp;
    }
}
