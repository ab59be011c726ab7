package net.torlatix.client.desktop;

import java.net.InetAddress;

import org.apache.log4j.Logger;

/*
 * classe qui gère l'authentification en mode connecté auprès du serveur
 */
public class LoginManager extends AbstractLoginManager {

    private static final Logger logger = Logger.getLogger(LoginManager.class);

    public LoginManager() {
        super();
    }

    @Override
    protected String getLocalHostName() {
        String hostName = null;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            logger.info("Erreur dans la récupération du nom de l'hôte local");
        }
        return hostName;
    }

    @Override
    protected String getIpAdresse() {
        String ip = null;
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            logger.info("Erreur dans la récupération de l'adresse IP locale");
        }
        return ip;
    }

    @Override
    public void doUserLoginRequest() {
        executeLoginRequest();
    }

    /**
     * Authentification SSO : le serveur reconnaît l'utilisateur par son jeton de session,
     * la requête porte seulement le marqueur SSO
     */
    public void ssoAuthentication() {
        // Set before the request so executeLoginRequest sees it; it is not cleared here.
        isSsoAuthentication = true;
        executeLoginRequest();
    }
}
