package net.torlatix.client.share.event;

/**
 * Receives the user's password as plain text from a password entry component.
 */
public interface A3DPasswordTransfer {

	/**
	 * transfert du String correspondant au mot de passe de l'utilisateur.
	 *
	 * @param data le mot de passe de l'utilisateur.
	 */
	void onPwdDataTransfer (String data);

}
