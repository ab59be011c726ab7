/*
 * Runs the Swing login window: it picks a server from server.properties, checks that the server
 * can be reached, and passes the typed user name and password to a LoginManager. initGUILoginFrame
 * builds the bottom strip with the proxy banner and the server combo, plus the proxy and HTTPS
 * panels, which share the WEST slot. Choosing a server runs manageServerSelected. That method
 * publishes the address through A3DEnvVariables and Factory, applies or drops proxy settings,
 * tests the database connection and enables or blocks input through the version checks. Logging in
 * rewrites the encrypted ".users" XML file and then calls lma.execute. The manager's notifications
 * come back through updateLoginFrame, which prefills the default user and hides the frame once the
 * model is connected. The flags fileLoadedOnStart, fileLoadedOnFocus and loginInProgress keep
 * these paths from reloading the file or re-checking the server at the wrong moment.
 */
package net.torlatix.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nanoxml.XMLElement;

import net.torlatix.client.JPanelImgBackg;
import net.torlatix.client.datamanager.ConnectionDataManager;
import net.torlatix.client.desktop.help.InfoVersion;
import net.torlatix.client.desktop.httpsconf.HttpsConfPanel;
import net.torlatix.client.desktop.proxyConf.EventProxyMessage;
import net.torlatix.client.desktop.proxyConf.NetConf2;
import net.torlatix.client.desktop.proxyConf.NetSettings;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.client.share.graphics.userinformation.A3DUserLoginField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.soap.URLSender;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class LoginFrame extends AbstractLoginFrame {

	private static final long	serialVersionUID		= -5846570411007843786L;

	/** The Constant logger. */
	private static final Logger	logger					= Logger.getLogger(LoginFrame.class);

	/**
	 * Keystore resource name, loaded from "conf/" through the context class loader by
	 * inithttpsServeurs when the default trust settings reject the server.
	 */
	private static final String	SSL_KEYSTORE_NAME		= "ArchimenServerCertificate2014.jks";

	// Pop-up de choix du serveur
	public static JComboBox<String>	jCServeurs;

	private JLabel				jLServeurs;

	private JPanel				jPServ;

	/**
	 * Banner in the bottom strip, shown when the server is unreachable or a proxy is in use;
	 * manageServerSelected and the EventProxyMessage callback swap its image and texts.
	 */
	private JPanelImgBackg		jPProxy;

	private JLabel				jLProxy;

	/**
	 * Clickable link next to the banner text; clicking it opens the proxy configuration panel.
	 */
	private JLabel				jLProxy2;

	/**
	 * Shown by validerCertificat when the HTTPS check still fails after the bundled trust store is
	 * installed; it takes the WEST slot that NetConfig also uses.
	 */
	private HttpsConfPanel		https;

	private NetConf2			NetConfig;

	private JPanel				jPanel3;

	/**
	 * True only while actionPerformedLoginFrame is sending a login; during that time combo
	 * selections and observer updates do not re-run manageServerSelected.
	 */
	private boolean				loginInProgress			= false;

	/**
	 * Server name supplied through setArgumentServer. When it is non-empty it overrides the server
	 * remembered for the default user and is what selectDefaultServeur selects.
	 */
	private static String		argumentServer			= null;

	// Permet de binder une seule manager a la fenetre
	public void registerLoginManager() {
		// Notifications from this manager arrive in updateLoginFrame. Calling this again replaces
		// lma, so later login actions go to the new manager.
		lma = new LoginManager();
		lma.addObserver(this);
	}

	@Override
	protected void initGMAOObjects() {
	}

	public static void setArgumentServer(String nServer) {
		// The first non-empty value is kept and later calls are ignored: setArgumentServer(null)
		// followed by setArgumentServer("A") stores "A", and a later setArgumentServer("B") leaves
		// "A".
		if (!A3DStringUtils.stringNotNullOrEmpty(argumentServer)) argumentServer = nServer;
	}

	// Actions de la frame
	@Override
	public void actionPerformedLoginFrame(ActionEvent arg0) {

		File usersFile = new File(A3DSystemConstants.USRDIR + ".users");
		XMLElement xml = new XMLElement();
		XMLElement user = new XMLElement();

		// Only Enter in the password field or the connect button starts a login; any other action
		// source just moves focus to the password field.
		if (arg0.getSource().equals(jTPass) || arg0.getSource().equals(jBConnect)) // gestion
																					// des
																					// touches
		{
			// Set before validation so that updateLoginFrame, triggered by the manager's
			// notifications, does not reload the default user from the file and overwrite what was
			// typed.
			fileLoadedOnStart = true;
			if (validateInfo()) {
				try {
					loginInProgress = true;
					String pass = new String(jTPass.getPassword()); // on ne
																	// peut
																	// utiliser
																	// getText
																	// que pour
																	// displayer
																	// et non
																	// pas pour
																	// thirdparty
					String name = jTLog.getText();

					// Credentials go to the manager first; the request itself is executed only
					// after the users file has been rewritten.
					lma.changeUser(name);
					lma.changePassword(pass);

					try {
					// Existing file: decrypt it, parse it into xml, merge the current user's
					// choices, then fall through to the common write below.
					if (usersFile.exists()) {
						FileInputStream fis = new FileInputStream(usersFile);

						// Decryptage
						BlowFishEncrypt deCryptage = new BlowFishEncrypt();
						InputStreamReader reader = new InputStreamReader(deCryptage.StartDecryption(fis));

						///////////////////// Lecture du fichier utilisateurs actuel
						xml.parseFromReader(reader);
						reader.close();

						Enumeration<?> usersList = xml.enumerateChildren();
						boolean trouve = false;

						// Every entry is visited. The typed user's entry takes the checkbox state,
						// and when "remember login" is checked the other entries lose their
						// default flag, so only one default user remains.
						while (usersList.hasMoreElements()) {
							user = (XMLElement) usersList.nextElement();
							if (user.getAttribute("name").equals(name)) {
								trouve = true;

								// The two checkboxes decide the outcome. Both checked: password
								// stored and entry made default. Login only: password emptied but
								// still default. Password only: password stored, not default.
								// Neither: the entry is removed.
								if (jCMemLog.isSelected()) {
									if (jCMemPwd.isSelected()) {
										user.setAttribute("password", pass);
										user.setAttribute("savePwd", "yes");
									} else {
										user.setAttribute("password", "");
										user.setAttribute("savePwd", "no");
									}
									user.setAttribute("default", "yes");
									user.setAttribute("serveur", jCServeurs.getSelectedItem());
									user.setAttribute("saveLog", "yes");
								} else {
									if (!jCMemPwd.isSelected()) // RAZ complet
																// du XMLElement
																// de
																// l'utilisateur
									{
										xml.removeChild(user);
									} else {
										user.setAttribute("password", pass);
										user.setAttribute("default", "no");
										user.setAttribute("saveLog", "no");
										user.setAttribute("serveur", jCServeurs.getSelectedItem());
									}
								}
							} else { // raz du login par defaut si nouvelle ouverture avec un nouvel utilisateur
								// Clears any earlier default only when this login is about to
								// become the new default.
								if (jCMemLog.isSelected()) {
									user.setAttribute("default", "no");
									user.setAttribute("saveLog", "no");
								}
							}
						} // fin while

						// An unknown user is recorded only when at least one checkbox is checked;
						// otherwise the file is rewritten without them.
						if (!trouve && (jCMemLog.isSelected() || jCMemPwd.isSelected())) {
							user = new XMLElement();
							user.setName("user");
							user.setAttribute("name", name);
							if (jCMemPwd.isSelected()) {
								user.setAttribute("password", pass);
								user.setAttribute("savePwd", "yes");
							} else {
								user.setAttribute("password", "");
								user.setAttribute("savePwd", "no");
							}

							if (jCMemLog.isSelected()) {
								user.setAttribute("default", "yes");
								user.setAttribute("saveLog", "yes");
							} else {
								user.setAttribute("default", "no");
								user.setAttribute("saveLog", "no");
							}
							user.setAttribute("serveur", jCServeurs.getSelectedItem());
							xml.addChild(user);
						}

						// Second pass: each entry still marked default takes the server currently
						// selected in the combo, so the remembered server follows the last login.
						usersList = xml.enumerateChildren();
						while (usersList.hasMoreElements()) {
							user = (XMLElement) usersList.nextElement();
							if (user.getAttribute("default").equals("yes")) {
								user.setAttribute("serveur", jCServeurs.getSelectedItem());
							}
						}

					}

					/////////////////// aucun fichier utilisateurs dispo
					else // le cas du fichier qui n'existe pas et les cases non
							// cochees
					{
						// No file and no box checked: an empty "users" root is still written, so
						// the file exists on the next start.
						if (!jCMemLog.isSelected() && !jCMemPwd.isSelected()) {
							xml.setName("users");
						} else // le cas du fichier qui n'existe pas et cases
								// cochees
						{
							xml.setName("users");
							user.setName("user");
							user.setAttribute("name", name);
							if (jCMemPwd.isSelected()) {
								user.setAttribute("password", pass);
								user.setAttribute("savePwd", "yes");
							} else {
								user.setAttribute("password", "");
								user.setAttribute("savePwd", "no");
							}

							if (jCMemLog.isSelected()) {
								user.setAttribute("default", "yes");
								user.setAttribute("saveLog", "yes");
							} else {
								user.setAttribute("default", "no");
								user.setAttribute("saveLog", "no");
							}
							user.setAttribute("serveur", jCServeurs.getSelectedItem());
							xml.addChild(user);
						}
					}

					// Both branches end here: the whole document is encrypted with
					// StartEncryptionV2 and overwrites the file. Any failure in reading or writing
					// is logged by the inner catch, and the login still proceeds.
					FileOutputStream outputStream = new FileOutputStream(usersFile);
					BlowFishEncrypt cryptage = new BlowFishEncrypt();
					outputStream.write(cryptage.StartEncryptionV2(xml.toString().getBytes()).toByteArray());
					outputStream.flush();
					outputStream.close();
					} catch (Exception ex) {
						logger.error("LoginFrame : erreur sur le fichier des utilisateurs", ex);
					}

					// positionnement et tests pour l'utilisateur
					A3DEnvVariables.login = name + "";

					if (logger.isDebugEnabled()) {
						logger.debug(" Utilisation du serveur : " + A3DEnvVariables.SERVER);
					}

					// Points URLSender at the server chosen by manageServerSelected before the
					// login request goes out.
					URLSender.setDefaultURL(A3DEnvVariables.SERVER);

					// The result comes back asynchronously through the observer, in
					// updateLoginFrame.
					lma.execute("UserLoginRequest");

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					// Any failure in this block, including a NullPointerException at changeUser
					// when registerLoginManager was never called, is logged here and the login
					// stops.
					logger.error("LoginFrame : aucun manager disponible");
				} finally {
					// Reset even on failure; otherwise server changes and observer updates would
					// stay blocked.
					loginInProgress = false;
				}
			}

		} else {
			jTPass.requestFocus();
		}

	}

	// Initialisation du panneau Frame
	@Override
	protected void initGUILoginFrame() {

		// Null layout, so every child of this 768x58 strip is placed by its own setBounds.
		jPanel3 = new JPanelImgBackg(ImgResources.I_BOTTOM_IDENTIFICATION, 3);
		getContentPane().add(jPanel3, BorderLayout.SOUTH);
		jPanel3.setLayout(null);
		jPanel3.setBackground(new java.awt.Color(255, 255, 255));
		jPanel3.setPreferredSize(new java.awt.Dimension(768, 58));

		// jPanel3 must exist first because the proxy banner and the combo are added to it.
		// NetConfig and https are both added to WEST; BorderLayout lays out only the last one
		// added, so https holds the slot until the link handler swaps them.
		initGUIProxy();
		initGUINetConfig();
		initGUIServerCombo();
		initGUIHttps();

	}

	@Override
	protected JTextField getJTlog() {
		// Created lazily, so the parent can ask for the field before initGUILoginFrame has run.
		if (jTLog == null) {
			jTLog = new A3DUserLoginField("", 0, 320);
			((A3DUserLoginField) jTLog).setNecessary(true);
		}

		return jTLog;
	}

	// initialisation du panneau Proxy
	private void initGUIProxy() {
		try {
			{
				jPProxy = new JPanelImgBackg(ImgResources.I_SERVER_ERROR, 4);
				jPProxy.setBackground(new java.awt.Color(255, 255, 255));
				jPProxy.setLayout(null);
				{
					jLProxy = new JLabel();
					jPProxy.add(jLProxy);
					jLProxy.setText("Le serveur ne répond pas");
					jLProxy.setBounds(25, 3, 135, 21);
				}
				{
					jLProxy2 = new JLabel();
					jPProxy.add(jLProxy2);
					jLProxy2.setText("<html>(<u text=\"#5555cc\">diagnostiquer</u>)</html>");
					jLProxy2.setBounds(155, 3, 75, 21);
					jLProxy2.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent arg0) {
							super.mouseClicked(arg0);
							// Opens the proxy panel only when neither the HTTPS panel nor the
							// version panel is showing. It then swaps NetConfig into WEST, reloads
							// its settings, hides the help icons and locks the server combo while
							// proxy settings are edited.
							if (!https.isVisible() && !panelInformationVersion.isVisible()) {
								getContentPane().remove(https);
								getContentPane().add(NetConfig, BorderLayout.WEST);

								NetConfig.loadConfiguration();

								helpLog.setVisible(false);
								helpPwd.setVisible(false);
								NetConfig.setVisible(true);
								jCServeurs.setEnabled(false);
							}
						}

						@Override
						public void mouseEntered(MouseEvent arg0) {
							super.mouseEntered(arg0);
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						}

						@Override
						public void mouseExited(MouseEvent arg0) {
							super.mouseExited(arg0);
							setCursor(Cursor.getDefaultCursor());
						}
					});
				}
				jPanel3.add(jPProxy);
				jPProxy.setBounds(16, 0, 300, 25);
				jPProxy.setVisible(false);

			}
		} catch (Exception e) {
			logger.error("Erreur dans l'initialisation du panneau réseau", e);
		}
	}

	protected void manageServerSelected() {

		NetConfig.initKeepingParams();
		// Hidden until the HTTPS check below decides again that it is needed.
		https.setVisible(false);

		// infobulle : adresse du serveur sans le chemin du servlet
		String serverName = (String) jCServeurs.getSelectedItem();
		if (serverName != null) {
			serverName = prop.getProperty(serverName);
			int indice = serverName.indexOf("/a3dservlet/a3dservlet");
			if (indice != -1) serverName = serverName.substring(0, indice);
			jCServeurs.setToolTipText(serverName);
		}

		// positionnement du serveur pour les connections classiques
		A3DEnvVariables.SERVER = "" + prop.getProperty((String) jCServeurs.getSelectedItem());

		A3DEnvVariables.SERVER_NAME = jCServeurs.getSelectedItem().toString();

		// The facade factory and A3DEnvVariables must carry the same address, because later
		// requests read one or the other.
		Factory.getFacadeFactory().setServerAdress(A3DEnvVariables.SERVER);

		// Si la connection est de type HTTPS
		String httpsURL = A3DEnvVariables.SERVER;
		// Only "https" addresses go through the trust-store setup.
		if (httpsURL.startsWith("https")) inithttpsServeurs(httpsURL);

		// si la connection est sans proxy
		boolean testConnectionOk = false;

		NetSettings settings = new NetSettings(A3DEnvVariables.SERVER);

		// testConnectionOk was just set to false, so the saved proxy settings are always read and
		// applied before the first database test. An IOException while reading them is only
		// logged.
		if (!testConnectionOk) {
			try {
				settings.readSettings();
				settings.applySettings();
			} catch (IOException Ioe) {
				// Rien d'important
				logger.warn("erreur sur création de .proxy" + System.getProperty("proxyHost"));
			}
			try {
				testConnectionOk = ConnectionDataManager.dBTest();
			} catch (Exception e) {
				logger.error("erreur pendant le test de connection à la base de donnée\n" + e);
			}
		}

		// Fallback when a configured proxy does not answer the ping, or the test failed while
		// http.proxyHost is set. The current settings are kept, reset and applied, and the test is
		// run again directly. If the direct test succeeds, the kept settings are restored and
		// written back with the proxy flag cleared.
		if ((settings.isProxySet() && !NetConf2.pingProxy()) || (!testConnectionOk && System.getProperty("http.proxyHost") != null)) {
			settings.keepSettings();
			settings.reset();
			settings.applySettings();

			testConnectionOk = ConnectionDataManager.dBTest();

			if (testConnectionOk) {
				settings.restoreSettings();
				System.out.println("Suppression proxy");
				settings.setProxySet(false);
				settings.writeSettings();
			}
		}

		// Banner states: reachable with a proxy shows a warning with a "paramètres" link;
		// unreachable shows an error with a "diagnostiquer" link; reachable without a proxy hides
		// the banner and leaves its texts as they were.
		jPProxy.setVisible(!testConnectionOk || settings.isProxySet());

		if (settings.isProxySet() && testConnectionOk) {
			jLProxy.setText("  Un proxy est configuré");
			jPProxy.setBufferedImage(ImgResources.I_SERVER_WARNING);
			jLProxy2.setText("<html>(<u text=\"#5555cc\">param&egrave;tres</u>)</html>");
		} else if (!testConnectionOk) {
			jLProxy.setText("Le serveur ne répond pas");
			jPProxy.setBufferedImage(ImgResources.I_SERVER_ERROR);
			jLProxy2.setText("<html>(<u text=\"#5555cc\">diagnostiquer</u>)</html>");
		}

		// An unreachable server still enables the inputs. A reachable one is asked which versions
		// it accepts: "ok" enables the inputs, any other text is the list handed to
		// versionNonCompatible, and a null reply ends in the NullPointerException catch, leaving
		// the controls as they were.
		if (!testConnectionOk) {
			versionCompatible();
		} else {
			// version correcte ou serveur protégé ?
			try {
				String versionsAutorisees = ConnectionDataManager.validVersion(A3DEnvVariables.VERSION);
				if (!versionsAutorisees.equals("ok")) {
					versionNonCompatible(versionsAutorisees);
				} else {
					versionCompatible();
				}

			} catch (NullPointerException npe) {
				logger.error("serveur incompatible");

			}
		}

		if (testConnectionOk) {
			String applicationAuthenticationType = Factory.getFacadeFactory().getUtilsFacade().getApplicationAuthenticationTypeProperty();
			if ((applicationAuthenticationType != null) && (applicationAuthenticationType.contains("SSOLite") || applicationAuthenticationType.contains("SSOFull"))
					&& (!lma.getLoginModel().getConnected())) {
			}
		}
	}

	private void initGUIServerCombo() {
		try {
			{
				jCServeurs = new JComboBox<>();
				jPanel3.add(jCServeurs);
				jCServeurs.setBounds(67, 32, 129, 21);
				jCServeurs.setForeground(new java.awt.Color(0, 0, 0));
				jCServeurs.setBackground(new java.awt.Color(199, 209, 219));

				// The list is filled before the listeners are attached, so adding the items does
				// not start manageServerSelected.
				initListeServeurs();

				jCServeurs.addFocusListener(new FocusAdapter() {
					@Override
					public void focusGained(FocusEvent arg0) {
						// Once the combo has had focus, pwdCompletion no longer reloads the users
						// file.
						fileLoadedOnFocus = true;
					}
				});
				jCServeurs.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent arg0) {
						int state = arg0.getStateChange();

						// A selection change fires a DESELECTED event for the old item and a
						// SELECTED event for the new one; only the second runs the checks, and not
						// while a login is in progress.
						if (state == ItemEvent.SELECTED && !loginInProgress) manageServerSelected();
					}
				});

			}
			{
				jLServeurs = new JLabel();
				jPanel3.add(jLServeurs);
				jLServeurs.setText("Serveur : ");
				jLServeurs.setBounds(16, 35, 51, 14);
				jLServeurs.setForeground(new java.awt.Color(255, 255, 255));
			}
			{
				jPServ = new JPanel();
				getContentPane().add(jPServ, BorderLayout.EAST);
			}

		} catch (Exception e) {
			logger.error("Erreur dans la configuration de la liste des servers", e);
		}
	}

	// initialisation du panneau de configuration proxy
	private void initGUINetConfig() {
		try {
			NetConfig = new NetConf2();
			NetConfig.setEventMessage(new EventProxyMessage() {

				@Override
				public void setProxyMessage(boolean visible) {
					// NetConf2 calls this after a proxy change; the banner style follows
					// NetConfig.isProxySet instead of a connection test.
					jPProxy.setVisible(visible);
					if (NetConfig.isProxySet()) {
						jLProxy.setText("  Un proxy est configuré");
						jPProxy.setBufferedImage(ImgResources.I_SERVER_WARNING);
						jLProxy2.setText("<html>(<u text=\"#5555cc\">param&egrave;tres</u>)</html>");
					} else {
						jLProxy.setText("Le serveur ne répond pas");
						jPProxy.setBufferedImage(ImgResources.I_SERVER_ERROR);
						jLProxy2.setText("<html>(<u text=\"#5555cc\">diagnostiquer</u>)</html>");
					}
				}
			});
			getContentPane().add(NetConfig, BorderLayout.WEST);
			NetConfig.setPreferredSize(new Dimension(441, 326));
			NetConfig.setVisible(false);
		} catch (Exception e) {
			logger.error("Erreur dans l'initialisation du réseau PROXY", e);
		}
	}

	private void initGUIHttps() {
		try {

			// Placeholder text; validerCertificat replaces it before the panel is shown.
			https = new HttpsConfPanel("invalide");
			https.setPreferredSize(new Dimension(441, 326));
			getContentPane().add(https, BorderLayout.WEST);
			https.setVisible(false);

		} catch (Exception e) {
			logger.error("Erreur dans l'initialisation du HTTPS", e);
		}
	}

	public void initListeServeurs() throws IOException {
		// Keys are display names and values are servlet URLs. A missing or empty file leaves a
		// single "LOCAL" entry pointing at localhost.
		File f = new File(A3DSystemConstants.USRDIR + "server.properties");
		if (f.exists()) {
			prop.load(new FileInputStream(f));
		}

		if (prop.size() == 0) prop.setProperty("LOCAL", "http://localhost:8080/a3dservlet/a3dservlet");

		List<String> lstServers = new ArrayList<>();

		for (Object cServ : prop.keySet()) {
			lstServers.add(cServ.toString());
		}

		// Natural String order puts capitals first: keys "b", "A" and "a" appear as "A", "a", "b".
		// Each call appends to the combo without clearing it.
		Collections.sort(lstServers);

		for (String cServName : lstServers) {
			jCServeurs.addItem(cServName);
		}

	}

	private void inithttpsServeurs(String httpsURL) {
		// The JVM's default trust is tried first. Only if that fails is the bundled keystore
		// installed as the default socket factory for every later HttpsURLConnection. The check is
		// then retried with a stack trace, and a second failure shows the HTTPS panel.
		if (!isValidHttpsConnexion(false)) {
			try {
				KeyStore ks = KeyStore.getInstance("JKS");
				ks.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("conf/" + SSL_KEYSTORE_NAME), null);

				TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmFactory.init(ks);
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmFactory.getTrustManagers(), null);
				SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
				HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);

				if (!isValidHttpsConnexion(true)) validerCertificat("non compatible avec le serveur.");
			} catch (Exception e) {
				logger.error("Erreur dans le traitement SSL", e);
			}
		}
	}

	// information de connection passee a la fenetre
	@Override
	public void updateLoginFrame(Observable o, Object arg) {

		File usersFile = new File(A3DSystemConstants.USRDIR + ".users");
		XMLElement xml = new XMLElement();
		XMLElement user = new XMLElement();

		// Runs only until a default user has been loaded. That user's name, password and checkbox
		// state fill the form, and their server is used unless argumentServer is set. A file that
		// cannot be decrypted or parsed is deleted.
		if (usersFile.exists() && !fileLoadedOnStart) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(usersFile);

				///////////////////// Decryptage du fichier utilisateurs
				BlowFishEncrypt deCryptage = new BlowFishEncrypt();
				InputStreamReader reader = new InputStreamReader(deCryptage.StartDecryption(fis));

				xml.parseFromReader(reader);
				reader.close();

				Enumeration<?> usersList = xml.enumerateChildren();

				while (usersList.hasMoreElements()) {
					user = (XMLElement) usersList.nextElement();

					if (user.getAttribute("default").equals("yes")) {
						jTLog.setText(user.getAttribute("name").toString());
						jTPass.setText(user.getAttribute("password").toString());
						jCMemPwd.setSelected(user.getAttribute("savePwd").equals("yes"));
						jCMemLog.setSelected(true);
						if (!A3DStringUtils.stringNotNullOrEmpty(argumentServer)) {
							jCServeurs.setSelectedItem(user.getAttribute("serveur"));
						}
						// Set only when a default entry exists, so a file without one is read
						// again on the next notification.
						fileLoadedOnStart = true;
						break;
					}
				}

			} catch (Exception e) {
				logger.error("Erreur dans le fichier de configuration des mots de passe", e);
				usersFile.delete();
			} finally {
				try {
					if (fis != null) {

						fis.close();
					}
					fis = null;
				} catch (IOException e) {
					logger.error("Erreur dans la fermeture du flux", e);
				}

			}
		}

		// Skipped during a login. Otherwise the server remembered for the default user is
		// re-checked when there is one and no argument overrides it; in every other case
		// selectDefaultServeur chooses the server.
		if (!loginInProgress) {
			if (fileLoadedOnStart && jCServeurs.getSelectedItem() != null && !A3DStringUtils.stringNotNullOrEmpty(argumentServer)) {
				manageServerSelected();
			} else {
				selectDefaultServeur();
			}
		}

		// The Observable must be the LoginModel; once it reports a connection, the window hides
		// and the desktop's open modules are closed.
		if (((LoginModel) o).getConnected()) {
			setVisible(false);
			DeskTopFrame.deskTopManager.closeAllModule();
		}
	}

	private void selectDefaultServeur() {
		// Selects argumentServer when it is set, else "LOCAL". The explicit call below also covers
		// the case where that item was already selected, since JComboBox then fires no item event.
		jCServeurs.setSelectedItem(!A3DStringUtils.stringNotNullOrEmpty(argumentServer) ? "LOCAL" : argumentServer);
		manageServerSelected();
	}

	// verification des donnees saisies
	@Override
	protected boolean validateInfo() {
		// The user name is checked before the password, so a single call shows at most one warning
		// dialog and focuses the first empty field.
		boolean bol = true;

		if (jTLog.getText().length() == 0) {
			JOptionPane.showMessageDialog(null, Resources.getString("Message_erreur_nom_utilisateur"), "Erreur login", JOptionPane.WARNING_MESSAGE);
			bol = false;
			jTLog.requestFocus();

		} else if (jTPass.getPassword().length == 0) {
			JOptionPane.showMessageDialog(null, Resources.getString("Message_erreur_mdp"), "Erreur mot de passe", JOptionPane.WARNING_MESSAGE);
			bol = false;
			jTPass.requestFocus();
		}

		return bol;
	}

	// Action
	@Override
	protected void valueChangedFromLoginFrame(MenuXPSelectionEvent menuXPSelectionEvent) {
		// "UserLoginRequest" and "ACTION1" take the same path. Unlike actionPerformedLoginFrame,
		// this path neither rewrites the users file nor sets the URLSender address, and it shows a
		// wait cursor during execute.
		if (menuXPSelectionEvent.getLink().equals("UserLoginRequest")) {
			if (validateInfo()) {
				try {
					String pass = new String(jTPass.getPassword()); // on ne
																	// peut
																	// utiliser
																	// getText
																	// que pour
																	// displayer
																	// et non
																	// pas pour
																	// thirdparty
					lma.changeUser(jTLog.getText());
					lma.changePassword(pass);
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					lma.execute("UserLoginRequest");
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					logger.debug("LoginFrame : aucun manager disponible");
				}
			}
		} else if (menuXPSelectionEvent.getLink().equals("ACTION1")) {
			// action connect
			if (validateInfo()) {
				try {
					String pass = new String(jTPass.getPassword()); // on ne
																	// peut
																	// utiliser
																	// getText
																	// que pour
																	// displayer
																	// et non
																	// pas pour
																	// thirdparty
					lma.changeUser(jTLog.getText());
					lma.changePassword(pass);
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					lma.execute("UserLoginRequest");
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} catch (Exception ex) {
					logger.debug("LoginFrame : aucun manager disponible");
				}
			}
		} else if (menuXPSelectionEvent.getLink().equals("ACTION2")) {
			// action clear

			jTLog.setText("");
			jTPass.setText("");

			jTLog.grabFocus();
		}
	}

	// remplissage automatique du champ password si le champs login est
	// enregistre
	@Override
	public void pwdCompletion() {

		File usersFile = new File(A3DSystemConstants.USRDIR + ".users");
		XMLElement xml = new XMLElement();
		XMLElement user = new XMLElement();

		// Looks up the typed name once, until fileLoadedOnFocus is reset. A match fills the
		// password and checkboxes and tints the field green if the password was saved, red if not.
		// No match clears them and tints it red. With duplicate names, the last matching entry
		// wins.
		if (usersFile.exists() && !fileLoadedOnFocus) {
			try {
				FileInputStream fis = new FileInputStream(usersFile);

				///////////////////// Decryptage du fichier utilisateurs
				BlowFishEncrypt deCryptage = new BlowFishEncrypt();
				InputStreamReader reader = new InputStreamReader(deCryptage.StartDecryption(fis));

				xml.parseFromReader(reader);
				reader.close();
				fis.close();

				Enumeration<?> usersList = xml.enumerateChildren();
				boolean find = false;

				while (usersList.hasMoreElements()) {
					user = (XMLElement) usersList.nextElement();

					if (user.getAttribute("name").equals(jTLog.getText())) {
						boolean pwd = user.getAttribute("savePwd").equals("yes");

						jTPass.setText(user.getAttribute("password").toString());
						jCMemPwd.setSelected(pwd);

						fileLoadedOnFocus = true;

						find = true;
						jCMemLog.setSelected(user.getAttribute("saveLog").equals("yes"));

						if (pwd) {
							jTPass.setBackground(new Color(145, 229, 145)); // vert
																			// clair
						} else {
							jTPass.setBackground(new Color(229, 145, 145)); // rouge
																			// clair
						}

						// Forces an immediate paint so the colour is visible during the 100 ms
						// pause before it returns to white.
						update(getGraphics());
					}
				}

				if (!find) {
					jTPass.setBackground(new Color(229, 145, 145)); // rouge
																	// clair
					jTPass.setText("");
					jCMemPwd.setSelected(false);
					jCMemLog.setSelected(false);
					fileLoadedOnFocus = true;

					update(getGraphics());
				}

				Thread.sleep(100);
				jTPass.setBackground(Color.WHITE);

			} catch (Exception e) {
				logger.error("Erreur dans la lecture des informations utilisateurs", e);
			}
		}

	}

	public void validerCertificat(String message) {
		// Swaps the proxy panel out for the HTTPS panel with the given message, and revalidates so
		// the layout changes at once.
		getContentPane().remove(NetConfig);
		https.setText(message);
		https.setVisible(true);
		getContentPane().add(https);
		getContentPane().validate();
	}

	private void versionCompatible() {
		// Re-enables every input and makes sure panelInformationVersion exists, hidden, so the
		// banner's click handler can call isVisible on it.
		isVersionCompatible = true;
		jBConnect.setEnabled(true);
		jTLog.setEnabled(true);
		jTPass.setEnabled(true);
		jCMemLog.setEnabled(true);
		jCMemPwd.setEnabled(true);
		if (panelInformationVersion != null) {
			panelInformationVersion.setVisible(false);
		} else {
			panelInformationVersion = new InfoVersion("Version du logiciel non valide", "", InfoVersion.INFO_VERSION_SERVER);
			panelInformationVersion.setVisible(false);
		}
	}

	@Override
	public void onDesktopFrameLogout() {
		// Drops the bottom-strip components, including the static jCServeurs; the frame's GUI must
		// be rebuilt before these are used again.
		super.onDesktopFrameLogout();

		jLServeurs = null;
		jCServeurs = null;

		jPServ = null;

		jLProxy = null;
		jLProxy2 = null;
		jPProxy = null;

		jPanel3 = null;
	}

	public boolean isVersionCompatible() {
		return isVersionCompatible;
	}

	/**
	 * Retourne une fenetre d'information suivant la version du logiciel
	 * @param versions versions autorisees par le serveur
	 * @return le panneau d'information de version
	 */
	@Override
	protected InfoVersion getInfoVersionPane(String versions) {
		return new InfoVersion("Version du logiciel non valide", versions, InfoVersion.INFO_VERSION_SERVER);
	}

	private boolean isValidHttpsConnexion(boolean traceException) {
		// Opens and closes a connection to A3DEnvVariables.SERVER. Any exception, such as a
		// malformed URL, a non-HTTPS connection failing the cast, or a failed handshake, yields
		// false; the stack trace is printed only when asked.
		boolean isValidHttpsConn = true;

		try {
			URL url = new URL(A3DEnvVariables.SERVER);

			HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
			httpsCon.connect();
			httpsCon.disconnect();
		} catch (Exception e) {
			isValidHttpsConn = false;
			if (traceException) e.printStackTrace();
		}

		return isValidHttpsConn;
	}

}
