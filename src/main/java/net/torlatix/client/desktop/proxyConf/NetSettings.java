package net.torlatix.client.desktop.proxyConf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.torlatix.client.desktop.LoginFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.communication.A3DAuthenticator;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Stocke les parametres de proxy et d'identification proxy, lus depuis les
 * proprietes systeme ou depuis le fichier .proxy, et les applique aux
 * proprietes systeme.
 */
public class NetSettings {
	private static final Logger logger = Logger.getLogger(LoginFrame.class);
	/** Nom d'utilisateur en clair lu depuis le fichier de proprietes */
	private String clearUsr = null;
	/** Mot de passe en clair lu depuis le fichier de proprietes */
	private String clearPwd = null;

	/** Proprietes des parametres proxy */
	Properties prop;

	/** Copie locale des proprietes des parametres proxy */
	Properties oldProp;
	private String server;

	/** Constructeur. */
	public NetSettings(String server) {

		this.server = server;
		prop = new Properties();
		oldProp = new Properties();
		// reset fills every key, so the getters never return null after construction. Only
		// loadSettings or restoreSettings can change which keys exist.
		reset();
	}

	/** Positionne les parametres proxy a des valeurs par defaut. */
	public void reset() {
		setProxySet(false);
		setUserNeeded(false);
		setUserLogin("");
		setUserPassword("");
		setProxyHost("");
		setProxyPort("");
	}

	/** Defini le nom d'utilisateur. */
	public void setUserLogin(String user) {
		// A null value is stored as "", because Properties rejects null values. The same holds for
		// the other string setters.
		prop.put("userLogin", (user == null) ? "" : user);
	}

	/** Retourne le nom d'utilisateur. */
	public String getUserLogin() {
		return prop.getProperty("userLogin");
	}

	/** Defini le mot de passe. */
	public void setUserPassword(String password) {
		prop.put("userPassword", (password == null) ? "" : password);
	}

	/** Retourne le mot de passe. */
	public String getUserPassword() {
		return prop.getProperty("userPassword");
	}

	/** Utilisateur requis par authentification? */
	public void setUserNeeded(boolean b) {
		prop.put("userNeeded", b ? "true" : "false");
	}

	/** Retourne l'authentificateur. */
	public A3DAuthenticator getAuthenticator() {
		return (isUserNeeded()) ? new A3DAuthenticator(getUserLogin(),
				getUserPassword()) : null;
	}

	/** Utilisateur requis par authentification ? */
	public boolean isUserNeeded() {
		String u = prop.getProperty("userNeeded");
		// Any value other than exactly "true", including "TRUE" or a missing key, counts as false.
		return ((u != null) && "true".equals(u));
	}

	/** Acces passe par serveur proxy ? */
	public boolean isProxySet() {
		String set = prop.getProperty("proxySet");
		return ((set != null) && "true".equals(set));
	}

	/** Defini l'acces par un serveur proxy. */
	public void setProxySet(boolean b) {
		prop.put("proxySet", b ? "true" : "false");
	}

	/** Defini l'hote proxy (IP ou DNS) */
	public void setProxyHost(String host) {
		prop.put("proxyHost", (host == null) ? "" : host);
	}

	/** Retourne l'hote proxy. */
	public String getProxyHost() {
		return prop.getProperty("proxyHost");
	}

	/** Defini le port proxy. */
	public void setProxyPort(String port) {
		prop.put("proxyPort", (port == null) ? "" : port);
	}

	/** Retourne le port proxy. */
	public String getProxyPort() {
		return prop.getProperty("proxyPort");
	}

