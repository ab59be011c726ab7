/*
 * Turns security facade notifications into warning dialogs and, for most session or account
 * failures, logs the desktop frame out. The constructor stores the given desktop frame and
 * registers this instance with FacadeObservable, so callbacks can only arrive after construction.
 * Each update method shows a localised message over DeskTopFrame.getInstance(). The session-id
 * callback shows nothing and instead stores the id in DeskTopModel.
 */
package net.torlatix.client.desktop;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.torlatix.desktop.desktopframe.DeskTopModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.observable.ISecurityFacadeObserver;
import net.torlatix.shared.lang.Resources;

public class DesktopFrameSecurityFacadeObserver implements ISecurityFacadeObserver {

	/**
	 * Static, so a second observer replaces the frame that every instance's logout calls use.
	 */
	private static DeskTopFrame deskTopFrame;
	
	/**
	 * Makes sure updateInvalidSession schedules its dialog and logout at most once for each
	 * observer instance. Nothing resets this flag.
	 */
	private boolean isInvalidSessionEventPassed = false;

	public DesktopFrameSecurityFacadeObserver(DeskTopFrame deskTop) {

		deskTopFrame = deskTop;

		FacadeObservable.addSecurityFacadeObserver(this);
	}

	public void updateUnknownError() {
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.ErreurInconnue"),				
				"Authentification echouée",
				JOptionPane.WARNING_MESSAGE);
	}

	public void updateUnreachableLdap() {
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.LdapInaccessible"),                
				"Authentification echouée",
				JOptionPane.WARNING_MESSAGE);
	}

	public void updateAuthenticationFailed() {

		// The message depends on the application's authentication type. A type containing
		// LOGIN_ONLY means the account itself was not found, so the user is also logged out. Any
		// other type only reports that the connection failed and leaves the session as it is.
		String applicationAuthenticationType = Factory.getFacadeFactory().getUtilsFacade().getApplicationAuthenticationTypeProperty();

		if (applicationAuthenticationType.contains("LOGIN_ONLY")) {

			JOptionPane.showMessageDialog(
					DeskTopFrame.getInstance(),
					Resources.getString("net.torlatix.client.auth.UserAccountNotExist"),                  
					"Authentification echouée",
					JOptionPane.WARNING_MESSAGE);

			deskTopFrame.logOut(null);
		}

		else {
			JOptionPane.showMessageDialog(
					DeskTopFrame.getInstance(),
					Resources.getString("net.torlatix.client.auth.ConnexionImpossible"),
					"Authentification echouée",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public void updateAccountExpired() {
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.CompteDesactive"),
				"Authentification echouée",
				JOptionPane.WARNING_MESSAGE);
	}

	public void updateSessionId(String sessionId) {
		DeskTopModel.setIdSession(sessionId);
	}

	public void updateInvalidSession() {

		// Le message n'est affiché qu'une seule fois
		if (!isInvalidSessionEventPassed) {
			
			try {
				
				// The dialog and the logout are queued for the event dispatch thread, so this
				// method returns without waiting for the user. The flag below is set at once,
				// which makes repeated invalid-session events arriving meanwhile be ignored.
				SwingUtilities.invokeLater(new Runnable() {
									
					public void run() {

						JOptionPane.showMessageDialog(
								DeskTopFrame.getInstance(),
								Resources.getString("net.torlatix.client.auth.InvalidSession"),
								"Session invalide",
								JOptionPane.WARNING_MESSAGE);

						deskTopFrame.logOut(null);
						
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			isInvalidSessionEventPassed = true;
		}
		
	}

	public void updateInvalidSsoSession() {
				
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.InvalidSsoSession"),
				"Session invalide",
				JOptionPane.WARNING_MESSAGE);

		deskTopFrame.logOut(null);
	}

	public void updateNotSsoUserAuthentication() {
		
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.NotSsoUserAuth"),
				"Type d'authenfication de l'utilisateur non SSO",
				JOptionPane.WARNING_MESSAGE);

		deskTopFrame.logOut(null);
	}

	public void updateGetSsoTokenError() {
		
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.GetSsoTokenError"),
				"Erreur d'obtention du token SSO",
				JOptionPane.WARNING_MESSAGE);

		deskTopFrame.logOut(null);
	}

	public void updateInvalidContentType() {

		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.InvalidContentType"),
				"Session invalide",
				JOptionPane.WARNING_MESSAGE);

		deskTopFrame.logOut(null);

		// After logging out, the whole JVM exits with status 0, so an invalid content type ends
		// the application instead of returning to the login screen.
		System.exit(0);
	}

	public void updateNonExistentUserError() {
		
		JOptionPane.showMessageDialog(
				DeskTopFrame.getInstance(),
				Resources.getString("net.torlatix.client.auth.NonExistentUserError"),
				"Compte utilsateur incorrect",
				JOptionPane.WARNING_MESSAGE);
		
		deskTopFrame.logOut(null);
	}

}
