package net.torlatix.client.share.event;

/**
 * Receives the text produced when a password is validated, to show it to the user.
 */
public interface A3DPasswordModEvent {

	/**
	 * Methode invoquee lors de la validation d'un mot de passe.
	 *
	 * @param data l'information a passer au panel et resultant de la validation du mot de passe.
	 */
	void onValidatedPassword (String data);

}
