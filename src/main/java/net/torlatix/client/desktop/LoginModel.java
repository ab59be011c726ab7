package net.torlatix.client.desktop;

import java.util.Observable;

import net.torlatix.shared.A3DPasswordsEncrypt;

import org.apache.log4j.Logger;

/** Modèle pour la connexion.
 * Contient userLogin et userPassword de l'utilisateur*/
public class LoginModel extends Observable
{
	final private static Logger logger = Logger.getLogger(LoginModel.class);

	
	private String userLogin;

	 private String userPassword;
  
    private boolean connected;


	/**
	 * @return Returns the connected.
	 */
	public boolean getConnected() {
		// Returns the same field as isConnected.
		return connected;
	}



	/**
	 * @return Returns the userLogin.
	 */
	public String getUserLogin() {
		return userLogin;
	}



	/**
	 * @return Returns the userPassword.
	 */
	public String getUserPassword() {
		return userPassword;
	}



	/**
	 * Clears both fields to empty strings, not null, then notifies observers.
	 */
	void resetLoginModel(){
        userLogin = "";
        userPassword = "";
        setChanged();
        notifyObservers();
    }

    

    /**
     * @param _connected The connected to set.
     */
    public void setConnected(boolean _connected) {
        this.connected = _connected;
        setChanged();
        notifyObservers();
    }



	/**
	 * @return Returns the connected.
	 */
	public boolean isConnected() {
		return connected;
	}
    
    public void setUserLogin (String u){
        userLogin =u;
        setChanged();
        notifyObservers();
    }



	/**
	 * @param p The userPassword to set.
	 */
	void setUserPassword(String p)
	{
		// Stocker le mot de passe sous forme chiffrée
		try
		{
			// If encryption throws, userPassword keeps its previous value, but observers are still
			// notified below.
			userPassword = A3DPasswordsEncrypt.encrypt(p);
		}
		catch(Exception e)
		{
			logger.error(e);
		}
		
        setChanged();
        notifyObservers();
	}

}
