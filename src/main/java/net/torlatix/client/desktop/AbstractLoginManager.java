/*
 * Drives a desktop login. Credentials from a LoginModel, plus the machine's IP, MAC and host name,
 * go into an XML request that is sent through the knowledge adviser's download. Each returned
 * result is handled according to its lock state. On success the user's data is copied into
 * DeskTopFrame.deskTopManager, the user and module knowledge data are initiated, the button bar
 * and logo are loaded, and the client-alive thread is started. Subclasses supply the host name,
 * the IP and doUserLoginRequest, which execute reaches by reflection, while observers follow the
 * shared model's connected flag.
 */
package net.torlatix.client.desktop;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.A3DLauncher;
import net.torlatix.bdc.datautils.A3DKnowledgeAdviser;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.supervision.clientmonitoring.ClientAliveThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * abstract classe qui gère l'authentification
 */
public abstract class AbstractLoginManager implements Command {

    private static final Logger logger = Logger.getLogger(AbstractLoginManager.class);
    /**
     * Obtained in the constructor only after a new user session has been registered; it serves the
     * login download, the per-user connection actions and the module actions.
     */
    protected IA3DBdcAdviser bdcAdviser;
    /**
     * Placed between the hex bytes of the MAC address, so bytes 0x0A, 0xFF, 0x01 become
     * "0A%FF%01".
     */
    private String macSep = "%";
    /**
     * False after construction; when true, the request carries an empty IS_SSO_AUTHENTICATION
     * element and a lock dialog ends with a desktop logout.
     */
    protected boolean isSsoAuthentication;
    /**
     * Element names of the login request XML; of these only CST_XML_LOGIN is final.
     */
    protected String CST_XML_ROOT = "ROOT";
    protected final String CST_XML_LOGIN = "login";
    protected String CST_XML_PASSW = "password";
    protected String CST_XML_IP = "ip";
    protected String CST_XML_HDW = "hdwadr";
    protected String CST_XML_HOSTNAME = "host";
    /**
     * Shared login state, holding the credentials and the connected flag that every success or
     * failure path updates.
     */
    protected LoginModel lmo;

    /**
     * constructor
     */
    public AbstractLoginManager() {
        // Seeds the model with the environment credentials, then registers a session under a
        // random UUID before taking the adviser, so the adviser is fetched once the session
        // exists.
        isSsoAuthentication = false;
        lmo = new LoginModel();
        lmo.setUserLogin(A3DEnvVariables.login);
        lmo.setUserPassword(A3DEnvVariables.pass);

        //on déclare l'utilisateur
        A3DKnowledgeUserDataFactory.getInstance().registerNewUserSession(UUID.randomUUID().toString());
        //on créera le bdcAdviser
        bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    }

    /**
     * Retourne le nom de l'hote local
     */
    protected abstract String getLocalHostName();

    /**
     * Return l'adresse ip du poste client où se lance l'application
     */
    protected abstract String getIpAdresse();

    /**
     * Lance la requete au serveur pour l'authentification de l'utilisateur
     */
    public abstract void doUserLoginRequest();

    /**
     * Calls update right after registering, with the model and this manager, so a new observer
     * sees the current state without waiting for a change.
     */
    public void addObserver(Observer obs) {
        lmo.addObserver(obs);
        obs.update(lmo, this);
    }

    /**
     * Only changes the model; nothing is sent until executeLoginRequest runs.
     */
    public void changePassword(String pwd) {
        lmo.setUserPassword(pwd);
    }

    public void changeUser(String user) {
        lmo.setUserLogin(user);
    }

