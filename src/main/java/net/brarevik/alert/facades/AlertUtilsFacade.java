package net.brarevik.alert.facades;

/**
 * Utilities shared by the alert facades.
 */
public interface AlertUtilsFacade {
	
	/**
	 * Methode qui recupere un identifiant unique au systeme
	 * 
	 * @return l'identifiant unique au systeme
	 */
	public String generateAlertId();
}
