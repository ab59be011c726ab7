/*
 * Starts the desktop client. On the Swing event thread it may send standard output to a file,
 * picks the look and feel, and checks the running Java version against configured bounds. It then
 * loads the version and log settings and applies key=value command-line arguments to shared static
 * state before opening the desktop frame. From there control goes either to a connection-mode
 * choice, when local offline data exists, or straight to connected authentication, which may log
 * in automatically through SSO, login-only or CAS. The launcher observes the desktop frame, and on
 * logout it tears down the 3D engine and ends the process.
 */
package net.torlatix;

import com.jidesoft.utils.Lm;

import java.awt.EventQueue;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.client.desktop.AbstractLoginFrame;
import net.torlatix.client.desktop.ConnectionModeFrame;
import net.torlatix.client.desktop.LoginFrame;
import net.torlatix.client.desktop.LoginManager;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.A3DSkinColorManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.graphics.refresh.GTPDataFactoryRefresh;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.no.core.manager.NomadeDataManager;
import net.torlatix.no.utils.A3DNomadeUtils;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DPasswordsEncrypt;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.security.EncryptionUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.workflow.MainBrowserPanel;

import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Built once in main and kept in the static launcher field; it registers itself as observer of the
 * desktop frame it creates, so logout comes back through onDesktopFrameLogout.
 */
public class A3DLauncher implements IDesktopFrameObserver{
	/**
	 * These three paths have no leading slash because they are read through a ClassLoader, which
	 * resolves names from the classpath root.
	 */
	private String CONFFILE         = "conf/conf.properties";
	private String JREFILE         = "conf/jre.properties";
    private String THEMEFILE = "conf/theme.properties";
    
    /**
     * This path has a leading slash because it is read through Class.getResourceAsStream, where a
     * name without one would be resolved relative to this class's package.
     */
    private String COMPATIBLE_NOMADE_CLIENT_VERSIONS = "/conf/confNomadeClientVersions.properties";
    private String COMPATIBLE_NOMADE_CLIENT_VERSIONS_PROPERTY = "compatibleClientNomadeVersions";
    /**
     * Command-line keys recognised by launchActive3D; any other key=value argument goes into the
     * login frame properties.
     */
    private String PARAM_COOKIE_SSO_NAME = "cookieSsoName";
    private String PARAM_COOKIE_SSO = "cookieSso";
    private String PARAM_COOKIE_AMLB = "cookieAmlb";
    private String PARAM_COOKIE_LOGIN = "login";
    /**
     * Filled from the login argument; it stays encrypted until the LOGIN_ONLY path decrypts it.
     */
    private String userLogin;

    /**
     * Set only in launchActive3D after the Java version check passes; the authentication and
     * logout methods read it, so they must not run before that.
     */
    protected DeskTopFrame desktop;
	
    public static A3DLauncher launcher = null;
    
    public static boolean nimbusEnabled = false;

    /**
     * The system properties are set here, before any engine or cache class is touched, and the
     * launcher itself is built on the event dispatch thread.
     */
    public static void main(final String[] args){
		System.setProperty("jme.stats", "set");
		System.setProperty("net.sf.ehcache.skipUpdateCheck", "true");

		Lm.verifyLicense("EXAMPLECORP", "EXAMPLECORP", "LICENSE_KEY_PLACEHOLDER");
		
			
		EventQueue.invokeLater(new Runnable(){
			@Override
			public void run(){
				launcher = new A3DLauncher();
				launcher.launchActive3D(args);
			}
		});

	}
    
    
    @Override
	public void onDesktopFrameLogout(){
      // The engine and its cache are shut down only if the 3D panel was ever started; after that
      // the frame is hidden, logged out and disposed, and the JVM exits, so this method never
      // returns.
      if (A3DEnginePanel.hasBeenLaunched()){
    	  A3DEnginePanel.getInstance().destroyEngine();
    	  EngineDataUtils.getInstance().shutdownCacheManager();
      }
      
	  this.desktop.setVisible(false);
	  this.desktop.logOut();
      this.desktop.dispose();
      System.gc();
      System.exit(0);
	}
    
    /**
     * Output goes to the file unless an argument equals CONSOLELOG in any case; if the file cannot
     * be opened, System.out is left as it was.
     */
    protected void redirectSysoutToFile(String[] args){
        boolean redirect = true;
       
        for (String cArg : args){
         if (cArg.equalsIgnoreCase("CONSOLELOG")){
          redirect = false;
          break;
         }
        }
        
        if (!redirect){
         return;
        }
        	
        File sysOutFile = new File(A3DSystemConstants.DEF_SYS_OUT_FILE);
        PrintStream old = System.out;
        PrintStream printStream = null;
        try{
         printStream = new PrintStream(new FileOutputStream(sysOutFile));
         System.setOut(printStream);

        }catch (Exception e){
         // on fait rien l'affichage se fera systeme sur la sortie console de base (au cas ou si on ne peut pas creer le fichier)
         System.setOut(old);
        }
       }
    