    /**
     * Finds the network interface bound to the local host address and reads its MAC; any exception
     * on the way, for example when no interface or no hardware address is found, is logged and
     * yields null, and the request then leaves out the hdwadr element.
     */
    protected String getHardwareAdress() {

        String hdAdrr = null;
        try {
            InetAddress address = InetAddress.getLocalHost();
            NetworkInterface ni = NetworkInterface.getByInetAddress(address);
            byte[] mac = ni.getHardwareAddress();
            StringBuilder hdStgBld = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                // %02X renders a negative byte as its unsigned value, so (byte) -1 prints "FF"; no
                // separator follows the last byte.
                hdStgBld.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? macSep : ""));
            }
            hdAdrr = hdStgBld.toString();
        } catch (Exception e) {
            logger.info("Erreur dans la récupération de l'adresse MAC");
        }
        return hdAdrr;
    }

    /**
     * Lance la création du bdc pour l'utilisateur
     */
    protected boolean initiateBDCForUser() {
        // Reads the user id and company id that manageConnectionDataParsing stored, so it is only
        // meaningful after a RETURN of "1" has been parsed.
        return bdcAdviser.getConnectionActions(String.valueOf(DeskTopFrame.deskTopManager.getA3DUserId()),
                DeskTopFrame.deskTopManager.getUserCompanyID());
    }

    /**
     * Lance la création du bdc pour les données d'apparence des modules du
     * bureau
     */
    protected boolean initiateBDCModulesData() {
        return bdcAdviser.getClientModulesActions();
    }

    /**
     * On charge les données pour les boutons dans la barre de menu en fonction
     * des données récupérées dans le BDC
     *
     */
    protected BtnBarModel generateUserButtonsMenu() {

        // Collects the object ids of actions filtered on "A3D_MODULE", joins them into one string
        // and fetches the matching module nodes; a null answer yields an empty bar model.
        BtnBarModel btnBarModel = new BtnBarModel();

        //on récupère les ids des modules à pécupérer
        Collection<String> objIds = bdcAdviser.getObjectsIdsFromFilteredActions("A3D_MODULE", false);
        NodeList fetchedModules = AuthDataManager.getButtonsModulesItems(A3DUtils.collectionToString(objIds));
        if (fetchedModules != null) {
            // Walks the sibling chain from the first returned node instead of indexing the list,
            // skipping non-element siblings such as whitespace text; an empty list gives a null
            // first item, so the loop never runs.
            Node currentNode = fetchedModules.item(0);
            while (currentNode != null) {
                if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
                    btnBarModel.addModule(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_LINK"),
                            A3DXMLUtils.tryToGetValue(currentNode, "MODULE_PIC"));
                }
                currentNode = currentNode.getNextSibling();
            }
        }
        return btnBarModel;
    }

    /**
     * Permet de parser le résultat de la méthode de login et de setter les
     * informations de connexion si elles existent
     */
    protected void manageConnectionDataParsing(NodeList res) {
        // Maps the children of each element node; RETURN "1" fills the desktop manager and marks
        // the model connected, any other non-empty code marks it disconnected, and a missing or
        // empty RETURN leaves the flag unchanged, so a later node overrides an earlier one.
        for (int i = 0; i < res.getLength(); i++) {
            Node currentNode = res.item(i);
            if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
                //on va recuperer les datas de connexion ici
                Map<String, String> mapValues = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
                String retCode = mapValues.get("RETURN");
                if (A3DStringUtils.stringNotNullOrEmpty(retCode)) {
                    if (retCode.equals("1")) {
                        //on a les bonnes données
                        DeskTopFrame.deskTopManager.setUserName(mapValues.get("USER_NAME"));
                        DeskTopFrame.deskTopManager.setUserFirstname(mapValues.get("USER_FIRSTNAME"));
                        DeskTopFrame.deskTopManager.setUserMail(mapValues.get("USER_MAIL"));
                        DeskTopFrame.deskTopManager.setUserCompany(mapValues.get("COMPANY_NAME"));
                        DeskTopFrame.deskTopManager.setUserCompanyID(mapValues.get("COMPANY_NUM_ID"));
                        // A missing or non-numeric USER_NUM_ID throws NumberFormatException here,
                        // which reaches the catch in executeLoginRequest and stops the rest of the
                        // login.
                        DeskTopFrame.deskTopManager.setA3DUserId(Integer.parseInt(mapValues.get("USER_NUM_ID")));
                        DeskTopFrame.deskTopManager.setUserLogin(mapValues.get("USER_LOGIN"));
                        lmo.setConnected(true);
                    } else {
                        lmo.setConnected(false);
                    }
                }
            }
        }

        // Short-circuits, so the user's knowledge data is only requested when the credentials were
        // accepted; connected but failing here leads to the bdcConnexionImpossible branch.
        if (lmo.isConnected() && initiateBDCForUser()) {
            //on va charger le bdc pour les données d'icônes situées dans la barre de boutons
            BtnBarModel usrModel = generateUserButtonsMenu();
            // The button model is set before the window is activated and the user title is loaded.
            DeskTopFrame.deskTopManager.setBtnBarModel(usrModel);
            DeskTopFrame.activateWindow();
            DeskTopFrame.getInstance().loadUserTitle();

            //ici on va lancer le fichier de bdc pour les modules pour avoir l'apparence finale
            //qui permettra de modifier les boutons de la barre d'icônes
            initiateBDCModulesData();

            // The stored logo.png is removed before the auth facade's getClientLogo is given the
            // same IMG folder and setLogo runs.
            String tempLogo = A3DSystemConstants.IMG + "logo.png";
            File logo = new File(tempLogo);
            try {
                if (logo.exists()) {
                    logo.delete();
                }
            } catch (Exception e) {
                logger.error("Erreur dans la suppression du logo stocké", e);
            }
            Factory.getFacadeFactory().getEFFacade().activateCleanCore();
            Factory.getFacadeFactory().getAuthFacade().getClientLogo(A3DSystemConstants.IMG);
            DeskTopFrame.getThiss().setLogo();
            DeskTopFrame.getComboboxDesWorkspaces();
            DeskTopFrame.getInstance().launchNomadeSynchronization();
            // Reached only when both the credentials and the user knowledge data succeeded.
            ClientAliveThread.start();

        } else {
            // Only rejected credentials show a dialog; a knowledge-data failure is just logged,
            // and either way setLoginFailed leaves the model disconnected.
            if (!lmo.isConnected()) {
                setLoginFailed(Resources.getString("net.torlatix.client.auth.ConnexionImpossible"));
                JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                        "Erreur lors de l'authentification:\n" 
                        + Resources.getString("Message_erreur_nom_utilisateur") 
                        + "\n" + Resources.getString("Message_erreur_mdp"), 
                        "Erreur dans le processus d'authentification", 
                        JOptionPane.WARNING_MESSAGE);
            } else {
                setLoginFailed(Resources.getString("net.torlatix.client.auth.bdcConnexionImpossible"));
            }

        }
    }

    /**
     * Tells the adviser the user is disconnected, then builds ROOT with login, password and ip,
     * adding hdwadr and host only when they are non-null, e.g. ROOT(login, password, ip, hdwadr
     * "0A%FF%01", host).
     */
    public void executeLoginRequest() {
        try {
            A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().userIsDisconnected();
            DeskTopFrame.deskTopManager.setUserLogin(lmo.getUserLogin());

            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = document.createElement(CST_XML_ROOT);
            Element logElement = document.createElement(CST_XML_LOGIN);
            logElement.setTextContent(lmo.getUserLogin());
            rootElement.appendChild(logElement);

            Element pwdElement = document.createElement(CST_XML_PASSW);
            pwdElement.setTextContent(lmo.getUserPassword());
            rootElement.appendChild(pwdElement);

            //adresse IP
            Element ipElement = document.createElement(CST_XML_IP);
            ipElement.setTextContent(this.getIpAdresse());
            rootElement.appendChild(ipElement);
            //adresse hardware
            String hdwAdress = getHardwareAdress();
            if (hdwAdress != null) {
                Element hdElement = document.createElement(CST_XML_HDW);
                hdElement.setTextContent(hdwAdress);
                rootElement.appendChild(hdElement);
            }

            String hostName = getLocalHostName();
            if (hostName != null) {
                Element htElement = document.createElement(CST_XML_HOSTNAME);
                htElement.setTextContent(hostName);
                rootElement.appendChild(htElement);
            }
            if (this.isSsoAuthentication) {
                Element htElement = document.createElement("IS_SSO_AUTHENTICATION");
                rootElement.appendChild(htElement);
            }

            //On ajoute le contenu au document principal
            document.appendChild(rootElement);
            //ici on enclenche le téléchargement du BDC pour notre user
            //on récupère la configration utilisatuer ici correspondant au login
            Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> results = bdcAdviser.lauchUserKnowledgeDownload(document);
            // BDC_ERROR shows a connectivity dialog, LOCKED opens the lock dialog, and any other
            // state is parsed as connection data; a null or empty map is logged as a failure with
            // no dialog.
            if (A3DUtils.mapNotNullOrEmpty(results)) {
                for (Map.Entry<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> cEntry : results.entrySet()) {
                    switch (cEntry.getKey()) {
                        case BDC_ERROR:
                            setLoginFailed(Resources.getString("net.torlatix.client.auth.ConnexionImpossible"));
                            JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                                    "Une erreur est survenue pendant le téléchargement des données.\nContactez votre administrateur pour vérifier la connectivité au serveur d'application.",
                                    "Erreur dans le processus d'authentification",
                                    JOptionPane.WARNING_MESSAGE);
                            
                            break;
                        case LOCKED:
                            setLoginFailed(Resources.getString("net.torlatix.client.auth.ConnexionImpossible"));
                            manageBdcLockState();
                            break;
                        default:
                            manageConnectionDataParsing(cEntry.getValue());
                            break;
                    }
                }
                //ici on a réparti tous les résultats dans les objets
                results.clear();
            } else {
                setLoginFailed(Resources.getString("net.torlatix.client.auth.ConnexionImpossible"));
            }
        } catch (Exception e) {
            logger.fatal("Le processus de connexion à l'application a échoué", e);
        }
    }

    /**
     * On libère les fichiers de blocage de connexion BDC si nécessaire
     */
    protected void manageBdcLockState() {
        // Index 0 ("Valider") only logs; index 1 ("Libérer") deletes the .lock file in the nomade
        // cache folder or in USRDIR/bdcCache; closing the dialog matches neither case. The login
        // has to be started again in each case.
        Object[] options = {"Valider", "Libérer"};
        int res = JOptionPane.showOptionDialog(DeskTopFrame.getDesk(),
                "Il est actuellement impossible de lancer l'application.\nUn autre processus est peut-être en cours d'initialisation.\nMerci de réitérer l'opération dans quelques instants.\n\nSi aucun autre processus n'est en cours d'exécution, vous pouvez cliquer sur \"Libérer\"\npour libérer les ressources.",
                "Erreur dans le processus d'authentification",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
        switch (res) {
            case 0:
                //on ne fait rien
                logger.info("Ressources occupées. Redémarrage du processus d'authentification nécessaire.");
                break;
            case 1:
                //on va libérer la ressource si nécessaire
                File tmp = new File((A3DUtils.isModeNomade())
                        ? A3DNOConstants.NO_BDCCACHE_FOLDER_PATH + ".lock"
                        : A3DSystemConstants.USRDIR + "bdcCache" + A3DSystemConstants.SEPARATOR + ".lock");
                if (tmp.exists()) {
                    //on déloque
                    logger.info("Ressources occupées. Libération du fichier .lock");
                    tmp.delete();
                }
                break;
        }
        // Runs whatever option was chosen, so an SSO session is logged out after any lock.
        if (isSsoAuthentication) {
            A3DLauncher.launcher.onDesktopFrameLogout();
        }

    }

    /**
     * Logs login@ip directly followed by the message, after clearing the connected flag.
     */
    protected void setLoginFailed(String msg) {
        lmo.setConnected(false);
        logger.info("Problème de login pour " + lmo.getUserLogin() + "@" + this.getIpAdresse() + msg);
    }

    /**
     * Invokes the no-argument method "do" + cmd declared by the runtime class itself, so
     * execute("UserLoginRequest") calls doUserLoginRequest; a missing method or one that throws is
     * only logged.
     */
    @Override
    public void execute(String cmd) {
        String metName = "do" + cmd;
        try {
            Method actionMet = this.getClass().getDeclaredMethod(metName);
            actionMet.invoke(this);
        } catch (Exception e) {
            logger.fatal("Erreur dans l'invocation de la méthode de connexion", e);
        }
    }

    /**
     * Hands out the live shared model, so changes made through it affect this manager.
     */
    public LoginModel getLoginModel() {
        return lmo;
    }


}
