package net.torlatix.observable;

/**
 * Receives security events pushed by FacadeObservable. Each method is called on whatever thread
 * triggered the notification.
 */
public interface ISecurityFacadeObserver {
	/**
	 * Called when has occurred an unknown security error
	 */
	public void updateUnknownError();
	
	/**
	 * Called when ldap is not reachable
	 */
	public void updateUnreachableLdap();
	
	/**
	 * Called when the authentication fails
	 */
	public void updateAuthenticationFailed();
	
	/**
	 * Called when the potential account has expired
	 */
	public void updateAccountExpired();
	
	/**
	 * When receive the new sessionId
	 */
	public void updateSessionId(String sessionId);
	
	/**
	 * Called when the current session is no longer valid.
	 */
	public void updateInvalidSession();
	
	/**
	 * Called when the single sign-on session is no longer valid.
	 */
	public void updateInvalidSsoSession();
	
	public void updateNotSsoUserAuthentication();
	
	public void updateGetSsoTokenError();
	
	public void updateInvalidContentType();
	
	public void updateNonExistentUserError();
}