    protected void launchActive3D(String[] args){
    	redirectSysoutToFile(args);
    	
    	// The installed verifier only delegates to the default one captured here, so host name
    	// checks behave as before.
    	final HostnameVerifier defaultHv = HttpsURLConnection.getDefaultHostnameVerifier();
    	HostnameVerifier myHv = new HostnameVerifier(){
		    public boolean verify(String hostName, SSLSession session) {
		        return defaultHv.verify(hostName, session);
		    }
    	};
 
    	HttpsURLConnection.setDefaultHostnameVerifier(myHv);
        
		// set public key for the security client server
		EncryptionUtils.setPublicKeyInputStream(this.getClass().getResourceAsStream("/conf/public.jks"));
    	
        // set the theme Nimbus or system
        nimbusEnabled = isNimbusEnabled(THEMEFILE);

        if(nimbusEnabled) {
            A3DSkinColorManager.setNimbusA3dSkin();
        } else {
            A3DSkinColorManager.setSystemSkin();
        }
		
		// If the version check fails, the user has already seen a dialog, and the process exits
		// without reading any configuration.
		if(checkJRE(JREFILE)){
			loadConf(CONFFILE);
            loadCompatibleNomadeClientVersions();
			
	        // Spaces are stripped and each argument is split at its first '=', so "env = a=b"
	        // gives key env and value "a=b"; arguments without '=' (such as CONSOLELOG) are
	        // ignored here.
	        if(args.length!=0){
	        	for(int i=0;i<args.length;i++){
	        		String argTmp = args[i];
	        		argTmp = argTmp.replaceAll(" ", "");
	                int indexEgal = argTmp.indexOf("=");
					if(indexEgal!=-1){
						String cle = argTmp.substring(0, indexEgal);
						String valeur  = argTmp.substring(indexEgal+1);
						if("env".equals(cle)){
							A3DEnvVariables.env = valeur;
						}else if(PARAM_COOKIE_SSO_NAME.equals(cle)){
	                        AbstractExecutionImpl.setCookieSsoName(valeur);
						}else if(PARAM_COOKIE_SSO.equals(cle)){
	                        AbstractExecutionImpl.setSsoIdSession(valeur);
						}else if(PARAM_COOKIE_AMLB.equals(cle)){
	                        MainBrowserPanel.setAmlbCookieValue(valeur);
                            AbstractExecutionImpl.setAmlbCookie(valeur);
						}else if(PARAM_COOKIE_LOGIN.equals(cle)){
	                        userLogin = valeur;
                        }else if ("casSessionId".equals(cle)) {
                            AbstractExecutionImpl.setJIdSession(valeur);
						}else{
	                        // An unrecognised key is stored with its value in the login frame
	                        // properties, and the key is also passed to the login frame as an
	                        // argument server; a later such key makes its own call after an
	                        // earlier one.
	                        AbstractLoginFrame.prop.setProperty(cle, valeur);
	                        LoginFrame.setArgumentServer(cle);
						} 
					}
	        	}
	        }

	        // The frame is created only after all arguments are applied, so the static values set
	        // above are in place when it is built.
	        desktop = new DeskTopFrame(CONFFILE);
	        desktop.addObserver(this);
	        desktop.setVisible(true);
	        if(NomadeDataManager.getOtherNomadeManager().checkLocalData()) {
	            showConnectionModeFrame();
	        } else {
	            // launch authentication frame with its configuration
	            launchConnectedAuthentication();
	        }
		}else{
			System.gc();
			System.exit(0);
		}
		
	}
	
	public void launchNomadeAuthentication() {
	    // Nomade mode is switched on only when the local database connection succeeds; otherwise
	    // only the error dialog is shown and no login frame opens.
	    if(NomadeDataManager.connectToH2()) {
             A3DUtils.setModeNomade(true);
	        // launch authentication frame with its configuration
	        GTPDataFactoryRefresh.getGTPDataFactoryRefresh().addModificationObserver(desktop);
	        desktop.openModule("net.torlatix.no.graphics.LoginNomadeFrame");
         // The version check runs after the login module is opened, because it reports through the
         // frame's login frame.
         if (!isCompatibleNomadeClientVersion()) {
            desktop.getLoginFrame().versionNonCompatible(A3DNomadeUtils.getNomadeSoftwareVersion());
         }
	    } else {
	        A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Impossible d'établir une connexion à la base locale, il se peut que celle-ci soit déjà utilisée.");
	    }
	}
	
