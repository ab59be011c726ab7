/*
 * A Swing wizard panel that asks the user about a proxy, collects its host, port and optional
 * login, and then runs a chain of connectivity checks. Clicks on next and previous reach
 * actionPerformed, which uses currentStep and previousStep to swap the step panels through
 * buildPanel, checks the typed fields and copies the answers into a NetSettings object.
 * loadConfiguration must be called before any navigation, because actionPerformed and isProxySet
 * use the settings it creates. performTest resets the result labels and starts a background thread
 * that runs the checks one by one. For each check it advances runningStep and calls a shared
 * Runnable on the event thread to highlight it, and at the end that Runnable writes the settings
 * and picks the final message.
 */
package net.torlatix.client.desktop.proxyConf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.torlatix.client.datamanager.ConnectionDataManager;
import net.torlatix.client.desktop.LoginFrame;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

/**
 * Assistant de conf réseau.
 * 
 * L'assistant permet d'effectuer une check-list des capacité de connexion logicielles de 
 * l'application cliente.
 * 
 * L'assitant comporte plusieurs étapes : 
 * <li> Vérification de la présence d'un proxy
 * <li> Si proxy, demande de données sur le proxy (adresse, port)
 * <li> Si proxy nécessitant une authentification, demande de données de connexion
 * <li> Tests de connectivité avec le serveur ACTIVe3D
 */

public class NetConf2 extends JPanel implements ActionListener  {	
	private static final long serialVersionUID = -8691729570913449685L;
	static private final Logger logger = Logger.getLogger(NetConf2.class);
	/**
	 * Etape en cours et étape précédente.
	 */
	private int currentStep, previousStep ;
	
	/**
	 * Etape courante des tests.
	 */
	private int runningStep;
	/**
	 * @return the eventMessage
	 */
	public EventProxyMessage getEventMessage() {
		return eventMessage;
	}
	/**
	 * @param eventMessage the eventMessage to set
	 */
	public void setEventMessage(EventProxyMessage eventMessage) {
		this.eventMessage = eventMessage;
	}
	
	/**
	 * Receives, when the close button is pressed, a flag that is true when the database test fails
	 * or a proxy is set; while null, nobody is told.
	 */
	private EventProxyMessage eventMessage = null; 

	
	/**
	 * The step panels jPanel0, jPanel1, jPanel2, jPanel3 and jPanel5 share the same bounds and are
	 * stacked, so buildPanel shows one at a time. pnProgress is the filled part inside
	 * pnProgressBorder, and its width in pixels is the progress value. pnHaut is the title bar
	 * holding lbHaut and the close button.
	 */
	private JPanel jPanel0, jPanel1, jPanel2, jPanel3, jPanel5, pnProgressBorder, pnProgress, pnHaut;
	private JLabel lbHaut;
	private JLabel lbQuestion;
	
	/**
	 * L'utilisateur a t'il le nécessité de configurer un proxy.
	 */
	private ButtonGroup proxyGroup;
	/**
	 * L'utilisateur utilise ou non un proxy
	 */
	private JRadioButton rbNoProxy,rbProxy;
	/**
	 * L'utilisateur ne sait pas s'il utilise un proxy.
	 */
	private JRadioButton rbDontknow;
	
	/**
	 * Makes rbNoUser and rbUser mutually exclusive; rbNoUser starts selected.
	 */
	private ButtonGroup userGroup;
	/**
	 * L'utilisateur a un login pour se connecter au proxy.
	 */
	private JRadioButton rbUser, rbNoUser;
	
	/**
	 * btPrev and btNext sit on whichever step panel buildPanel last moved them to; btClose stays
	 * on the title bar.
	 */
	private JButton btPrev, btNext, btClose;
	
	/**
	 * One label per check run by performTest; the runnable there highlights them in this
	 * runningStep order: proxy, outside site, server, service, database, data exchange.
	 */
	private JLabel lbPingServer, lbCheckSimpleRequest, lbCheckProxy, lbPingGoogle, lbCheckData, lbCheckDataBase;
	/**
	 * Champs de saisie de l'adresse et du port du proxy
	 */
	private JTextField tfHost, tfPort;
	private JLabel lbhost, lbport;
	
	/**
	 * tfPassword is built as a JPasswordField but typed as JTextField here; step 3 reads it with
	 * getText.
	 */
	private JLabel lbUser, lbPassword;
	private JTextField tfUser, tfPassword;
	
	/**
	 * Gestion et stockage du paramétrage réseau.
	 */
	private NetSettings settings;
	
	/**
	 * Indique que le ping du serveur est OK.
	 */
	private boolean pingServer;
	
	/**
	 * Indique que le ping du proxy est OK.
	 */
	private boolean pingProxy;
	
	/**
	 * Indique que ping extérieur est OK.
	 */
	private boolean pingGoogle;
	
	/**
	 * Indique que le test d'échange de données est OK
	 */
	private boolean checkData;
	
	/**
	 * Indique que le test simple de connexion (pas de requête) est ok
	 */
	private boolean checkSimpleRequest;
	
	/**
	 * Indique que le test de connexion à la base de donnée est ok
	 */
	private boolean testDB;
		
	/**
	 * Icons are loaded before initComponent because performTest uses them for check results;
	 * settings stays null until loadConfiguration is called.
	 */
	public NetConf2() {
		iconOk = new ImageIcon(getClass().getResource(ImgResources.PROXY_CHECK) ) ;
		iconErr = new ImageIcon(getClass().getResource(ImgResources.PROXY_ERROR) ) ;
		iconNo = new ImageIcon(getClass().getResource(ImgResources.PROXY_TRANSPARENT) ) ;
		initComponent();
		previousStep = currentStep = 0;

	}

