/*
 * Turns the return code of a server Response into one FacadeObservable notification, and yields
 * the session id only when the code is 0. A single shared instance is handed out by
 * getSecurityManager, and AbstractExecutionImpl takes it in its constructor to delegate its
 * checkSecurity calls.
 */
package net.torlatix.impl;

import net.torlatix.observable.FacadeObservable;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;

public class SecurityManager {

	/**
	 * Logs under the AbstractExecutionImpl category, so these messages follow that class's log
	 * configuration.
	 */
	protected static final Logger logger = Logger.getLogger(AbstractExecutionImpl.class);
	/**
	 * Read once at class load, so a debug level changed later at runtime does not switch these
	 * messages on or off.
	 */
	private final static boolean isDebugEnabled = logger.isDebugEnabled();

	protected static SecurityManager manager = null;

	/**
	 * Protected so that instances come only from getSecurityManager or a subclass.
	 */
	protected SecurityManager() {
		// On bloque le constructeur
	}

	/**
	 * Created lazily on the first call and reused by every later call.
	 */
	public static SecurityManager getSecurityManager() {
		if(manager == null){
			manager = new SecurityManager();
		}
		return manager;
	}
	
	/**
	 * V?rification des erreurs notifiees par le serveur.
	 * @param Response
	 * @return id de la session si pas d'erreur, null sinon
	 */
	public String checkSecurity(Response Response) {
		String sessionId = null;
		// Codes 100 to 109 each fire their own notification and leave sessionId null, and the
		// order of the cases has no effect. Any other code only logs at debug level. For example,
		// code 101 notifies an invalid session and returns null.
		switch (Response.getReturnCode()) {
		case 0:
			sessionId = noError(Response);
			break;
		case 100:
			errorAuthenticateFailed();
			break;
		case 101:
			errorInvalidSession();
			break;
		case 102:
			errorInvalidSsoSession();
			break;
		case 106:
			errorNotSsoUserAuthentication();
			break;
		case 107:
			errorGetSsoToken();
			break;
		case 103:
			errorAccountExpired();
			break;
		case 104:
			errorUnknown();
			break;
		case 105:
			errorUnreachableLdap();
			break;
		case 108:
			errorInvalidContentType();
			break;
		case 109:
			errorNonExistentUser();
			break;
		default:
			logger.debug("AbstractExecutionImpl.checkSecurity : Code retour non trait\u00e9.");
		}
		return sessionId;
	}
	
	private String noError(Response Response) {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Pas d'erreur.");
		}
		// A code of 0 can still come without a session id; then nothing is notified and null is
		// returned.
		String sessionId = Response.getReturnSessionId(); 
		if(sessionId != null){
			FacadeObservable.notifySessionId(sessionId);
		}
		return sessionId;
	}

	private void errorUnknown(){
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Erreur inconnue.");
		}
		FacadeObservable.notifyUnknownError();
	}
	
	private void errorUnreachableLdap() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Erreur d'acc\u00e8s \u00e0 l'annuaire LDAP.");
		}
		FacadeObservable.notifyUnreachableLdap();
	}

	private void errorAuthenticateFailed() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Erreur d'authentification.");
		}
		FacadeObservable.notifyAuthenticationFailed();
	}

	private void errorAccountExpired() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Erreur compte d\u00e9sactiv\u00e9.");
		}
		FacadeObservable.notifyAccountExpired();
	}

	private void errorInvalidSession() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Erreur de session invalide.");
		}
		FacadeObservable.notifyInvalidSession();
	}
	
	private void errorInvalidSsoSession() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : Erreur de session SSO invalide.");
		}
		FacadeObservable.notifyInvalidSsoSession();
	}
	
	private void errorNotSsoUserAuthentication() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : erreur le type d'authentification de l'utilisateur n'est pas SSOLite ou SSOFull.");
		}
		FacadeObservable.notifyNotSsoUserAuthentication();
	}

	private void errorGetSsoToken() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : erreur d'obtention du token SSO.");
		}
		FacadeObservable.notifyGetSsoTokenError();
	}
	
	/**
	 * Handles code 108. Like the other error handlers, it logs only if debug was enabled at class
	 * load, then notifies.
	 */
	private void errorInvalidContentType() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : erreur de type de contenu invalide.");
		}
		FacadeObservable.notifyInvalidContentType();
	}	

	private void errorNonExistentUser() {
		if (isDebugEnabled) {
			logger.debug("AbstractExecutionImpl.checkSecurity : erreur utilisateur non existant.");
		}
		FacadeObservable.notifyNonExistentUser();
	}	

}