	/**
	 * Sets connected mode, then builds the login frame with its graphics hidden and its connect
	 * button disabled. Registering the login manager is deferred with invokeLater, and the button
	 * is re-enabled there before any automatic authentication starts.
	 */
	public void launchConnectedAuthentication() {
	    // launch authentication frame with its configuration
	    A3DUtils.setModeNomade(false);
	    GTPDataFactoryRefresh.getGTPDataFactoryRefresh().addModificationObserver(desktop);
	    final LoginFrame loginFrame = (LoginFrame) desktop.generateLoginModuleFrame();

	    // hide the frame graphics while the login manager is registered
        loginFrame.setGraphicVisible(false);
        loginFrame.getButtonConnect().setEnabled(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                loginFrame.registerLoginManager();
                loginFrame.getButtonConnect().setEnabled(true);
                startSsoOrLoginAuthentication();
            }
        });
	}

	/**
	 * Automatic login is tried only when the login frame reports a compatible version. SSOLite and
	 * SSOFull are matched with contains, as is LOGIN_ONLY, while CAS must match exactly; for any
	 * other value, or a null one, the frame is simply shown for manual login.
	 */
	private void startSsoOrLoginAuthentication() {
        LoginFrame loginFrame = (LoginFrame) desktop.getLoginFrame();
        boolean visible = true;
        if(loginFrame.isVersionCompatible()) {
                String applicationAuthenticationType = Factory.getFacadeFactory().getUtilsFacade().getApplicationAuthenticationTypeProperty();
                if (applicationAuthenticationType != null) {
                    if(applicationAuthenticationType.contains("SSOLite") || applicationAuthenticationType.contains("SSOFull")) {
                         visible = false;
                         DeskTopFrame.getWlabel().setText("Authentification SSO en cours");
                         DeskTopFrame.getWlabel().updateBeginRequest();

                         // During each automatic request the connect button is disabled and the
                         // status label shows progress; both are restored once the request call
                         // returns.
                         loginFrame.getButtonConnect().setEnabled(false);
                         LoginManager loginManager = (LoginManager) loginFrame.getLoginManager();
                         loginManager.ssoAuthentication();
                         DeskTopFrame.getWlabel().removeText();
                         loginFrame.getButtonConnect().setEnabled(true);
                         DeskTopFrame.getWlabel().updateEndRequest();
                   } else if (applicationAuthenticationType.contains("LOGIN_ONLY")) {
                       // The login argument is decrypted only on this path, right before it is
                       // placed in the login model; if it was absent or could not be decrypted,
                       // null is set.
                       this.userLogin = decryptUserLogin(this.userLogin);
                        visible = false;
                        DeskTopFrame.getWlabel().setText("Connexion avec login en cours");
                        DeskTopFrame.getWlabel().updateBeginRequest();

                        loginFrame.getButtonConnect().setEnabled(false);
                        loginFrame.getLoginManager().getLoginModel().setUserLogin(userLogin);
                        loginFrame.getLoginManager().doUserLoginRequest();

                        DeskTopFrame.getWlabel().removeText();
                        loginFrame.getButtonConnect().setEnabled(true);
                        DeskTopFrame.getWlabel().updateEndRequest();
                  } else if(applicationAuthenticationType.equals("CAS")){
                       visible = false;
                        DeskTopFrame.getWlabel().setText("Authentification CAS en cours");
                        DeskTopFrame.getWlabel().updateBeginRequest();

                        loginFrame.getButtonConnect().setEnabled(false);
                        loginFrame.getLoginManager().doUserLoginRequest();

                        DeskTopFrame.getWlabel().removeText();
                        loginFrame.getButtonConnect().setEnabled(true);   
                        DeskTopFrame.getWlabel().updateEndRequest();
                  }
                }
        } 
	    // make the frame graphics visible unless an automatic authentication was started
        loginFrame.setGraphicVisible(visible);
    }
    
    private void showConnectionModeFrame() {
        ConnectionModeFrame connectionMode = new ConnectionModeFrame(this);
        connectionMode.setVisible(true); 
    }
    
    /**
     * The decrypted text must be the login followed by eight date digits in ddMMyyyy form. For
     * example, a twelve-character result keeps its first four characters as the login and checks
     * its last eight against today.
     */
    private String decryptUserLogin(String userLogin) {
        if(userLogin == null) {
            return null;
        }
        
        String userLoginWithDate = null;
        try {
            userLoginWithDate = A3DPasswordsEncrypt.decrypt(userLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String login = null;
        if(userLoginWithDate != null) {
            boolean ok = checkLoginDate(userLoginWithDate);
            if(!ok) {
                A3DOptionPane.showMessageDialog(desktop, "Connexion impossible.\nEchec de la vérification de la date du login.");
                // On a date mismatch the logout handler exits the JVM, so the substring below is
                // not reached.
                onDesktopFrameLogout();
            }
            login = userLoginWithDate.substring(0, userLoginWithDate.length()-8);
        }
        
        return login;
    }
    
    /**
     * The check matches only when the trailing eight characters equal today's date formatted as
     * ddMMyyyy, so a value stamped on any other day fails.
     */
    private boolean checkLoginDate(String userLoginWithDate) {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
        String currentDate = format.format(new Date());
        String loginDate = userLoginWithDate.substring(userLoginWithDate.length() - 8, userLoginWithDate.length());
        
        return loginDate.equals(currentDate);
    }
    
    private boolean isNimbusEnabled(String fileName){
        Properties prop = new Properties();
         
         try {
             prop.load(DeskTopFrame.class.getClassLoader().getResourceAsStream(fileName));
             // A missing theme key becomes the text "null", which is not empty and not "Nimbus",
             // so the system skin is chosen; the Nimbus skin is used only for an explicit Nimbus
             // value, or when reading the file throws.
             String theme = "" + prop.get("theme");
             return A3DStringUtils.stringNotNullOrEmpty(theme) ? theme.equalsIgnoreCase("Nimbus") : true;
         } catch (Exception e1) {
             e1.printStackTrace();
             nimbusEnabled = true;
         }
         
         return true;
     }
    
	/**
	 * Returns false, after a dialog, when the JVM is below versionMin or at or above versionMax.
	 * If the file cannot be read or a version part fails to parse, the exception is caught and
	 * startup continues with true.
	 */
	private boolean checkJRE(String fileName){
		Properties prop = new Properties();
	
		try {
			prop.load(DeskTopFrame.class.getClassLoader().getResourceAsStream(fileName));
			String jreMin = ""+prop.get("versionMin");
			String jreMax = ""+prop.get("versionMax");
			String jreJvm = System.getProperty("java.version");
			if(testJRE(jreMin,jreJvm)){
				A3DOptionPane.showMessageDialog(null, "Problème de version de JAVA", "La version de java utilisée (" + jreJvm +
						") est inférieure à la version minimale requise (" + jreMin + ").\n" +
						"Veuillez contacter votre administrateur.", 400, 130);
				return false;
			}else if(testJRE(jreMax,jreJvm)){
				return true;
			}else{
				A3DOptionPane.showMessageDialog(null, "Problème de version de JAVA", "La version de java utilisée (" + jreJvm +
						") est supérieure ou égale à la version à partir de laquelle l'application n'est plus compatible (" + jreMax + ").\n" +
						"Veuillez contacter votre administrateur.", 400, 130);
				return false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return true;
	}
	/**
	 * Returns true when limit is strictly greater than jvm, comparing dot-separated numeric parts
	 * and splitting the third part on '_'. For example, limit 1.8 against JVM 1.7.0_80 gives 8 >
	 * 7, so true; limit 1.6.0_20 against 1.6.0_31 reaches 20 < 31, so false. A JVM string that has
	 * fewer parts at the third position counts as lower.
	 */
	private boolean testJRE(String limit,String jvm){
		int iLimit = 0;
		int iJvm = 0;
		// Identical strings count as not greater, which is why a JVM version equal to versionMax
		// is rejected by checkJRE.
		if(limit.compareTo(jvm)==0) return false;
		String[] tabLimit = limit.split("\\.");
		String[] tabJvm = jvm.split("\\.");
		for(int i=0;i<tabLimit.length;i++){
			if(i==2){
				if(tabJvm.length<tabLimit.length) return true;
				String[] tabLimit2 = tabLimit[i].split("_");
				String[] tabJvm2 = tabJvm[i].split("_");
				for (int j=0;j<tabLimit2.length;j++){
					if(tabJvm2.length<tabLimit2.length) return true;
					iLimit = Integer.parseInt(tabLimit2[j]);
					iJvm = Integer.parseInt(tabJvm2[j]);
					if(iLimit>iJvm){
						return true;
					}else if(iLimit<iJvm){
						return false;
					}
				}
			}else{
				iLimit = Integer.parseInt(tabLimit[i]);
				iJvm = Integer.parseInt(tabJvm[i]);
				if(iLimit>iJvm){
					return true;
				}else if(iLimit<iJvm){
					return false;
				}
			}
		}
		return false;
	}
	private void loadConf(String fileName){
		Properties prop = new Properties();
		try {
		    prop.load(DeskTopFrame.class.getClassLoader().getResourceAsStream(fileName));
			// If the key is missing, VERSION becomes the text "null", and that text is what log
			// file names are then compared against.
			A3DEnvVariables.VERSION = ""+prop.get("version");
			// supprimer les fichiers log des versions précédantes
			File f1= new File(A3DSystemConstants.USRDIR+ "logs");
			if(!f1.exists()){
				f1.mkdirs();
			}
			// Every file in the logs folder whose name does not contain the current version is
			// deleted.
			for(File cLog : f1.listFiles() ){
				if(!cLog.getName().contains(A3DEnvVariables.VERSION)) cLog.delete();
			}

			// Modifier log4j.xml dans le répertoire utilisateur pour y consacrer le nom du fichier de trace
			// lecture dans le classpath
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			final Document document = builder.parse((DeskTopFrame.class.getClassLoader().getResourceAsStream("conf/log4j.xml")));
			// Each element whose value attribute matches the log file name pattern is rewritten
			// with the current version and prefixed with the user logs folder, so log files are
			// written under that folder.
			NodeList filesNodes = A3DXMLUtils.getAllMatchingElementByAttributeLike(document, "value", "active3d-v4_1_8");
			Element cNode = null;
			String oldFileName = null;
			if(filesNodes!=null) {
				for(int i = 0 ; i <filesNodes.getLength() ; i++)
				{
					cNode =(Element) filesNodes.item(i);
					oldFileName = cNode.getAttribute("value");
					oldFileName = A3DSystemConstants.USRDIR+"logs"+A3DSystemConstants.SEPARATOR + oldFileName.replaceAll("v4_1_8",prop.getProperty("version"));
					cNode.setAttribute("value", oldFileName);
				}
			}
			DOMSource domSource = new DOMSource(document);
			StringWriter   writer = new StringWriter();
			StreamResult  result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("doctype-system", "log4j.dtd");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(domSource, result);
			String trStg = writer.toString();
			// Backslashes in the serialised XML are turned into forward slashes, so path
			// separators in the file names become forward slashes.
			trStg = trStg.replaceAll("\\\\", "/");

			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(A3DSystemConstants.USRDIR+ "log4j.xml")));
			outputStream.write(trStg.getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();

			// log4j is configured from the rewritten copy in the user folder, not from the
			// classpath file.
			DOMConfigurator.configure(A3DSystemConstants.USRDIR+ "log4j.xml");


		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This runs even if the log setup above threw, as long as the properties had already
		// loaded.
		if(prop.get("aide2")!=null){
			A3DEnvVariables.aide2 = ""+prop.get("aide2");
		}
	}
    
     /**
      * A linear scan for an exact match, so surrounding spaces in the configured list would
      * prevent a match; that is why loadCompatibleNomadeClientVersions trims each entry.
      */
     private boolean isCompatibleNomadeClientVersion() {
         boolean isCompatibleNomadeClientVersion = false;
         for(String nomadeVersion : A3DEnvVariables.COMPATIBLE_NOMADE_CLIENT_VERSIONS) {
             if(nomadeVersion.equals(A3DNomadeUtils.getNomadeSoftwareVersion())) {
                 isCompatibleNomadeClientVersion = true;
                 break;
             }
         }

         return isCompatibleNomadeClientVersion;
     }

     /**
      * The property is split on ';' and each entry trimmed, so " 4.1; 4.2 " becomes the entries
      * 4.1 and 4.2; if the property is absent, the existing array is left unchanged.
      */
     private void loadCompatibleNomadeClientVersions() {
         Properties prop = new Properties();

         try {
             InputStream is = A3DLauncher.class.getResourceAsStream(COMPATIBLE_NOMADE_CLIENT_VERSIONS);
             prop.load(is);
             String compatibleNomadeVersion = prop.getProperty(COMPATIBLE_NOMADE_CLIENT_VERSIONS_PROPERTY);
             if (compatibleNomadeVersion != null) {
                 A3DEnvVariables.COMPATIBLE_NOMADE_CLIENT_VERSIONS = compatibleNomadeVersion.split(";");
                 for (int i = 0; i < A3DEnvVariables.COMPATIBLE_NOMADE_CLIENT_VERSIONS.length; i++) {
                     A3DEnvVariables.COMPATIBLE_NOMADE_CLIENT_VERSIONS[i] = A3DEnvVariables.COMPATIBLE_NOMADE_CLIENT_VERSIONS[i].trim();
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
     }

}