	/**
	 * Charge les préférences
	 * @return
	 * -true : si pas d'erreur
	 * -false en cas d'erreur (c'est a dire que le fichier de settings n'a pas été trouvé).
	 */
	public boolean loadConfiguration() {
		// Creates a fresh NetSettings for the server address on each call. If readSettings throws,
		// applySettings is skipped and the form is filled from whatever the new settings object
		// returns.
		boolean ok = true;
		settings = new NetSettings(A3DEnvVariables.SERVER);
		
		try {
			settings.readSettings();
			settings.applySettings();
		} catch (IOException e) {
			ok = false;
		}
		
		// Inside a ButtonGroup, setSelected(false) leaves the group unchanged, so when no proxy is
		// stored the earlier choice (initially "don't know") stays selected; rbUser and rbNoUser
		// behave the same way.
		tfHost.setText(settings.getProxyHost());
		tfPort.setText(settings.getProxyPort());
		rbProxy.setSelected(settings.isProxySet());
		rbUser.setSelected(settings.isUserNeeded());
		
		tfUser.setText(settings.getUserLogin());
		tfPassword.setText(settings.getUserPassword());
		
		return ok;
	}
	
	/**
	 * 
	 * @return
	 * -false en cas d'erreur, saisie utilisateur ou inaccessibilité à la machine
	 */
	private boolean ping(String server) {
		// Makes two attempts: first a reachability probe on the URL's host with a 2 second
		// timeout, then, if that fails, a real HTTP or HTTPS request with a 3 second connect
		// timeout. A malformed URL is also an IOException here and just leaves the result false.
		boolean ok = false;
		try {
			String serverToTest = new URL(server).getHost();
			ok =  InetAddress.getByName(serverToTest).isReachable(2000);
		} catch (UnknownHostException e) {
			logger.error(e);
		} catch (IOException e) {	
			logger.error(e);
		}
		
		
		// Hosts that block the reachability probe still count as up if a web request gets through;
		// opening the response stream without error is a success.
		if (!ok) {
			// The scheme test is a plain prefix match, so only URLs starting with "https" get the
			// HTTPS connection class.
			if (server.startsWith("https")) {
				try {
					URL u = new URL(server);
					HttpsURLConnection c =(HttpsURLConnection) u.openConnection();
					c.setConnectTimeout(3000);
					InputStreamReader i;
					try {
						i = new InputStreamReader(c.getInputStream());
						i.close();
						ok = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						logger.error(e);
					} catch (IOException e) {
						logger.error(e);
						// An error response still proves the server answered: a "Bad Request"
						// message (HTTP 400) or code 405 counts as success, and the server label
						// notes the code whichever URL is being tested.
						if ("Bad Request".equals(c.getResponseMessage())) {
							ok = true;
							lbPingServer.setText("<html><body>Test de connexion au serveur <em>(erreur 400)</em></body></html>");
						}
						if (c.getResponseCode()== 405) {
							ok = true;
							lbPingServer.setText("<html><body>Test de connexion au serveur <em>(erreur 405)</em></body></html>");
						}
					}
				} catch (IOException e) {	
					logger.error(e);
				}
			} else {
				// Same handling as the HTTPS branch, for plain HTTP URLs.
				try {
					URL u = new URL(server);
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setConnectTimeout(3000);
					InputStreamReader i;
					try {
						i = new InputStreamReader(c.getInputStream());
						i.close();
						ok = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						logger.error(e);
					} catch (IOException e) {
						logger.error(e);
						if ("Bad Request".equals(c.getResponseMessage())) {
							ok = true;
							lbPingServer.setText("<html><body>Test de connexion au serveur <em>(erreur 400)</em></body></html>");
						}
						if (c.getResponseCode()== 405) {
							ok = true;
							lbPingServer.setText("<html><body>Test de connexion au serveur <em>(erreur 405)</em></body></html>");
						}
					}
				} catch (IOException e) {	
					logger.error(e);
				}
			}

		}
		return ok;
	}
	
