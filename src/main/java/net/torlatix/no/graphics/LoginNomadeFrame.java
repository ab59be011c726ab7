/*
 * Login window for the Nomade client that remembers users in an encrypted XML file named ".users"
 * under the user directory and hands the real login to a LoginNomadeManager it observes. On
 * connect it validates the fields, rewrites the entry for the typed login according to the two
 * remember checkboxes, saves the whole file, then runs "UserLoginRequest". The observer callback
 * prefills the default user and hides the window once the model reports connected, while
 * pwdCompletion reloads the entry matching the typed login. The flags fileLoadedOnStart and
 * fileLoadedOnFocus stop further reads of the file once they are set.
 */
package net.torlatix.no.graphics;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Observable;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import nanoxml.XMLElement;

import net.torlatix.client.desktop.AbstractLoginFrame;
import net.torlatix.client.desktop.BlowFishEncrypt;
import net.torlatix.client.desktop.LoginModel;
import net.torlatix.client.desktop.help.InfoVersion;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class LoginNomadeFrame extends AbstractLoginFrame {

	private static final long serialVersionUID = 6446515463837629956L;
	private static final Logger logger = Logger.getLogger(LoginNomadeFrame.class); 
	
	public LoginNomadeFrame() {
		super();
		lma = new LoginNomadeManager();
		// Registering here is what makes updateLoginFrame receive the manager's notifications.
		lma.addObserver(this);
	}

	@Override
	protected void initGMAOObjects() {
	}

	@Override
	protected JTextField getJTlog() {
		// Created on first request and then reused, so every caller works on the same field.
		if (null == jTLog) {
			jTLog = new JTextField();
		}
		return jTLog;
	}

	@Override
	public void actionPerformedLoginFrame(final ActionEvent event) {
		final File usersFile = new File(A3DSystemConstants.USRDIR + ".users");
		XMLElement xml = new XMLElement();
		XMLElement user = new XMLElement();

		// Only Enter in the password field or the connect button start a login; any other source
		// just moves focus to the password field.
		if (event.getSource().equals(jTPass) || event.getSource().equals(jBConnect)) {
			// Set before the login so a later updateLoginFrame does not reload the file over the
			// typed values.
			fileLoadedOnStart = true;
			if (this.validateInfo()) {
				try {
					final String pass = new String(jTPass.getPassword());
					final String name = jTLog.getText();
					lma.changeUser(name);
					lma.changePassword(pass);

					// Errors reading or writing the users file are only logged; the login below
					// still runs.
					try {
					if (usersFile.exists())
					{
						final FileInputStream fis = new FileInputStream(usersFile);
						final BlowFishEncrypt deCryptage = new BlowFishEncrypt();
						final InputStreamReader reader = new InputStreamReader(deCryptage.StartDecryption(fis));
						xml.parseFromReader(reader);
						reader.close();

						final Enumeration<?> usersList = xml.enumerateChildren();
						boolean trouve = false;
						// Stops at the first entry whose name matches. With users a, b, c, logging
						// in as b with remember login set gives a default "no", b default "yes",
						// and leaves c untouched.
						while (usersList.hasMoreElements() && !trouve)
						{
							user = (XMLElement) usersList.nextElement();
							if (user.getAttribute("name").equals(name))
							{
								trouve = true;
								// Remember login makes this the default entry, keeping the
								// password only if remember password is also ticked; with neither
								// box the entry is removed; with only remember password the
								// password is kept but the entry is not the default.
								if (jCMemLog.isSelected())
								{
									if (jCMemPwd.isSelected())
									{
										user.setAttribute("password", pass);
										user.setAttribute("savePwd", "yes");
									}
									else
									{
										user.setAttribute("password", "");
										user.setAttribute("savePwd", "no");
									}
									user.setAttribute("default", "yes");
									user.setAttribute("saveLog", "yes");
								}
								else if (!jCMemPwd.isSelected())
								{
									xml.removeChild(user);
								} else {
									user.setAttribute("password", pass);
									user.setAttribute("default", "no");
									user.setAttribute("saveLog", "no");
								}
							} 
							else 
							{
								// Earlier entries stop claiming to be the default when the current
								// login is to be remembered.
								if (jCMemLog.isSelected()) 
								{
									user.setAttribute("default", "no");
									user.setAttribute("saveLog", "no");
								}
							}
						}

						// An unknown login is added only when at least one checkbox is ticked,
						// with the same attribute rules as above.
						if (!trouve && (jCMemLog.isSelected() || jCMemPwd.isSelected())) 
						{
							user = new XMLElement();
							user.setName("user");
							user.setAttribute("name", name);
							if (jCMemPwd.isSelected()) 
							{
								user.setAttribute("password", pass);
								user.setAttribute("savePwd", "yes");
							} 
							else 
							{
								user.setAttribute("password", "");
								user.setAttribute("savePwd", "no");
							}
							if (jCMemLog.isSelected()) 
							{
								user.setAttribute("default", "yes");
								user.setAttribute("saveLog", "yes");
							} 
							else 
							{
								user.setAttribute("default", "no");
								user.setAttribute("saveLog", "no");
							}
							xml.addChild(user);
						}
					} 
					else 
					{
						// With no file yet, a "users" root is built; if neither box is ticked the
						// file is still written with an empty root.
						if (jCMemLog.isSelected() || jCMemPwd.isSelected()) 
						{
							xml.setName("users");
							user.setName("user");
							user.setAttribute("name", name);
							if (jCMemPwd.isSelected()) 
							{
								user.setAttribute("password", pass);
								user.setAttribute("savePwd", "yes");
							} 
							else 
							{
								user.setAttribute("password", "");
								user.setAttribute("savePwd", "no");
							}
							if (jCMemLog.isSelected()) 
							{
								user.setAttribute("default", "yes");
								user.setAttribute("saveLog", "yes");
							} 
							else 
							{
								user.setAttribute("default", "no");
								user.setAttribute("saveLog", "no");
							}
							xml.addChild(user);
						} 
						else 
						{
							xml.setName("users");
						}
					}

					// The whole document is rewritten each time, encrypted with StartEncryptionV2.
					final FileOutputStream outputStream = new FileOutputStream(usersFile);
					final BlowFishEncrypt cryptage = new BlowFishEncrypt();
					outputStream.write(cryptage.StartEncryptionV2(xml.toString().getBytes()).toByteArray());
					outputStream.flush();
					outputStream.close();
					} catch (Exception ex) {
						logger.error("LoginNomadeFrame : erreur sur le fichier des utilisateurs", ex);
					}

					A3DEnvVariables.login = "" + name;

					// Runs after the file is saved; a failure here is caught and logged by the
					// outer handler.
					lma.execute("UserLoginRequest");
				} catch (Exception ex) {
					logger.error("LoginNomadeFrame : aucun manager disponible", ex );
				}
			}
		} else jTPass.requestFocus();
	}

	@Override
	public void updateLoginFrame(final Observable observable, final Object argument) {
		final File usersFile = new File(A3DSystemConstants.USRDIR + ".users");
		XMLElement xml = new XMLElement();
		XMLElement user = new XMLElement();

		// Runs on every notification but reads the file only until fileLoadedOnStart is set.
		if (usersFile.exists() && !fileLoadedOnStart) {
			try {
				final FileInputStream fis = new FileInputStream(usersFile);
				final BlowFishEncrypt deCryptage = new BlowFishEncrypt();
				
				try {
					final InputStreamReader reader = new InputStreamReader(deCryptage.StartDecryption(fis));
					xml.parseFromReader(reader);
					reader.close();
				} catch (final Exception e) {
					// An unreadable file is deleted; xml stays empty, so the loop below finds no
					// users.
					logger.error("erreur dans le fichier de configuration des mots de passe");
					fis.close();
					usersFile.delete();
				}
				final Enumeration<?> usersList = xml.enumerateChildren();
				
				while (usersList.hasMoreElements()) {
					user = (XMLElement) usersList.nextElement();

					// Each entry marked default fills the fields, so if several are marked, the
					// last one wins.
					if (user.getAttribute("default").equals("yes")) {
						jTLog.setText(user.getAttribute("name").toString());
						jTPass.setText(user.getAttribute("password").toString());
						jCMemPwd.setSelected(user.getAttribute("savePwd").equals("yes"));
						jCMemLog.setSelected(true);
						fileLoadedOnStart = true;
					}
					fis.close();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		// The observable is taken to be a LoginModel; once connected the window hides and all
		// desktop modules are closed.
		if (((LoginModel) observable).getConnected()) {
			setVisible(false);
			DeskTopFrame.deskTopManager.closeAllModule();
		} 
	}
	
	@Override
	protected boolean validateInfo() {
		// Checks the login first, then the password, so an empty login reports only the login
		// error; the connect button is disabled during the check and re-enabled afterwards.
		boolean bol = true;

		DeskTopFrame.getWlabel().removeText();
		DeskTopFrame.getWlabel().updateBeginRequest();
		getButtonConnect().setEnabled(false);
	
		if (jTLog.getText().length() == 0) {

			JOptionPane.showMessageDialog(null, Resources.getString("Message_erreur_nom_utilisateur"),
					"Erreur login", JOptionPane.WARNING_MESSAGE);
			bol = false;
			jTLog.requestFocus();
		} else if (jTPass.getPassword().length == 0) {

			JOptionPane.showMessageDialog(null, Resources.getString("Message_erreur_mdp"),
					"Erreur mot de passe", JOptionPane.WARNING_MESSAGE);
			bol = false;
			jTPass.requestFocus();
		}

		DeskTopFrame.getWlabel().removeText();
		getButtonConnect().setEnabled(true);
		DeskTopFrame.getWlabel().updateEndRequest();
		return bol;
	}
	
	@Override
	protected void valueChangedFromLoginFrame(final MenuXPSelectionEvent menuXPSelectionEvent) {
		// These links only validate and reset the cursor, without starting a login; "ACTION2"
		// clears both fields.
		if (menuXPSelectionEvent.getLink().equals("UserLoginRequest") || menuXPSelectionEvent.getLink().equals("ACTION1")) {
			if (validateInfo()) {
				try {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} catch (final Exception ex) {
					logger.debug("LoginNomadeFrame : aucun manager disponible");
				}
			}
		} else if (menuXPSelectionEvent.getLink().equals("ACTION2")) {
			jTLog.setText("");
			jTPass.setText("");
			jTLog.grabFocus();
		}
	}
	
	@Override
	public void pwdCompletion() {
		final File usersFile = new File(A3DSystemConstants.USRDIR + ".users");
		XMLElement xml = new XMLElement();
		XMLElement user = new XMLElement();

		// Both the match and the no-match branches set fileLoadedOnFocus, so the lookup runs once
		// per flag reset.
		if (usersFile.exists() && !fileLoadedOnFocus)
		{
			try
			{
				final FileInputStream fis = new FileInputStream(usersFile);
				final BlowFishEncrypt deCryptage = new BlowFishEncrypt();
				final InputStreamReader reader = new InputStreamReader(deCryptage.StartDecryption(fis));
				xml.parseFromReader(reader);
				reader.close();
				fis.close();
				final Enumeration<?> usersList = xml.enumerateChildren();

				boolean find = false;
				while (usersList.hasMoreElements())
				{
					user = (XMLElement) usersList.nextElement();
					// Every entry with the typed name is applied, so the last match decides the
					// fields.
					if (user.getAttribute("name").equals(jTLog.getText()))
					{
						final boolean pwd = user.getAttribute("savePwd").equals("yes");
						jTPass.setText(user.getAttribute("password").toString());
						jCMemPwd.setSelected(pwd);
						fileLoadedOnFocus = true;
						find = true;
						jCMemLog.setSelected(user.getAttribute("saveLog").equals("yes"));
						// Tints the password field green when the password was remembered and red
						// otherwise; update(getGraphics()) paints it at once.
						if (pwd) {
							jTPass.setBackground(new Color(145, 229, 145));
						} else {
							jTPass.setBackground(new Color(229, 145, 145));
						}
						update(getGraphics());
					}
				}
				if (!find)
				{
					jTPass.setBackground(new Color(229, 145, 145));
					jTPass.setText("");
					jCMemPwd.setSelected(false);
					jCMemLog.setSelected(false);
					fileLoadedOnFocus = true;
					update(getGraphics());
				}
				// Pauses the calling thread so the tint is shown briefly before the field returns
				// to white.
				Thread.sleep(100);
				jTPass.setBackground(Color.WHITE);
			} catch (final Exception e) {
				logger.error(e);
			}
		}
	}

	@Override
	protected void initGUILoginFrame() {
	}

	@Override
	protected InfoVersion getInfoVersionPane(String versions) {
		// Pane shown when the software version is not accepted, using the Nomade info-version
		// mode.
		return new InfoVersion("Version du logiciel non valide", versions, InfoVersion.INFO_VERSION_NOMADE);
	}

}