	/**
	 * Lit les parametres proxy depuis conf/NetSettings.properties (le
	 * parametre <tt>f</tt> n'est pas utilise).
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	@Deprecated
	public void readSettings(File f) throws FileNotFoundException, IOException {
		// The file parameter is ignored, and only conf/NetSettings.properties relative to the
		// working directory is read.
		reset();
		Properties prop = new Properties();
		FileInputStream fis = new FileInputStream(
				new File("conf/NetSettings.properties"));
		prop.load(fis);
		fis.close();
		setProxyHost(prop.getProperty("proxyHost"));
		setProxyPort(prop.getProperty("proxyPort"));
		clearUsr = prop.getProperty("userLogin");
		clearPwd = prop.getProperty("userPassword");
		String usr = prop.getProperty("user");
		if (usr != null) {
			String up = usr;
			// The last colon splits login from password, so a login may itself contain colons:
			// "dom:bob:pw" gives login "dom:bob" and password "pw".
			int idx = up.lastIndexOf(":");
			if (idx != -1) {
				setUserLogin(up.substring(0, idx));
				// A trailing colon leaves no password text, and passing null stores "".
				setUserPassword((idx < (up.length() - 1)) ? up.substring(
						idx + 1, up.length()) : null);
			}
		}
		// Plain userLogin and userPassword entries, when present, take precedence over whatever
		// was split from "user".
		if (clearUsr != null) {
			setUserLogin(clearUsr);
		}
		if (clearPwd != null) {
			setUserPassword(clearPwd);
		}
		String s = prop.getProperty("proxySet");
		setProxySet((s != null) && "true".equals(s));
		s = prop.getProperty("userNeeded");
		setUserNeeded((s != null) && "true".equals(s));
	}

	/**
	 * Lit les parametres proxy depuis le fichier .proxy du repertoire
	 * utilisateur.
	 * 
	 * @throws IOException
	 */
	public void readSettings() throws IOException {
		reset();
		File proxy = new File(A3DSystemConstants.USRDIR + ".proxy");
		Document document = null;
		// This local Properties hides the field of the same name. The values parsed here reach the
		// field only through the setters at the end.
		Properties prop = new Properties();
		/* test, si le fichier n'existe pas, on le cree */
		if (!proxy.exists()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				document = builder.newDocument();
				Element rootElt = document.createElement("serveurs");
				document.appendChild(rootElt);
				BufferedOutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(proxy));
				outputStream.write(A3DXMLUtils.printObjDescription(document)
						.getBytes());
				outputStream.flush();
				outputStream.close();
			} catch (ParserConfigurationException e) {
				logger.error(e);
			}
		} else {
			try {
				FileInputStream fis = new FileInputStream(proxy);
				InputSource is = new InputSource(fis);
				DocumentBuilderFactory fabrique = DocumentBuilderFactory
						.newInstance();
				// pas de resolution d'entites externes
				fabrique.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				fabrique.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
				DocumentBuilder constructeur = fabrique.newDocumentBuilder();
				Document doc = constructeur.parse(is);
				fis.close();
				// Only the first element whose name attribute equals server is read, and any later
				// duplicates are ignored.
				NodeList results = A3DXMLUtils
						.getAllMatchingElementsByAttribute(doc, "name", server);
				if (results != null) {
					prop.setProperty("proxyHost", A3DXMLUtils.tryToGetValue(
							results.item(0), "proxyHost"));
					prop.setProperty("proxyPort", A3DXMLUtils.tryToGetValue(
							results.item(0), "proxyPort"));
					prop.setProperty("userLogin", A3DXMLUtils.tryToGetValue(
							results.item(0), "userLogin"));
					prop.setProperty("userPassword", A3DXMLUtils.tryToGetValue(
							results.item(0), "userPassword"));
					prop.setProperty("proxySet", A3DXMLUtils.tryToGetValue(
							results.item(0), "proxySet"));
					prop.setProperty("userNeeded", A3DXMLUtils.tryToGetValue(
							results.item(0), "userNeeded"));
				} else {
					// pas de balise pour ce serveur, on la cree
					reset();
					writeSettings();
				}
			} catch (SAXParseException spe) {
				/* on (re)cree le fichier si il est erroné */
				logger.error("(re)cr\u00e9ation du fichier .proxy");
				// A .proxy file that does not parse is replaced by an empty serveurs root, and
				// this call then continues with default values.
				FileOutputStream fos = new FileOutputStream(proxy);
				fos.write("<serveurs></serveurs>".getBytes());

				try {
					fos.close();
					fos = null;
				} catch (Exception e) {
					logger.error("Erreur de flux", e);
					fos = null;
				}

			} catch (Exception e) {
				logger.error(e);
			}
			// This runs on every path through the else branch, including errors. Missing values
			// therefore end up as "" and "false" rather than null.
			setProxyHost(prop.getProperty("proxyHost"));
			setProxyPort(prop.getProperty("proxyPort"));
			setUserLogin(prop.getProperty("userLogin"));
			setUserPassword(prop.getProperty("userPassword"));
			String s = prop.getProperty("proxySet");
			setProxySet((s != null) && "true".equals(s));
			s = prop.getProperty("userNeeded");
			setUserNeeded((s != null) && "true".equals(s));
		}
	}

	/**
	 * Sauve les parametres proxy dans le fichier <tt>f</tt>.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	@Deprecated
	public void writeSettings(File f) throws FileNotFoundException, IOException {
		// The "user" entry holds Base64 of "login:password", for example "bob" and "pw" encode
		// "bob:pw".
		prop.put(
				"user",
				Base64Coder
						.encodeString(getUserLogin() + ":" + getUserPassword()));
		String tmpUsr = null;
		String tmpPwd = null;
		if ((clearUsr == null) || !clearUsr.equals(getUserLogin())) {
			// Plain entries are kept in the file only when they still match the values read from
			// it. Otherwise they are taken out of prop for the store and put back afterwards, so
			// the in-memory settings stay complete.
			tmpUsr = (String) prop.remove("userLogin");
		}
		if ((clearPwd == null) || !clearPwd.equals(getUserPassword())) {
			tmpPwd = (String) prop.remove("userPassword");
		}
		FileOutputStream fos = new FileOutputStream(f);
		prop.store(fos, "ACTIVe3D Internet Settings");
		fos.close();
		// These put back the entries removed before the store. A null here means the entry was
		// kept in prop.
		if (tmpUsr != null) {
			prop.put("userLogin", tmpUsr);
		}
		if (tmpPwd != null) {
			prop.put("userPassword", tmpPwd);
		}
	}

	/**
	 * Sauve les parametres proxy dans le fichier .proxy du repertoire
	 * utilisateur.
	 */
	public void writeSettings() {
		File proxy = new File(A3DSystemConstants.USRDIR + ".proxy");
		Document document = null;
		/* test, si le fichier n'existe pas, on le cree */
		if (!proxy.exists()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder;
			try {
				builder = factory.newDocumentBuilder();
				document = builder.newDocument();
				Element rootElt = document.createElement("serveurs");
				document.appendChild(rootElt);

				BufferedOutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(proxy));
				outputStream.write(A3DXMLUtils.printObjDescription(document)
						.getBytes());
				outputStream.flush();
				outputStream.close();

			} catch (ParserConfigurationException e) {
				logger.error(e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			/*
			 * Montage du document On sauve les valeurs proxy dans le fichier
			 * .proxy
			 */
			FileInputStream fis = new FileInputStream(proxy);
			InputSource is = new InputSource(fis);
			DocumentBuilderFactory fabrique = DocumentBuilderFactory
					.newInstance();
			// pas de resolution d'entites externes
			fabrique.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			fabrique.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder();
			Document doc = constructeur.parse(is);
			// The input stream is closed before the same file is opened again for writing below.
			fis.close();
			// on cree les balises si elle existent pas, puis on (re)ecrit
			Element proxyHost = doc.createElement("proxyHost");
			proxyHost.appendChild(doc.createTextNode((prop
					.getProperty("proxyHost"))));

			Element userLogin = doc.createElement("userLogin");
			userLogin.appendChild(doc.createTextNode((prop
					.getProperty("userLogin"))));

			Element userPassword = doc.createElement("userPassword");
			userPassword.appendChild(doc.createTextNode((prop
					.getProperty("userPassword"))));

			Element proxyPort = doc.createElement("proxyPort");
			proxyPort.appendChild(doc.createTextNode((prop
					.getProperty("proxyPort"))));

			Element proxySet = doc.createElement("proxySet");
			proxySet.appendChild(doc.createTextNode((prop
					.getProperty("proxySet"))));

			Element userNeeded = doc.createElement("userNeeded");
			userNeeded.appendChild(doc.createTextNode((prop
					.getProperty("userNeeded"))));

			NodeList results = A3DXMLUtils
					.getAllMatchingElementsByAttribute(doc, "name", server);

			if (results != null) {
				// balise existante : on met a jour, sinon on ajoute la balise
				Node user = results.item(0);
				// A missing tag makes item(0) return null, and setTextContent then throws. The
				// catch turns that into appending the element built above, so one block both
				// updates existing tags and adds missing ones.
				try {
					Node text = ((Element) user)
							.getElementsByTagName("proxyHost").item(0);
					text.setTextContent((prop.getProperty("proxyHost")));
				} catch (Exception e) {
					user.appendChild(proxyHost);
				}
				try {
					Node text = ((Element) user)
							.getElementsByTagName("userLogin").item(0);
					text.setTextContent((prop.getProperty("userLogin")));
				} catch (Exception e) {
					user.appendChild(userLogin);
				}
				try {
					Node text = ((Element) user).getElementsByTagName(
							"userPassword").item(0);
					text.setTextContent((prop.getProperty("userPassword")));
				} catch (Exception e) {
					user.appendChild(userPassword);
				}
				try {
					Node text = ((Element) user).getElementsByTagName(
							"proxyPort").item(0);
					text.setTextContent((prop.getProperty("proxyPort")));
				} catch (Exception e) {
					user.appendChild(proxyPort);
				}
				try {
					Node text = ((Element) user).getElementsByTagName(
							"proxySet").item(0);
					text.setTextContent((prop.getProperty("proxySet")));
				} catch (Exception e) {
					user.appendChild(proxySet);
				}
				try {
					Node text = ((Element) user).getElementsByTagName(
							"userNeeded").item(0);
					text.setTextContent((prop.getProperty("userNeeded")));
				} catch (Exception e) {
					user.appendChild(userNeeded);
				}

			} else {
				// si la balise pour ce serveur n'existe pas, on la cree

				Element serveur = doc.createElement("serveur");
				serveur.setAttribute("name", server);
				// The new serveur element goes under the first serveurs element, which both
				// creation paths above write as the root.
				Node test = doc.getElementsByTagName("serveurs").item(0);
				test.appendChild(serveur);

				// on cree les balises
				serveur.appendChild(proxyHost);
				serveur.appendChild(userPassword);
				serveur.appendChild(userLogin);
				serveur.appendChild(proxyPort);
				serveur.appendChild(proxySet);
				serveur.appendChild(userNeeded);

			}
			/* reecrit de fichier */
			try {
				// The whole document is rewritten to .proxy, which replaces the previous content.
				BufferedOutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(new File(A3DSystemConstants.USRDIR
								+ ".proxy")));
				outputStream.write(A3DXMLUtils.printObjDescription(doc)
						.getBytes());
				outputStream.flush();
				outputStream.close();
			} catch (Exception e2) {
				logger.error(e2);
			}

		} catch (Exception e1) {
			logger.error(e1);
		}
	}

	/** Defini les parametres proxy dans les proprietes systeme. */
	public void applySettings() {
		Properties sp = System.getProperties();
		// Both the plain and the http.-prefixed keys are set, so code reading either name sees the
		// same proxy.
		if (isProxySet()) {
			sp.put("proxyHost", getProxyHost());
			sp.put("http.proxyHost", getProxyHost());
			sp.put("http.proxyPort", getProxyPort());
			sp.put("proxyPort", getProxyPort());
			// The myUserLogin and myUserPassword properties are set only when both values are
			// non-empty. A login without a password leaves any earlier values in place.
			if((A3DStringUtils.stringNotNullOrEmpty(getUserLogin())) && (A3DStringUtils.stringNotNullOrEmpty(getUserPassword()))) {
				sp.put("myUserLogin", getUserLogin());
				sp.put("myUserPassword", getUserPassword());
			}
			sp.put("proxySet", "true");
			// The default Authenticator is replaced only when userNeeded is true. Clearing
			// proxySet does not remove an Authenticator installed earlier.
			A3DAuthenticator auth = getAuthenticator();
			if (auth != null) {
				Authenticator.setDefault(auth);
			}
		} else {
			// This removes every key the branch above may set, except myUserLogin and
			// myUserPassword.
			sp.remove("proxySet");
			sp.remove("proxyHost");
			sp.remove("http.proxyHost");
			sp.remove("proxyPort");
			sp.remove("http.proxyPort");
		}
	}

	/** Charge les parametres proxy depuis les proprietes systeme. */
	public void loadSettings() {
		Properties sp = System.getProperties();
		String proxy = sp.getProperty("proxyHost");
		String port = sp.getProperty("proxyPort");
		String user = sp.getProperty("proxyUserName");
		String password = sp.getProperty("proxyPassword");
		// The credentials are stored under proxyUserName and proxyPassword, which the getters of
		// this class do not read.
		prop.put("proxyHost", (proxy == null) ? "" : sp
				.getProperty("proxyHost"));
		prop.put("proxyPort", (port == null) ? "" : sp
				.getProperty("proxyPort"));
		prop.put("proxyUserName", (user == null) ? "" : sp
				.getProperty("proxyUserName"));
		prop.put("proxyPassword", (password == null) ? "" : sp
				.getProperty("proxyPassword"));
		// proxySet is true whenever proxyHost is present in the system properties, even if the
		// value is empty.
		prop.put("proxySet", ((proxy != null) ? "true" : "false"));
	}

	/**
	 * Garde une copie des parametres proxy lorsque l'utilisateur sollicite
	 * l'interface (saisi des parametres differents de ceux existants).
	 */
	public void keepSettings() {
		Properties sp = System.getProperties();
		// Only keys present in the system properties are copied, so oldProp keeps the earlier
		// values of absent keys between calls.
		if (sp.getProperty("proxyHost") != null) {
			oldProp.setProperty("proxyHost", sp.getProperty("proxyHost"));
		}
		if (sp.getProperty("proxyPort") != null) {
			oldProp.setProperty("proxyPort", sp.getProperty("proxyPort"));
		}
		if (sp.getProperty("proxySet") != null) {
			oldProp.setProperty("proxySet", sp.getProperty("proxySet"));
		}
	}

	/**
	 * Restore les parametres proxy depuis une copie existante. Utile si
	 * l'utilisateur annule la connexion dans l'interface des proprietes
	 * internet.
	 */
	public void restoreSettings() {
		Properties sp = System.getProperties();
		// Only the keys saved by keepSettings are restored, both to the system properties and to
		// prop. Keys never saved keep their current values.
		if (oldProp.getProperty("proxyHost") != null) {
			sp.put("proxyHost", oldProp.getProperty("proxyHost"));
			sp.put("http.proxyHost", oldProp.getProperty("proxyHost"));
			prop.put("proxyHost", oldProp.getProperty("proxyHost"));
		}
		if (oldProp.getProperty("proxyPort") != null) {
			sp.put("http.proxyPort", oldProp.getProperty("proxyPort"));
			sp.put("proxyPort", oldProp.getProperty("proxyPort"));
			prop.put("proxyPort", oldProp.getProperty("proxyPort"));
		}
		if (oldProp.getProperty("proxySet") != null) {
			sp.put("proxySet", oldProp.getProperty("proxySet"));
			prop.put("proxySet", oldProp.getProperty("proxySet"));
		}
	}

	/** Voir Object.equals */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NetSettings)) {
			return false;
		}
		NetSettings s = (NetSettings) o;
		if (s.isProxySet() != isProxySet()) {
			return false;
		}
		if (s.isUserNeeded() != isUserNeeded()) {
			return false;
		}
		// All four strings and both flags must match. clearUsr, clearPwd and server take no part
		// in the comparison.
		return cmp(getUserLogin(), s.getUserLogin())
				&& cmp(getUserPassword(), s.getUserPassword())
				&& cmp(getProxyHost(), s.getProxyHost())
				&& cmp(getProxyPort(), s.getProxyPort());
	}

	/** Voir Object.toString */
	@Override
	public String toString() {
		// The output includes the login and the password as they are stored.
		return getClass().getName() + "[proxySet=" + isProxySet() + ",host="
				+ getProxyHost() + ",port=" + getProxyPort() + ",userNeeded="
				+ isUserNeeded() + ",login=" + getUserLogin() + ",password="
				+ getUserPassword() + "]";
	}

	/** Voir Object.clone */
	@Override
	public Object clone() {
		// The new instance starts from reset defaults, and each value is then copied over. It gets
		// its own Properties, so changes to the clone do not reach this instance.
		NetSettings set = new NetSettings(server);
		set.setProxyHost(getProxyHost());
		set.setProxyPort(getProxyPort());
		set.setProxySet(isProxySet());
		set.setUserNeeded(isUserNeeded());
		set.setUserLogin(getUserLogin());
		set.setUserPassword(getUserPassword());
		// The clear values are copied so that writeSettings(File) on the clone makes the same
		// keep-or-remove decisions.
		set.clearUsr = clearUsr;
		set.clearPwd = clearPwd;
		return set;
	}

	/** Comparaison de chaines pouvant etre nulles, pour equals. */
	private boolean cmp(String s1, String s2) {
		if (s1 == null && s2 == null) {
			return true;
		}
		// This also covers the same reference. The test above already handles two nulls.
		if (s1 == s2) {
			return true;
		}
		// A null s1 with a non-null s2 counts as unequal.
		return (s1 != null) ? s1.equals(s2) : false;
	}
}