	/**
	 * Test si le proxy est <b>accessible</b>, ce n'est pas la connexion qui est testée.
	 * 
	 * @return true si proxy ok. (Attention ceci ne dit rien sur la configuration de 
	 * ce proxy quand à l'accès à des lieux d'intérêt Internet).<br> 
	 * false Si le test ne passe pas (inaccessible)
	 */
	public static boolean pingProxy() {
		// Static, so it works without a wizard instance. It reads the proxy from the proxyHost and
		// proxyPort system properties and the login from myUserLogin and myUserPassword, so those
		// must already be set when it runs.
		boolean result = false;
		
		//Test sur l'accessibilité du proxy
		String serverToTest = System.getProperty("proxyHost");
		try {
			// The println that follows reports the host tested, not the outcome.
			result = InetAddress.getByName(serverToTest).isReachable(2000);
			System.out.println("Ping result: "+serverToTest );
		} catch (IOException e) {
			logger.error(e);
			result = false;
			System.out.println("Ping result with error: "+serverToTest );
		}
		
		/**
		 *  Si l'accessibilité du proxy n'est pas testable avec isReachable, 
		 *  lancement de la procédure de connexion au serveur ACTIVe3D. 
		 */
		if (!result)	 {
			final String proxyUserName = System.getProperty("myUserLogin");
			final String proxyPassword = System.getProperty("myUserPassword");
	
			// A default Authenticator supplies the login only when both login and password are
			// non-empty. It applies to the whole JVM and is reset to null at the end of this
			// fallback.
			if (A3DStringUtils.stringNotNullOrEmpty(proxyUserName) && A3DStringUtils.stringNotNullOrEmpty(proxyPassword)){
				Authenticator.setDefault(new Authenticator() {
					@Override
					public PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(proxyUserName, proxyPassword.toCharArray());
					}
				});
				
			}
			// A missing or non-numeric proxyPort makes parseInt throw NumberFormatException
			// outside the try blocks, so it leaves the method instead of returning false.
			String portToTest = System.getProperty("proxyPort");
			SocketAddress addr = new InetSocketAddress(serverToTest, Integer.parseInt(portToTest)); 
			try {
				// First fallback: reach the server through the proxy as an HTTP proxy; connect()
				// throws IOException when the proxy or server cannot be reached, which leaves
				// result false.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
	           
				URL url = new URL(A3DEnvVariables.SERVER);	        
				URLConnection conn = url.openConnection(proxy);
				
				//  Ca craque ici s'il existe un problème de connect
				conn.connect();
				conn = null;
				result = true ;
				} catch (IOException e) {
					logger.error(e);
			}	
			// If the HTTP attempt failed, the same address is tried as a SOCKS proxy; success with
			// either type makes the proxy count as accessible.
			try {
				if (!result) {
					Proxy proxy = new Proxy(Proxy.Type.SOCKS, addr);
					           
					URL url = new URL(A3DEnvVariables.SERVER);	        
					URLConnection conn = url.openConnection(proxy);
					conn.connect();
					conn = null; 
					result = true;
				}
			} catch (IOException e) {
				logger.error(e);			
			}
			addr = null;
			// fin du test de connexion proxy
			Authenticator.setDefault(null);
		}
		
