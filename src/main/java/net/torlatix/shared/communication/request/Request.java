/*
 * An RElementContainer that also carries the caller's identity and session data: user id, SSO
 * cookie name and session id, an amlb cookie, a transaction id and a client id. Its name and
 * parameters come from the container, whose constructor sets the unique id to the creation time.
 */
package net.torlatix.shared.communication.request;

import java.io.Serializable;

public class Request extends RElementContainer implements Serializable {
	private static final long	serialVersionUID	= -4680271218551231673L;
	// Web ID de l'utilisateur courant
	private String				userId;
	private String				ssoCookieName;
	private String				ssoIdSession;
	private String				amlbCookie;
	private String				transactionId;
	// Id du client
	private String				clientId;

	/**
	 * A null name falls back to the container's default name, and a null userId is stored as is.
	 */
	public Request(final String userId, final String name) {
		super(name);
		setUserId(userId);
	}

	/**
	 * Libère les références avant la finalisation.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.userId = null;
		this.ssoCookieName = null;
		this.ssoIdSession = null;
		this.amlbCookie = null;
		this.transactionId = null;

		super.finalize();
	}

	public void setUserId(final String id) {
		this.userId = id;
	}

	public String getUserId() {
		return (this.userId);
	}
	
	public String getSsoIdSession() {
		return ssoIdSession;
	}

	public void setAmlbCookie(final String amlbCookie) {
		this.amlbCookie = amlbCookie;
	}

	public String getAmlbCookie() {
		return (this.amlbCookie);
	}

	public void setSsoIdSession(final String ssoIdSession) {
		this.ssoIdSession = ssoIdSession;
	}

	public void setTransactionId(final String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return (this.transactionId);
	}

	public String getSsoCookieName() {
		return this.ssoCookieName;
	}

	public void setSsoCookieName(String ssoCookieName) {
		this.ssoCookieName = ssoCookieName;
	}

	public String getClientId() {
		return (this.clientId);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@Override
	public String toString() {
		// Lists only the uid, name, userId and params, leaving out the cookie, session,
		// transaction and client fields.
		return (getClass().getName() + "[uid=" + getUniqueId() + ",name=" + getName() + ",userId=" + this.userId + ",params=" + getElements() + "]");
	}
}