		return result;
	}
	
	
	/**
	 * Construit l'ihm pour gérer l'étape courante du processus de configuration.
	 * Les boutons, la barre de progression et la question sont déplacés dans jp.
	 * @param jp panel à utiliser pour l'affichage.
	 * @param perc pourcntage de la barre de progression.
	 * @param enablePrev autorisation du bouton "précédent".
	 * @param enableNext autorisation du bouton "suivant".
	 * @param nombreDeLignesEntete nombre de lignes du texte d'entête.
	 */
	private void buildPanel(JPanel jp, int perc, boolean enablePrev, boolean enableNext, int nombreDeLignesEntete) {
		// Only one step panel may show at a time, so all five are hidden before jp is shown.
		jPanel0.setVisible(false);
		jPanel1.setVisible(false);
		jPanel2.setVisible(false);
		jPanel3.setVisible(false);
		jPanel5.setVisible(false);
		
		// A Swing component has a single parent, so adding the shared buttons, progress bar and
		// question label to jp removes them from the previous step panel.
		jp.add(btNext);
		jp.add(btPrev);
		jp.add(pnProgressBorder);
		jp.setVisible(true);
		btNext.setEnabled(enableNext);
		btPrev.setEnabled(enablePrev);
		// The border panel is 100 pixels wide, so perc works roughly as a percentage: 25 fills
		// about a quarter.
		pnProgress.setBounds(1, 1, perc, 8);
		// Height is 15 pixels per header line plus 5 between lines: 1 line gives 15, 2 lines give
		// 35.
		lbQuestion.setBounds(10, 0, 390, 15*nombreDeLignesEntete+5*(nombreDeLignesEntete-1));
		jp.add(lbQuestion);
		
	}
	
	/**
	 * Changes only the bar width, without moving components; used when the tests finish.
	 */
	private void setProgress(int perc) {
		pnProgress.setBounds(1, 1, perc, 8);
	}

	private void initComponent() {
		// Every component uses absolute bounds, so positions must be adjusted by hand if any size
		// changes.
		setLayout(null);
		setBackground(new Color(255,255,255));
		setPreferredSize(new Dimension(441, 326));

		// jPanel0 is step 0, the proxy question, and starts visible; it holds the shared buttons
		// and progress bar until buildPanel moves them.
		jPanel0 = new JPanel();
		jPanel0.setBackground(new Color(248, 248, 248));
		jPanel0.setBounds(20, 30, 400, 286);
		jPanel0.setLayout(null);
		this.add(jPanel0);

		// Panel de progression
		pnProgressBorder = new JPanel();
		pnProgressBorder.setBounds(145, 120, 100, 10);
		pnProgressBorder.setLayout(null);
		pnProgressBorder.setBorder(BorderFactory.createLineBorder(new Color(0, 158, 211)) );
		jPanel0.add(pnProgressBorder);

		pnProgress = new JPanel();
		pnProgress.setBackground(new Color(0, 57, 132));
		// The bar starts one pixel wide, matching the progress value 1 that initKeepingParams uses
		// for step 0.
		pnProgress.setBounds(1, 1, 1, 8);
		pnProgressBorder.add(pnProgress);



		btPrev = new JButton();
		btPrev.setContentAreaFilled(false);
		btPrev.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_SELECT_PREVIOUS)));
		btPrev.setBounds(95, 110, 45, 31);
		btPrev.setToolTipText("précédent");
		btPrev.addActionListener(this);
		btPrev.setEnabled(false);
		jPanel0.add(btPrev);

		btNext = new JButton();
		btNext.setContentAreaFilled(false);
		btNext.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_SELECT_NEXT)));
		btNext.setBounds(250, 110, 45, 31);
		btNext.setToolTipText("suivant");
		jPanel0.add(btNext);

		btNext.addActionListener(this);

		// jPanel1 holds the proxy host and port fields for step 1.
		jPanel1 = new JPanel();
		jPanel1.setBackground(new Color(248, 248, 248));
		jPanel1.setBounds(20, 30, 400, 286);
		jPanel1.setLayout(null);
		jPanel1.setVisible(false);
		this.add(jPanel1);

		// jPanel2 holds the question on whether the proxy needs a login (step 2).
		jPanel2 = new JPanel();
		jPanel2.setBackground(new Color(248, 248, 248));
		jPanel2.setBounds(20, 30, 400, 286);
		jPanel2.setLayout(null);
		jPanel2.setVisible(false);
		this.add(jPanel2);

		// jPanel3 holds the login and password fields for step 3.
		jPanel3 = new JPanel();
		jPanel3.setBackground(new Color(248, 248, 248));
		jPanel3.setBounds(20, 30, 400, 286);
		jPanel3.setLayout(null);
		jPanel3.setVisible(false);
		this.add(jPanel3);

		// jPanel5 shows the test results; currentStep 5 refers to it.
		jPanel5 = new JPanel();
		jPanel5.setBackground(new Color(248, 248, 248));
		jPanel5.setBounds(20, 30, 400, 286);
		jPanel5.setLayout(null);
		jPanel5.setVisible(false);
		this.add(jPanel5);		


		pnHaut = new JPanel();
		pnHaut.setLayout(null);
		pnHaut.setBounds(20, 0, 400, 24);
		pnHaut.setBackground(new Color(230,230,230));

		lbHaut = new JLabel();
		lbHaut.setBackground(new Color(230,230,230));
		lbHaut.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbHaut.setHorizontalAlignment(SwingConstants.CENTER);
		lbHaut.setText("<html><body>Vérification des paramètres du réseau</body></html>");
		lbHaut.setOpaque(true);
		lbHaut.setBounds(2,2,378,20);
		pnHaut.add(lbHaut);

		this.add(pnHaut);

		btClose = new JButton();
		btClose.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_CANCEL)));
		btClose.setBounds(380, 4, 18, 18);
		btClose.setToolTipText("fermer");
		btClose.setContentAreaFilled(false);
		btClose.addActionListener(this);
		pnHaut.add(btClose);




		lbQuestion = new JLabel();
		lbQuestion.setText("<html><body>&nbsp;J'utilise un <b><font color=#AA0000>proxy</font></b> pour me connecter à Internet : </body></html>");
		lbQuestion.setBounds(10, 0, 380, 15);
		jPanel0.add(lbQuestion);

		rbNoProxy = new JRadioButton();
		rbNoProxy.setOpaque(false);
		rbNoProxy.setText("<html><body>&nbsp;non, je me connecte directement à Internet</body></html>");
		rbNoProxy.setBounds(50, 30, 350, 15);

		rbProxy = new JRadioButton();
		rbProxy.setOpaque(false);
		rbProxy.setText("<html><body>&nbsp;oui, j'utilise un <b><font color=#AA0000>proxy</font></b>.</body></html>");
		rbProxy.setBounds(50, 50, 300, 15);

		rbDontknow = new JRadioButton();
		rbDontknow.setText("<html><body>&nbsp;je ne sais pas</body></html>");
		rbDontknow.setBounds(50, 70, 300, 15);
		rbDontknow.setSelected(true);
		rbDontknow.setOpaque(false);

		// The group makes the three proxy choices exclusive, with "don't know" as the default.
		proxyGroup = new ButtonGroup();
		proxyGroup.add(rbNoProxy);
		proxyGroup.add(rbProxy);
		proxyGroup.add(rbDontknow);

		jPanel0.add(rbProxy);
		jPanel0.add(rbNoProxy);
		jPanel0.add(rbDontknow);

		// These default texts and positions match the proxy layout; performTest moves and renames
		// some of them when no proxy is used.
		lbPingServer		= new JLabel();
		lbCheckSimpleRequest = new JLabel();
		lbCheckData 		= new JLabel();
		lbCheckDataBase 		= new JLabel();
		lbCheckProxy 			= new JLabel();
		lbPingGoogle 			= new JLabel();
		
		lbPingServer.setText("Test de connexion au serveur");
		lbCheckSimpleRequest.setText("Vérification du service");
		lbCheckData.setText("Test d'échange de données");
		lbCheckDataBase.setText("/ Connexion BD");
		lbCheckProxy.setText("Connexion au proxy");
		lbPingGoogle.setText(" / Transaction Internet");
		lbPingServer.setBounds(50, 50, 300, 20);
		lbCheckSimpleRequest.setBounds(50, 70, 200, 20);
		lbCheckProxy.setBounds(50, 30, 150, 20);
		lbPingGoogle.setBounds(184, 30, 150, 20);
		lbCheckData.setBounds(50, 90, 300, 20);
		lbCheckDataBase.setBounds(200, 70, 300, 20);

		jPanel5.add(lbPingServer);
		jPanel5.add(lbCheckSimpleRequest);
		jPanel5.add(lbCheckData);
		jPanel5.add(lbCheckDataBase);
		jPanel5.add(lbCheckProxy);
		jPanel5.add(lbPingGoogle);

		tfHost	= new JTextField();
		lbhost	= new JLabel();
		lbhost.setText("Adresse : ");
		lbhost.setBounds(55, 40, 100, 22);
		tfHost.setBounds(110, 40, 200, 22);

		tfPort = new JTextField();
		// The port shows 80 until loadConfiguration fills in the stored value.
		tfPort.setText("80");
		lbport = new JLabel();
		lbport.setText("Port : ");
		lbport.setBounds(74, 70, 50, 22);
		tfPort.setBounds(110, 70, 50, 22);

		jPanel1.add(lbhost);
		jPanel1.add(tfHost);
		jPanel1.add(lbport);
		jPanel1.add(tfPort);

		rbNoUser = new JRadioButton();
		rbNoUser.setOpaque(false);
		rbNoUser.setText("<html><body>&nbsp;non, je n'en ai pas.</body></html>");
		rbNoUser.setBounds(50, 30, 300, 15);			

		rbUser = new JRadioButton();
		rbUser.setOpaque(false);
		rbUser.setText("<html><body>&nbsp;Oui, je possède un <b><font color=#AA0000>login</font></b>.</body></html>");
		rbUser.setBounds(50, 50, 300, 15);

		rbNoUser.setSelected(true);

		userGroup =new ButtonGroup();
		userGroup.add(rbNoUser);
		userGroup.add(rbUser);

		jPanel2.add(rbUser);
		jPanel2.add(rbNoUser);

		tfUser = new JTextField();
		lbUser = new JLabel();
		lbUser.setText("Nom d'utilisateur : ");
		lbUser.setBounds(55, 40, 100, 22);
		tfUser.setBounds(150, 40, 100, 22);


		tfPassword	= new JPasswordField();
		lbPassword	= new JLabel();
		lbPassword.setText("Mot de passe : ");
		lbPassword.setBounds(55, 70, 100, 22);
		tfPassword.setBounds(150, 70, 100, 22);

		jPanel3.add(lbUser);
		jPanel3.add(tfUser);
		jPanel3.add(lbPassword);
		jPanel3.add(tfPassword); 
		
		
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object src = event.getSource();
		// Closing hides the panel, re-enables the server list on the login frame, and sends
		// eventMessage a flag that is true when the database test fails or a proxy is set; dBTest
		// runs here on the event thread.
		if(src == btClose) {
			setVisible(false);
			LoginFrame.jCServeurs.setEnabled(true);
			if (eventMessage != null) {
				eventMessage.setProxyMessage(!ConnectionDataManager.dBTest()||settings.isProxySet() );
			}
		}
		if (src == btNext) {
			boolean checkData;
			// currentStep is the step shown: 0 proxy question, 1 host and port, 2 login question,
			// 3 login fields. After tests started from step 0 it becomes 5, which matches no case,
			// so next then does nothing.
			switch (currentStep) {
			case 0 :
					previousStep = 0;
					// "Don't know" runs the tests without changing the stored settings, while "no"
					// first clears and applies the proxy setting; both go to the results panel.
					if (rbDontknow.isSelected()) {
						try {
							performTest(false);
						} catch (Exception e) {
							logger.error(e);
						}
						currentStep = 5;
					}
					// previousStep was set to 0 above for every choice, so previous leads back to
					// the proxy question.
					if (rbProxy.isSelected()) {
						buildPanel(jPanel1, 25, true, true, 2);
						lbQuestion.setText("<html><body>&nbsp;Le <b><font color=#AA0000>proxy</font></b> que j'utilise est le suivant : </body></html>");
						currentStep = 1;
					}
					
										
					if (rbNoProxy.isSelected()) {
						try {
							settings.setProxySet(false);
							settings.applySettings();
							performTest(false);
						} catch (Exception e) {
							logger.error(e);
						}						
						currentStep = 5;
					}
				break;
			case 1:
					// A blank field is painted red. The port must parse as an integer in 0..65535:
					// "8080" passes, while "abc", "" or "70000" throw NumberFormatException and
					// mark the port red. Any failure keeps the wizard on step 1.
					checkData = true;
					try {
						tfPort.setBackground(new Color(255,255,255));
						tfHost.setBackground(new Color(255,255,255));
						if (tfHost.getText().equals("")) checkData = wrongTextField(tfHost);
						if (tfPort.getText().equals("")) checkData = wrongTextField(tfPort);						
						int testPort = (new Integer(tfPort.getText())).intValue();
						if (testPort<0 || testPort>65535) throw(new java.lang.NumberFormatException());
					} catch(java.lang.NumberFormatException e){
						checkData = wrongTextField(tfPort);
					} 					
					if (checkData){						
						// Settings are applied to the JVM at once, and plugin and deployment
						// system properties get the same host and port, the list in the
						// "http=host:port" form.
						previousStep = 1;
						settings.setProxyHost(tfHost.getText());
						settings.setProxyPort(tfPort.getText());
						settings.setProxySet(true);
						settings.applySettings();
						System.setProperty("javaplugin.proxy.config.type", "manual");
						System.setProperty("javaplugin.proxy.config.list", "http=" + tfHost.getText() + ":" + tfPort.getText());
						System.setProperty("deployment.proxy.http.port", tfPort.getText());
						System.setProperty("deployment.proxy.http.host", tfHost.getText());
						buildPanel(jPanel2, 49, true, true, 1);
						lbQuestion.setText("<html><body>&nbsp;J'ai un <b><font color=#AA0000>nom d'utilisateur</font></b> pour me connecter au proxy : </body></html>");
						currentStep = 2;
					}
					break; 	
			case 2:
				// Without a login the proxy tests start at once and currentStep stays 2; with a
				// login, step 3 asks for the credentials.
				previousStep = 2;
				if (rbUser.isSelected()) {
					settings.setUserNeeded(true);
					buildPanel(jPanel3, 75, true, true, 2);
					lbQuestion.setText("<html><body>&nbsp;Mon <b><font color=#AA0000>nom d'utilisateur</font></b> et mon <b><font color=#AA0000>mot de passe</font></b> sont les suivants : </body></html>");
					currentStep = 3;
				} else {
					try {
						performTest(true);
					} catch (Exception e) {
						logger.error(e);
					}				
				}
				break;
			case 3 :
				// Both login and password must be non-empty before they go to settings and the
				// proxy tests run.
				checkData = true;
				tfUser.setBackground(new Color(255,255,255));
				tfPassword.setBackground(new Color(255,255,255));
				if (tfUser.getText().equals("")) checkData = wrongTextField(tfUser);
				if (tfPassword.getText().equals("")) checkData = wrongTextField(tfPassword);
				if (checkData) {
					previousStep = 3;
					settings.setUserLogin(tfUser.getText());
					settings.setUserPassword(tfPassword.getText());
					try {
						performTest(true);
					} catch (Exception e) {
						logger.error(e);
					}					
				}
					break;
			default :
					break;
			}
		}
		if (src == btPrev) {
			// Previous uses previousStep, not currentStep. It rebuilds that step's panel and
			// lowers previousStep by one, so repeated presses walk back to step 0. For example,
			// after tests from step 3, previous shows step 3 with previousStep 2, then step 2 with
			// previousStep 1.
			switch (previousStep) {
				case 0:
						// Returning to step 0 keeps every typed value; initKeepingParams only
						// swaps panels.
						initKeepingParams ();
					break;
					
				case 1:
						buildPanel(jPanel1, 25, true, true, 2);
						lbQuestion.setText("<html><body>&nbsp;Le <b><font color=#AA0000>proxy</font></b> que j'utilise est le suivant : </body></html>");
						currentStep = 1;
						previousStep = 0;
					break;
					
				case 2:
						buildPanel(jPanel2, 49, true, true, 1);
						lbQuestion.setText("<html><body>&nbsp;J'ai un <b><font color=#AA0000>nom d'utilisateur</font></b> pour me connecter au proxy : </body></html>");
						currentStep = 2;
						previousStep = 1;
					break;
					
				case 3:
						buildPanel(jPanel3, 75, true, true, 2);
						lbQuestion.setText("<html><body>&nbsp;Mon <b><font color=#AA0000>nom d'utilisateur</font></b> et mon <b><font color=#AA0000>mot de passe</font></b> sont les suivants : </body></html>");
						currentStep = 3;
						previousStep = 2;
					break;
				default :
					break;
			}
		}		
	}
	
	/**
	 * Paints the field red and returns false, so callers can flag the field and fail the check in
	 * one assignment.
	 */
	private boolean wrongTextField(JTextField tf) {
		tf.setBackground(new Color(220,100,100));
		return false;
	}
	
	/**
	 * Needs loadConfiguration first, since that call creates settings.
	 */
	public boolean isProxySet() {
		return settings.isProxySet();
	}
	
	/**
	 * Revient à la première étape en conservant les paramètres saisis.
	 */
	public void initKeepingParams () {
		// Step 0 layout: progress 1, previous disabled, next enabled, one-line question.
		buildPanel(jPanel0, 1, false, true, 1);
		lbQuestion.setText("<html><body>&nbsp;J'utilise un <b><font color=#AA0000>proxy</font></b> pour me connecter à Internet : </body></html>");
		currentStep = 0;
	}
	
	private void performTest(boolean isProxyEnable) {
		// Lays out the result labels for the mode, shows the result panel with both buttons
		// disabled, resets every check label and flag, then runs the checks on a background
		// thread.
		lbQuestion.setText("Test en cours...");
		// With a proxy, the proxy and outside-site checks share the top row, service and database
		// share the third row, and data exchange is shown. Without one, the proxy and data rows
		// are hidden, and the outside-site and database checks get their own rows and longer
		// texts.
		if (isProxyEnable) {
			lbCheckData.setVisible(true);
			lbCheckProxy.setVisible(true);
			lbPingGoogle.setBounds(184, 30, 150, 20);
			lbPingGoogle.setText(" / Transaction Internet");
			lbCheckDataBase.setBounds(200, 70, 300, 20);
			lbCheckDataBase.setText("/ Connexion BD");
			lbCheckSimpleRequest.setBounds(50, 70, 300, 20);
			lbPingServer.setBounds(50, 50, 300, 20);
		} else {
			lbPingServer.setBounds(50, 50, 300, 20);
			lbCheckSimpleRequest.setBounds(50, 70, 300, 20);
			lbCheckData.setVisible(false);
			lbCheckProxy.setVisible(false);
			lbPingGoogle.setBounds(50, 30, 150, 20);
			lbCheckDataBase.setBounds(50, 90, 300, 20);
			lbCheckDataBase.setText("Test de connexion à la base de données");
			lbPingGoogle.setText("Requête Internet");
		}
		// Progress moves 25 further when the bar is between 1 and 49 pixels wide, otherwise it
		// jumps to 90: from step 0 (1) it reaches 26, from step 2 (49) 74, from step 3 (75) 90.
		if (pnProgress.getWidth()>0 && pnProgress.getWidth()<50)
			buildPanel(jPanel5, pnProgress.getWidth()+25, false, false, 2);
		else buildPanel(jPanel5, 90, false, false, 2);
		
		lbPingServer.setForeground(colorNormal);
		lbPingServer.setFont(lbPingServer.getFont().deriveFont(Font.PLAIN));
		
		lbCheckSimpleRequest.setForeground(colorNormal);	
		lbCheckSimpleRequest.setFont(lbCheckSimpleRequest.getFont().deriveFont(Font.PLAIN));
		
		lbCheckProxy.setForeground(colorNormal);	
		lbCheckProxy.setFont(lbCheckProxy.getFont().deriveFont(Font.PLAIN));
		
		lbPingGoogle.setForeground(colorNormal);
		lbPingGoogle.setFont(lbPingGoogle.getFont().deriveFont(Font.PLAIN));
		
		lbCheckData.setForeground(colorNormal);		
		lbCheckData.setFont(lbCheckData.getFont().deriveFont(Font.PLAIN));
		
		lbCheckDataBase.setForeground(colorNormal);	
		lbCheckDataBase.setFont(lbCheckDataBase.getFont().deriveFont(Font.PLAIN));
		
		// In proxy mode the outside-site and database labels get no icon because they share a row
		// with the proxy and service labels; only their colour shows the result.
		lbPingServer.setIcon(iconNo);
		lbCheckSimpleRequest.setIcon(iconNo);
		lbCheckData.setIcon(iconNo);
		
		lbPingServer.setText("Test de connexion au serveur");
		if (!isProxyEnable) {
			lbPingGoogle.setIcon(iconNo);
			lbCheckDataBase.setIcon(iconNo);
		}
		else {
			lbPingGoogle.setIcon(null);	
			lbCheckDataBase.setIcon(null);
		}
		lbCheckProxy.setIcon(iconNo);

		// Flags are cleared so the final message reflects only this run; pingGoogle is reassigned
		// by the thread before step 6 reads it.
		checkSimpleRequest = false;
		pingProxy = false;
		pingServer = false;
		checkData = false;
		testDB = false;
		runningStep = 0;
		
		// Runs on the event thread through invokeAndWait. runningStep selects the check to show in
		// bold with the running colour, and step 6 ends the run.
		final Runnable uirun = new Runnable() {
		       public void run() {
		    	   switch (runningStep) {
				case 0: {
					lbCheckProxy.setFont(lbCheckProxy.getFont().deriveFont(Font.BOLD));
					lbCheckProxy.setForeground(colorRun);
					break;
					}
				case 1: {
					lbPingGoogle.setFont(lbPingGoogle.getFont().deriveFont(Font.BOLD));
					lbPingGoogle.setForeground(colorRun);
					break;
					}
				case 2: {
					lbPingServer.setFont(lbPingServer.getFont().deriveFont(Font.BOLD));
					lbPingServer.setForeground(colorRun);
					break;
					}
				case 3: {
					lbCheckSimpleRequest.setFont(lbCheckSimpleRequest.getFont().deriveFont(Font.BOLD));
					lbCheckSimpleRequest.setForeground(colorRun);
					break;
					}
				case 4: {
					lbCheckDataBase.setFont(lbCheckDataBase.getFont().deriveFont(Font.BOLD));
					lbCheckDataBase.setForeground(colorRun);
					break;
					}
				case 5: {
					lbCheckData.setFont(lbCheckData.getFont().deriveFont(Font.BOLD));
					lbCheckData.setForeground(colorRun);
					break;
					}
				case 6: {
					btPrev.setEnabled(true);
					setProgress(99);
					// The proxy is stored as set only when proxy mode was tested and the service
					// check passed; the settings are then written whatever the outcome.
					settings.setProxySet(checkSimpleRequest && isProxyEnable);
					settings.writeSettings();
					// Messages go from worst to best, and each later check that passed overwrites
					// the text. For example, outside site and server reached but the service check
					// failed leaves the "service not started" message. checkData true with
					// pingProxy false gives the success text with a slowness warning.
					if (isProxyEnable) {
						lbQuestion.setText("<html><body>Le proxy spécifié n'est pas joignable. Veuillez vérifier que les paramètres sont corrects et que le proxy est activé.</body></html>");
						if (pingGoogle) lbQuestion.setText("<html><body>Le proxy semble bien configuré mais le serveur ACTIVe3D ne répond pas.<em>Veuillez contacter votre administrateur réseau.</em></body></html>");
						if (pingGoogle && !pingProxy) lbQuestion.setText("<html><body>Un proxy est configuré mais cela ne semble pas indispensable.<em> Il se peut que vous rencontriez des problèmes de lenteur.</em></body></html>");	
						if (pingServer) lbQuestion.setText("<html><body>Il semblerait que le service ACTIVe3D sur le serveur ne soit pas démarré. <em>Veuillez contacter votre administrateur réseau.</em></body></html>");
						if (checkSimpleRequest)	lbQuestion.setText("<html><body>La base de donnée du serveur ACTIVe3D n'est pas joignable. <em>Veuillez contacter votre administrateur réseau.</em></body></html>");
						if (testDB)	lbQuestion.setText("<html><body>Vous pouvez vous connecter <em>mais il se peut que vous rencontriez des problèmes.</em></body></html>");
						if (checkData) lbQuestion.setText("Tous les tests ont réussi, vous pouvez vous connecter.");
						if (checkData && !pingProxy)  lbQuestion.setText("<html><body>Tous les tests ont réussi, vous pouvez vous connecter. <em>Il se peut cependant que vous rencontriez des problèmes de lenteur.</em></html></body>");
					} else {						
							// Without a proxy the same cascade ends at testDB, the last check run
							// in that mode.
							lbQuestion.setText("<html><body>Impossible de se connecter à Internet. Vérifier que l'ordinateur est effectivement connecté au réseau.<em> Peut être faut-il passer par un proxy...</em></body></html>");
							if (pingGoogle) lbQuestion.setText("<html><body>Le serveur ACTIVe3D ne répond pas.<em>Veuillez contacter votre administrateur réseau.</em></body></html>");
							if (pingServer) lbQuestion.setText("<html><body>Le service ACTIVe3D sur le serveur ne répond pas.<em>Veuillez contacter votre administrateur réseau.</em></body></html>");
							if (checkSimpleRequest)	lbQuestion.setText("<html><body>La base de donnée du serveur ACTIVe3D ne répond pas. <em>Veuillez contacter votre administrateur réseau.</em></body></html>");
							if (testDB) lbQuestion.setText("Tous les tests ont réussi, vous pouvez vous connecter.");
					}
					break;
				}
				default: {}				
			}		       		
		    }
		};
		
		final boolean isTest = isProxyEnable;
		// The checks block on the network, so they run on this thread. Before each one,
		// runningStep is increased and uirun runs through invokeAndWait, so the highlight shows
		// before the check starts. Any exception stops the thread before step 6, leaving previous
		// disabled and the settings unwritten.
		Thread runner = new Thread() {
			public void run() {
				try{					
					// The proxy check (runningStep 0) runs only in proxy mode; otherwise the step
					// is counted but skipped.
					if (isTest){
						SwingUtilities.invokeAndWait(uirun);
						pingProxy = pingProxy();
						lbCheckProxy.setForeground(pingProxy ? colorOk : colorErr);
						lbCheckProxy.setIcon(pingProxy ? iconOk : iconErr);					
					}
					runningStep++;
					SwingUtilities.invokeAndWait(uirun);
					pingGoogle = ping("http://www.google.com");
					lbPingGoogle.setForeground(pingGoogle ? colorOk : colorErr);
					if (!isTest) lbPingGoogle.setIcon(pingGoogle ? iconOk : iconErr);				
					runningStep++;
					// Reaching the outside site shows that traffic gets out, so the proxy is
					// marked as working even if its own check failed.
					if (pingGoogle) {
						lbCheckProxy.setIcon(iconOk);
						pingProxy = true;
					}
					SwingUtilities.invokeAndWait(uirun);
					pingServer = ping(A3DEnvVariables.SERVER);
					// When the outside site failed but the server answered, the server check runs
					// a second time and only that result is kept.
					if (!pingGoogle&&pingServer) pingServer = ping(A3DEnvVariables.SERVER);
					lbPingServer.setForeground(pingServer ? colorOk : colorErr);
					lbPingServer.setIcon(pingServer ? iconOk : iconErr);	
					runningStep++;
					// The service check runs only if the server or the outside site was reached;
					// otherwise it is marked failed without sending a request.
					if (!pingServer && !pingGoogle) {
						lbCheckSimpleRequest.setIcon(iconErr);
						lbCheckSimpleRequest.setForeground(colorErr);
					} else {
						SwingUtilities.invokeAndWait(uirun);
						checkSimpleRequest = ConnectionDataManager.connectTest();
						lbCheckSimpleRequest.setIcon(checkSimpleRequest ? iconOk : iconErr);
						lbCheckSimpleRequest.setForeground(checkSimpleRequest ? colorOk : colorErr);
					}
					runningStep++;
					// The database check needs the service check. The data exchange check needs
					// proxy mode and the database check, and sendTest runs only when receiveTest
					// passes.
					if (checkSimpleRequest) {
						SwingUtilities.invokeAndWait(uirun);
						testDB = ConnectionDataManager.dBTest();
						if (!isTest) lbCheckDataBase.setIcon(testDB ? iconOk : iconErr);				
						lbCheckDataBase.setForeground(testDB ? colorOk : colorErr);
					} else {
						if (!isTest) lbCheckDataBase.setIcon( iconErr);
						lbCheckDataBase.setForeground( colorErr);
					}
					runningStep++;
					if (isTest && testDB) {
						SwingUtilities.invokeAndWait(uirun);
						checkData = ConnectionDataManager.receiveTest() && ConnectionDataManager.sendTest();
						lbCheckData.setForeground(checkData ? colorOk : colorErr);
						lbCheckData.setIcon(checkData ? iconOk : iconErr);
					} else {
						lbCheckData.setForeground( colorErr);
						lbCheckData.setIcon( iconErr);
					}
					runningStep++;
					// runningStep is 6 here, so uirun writes the settings and picks the final
					// message.
					SwingUtilities.invokeAndWait(uirun);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		};
		// performTest returns at once; results appear as the thread moves through the checks.
		runner.start();
	}
	
	/**
	 * Loaded in the constructor: iconOk and iconErr mark passed and failed checks, and iconNo
	 * marks checks not yet done in a run.
	 */
	private ImageIcon iconOk = null, iconErr = null, iconNo = null;
	/**
	 * colorOk and colorErr colour results, colorRun marks the check in progress, and colorNormal
	 * resets labels at the start of a run.
	 */
	private Color colorOk = new Color(10,116,17), colorErr = new Color(207,37,51), colorRun = new Color(51,37,207), colorNormal = new Color (0,0,0);
}
