/*
 * Builds the main application window and holds most of its widgets in static fields, so static
 * helpers and other classes can reach the current desktop without an instance. The constructor
 * prepares a recovery directory locked by an open file, creates the DeskTopManager whose models
 * feed the top button bar and the side menu, and lays out the frame; the manager must exist before
 * initComponents runs. Module windows are created by reflection in generateModuleFrame or reused
 * by openModule, and internal-frame events swap the side menu's model and listener to whichever
 * module is active. Choosing a workspace in the combo calls setWorkspace, which saves the choice
 * per login in an encrypted users file and fills the workspace from encrypted, compressed cache
 * files checked against a database version and stored checksums. logOut and
 * releaseRessourcesBeforeClosing close the lock writer and delete the temporary directories, and
 * the second one then ends the VM.
 */
package net.torlatix.desktop.desktopframe.graphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.JPanelImgBackg;
import net.torlatix.client.btnbar.BtnBar;
import net.torlatix.client.btnbar.BtnBarSelectionEvent;
import net.torlatix.client.btnbar.BtnBarSelectionListener;
import net.torlatix.client.btnbar.TestViewport;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.AbstractLoginFrame;
import net.torlatix.client.desktop.BlowFishEncrypt;
import net.torlatix.client.desktop.DesktopFrameSecurityFacadeObserver;
import net.torlatix.client.desktop.LoginFrame;
import net.torlatix.client.desktop.SplashScreen;
import net.torlatix.client.desktop.a3drequestmonitor.A3DRequestMonitor;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.client.menuxp.MenuXP;
import net.torlatix.client.menuxp.MenuXPMemoire;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.client.menuxp.MenuXPSelectionListener;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.DeskTopFrameObservable;
import net.torlatix.desktop.desktopframe.DeskTopFrameWorkSpaceChangeObservable;
import net.torlatix.desktop.desktopframe.DeskTopManager;
import net.torlatix.desktop.desktopframe.DeskTopModel;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.facade.GTP2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.localDbManager.DerbyConnection;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderImpl;
import net.torlatix.gtp2.graphics.workspaces.interfaces.IWorkspaceMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;
import net.torlatix.jasper.studio.rcp.A3DJasperStudioWrapper;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.no.core.manager.NomadeDataManager;
import net.torlatix.no.core.manager.OtherNomadeManager;
import net.torlatix.no.core.manager.SynchronisationDataManager;
import net.torlatix.no.graphics.LoginNomadeFrame;
import net.torlatix.no.graphics.syncmanager.logger.A3DNomadeSynchroniser;
import net.torlatix.shared.A3DEncryptUtils;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.properties.EncryptedProperties;
import net.torlatix.utils.BrowserLauncher;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Main frame that listens to its own focus, to button bar and menu clicks, to its DeskTopManager
 * as an Observer, to every module's internal-frame events, and to workspace data changes. Only one
 * instance is expected: the constructor publishes itself through setInstance and logOut clears it
 * again.
 */
@SuppressWarnings("synthetic-access")
public class DeskTopFrame extends JFrame implements WindowFocusListener, MenuXPSelectionListener, BtnBarSelectionListener, Observer, InternalFrameListener, IGTPDataModificationObserver, IWorkspaceMainPanelObserver {

	public static long							time;

	// Constants
	public static final int						MODULE_ICON_SIZE			= 140;
	public static final boolean					encryptLog					= true;
	/**
	 * Writer kept open on the .lock file inside the recovery directory from loadConf until logOut
	 * or releaseRessourcesBeforeClosing closes it; it must be closed before that directory is
	 * deleted.
	 */
	public static OutputStreamWriter			locker;

	/**
	 * Classpath resource listing the modules that show the workspace selector;
	 * isModuleWithWorkspace parses it on first use and keeps the parsed document.
	 */
	private static final String					modulesWithWorkspacesFile	= "/conf/modules_workspace.xml";
	/**
	 * Fired with a module's class name each time openModule or generateLoginModuleFrame runs;
	 * observers join through the static addObserver(Observer).
	 */
	private static DeskTopFrameObservable		obs							= new DeskTopFrameObservable();
	/**
	 * Fired by manageWorkspaceComboAction once for each loaded panel of each module that has an
	 * entry in mapModulesIcons, with the panel's class name as argument.
	 */
	public static DeskTopFrameWorkSpaceChangeObservable	obsWsChange					= new DeskTopFrameWorkSpaceChangeObservable();
	/**
	 * Created in initComponents with this frame before any widget is built.
	 */
	protected DesktopFrameSecurityFacadeObserver desktopFrameSecurityFacadeObserver;

	/**
	 * Set by generateModuleFrame when a login module is created; launchNomadeSynchronization reads
	 * the login state through it.
	 */
	private AbstractLoginFrame					loginFrame;
	/**
	 * Overwritten by loadUserTitle on each call; the window title itself is set through setTitle.
	 */
	private String								title;

	/**
	 * Toggle Graph.
	 */
	public static JPanel						jToolBar					= new JPanel();

	/**
	 * the main panel with menuxp and frame
	 */
	private static JPanel						jPanelBureau;

	/**
	 * the desktop pane with modules
	 */
	public static JDesktopImgBckg				jDesktopPane1;

	/**
	 * the panel containing menuxp
	 */
	public static MenuXP						menuXP;

	/**
	 * the manager controlling user model
	 */
	public static DeskTopManager				deskTopManager;

	/**
	 * the panel controlling menuxp
	 */
	public static JPanelImgBackg				jpanel;

	/**
	 * array of modals window and the windows with droplist
	 */
	public static ArrayList<JDialog>			listDialog					= new ArrayList<JDialog>();

	/**
	 * Map containing modules and their menu image
	 */
	private static Map<A3DInternalFrame, String>	mapModulesIcons				= new HashMap<A3DInternalFrame, String>();

	static String								serverFile;
	/**
	 * Holds a directory path, either the chosen directory itself or the parent of a chosen file,
	 * as worked out by setLastChoosenDirPath.
	 */
	static String								lastChoosenDirPath;

	/**
	 * Top-left panel with an absolute layout so setLogo can place the logo at computed
	 * coordinates; it must exist, through initComponents, before setLogo is called.
	 */
	private JPanelImgBackg						jphautG;

	// Logo
	private static JLabel						logo;

	static final long							serialVersionUID			= 1L;
	private static final Logger					logger						= Logger.getLogger(DeskTopFrame.class);
	/**
	 * Singleton reference set at the end of the constructor and set to null by logOut; getInstance
	 * and getThiss both return it.
	 */
	private static DeskTopFrame					thiss;
	/**
	 * Separate from thiss: only setDesk assigns it and logOut clears it, so getDesk can return
	 * null while getInstance does not.
	 */
	static DeskTopFrame							desk;
	/**
	 * Request monitor placed at the east end of the bottom bar by initComponents.
	 */
	public static A3DRequestMonitor						wlabel;
	/**
	 * Shared workspace selector, created by whichever of getPanneauDuWksp or
	 * getComboboxDesWorkspaces runs first; both reuse an existing instance.
	 */
	public static JComboBox						comboboxDesWorkspaces;
	public JPanel								panneauDuWksp;
	public JLabel								titreWorkspace;
	public static JPanel						workSpaceComboAndMenupanel;
	/**
	 * Set only by setWorkspace; loadGTPParam reads it through getCurrentWorkspace, so it has to be
	 * assigned before the cache is loaded.
	 */
	private static IGTPWorkspace					currentWorkspace;
	/**
	 * Parsed lazily from modulesWithWorkspacesFile; if parsing fails it stays null and the next
	 * call tries again.
	 */
	private static Document						docModulesWithWorkspacesCombo;

	/**
	 * Icone "Exit"
	 */
	private JLabel								lbExit;
	/**
	 * Icone "Help"
	 */
	private JLabel								lbHelp;

	/**
	 * Creates new form DeskTopFrame
	 */
	public DeskTopFrame(String fileName) {
		// Focus listening keeps the registered dialogs above this frame, see windowGainedFocus and
		// windowLostFocus.
		addWindowFocusListener(this);
		// The close button does nothing by itself; the window listener added in initComponents
		// routes it to exitForm, which asks for confirmation first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Clears old temporary directories and creates the locked recovery directory before any
		// module can open and write into it.
		loadConf();
		// Created before initComponents because the button bar and the side menu take their models
		// from this manager.
		deskTopManager = new DeskTopManager();
		// Lets the manager send the "BTNBAR" and "CLOSEMODULE" notices handled in update.
		deskTopManager.addObserver(this);
		initComponents();
		centerWindow();

		// The instance is published only once the frame is fully built and centered.
		setInstance(this);
	}

	/**
	 * Puts the desktop's own menu back, then selects every visible module frame in component
	 * order; a desktop keeps one selected internal frame, so the last visible one ends selected
	 * and its internalFrameActivated call swaps the menu to that module's model.
	 */
	public static void activateWindow() {
		menuXP.setModel(deskTopManager.getDeskTopModel().getMenuXPModel());
		for (int i = 0; i < jDesktopPane1.getComponentCount(); i++) {
			if (jDesktopPane1.getComponent(i).isVisible() && jDesktopPane1.getComponent(i) instanceof A3DInternalFrame) {
				try {
					((A3DInternalFrame) jDesktopPane1.getComponent(i)).setSelected(true);
				} catch (PropertyVetoException e) {
					// A vetoed selection is only logged; the loop goes on with the next component.
					logger.error(e);
				}
			}
		}
	}

	/**
	 * add a dialog into the array of modals windows
	 * 
	 * @param dialog
	 *            the modal dialog to add
	 */
	public static void addDialog(JDialog dialog) {
		// Dialogs in this list are set always-on-top while the main frame has focus and released
		// when it loses it; the same dialog can be added twice.
		listDialog.add(dialog);
	}

	/**
	 * Open or close the mneu for the selected module (internal frame)
	 */
	public static void afficheMenu() {
		// The menu and the image panel each flip their own visibility, so they stay in step only
		// if they start with the same state; the workspace-and-menu panel follows the menu. For
		// example, when both are visible a call hides both and the workspace panel.
		menuXP.setVisible(!menuXP.isVisible());
		menuXP.repaint();
		jpanel.setVisible(!jpanel.isVisible());
		jpanel.repaint();
		workSpaceComboAndMenupanel.setVisible(menuXP.isVisible());
		jPanelBureau.doLayout();
		jPanelBureau.repaint();
		jPanelBureau.validate();
	}

	/**
	 * Stops at the first visible module frame; the header image is reset to the default only when
	 * no visible module frame is left on the desktop.
	 */
	public static void resetMenuImage() {
		boolean trouve = false;
		for (int i = 0; !trouve && i < jDesktopPane1.getComponentCount(); i++) {
			Component cComp = jDesktopPane1.getComponent(i);
			if (cComp instanceof A3DInternalFrame && cComp.isVisible()) {
				trouve = true;
			}
		}
		if (!trouve) {
			jpanel.setBufferedImage(ImgResources.DESK_DEFAULT_MODULE);
		}
	}

	/**
	 * Getter for property desk.
	 *
	 * @return Value of property desk.
	 */
	public static DeskTopFrame getDesk() {
		return desk;
	}

	/**
	 * Getter for property deskTopManager.
	 *
	 * @return Value of property deskTopManager.
	 */
	public static DeskTopManager getDeskTopManager() {
		return deskTopManager;
	}

	/**
	 * Le getter de l'instance (Singleton).
	 *
	 * @return
	 */
	public static DeskTopFrame getInstance() {
		return thiss;
	}

	/**
	 * Getter for property jDesktopPane1.
	 *
	 * @return Value of property jDesktopPane1.
	 */
	public static JDesktopImgBckg getJDesktopPane1() {
		return jDesktopPane1;
	}

	/**
	 * Getter for property jpanel.
	 *
	 * @return Value of property jpanel.
	 */
	public static JPanelImgBackg getJpanel() {
		return jpanel;
	}

	/**
	 * Getter for property jPanelBureau.
	 *
	 * @return Value of property jPanelBureau.
	 */
	public static JPanel getJPanelBureau() {
		return jPanelBureau;
	}

	/**
	 * Getter for property jToolBar.
	 *
	 * @return Value of property jToolBar.
	 */
	public static JPanel getJToolBar() {
		return jToolBar;
	}

	/**
	 * Getter for property listDialog.
	 *
	 * @return Value of property listDialog.
	 */
	public static ArrayList<JDialog> getListDialog() {
		return listDialog;
	}

	/**
	 * Getter for property menuXP.
	 *
	 * @return Value of property menuXP.
	 */
	public static MenuXP getMenuXP() {
		return menuXP;
	}

	/**
	 * Get a ref on a module based on his class name
	 * 
	 * @param moduleName
	 *            : the class name of the required module
	 * @return the reference on the A3DInternalFrame corresponding to the class
	 */
	public static A3DInternalFrame getModuleFrame(String moduleName) {
		// Returns null before the manager exists or after logOut has cleared it.
		if (deskTopManager == null) {
			return null;
		}
		// Only modules recorded as loaded are searched, so a frame added to the pane by other
		// means is not found here.
		if (deskTopManager.getLoadedModule().contains(moduleName)) {
			for (int i = 0; i < jDesktopPane1.getComponentCount(); i++) {
				// Class.toString() yields "class " followed by the fully qualified name, so
				// moduleName must be that exact name; for "a.b.Foo" only a component whose
				// toString() is "class a.b.Foo" matches, and a subclass of Foo does not.
				if (jDesktopPane1.getComponent(i).getClass().toString().equals("class " + moduleName)) {
					return (A3DInternalFrame) jDesktopPane1.getComponent(i);
				}
			}
		}
		return null;
	}

	/**
	 * Getter for property thiss.
	 *
	 * @return Value of property thiss.
	 */
	public static DeskTopFrame getThiss() {
		return thiss;
	}

	public static A3DRequestMonitor getWlabel() {
		return wlabel;
	}

	/**
	 * @return le dernier répertoire choisi à utiliser pour les raccourcis
	 *         relatifs
	 */
	public static String getLastChoosenDirPath() {
		return lastChoosenDirPath;
	}

	public void launchNomadeSynchronization() {
		// The frame is disabled while the checks and the confirmation dialog run, and enabled
		// again afterwards.
		setEnabled(false);
		// The conditions are evaluated left to right and stop at the first false one, so the local
		// data check, the H2 connection and the sync check only run when the user is connected,
		// not in nomad mode and not blocked.
		if (getLoginFrame().getLoginManager().getLoginModel().isConnected() && !A3DUtils.isModeNomade() && !A3DNomadeSynchroniser.isSynchBlocked() && OtherNomadeManager.getOtherNomadeManager().checkLocalData() && NomadeDataManager.connectToH2()
				&& SynchronisationDataManager.getSynchronisationDataManager().checkLocalDataToSync(getDeskTopManager().getUserId())) {
			if (A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), "Synchronisation", "Des données locales peuvent être synchronisées, voulez-vous lancer la synchronisation ?", true)) {
				A3DNomadeSynchroniser.launchSynchronisation();
			} else {
				// Refusing blocks the synchronisation flag, so later calls skip the prompt while
				// that flag stays set.
				A3DNomadeSynchroniser.setSynchBlocked(true);
			}
		}
		setEnabled(true);
	}

	/**
	 * Nettoyage des anciens répertoires temporaires puis création d'un
	 * répertoire de récupération des documents verrouillé par un fichier .lock
	 */
	public static void loadConf() {
		try {

			File f1 = null;
			f1 = new File(A3DSystemConstants.USRDIR);
			// If USRDIR is not a readable directory, listFiles returns null and the loop's
			// exception lands in the catch below, so no recovery directory or lock writer is
			// created.
			File[] temp = f1.listFiles();
			for (int i = 0; i < temp.length; i++) {
				// Any leftover recovery directory from an earlier run, named tempRecupDoc or
				// tempRecupDoc followed by a number, is removed through deleteDir.
				if (temp[i].getName().startsWith("tempRecupDoc")) {
					DeskTopFrame.deleteDir(temp[i]);
				}
			}
			DeskTopFrame.deleteDir(new File(A3DSystemConstants.USRDIR + "a3dengine"));

			boolean tempDirCreated = false;
			int indiceTempDir = 0;
			// Tries DIRRECUPDOC first and, while the candidate exists, switches to USRDIR +
			// "tempRecupDoc" + n with n = 1, 2, 3 and so on; if the first two names still exist,
			// the directory used is tempRecupDoc2. DIRRECUPDOC is rewritten so later code uses the
			// chosen name.
			while (!tempDirCreated) {

				f1 = new File(A3DSystemConstants.DIRRECUPDOC);
				if (!f1.exists()) {
					f1.mkdirs();
					// The lock file is created inside the new directory and held open by locker
					// until shutdown or logout.
					File lock = new File(A3DSystemConstants.DIRRECUPDOC + A3DSystemConstants.SEPARATOR + ".lock");
					lock.createNewFile();
					locker = new OutputStreamWriter(new FileOutputStream(lock));
					locker.flush();

					tempDirCreated = true;
				} else {
					indiceTempDir++;
					A3DSystemConstants.DIRRECUPDOC = A3DSystemConstants.USRDIR + "tempRecupDoc" + indiceTempDir + A3DSystemConstants.SEPARATOR;
				}
			}

		} catch (Exception e1) {

			logger.error("Erreur dans la gestion du répertoire temporaire", e1);
		}

	}

	/**
	 * Main method.
	 * 
	 * @param args
	 *            the command line arguments
	 */

	public static void main(String args[]) {
		// Register custom component
		UIManager.put("FileChooserUI", "net.torlatix.gui.plaf.A3dFileChooserUI");

		// Register custom translations

		UIManager.put("FileChooser.fileNameLabelText", "Nom de fichier :");
		UIManager.put("FileChooser.filesOfTypeLabelText", "Fichiers du type :");
		UIManager.put("FileChooser.lookInLabelText", "Rechercher dans :");
		UIManager.put("FileChooser.upFolderToolTipText", "Remonte d'un niveau");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Liste");
		UIManager.put("FileChooser.newFolderToolTipText", "Crée un nouveau dossier");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Détails");

		// The splash stays visible while logging is set up and the arguments are read, then it is
		// hidden; main itself creates no DeskTopFrame.
		SplashScreen sp = new SplashScreen("Plateforme A3D");

		sp.setDelay(0);
		sp.setVisible(true);
		// Logging is configured first so the system information below reaches the configured
		// appenders.
		loadLog4j();
		printSystemInformations();
		if (args.length != 0) {
			for (int i = 0; i < args.length; i++) {
				// Spaces are removed and the argument is split at its first '='; an argument
				// without '=' is ignored. For example "server = host1" becomes key "server" and
				// value "host1".
				String argTmp = args[i].replaceAll(" ", "");
				int indexEgal = argTmp.indexOf("=");
				if (indexEgal != -1) {
					String cle = argTmp.substring(0, indexEgal);
					String valeur = argTmp.substring(indexEgal + 1);
					// Only the key "env" sets the environment variable; any other key is stored in
					// LoginFrame.prop for the login screen.
					if ("env".equals(cle)) {
						A3DEnvVariables.env = valeur;
					} else {
						LoginFrame.prop.setProperty(cle, valeur);
					}
				}
			}
		}

		sp.setVisible(false);
	}

	/**
	 * Positionne la fenetre en x et y
	 *
	 * @param w
	 * @param x
	 * @param y
	 */
	private static final void positionWindow(Window w, int x, int y) {
		// Shifts the window left or up by however far it would pass the right or bottom screen
		// edge. With a 1024-wide screen, a 200-wide window and x = 900, xe = 900 + 200 - 1024 =
		// 76, so x becomes 824 and the right edge meets the screen edge; negative results are kept
		// as they are.
		Dimension s_size = w.getToolkit().getScreenSize();
		Dimension w_size = w.getSize();
		int xe = x + w_size.width - s_size.width;
		int ye = y + w_size.height - s_size.height;
		if (xe > 0) {
			x -= xe;
		}
		if (ye > 0) {
			y -= ye;
		}
		w.setLocation(x, y);
	}

	/**
	 * Imprime les informations sur l'environnement
	 */
	public static void printSystemInformations() {
		// Of all system properties only the six names in filtres are written, and only when debug
		// logging is on.
		Properties prop = System.getProperties();
		ArrayList<String> filtres = new ArrayList<String>();
		filtres.add("java.version");
		filtres.add("java.class.version");
		filtres.add("os.arch");
		filtres.add("os.name");
		filtres.add("user.language");
		filtres.add("file.encoding");

		Enumeration<?> systEnum = prop.propertyNames();

		if (logger.isDebugEnabled()) {
			logger.debug("---- System Environment As Seen By Java ----");
			logger.debug("---- Format: PROPERTY = VALUE ----");
		}
		while (systEnum.hasMoreElements()) {
			String key = (String) systEnum.nextElement();
			if (filtres.contains(key)) {
				if (logger.isDebugEnabled()) {
					logger.debug(key + " = " + System.getProperty(key));
				}
			}
		}
	}

	/**
	 * remove a dialog of the array of modals windows
	 *
	 * @param dialog
	 */
	public static void removeDialog(JDialog dialog) {
		listDialog.remove(dialog);
	}

	/**
	 * Setter for property desk.
	 *
	 * @param desk
	 *            New value of property desk.
	 */
	public static void setDesk(DeskTopFrame desk) {
		DeskTopFrame.desk = desk;
	}

	/**
	 * Setter for property deskTopManager.
	 *
	 * @param deskTopManager
	 *            New value of property deskTopManager.
	 */
	public static void setDeskTopManager(DeskTopManager deskTopManager) {
		DeskTopFrame.deskTopManager = deskTopManager;
	}

	/**
	 * Setter for property jDesktopPane1.
	 *
	 * @param desktopPane1
	 *            New value of property jDesktopPane1.
	 */
	public static void setJDesktopPane1(JDesktopImgBckg desktopPane1) {
		jDesktopPane1 = desktopPane1;
	}

	/**
	 * Setter for property jpanel.
	 *
	 * @param jpanel
	 *            New value of property jpanel.
	 */
	public static void setJpanel(JPanelImgBackg jpanel) {
		DeskTopFrame.jpanel = jpanel;
	}

	/**
	 * Setter for property jPanelBureau.
	 *
	 * @param panelBureau
	 *            New value of property jPanelBureau.
	 */
	public static void setJPanelBureau(JPanel panelBureau) {
		jPanelBureau = panelBureau;
	}

	/**
	 * Setter for property jToolBar.
	 *
	 * @param toolBar
	 *            New value of property jToolBar.
	 */
	public static void setJToolBar(JPanel toolBar) {
		jToolBar = toolBar;
	}

	/**
	 * Setter for property listDialog.
	 *
	 * @param listDialog
	 *            New value of property listDialog.
	 */
	public static void setListDialog(ArrayList<JDialog> listDialog) {
		DeskTopFrame.listDialog = listDialog;
	}

	/**
	 * Setter for property menuXP.
	 *
	 * @param menuXP
	 *            New value of property menuXP.
	 */
	public static void setMenuXP(MenuXP menuXP) {
		DeskTopFrame.menuXP = menuXP;
	}

	/**
	 * Setter for property thiss.
	 *
	 * @param thiss
	 *            New value of property thiss.
	 */
	public static void setThiss(DeskTopFrame thiss) {
		DeskTopFrame.thiss = thiss;
	}

	/**
	 * Compteur de boutons permet d'afficher uniquement les images des modules
	 * lancés
	 */
	private int nbButton = 0;
	/**
	 * Toggle Action Graph.
	 */
	private JLabel jToggleActionButton;
	/**
	 * Toggle Graph.
	 */
	private JLabel jToggleHelpButton;

	/**
	 * the upper panel
	 */
	private JPanel jPanelToolbarNORD;

	/**
	 * the lower panel :
	 */
	private static JPanel jPanelToolbarSUD = new JPanelImgBackg(ImgResources.DESK_FOND_BARIMG, 2);

	/**
	 * the help panel
	 */
	private JEditorPane jEditorHelp;
	/**
	 * Panel for menuXP
	 */
	private JPanel jPanelAction;

	/**
	 * Panel for Help
	 */
	private JPanel jPanelHelp;

	/**
	 * Panel for BtnBar
	 */
	private static BtnBar jp;

	/**
	 * List of observers
	 */
	protected List<IDesktopFrameObserver> lstObservers;

	/**
	 * Ajout d'un observer : à chaque appel de logOut(String), chaque observer
	 * est notifié et sa méthode onDesktopFrameLogout exécutée.
	 * 
	 * @param obs
	 */
	public void addObserver(IDesktopFrameObserver obs) {
		// The list is created on first use; null and an observer already present are ignored, so
		// each observer is notified once per logOut(String).
		if (obs != null) {
			if (lstObservers == null) {
				this.lstObservers = new ArrayList<IDesktopFrameObserver>();
			}

			if (!this.lstObservers.contains(obs)) {
				this.lstObservers.add(obs);
			}
		}
	}

	private void afficheAide() {
		// Opens the help system; afficheAide2 below opens a help location in the browser instead.
		Active3DRoboHelp.launchHelp();
	}

	private void afficheAide2() {
		try {
			// An I/O failure while opening the browser is only logged.
			BrowserLauncher.openURL(ImgResources.F_HELP);
		} catch (IOException e) {
			logger.error(e);
		}
	}

	/**
	 * Permet de centrer la fenetre
	 */
	public final void centerWindow() {
		// Uses the frame's current size; the constructor calls this after initComponents has set
		// 1024x768, so on a 1280x1024 screen the frame goes to (128, 128). positionWindow then
		// pulls it back if it would overflow the screen.
		Dimension s_size = this.getToolkit().getScreenSize();
		Dimension w_size = this.getSize();
		int x = (s_size.width - w_size.width) / 2;
		int y = (s_size.height - w_size.height) / 2;
		positionWindow(this, x, y);
	}

	public static void exitAfterConstraintForm() {

		// Shown without a choice: after OK the resources are released and the VM exits.
		JOptionPane.showMessageDialog(null, "Le calcul des contraintes s’est terminé correctement."

		+ "\n" + "Il est nécessaire de redémarrer l’application, elle va donc être fermée et vous devrez la relancer.");
		releaseRessourcesBeforeClosing();

	}

	public static void exitAfterStopConstraintForm() {

		// Same path as exitAfterConstraintForm, with a message for a stopped run.
		JOptionPane.showMessageDialog(null, "Le traitement a été stoppé, les contraintes traitées ont été calculées correctement."

		+ "\n" + "Celles qui n'ont pas été traitées ne seront pas calculées." + "\n" + "Il est nécessaire de redémarrer l’application, elle va donc être fermée et vous devrez la relancer.");
		releaseRessourcesBeforeClosing();

	}

	/**
	 * Libaration des ressources puis arret de la VM JAVA.
	 */
	private static void releaseRessourcesBeforeClosing() {

		// Order matters: the studio wrapper is shut down first, then the lock writer is closed so
		// the recovery directory can be deleted, then the temporary and database directories are
		// removed, and the VM exits last. result is never changed, so System.exit runs once the
		// earlier steps return.
		boolean result = true;

		A3DJasperStudioWrapper.shutdownJasperStudio();
		
		// Fermeture du flux.
		try {

			// Stream closing and the two directory deletions each catch their own exception, so a
			// failure there is logged and the remaining steps still run.
			if (locker != null) {
				locker.close();
			}

		} catch (Exception e) {
			logger.error("Erreur de fermeture du flux", e);
		} finally {
			// Cleared in finally so a second call skips the close.
			locker = null;
		}

		// Suppression du répertoire temporaire de récupération des documents
		try {
			DeskTopFrame.deleteDir(new File(A3DSystemConstants.DIRRECUPDOC));

		} catch (Exception e) {
			logger.error("Erreur de fermeture du répertoire Engine", e);

		}
		// Suppression du répertoire a3dengine
		try {
			DeskTopFrame.deleteDir(new File(A3DSystemConstants.USRDIR + "a3dengine"));

		} catch (Exception e) {
			logger.error("Erreur de fermeture du répertoire Engine", e);

		}

		/**
		 * Gestion de la fermeture de la BD Derby
		 */
		DerbyConnection.removeDatabaseDirectory(false);

		if (result) {
			System.exit(0);
		}

	}

	/**
	 * Methode exécutée lors de la fermeture de l'application par le bouton
	 * "Fermer" du DesktopFrame.
	 *
	 * @param evt
	 */
	private void exitForm(WindowEvent evt) {

		// The option dialog returns the index of the clicked option, 0 for "Oui"; "Non" gives 1
		// and closing the dialog gives CLOSED_OPTION (-1), and both leave the application running.
		// evt is not read, which lets the exit label call this with null.
		int rep = JOptionPane.showOptionDialog(this,

		"Attention, cette action arrêtera toutes vos actions en cours." + "\n" + "Etes-vous sûr de vouloir quitter l'application ?" + "", "Confirmation", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,

		new Object[] { "Oui", "Non" }, null);
		if (rep == 0) {
			releaseRessourcesBeforeClosing();
		}
	}

	/**
	 * Getter for property jEditorHelp.
	 *
	 * @return Value of property jEditorHelp.
	 */
	public JEditorPane getJEditorHelp() {
		return jEditorHelp;
	}

	/**
	 * Suppression récursive de tous les répertoires et fichiers.
	 *
	 * @param dir
	 *            : répertoire pris en charge.
	 * 
	 * @return Vrai si la suppression s'est déroulée correctement.
	 */
	public static boolean deleteDir(File dir) {

		// Deletes depth first; for a plain file it only deletes that file, and a path that does
		// not exist makes delete() return false.
		if (dir.isDirectory()) {

			// Before the children, a sibling file named after the directory plus ".lock" is
			// removed, for example /u/tmp.lock for /u/tmp; if it can't be deleted nothing else is
			// touched.
			File f1 = new File(dir.getAbsolutePath() + ".lock");
			if (f1.exists()) {
				if (!f1.delete()) {
					return false;
				}
			}

			String[] children = dir.list();
			// Stops at the first child that fails and returns false, leaving the rest of the tree
			// in place.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Getter for property jp.
	 *
	 * @return Value of property jp.
	 */
	public BtnBar getJp() {
		return jp;
	}

	/**
	 * Getter for property jPanelAction.
	 *
	 * @return Value of property jPanelAction.
	 */
	public JPanel getJPanelAction() {
		return jPanelAction;
	}

	/**
	 * Getter for property jPanelHelp.
	 *
	 * @return Value of property jPanelHelp.
	 */
	public JPanel getJPanelHelp() {
		return jPanelHelp;
	}

	/**
	 * Getter for property jPanelToolbarNORD.
	 *
	 * @return Value of property jPanelToolbarNORD.
	 */
	public JPanel getJPanelToolbarNORD() {
		return jPanelToolbarNORD;
	}

	/**
	 * Getter for property jPanelToolbarSUD.
	 *
	 * @return Value of property jPanelToolbarSUD.
	 */
	public static JPanel getJPanelToolbarSUD() {
		return jPanelToolbarSUD;
	}

	/**
	 * Getter for property jToggleActionButton.
	 *
	 * @return Value of property jToggleActionButton.
	 */
	public JLabel getJToggleActionButton() {
		return jToggleActionButton;
	}

	/**
	 * Getter for property jToggleHelpButton.
	 *
	 * @return Value of property jToggleHelpButton.
	 */
	public JLabel getJToggleHelpButton() {
		return jToggleHelpButton;
	}

	/**
	 * Getter for property lbExit.
	 *
	 * @return Value of property lbExit.
	 */
	public JLabel getLbExit() {
		return lbExit;
	}

	/**
	 * Getter for property lbHelp.
	 *
	 * @return Value of property lbHelp.
	 */
	public JLabel getLbHelp() {
		return lbHelp;
	}

	/**
	 * Getter for property nbButton.
	 *
	 * @return Value of property nbButton.
	 */
	public int getNbButton() {
		return nbButton;
	}

	/**
	 * Initialiser les objets de DeskTopFrame
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// The window title here is the default; loadUserTitle replaces it once a user is known.
		setTitle("ACTIVe3D " + A3DEnvVariables.VERSION);

		setIconImage(new ImageIcon(this.getClass().getResource(ImgResources.DESK_A3D_16x16)).getImage());
		// Built before the widgets, with this frame as argument.
		desktopFrameSecurityFacadeObserver = new DesktopFrameSecurityFacadeObserver(this);
		// Inialisation des objets
		try {

			// Together with DO_NOTHING_ON_CLOSE from the constructor, the window's close button
			// only opens the confirmation in exitForm.
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent evt) {
					exitForm(evt);
				}
			});

			// Définition du panel qui contiendra la barre des boutons
			jPanelToolbarNORD = new JPanel();
			jPanelToolbarNORD.setLayout(new BorderLayout());
			// Top-right panel holding the help icons; BoxLayout ignores the BorderLayout
			// constraints passed below, so the icons are simply placed left to right in the order
			// added.
			JPanelImgBackg jphautD = new JPanelImgBackg(ImgResources.DESK_HAUTMILIEU, 2);
			jphautD.setLayout(new BoxLayout(jphautD, BoxLayout.X_AXIS));

			lbHelp = new JLabel();
			lbHelp.setIcon(ImgResources.getImageIcon(ImgResources.I_HELP_DESKTOP));
			lbHelp.setCursor(new Cursor(Cursor.HAND_CURSOR));
			lbHelp.setToolTipText("Cliquer ici pour voir l'aide");

			lbHelp.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					afficheAide();
				}
			});
			// Second help icon opening help in the browser; it is only added when aide2 is
			// non-empty.
			JLabel lbHelp2 = new JLabel();
			lbHelp2.setIcon(ImgResources.getImageIcon(ImgResources.I_HELP_DESKTOP));
			lbHelp2.setCursor(new Cursor(Cursor.HAND_CURSOR));
			lbHelp2.setToolTipText("Cliquer ici pour ouvrir le fichier");
			lbHelp2.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					afficheAide2();
				}
			});

			// ajout du lbHelp
			jphautD.add(lbHelp, BorderLayout.NORTH);
			if (!A3DEnvVariables.aide2.equals("")) {
				jphautD.add(lbHelp2, BorderLayout.CENTER);
				// The panel is 82 pixels wide for two icons and 42 for one.
				jphautD.setPreferredSize(new Dimension(82, 52));
			} else {
				jphautD.setPreferredSize(new Dimension(42, 52));
			}

			jPanelToolbarNORD.add(jphautD, BorderLayout.EAST);

			// Panel du logo (le logo est ajouté par setLogo)
			jphautG = new JPanelImgBackg(ImgResources.DESK_HAUTMILIEU, 2);
			// Absolute layout so setLogo can center the logo with computed coordinates in this
			// 183x36 area.
			jphautG.setLayout(new AbsoluteLayout());
			jphautG.setMinimumSize(new Dimension(183, 36));
			jphautG.setPreferredSize(new Dimension(183, 36));

			lbExit = new JLabel();
			lbExit.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_ON_CONN)));
			lbExit.setCursor(new Cursor(Cursor.HAND_CURSOR));

			// Listener for button ImageButton Quit
			lbExit.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					// Only the left button triggers the exit confirmation; hovering swaps the icon
					// between its two states.
					if (evt.getButton() == MouseEvent.BUTTON1) {
						// Simulates an action for MenuItem quit in Menu Connect
						exitForm(null);
					}
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					lbExit.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_OFF_CONN)));
					lbExit.repaint();
				}

				@Override
				public void mouseExited(MouseEvent e) {
					lbExit.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_ON_CONN)));
					lbExit.repaint();
				}
			});

			jPanelToolbarNORD.add(jphautG, BorderLayout.WEST);

			// Button bar of the modules, built from the manager's model; its width is the module
			// count times MODULE_ICON_SIZE, so 5 modules give 700x36. update recomputes this on a
			// "BTNBAR" notice.
			jp = new BtnBar(deskTopManager.getDeskTopModel().getBtnBarModel(), ImgResources.DESK_HAUTMILIEU);
			jp.addBtnBarSelectionListener(this);
			jp.setPreferredSize(new Dimension(deskTopManager.getDeskTopModel().getBtnBarModel().getModuleCount() * MODULE_ICON_SIZE, 36));
			// The bar is wrapped in a TestViewport before going into the center of the top panel.
			TestViewport jpToolbar = new TestViewport(jp);
			jPanelToolbarNORD.add(jpToolbar, BorderLayout.CENTER);
			getContentPane().add(jPanelToolbarNORD, BorderLayout.NORTH);

			// Définition du panel inférieur
			jPanelToolbarSUD.setLayout(new BorderLayout());

			jToggleActionButton = new JLabel();
			jToggleActionButton.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.DESK_ACTION)));
			jToggleActionButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			jToggleActionButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					// Clicking toggles the side menu through afficheMenu.
					afficheMenu();
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					// Holding Ctrl while entering the label shows the adviser's toString() as
					// tooltip; otherwise a fixed hint is shown.
					if (e.isControlDown()) {
						jToggleActionButton.setToolTipText(A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().toString());
					} else {
						jToggleActionButton.setToolTipText("Afficher / Masquer le menu");
					}
				}
			});
			jToggleActionButton.setPreferredSize(new Dimension(70, 33));

			JPanel temp = new JPanel();
			// A 15-pixel gap separates the menu toggle on the left from the exit label.
			temp.setLayout(new java.awt.BorderLayout(15, 0));
			temp.add(jToggleActionButton, java.awt.BorderLayout.WEST);
			temp.add(lbExit, java.awt.BorderLayout.CENTER);
			temp.setOpaque(false);

			jPanelToolbarSUD.add(temp, java.awt.BorderLayout.WEST);

			jToolBar.setOpaque(false);
			// The toolbar is sized 400 pixels wide, with height 25 and a preferred height of 33,
			// and lays out its children left to right.
			jToolBar.setSize(new Dimension(400, 25));
			jToolBar.setPreferredSize(new Dimension(400, 33));
			jToolBar.setLayout(new BoxLayout(jToolBar, BoxLayout.X_AXIS));

			// Setup mini turning pick
			wlabel = new A3DRequestMonitor(ImgResources.DESK_FOND_BARIMG, ImgResources.I_A3D);

			jPanelToolbarSUD.add(wlabel, java.awt.BorderLayout.EAST);
			getContentPane().add(jPanelToolbarSUD, java.awt.BorderLayout.SOUTH);

			/***************************************************************
			 * Définition du panel principal
			 **************************************************************/
			jPanelBureau = new JPanel(new java.awt.BorderLayout());
			getContentPane().add(jPanelBureau, java.awt.BorderLayout.CENTER);

			/***************************************************************
			 * Définition du panel où sera affiché le menuXP
			 **************************************************************/
			java.awt.BorderLayout gl = new java.awt.BorderLayout();
			jPanelAction = new javax.swing.JPanel(gl);

			/***************************************************************
			 * Mise en place du menuXP
			 **************************************************************/
			menuXP = new MenuXP(deskTopManager.getDeskTopModel().getMenuXPModel());
			menuXP.setPreferredSize(new Dimension(168, 550));
			menuXP.setVisible(true);
			menuXP.addMenuXPSelectionListener(this);

			/***************************************************************
			 * Ajout de l'image du module en haut de jPanelAction
			 **************************************************************/
			jpanel = new JPanelImgBackg(ImgResources.DESK_DEFAULT_MODULE, 0);
			jpanel.setBackground(new Color(157, 157, 157));
			jPanelAction.add(jpanel, BorderLayout.NORTH);

			// Setup the panel with workspace and menuXp combo

			workSpaceComboAndMenupanel = new JPanel();
			workSpaceComboAndMenupanel.setVisible(false);
			BoxLayout bly = new BoxLayout(workSpaceComboAndMenupanel, BoxLayout.Y_AXIS);
			workSpaceComboAndMenupanel.setLayout(bly);
			workSpaceComboAndMenupanel.add(getPanneauDuWksp());
			workSpaceComboAndMenupanel.add(menuXP);
			workSpaceComboAndMenupanel.setVisible(true);
			workSpaceComboAndMenupanel.repaint();

			jPanelAction.add(workSpaceComboAndMenupanel, BorderLayout.CENTER);
			jPanelBureau.add(jPanelAction, BorderLayout.WEST);

			/***************************************************************
			 * Ajout du panel d'aide sur la droite de jPanelBureau
			 **************************************************************/
			jEditorHelp = new JEditorPane();

			// Help panel on the right, hidden from the start.
			jPanelHelp = new JPanel(new FlowLayout());
			jPanelHelp.setPreferredSize(new Dimension(100, 550));
			jPanelHelp.setVisible(false);

			final JLabel help = new JLabel();
			help.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(ImgResources.I_WARNING)));

			jPanelHelp.add(help);
			jPanelBureau.add(jPanelHelp, BorderLayout.EAST);

			/**
			 * Ajout du jDesktopPane au centre de jPanelBureau
			 */
			jDesktopPane1 = new JDesktopImgBckg(ImgResources.I_BACKGROUND, 0);
			jDesktopPane1.setBackground(new java.awt.Color(245, 245, 235));
			jDesktopPane1.setBounds(2, -2, 580, 460);
			jDesktopPane1.setPreferredSize(new Dimension(700, 550));
			jDesktopPane1.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);

			// zoomable desktopManager
			jDesktopPane1.setDesktopManager(new A3DDesktopFrameManager(jDesktopPane1));
			jPanelBureau.add(jDesktopPane1, BorderLayout.CENTER);

			// pack computes the preferred layout, then the frame is forced to 1024x768, which
			// centerWindow uses next.
			pack();
			setSize(new Dimension(1024, 768));
		} catch (RuntimeException e) {
			logger.error(e);
			e.printStackTrace();
		}

	}

	/**
	 * Notifie les observeurs de l'exécution d'un logout.
	 */
	public void logOut(String codeRetour) {

		// codeRetour is not read; each registered observer is called in the order it was added.
		if (this.lstObservers != null) {
			for (IDesktopFrameObserver obs : this.lstObservers) {
				obs.onDesktopFrameLogout();
			}
		}

	}

	/**
	 * Destruction des différentes applications et suppression des ressources
	 * utilisées.
	 */
	public void logOut() {

		// Tears the session down: modules are closed, the lock writer is closed before the
		// recovery and engine directories are deleted, data and sessions are released, then the
		// static widgets are set to null so a following DeskTopFrame rebuilds them from scratch.
		MenuXPMemoire.clearMenuNodeList();
		DeskTopModel desctopModel = new DeskTopModel();
		desctopModel.closeAllModule();

		Patrimoine.clean();

		try {
			locker.close();
		} catch (IOException e) {
			logger.error(e);
		}

		DeskTopFrame.deleteDir(new File(A3DSystemConstants.DIRRECUPDOC));
		DeskTopFrame.deleteDir(new File(A3DSystemConstants.USRDIR + "a3dengine"));

		GTPDataFactory.getGTPDataFactory().getDataManager().cleanCore();
		A3DKnowledgeUserDataFactory.getInstance().disconnectUserSessions();

		panneauDuWksp = null;
		setInstance(null);
		jPanelBureau = null;
		// The pane is cleaned before the reference is dropped.
		jDesktopPane1.clean();
		jDesktopPane1 = null;
		menuXP = null;
		deskTopManager = null;
		jpanel = null;
		listDialog.clear();
		serverFile = null;
		desk = null;
		wlabel = null;
		comboboxDesWorkspaces = null;
		panneauDuWksp = null;
		titreWorkspace = null;
		workSpaceComboAndMenupanel = null;

		currentWorkspace = null;
		mapModulesIcons.clear();
		lbExit = null;
		lbHelp = null;
		nbButton = 0;
		jToggleActionButton = null;
		jToggleHelpButton = null;
		jPanelToolbarNORD = null;
		// Recreated instead of cleared, because initComponents adds to this static panel rather
		// than building a new one.
		jPanelToolbarSUD = new JPanelImgBackg(ImgResources.DESK_FOND_BARIMG, 2);
		jEditorHelp = null;
		jPanelAction = null;
		jPanelHelp = null;

	}

	@Override
	public void internalFrameActivated(InternalFrameEvent arg0) {
		// Removing before adding keeps the activated module registered once as a menu listener
		// while its menu model is shown.
		A3DInternalFrame tmp = ((A3DInternalFrame) arg0.getSource());
		menuXP.removeMenuXPSelectionListener(tmp);
		this.menuXP.setModel(tmp.getMenuXPModel());
		this.menuXP.addMenuXPSelectionListener(tmp);
		tmp = null;

	}

	@Override
	public void internalFrameClosed(InternalFrameEvent arg0) {

		// Falls back to the desktop's own menu, then to the menu of the last visible module frame
		// in component order, if any remains; the layout is refreshed only while nbButton is not
		// zero.
		this.nbButton--;
		this.menuXP.removeMenuXPSelectionListener((A3DInternalFrame) arg0.getInternalFrame());
		this.menuXP.setModel(this.deskTopManager.getDeskTopModel().getMenuXPModel());
		for (int i = 0; i < jDesktopPane1.getComponentCount(); i++) {
			if (jDesktopPane1.getComponent(i).isVisible() && jDesktopPane1.getComponent(i) instanceof A3DInternalFrame)

			{
				this.menuXP.setModel(((A3DInternalFrame) jDesktopPane1.getComponent(i)).getMenuXPModel());
			}
		}
		if (this.nbButton != 0) {
			jPanelBureau.doLayout();
			jPanelBureau.repaint();
			jPanelBureau.validate();
		}

	}

	@Override
	public void internalFrameClosing(InternalFrameEvent arg0) {
		// The closing frame is maximized first; a veto is only logged and the close handling goes
		// on.
		try {
			arg0.getInternalFrame().setMaximum(true);
		} catch (PropertyVetoException e) {
			logger.error(e);
		}

		this.nbButton--;
		this.menuXP.removeMenuXPSelectionListener((A3DInternalFrame) arg0.getInternalFrame());
		// activateWindow selects the remaining visible modules so the menu follows one of them.
		activateWindow();

		if (this.nbButton != 0) {
			jPanelBureau.doLayout();
			jPanelBureau.repaint();
			jPanelBureau.validate();
		}
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent arg0) {
		// Menu clicks stop going to the deactivated module; internalFrameActivated adds it back
		// when it is selected again.
		this.menuXP.removeMenuXPSelectionListener((A3DInternalFrame) arg0.getSource());

	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent arg0) {

	}

	@Override
	public void internalFrameIconified(InternalFrameEvent arg0) {

		// Falls back to the desktop menu, then gives the menu and the selection to the first
		// visible module frame in component order and stops there, unlike internalFrameClosed
		// which keeps the last one.
		A3DInternalFrame tmp = ((A3DInternalFrame) arg0.getSource());
		this.menuXP.removeMenuXPSelectionListener(tmp);
		this.menuXP.setModel(this.deskTopManager.getDeskTopModel().getMenuXPModel());
		for (int i = 0; i < jDesktopPane1.getComponentCount(); i++) {
			if (jDesktopPane1.getComponent(i).isVisible() && jDesktopPane1.getComponent(i) instanceof A3DInternalFrame)

			{
				this.menuXP.setModel(((A3DInternalFrame) jDesktopPane1.getComponent(i)).getMenuXPModel());
				try {
					((A3DInternalFrame) jDesktopPane1.getComponent(i)).setSelected(true);
				} catch (Exception ex) {
					logger.error(ex);
				}
				return;
			}
		}

	}

	@Override
	public void internalFrameOpened(InternalFrameEvent arg0) {

	}

	public static void toggleMenuXPImg(A3DInternalFrame currentFrame) {
		// The header image changes only when the frame has a non-empty image name stored by
		// openModule; otherwise the current image stays.
		String imgName = mapModulesIcons.get(currentFrame);

		if (A3DStringUtils.stringNotNullOrEmpty(imgName)) {
			jpanel.setBufferedImage(imgName);
			jpanel.repaint();
		}

	}

	/**
	 * @return le module visible et sélectionné, sinon le dernier module du
	 *         bureau
	 */
	public A3DInternalFrame getCurrentModule() {
		// Returns the first module frame that is both visible and selected; if none is, the last
		// module frame in component order is returned even when hidden, and null when the pane
		// holds none.
		A3DInternalFrame f = null;
		for (int i = 0; i < jDesktopPane1.getComponentCount(); i++) {
			if (!(jDesktopPane1.getComponent(i) instanceof A3DInternalFrame)) {
				continue;
			}
			f = (A3DInternalFrame) jDesktopPane1.getComponent(i);
			if (f.isVisible() && f.isSelected()) {
				break;
			}
		}
		return f;

	}

	public A3DInternalFrame generateModuleFrame(String moduleName) {
		A3DInternalFrame f = null;

		logger.debug("module " + moduleName + " en cours de chargement");
		try {
			// The class needs a public no-argument constructor; a class that is not an
			// A3DInternalFrame makes the cast throw an exception that is not caught here.
			f = (A3DInternalFrame) Class.forName(moduleName).newInstance();

			try {
				// Modules that don't implement IDesktopFrameObserver fail this cast; the exception
				// is caught and only logged at debug level, and loading continues.
				addObserver((IDesktopFrameObserver) f);
			} catch (Exception e) {
				logger.debug("Le module " + moduleName + " n'implemente pas IDesktopFrameObserver");
			}

			if (f != null) {
				// The frame gets this class as internal-frame listener, so activation, closing and
				// iconifying drive the side menu, and it receives menu clicks.
				f.addInternalFrameListener(this);
				this.menuXP.addMenuXPSelectionListener(f);
				this.jDesktopPane1.add(f, JLayeredPane.DEFAULT_LAYER);
				f.setSize(new Dimension(800, 600));
				if (!f.getSize().equals(new Dimension(800, 600))) {
					// ******************************
					// pb récupération de la taille à
					// l'instanciation
					// ******************************
					try {
						f.setSize(new Dimension(800, 600));
					} catch (Exception e) {
						logger.error("Exception relevée dans le DesktopFrame ->" + e);
					}
				}
				f.doLayout();

				try {
					f.show();
				} catch (Exception e) {
					logger.error("Exception relevée dans le DesktopFrame ->" + e);
				}

			}
			// Login modules get a fixed 770x480 window at (180, 110) and become the login frame;
			// any other module is maximized.
			if (moduleName.equals("net.torlatix.client.desktop.LoginFrame")) {
				f.setSize(new Dimension(770, 480));
				f.setBounds(180, 110, f.getWidth(), f.getHeight());

				f.grabFocus();
				setLoginFrame((LoginFrame) f);
			} else if (moduleName.equals("net.torlatix.no.graphics.LoginNomadeFrame")) {
				f.setSize(new Dimension(770, 480));
				f.setBounds(180, 110, f.getWidth(), f.getHeight());

				f.grabFocus();
				setLoginFrame((LoginNomadeFrame) f);
			} else {
				try {
					f.setMaximum(true);
					f.grabFocus();
				} catch (PropertyVetoException e1) {
					logger.error(e1);
					e1.printStackTrace();
				}
			}
			// The module's button is marked selected, the open count goes up and the class name is
			// recorded as loaded, so later openModule calls reuse this frame.
			JToggleButton tmpButton = f.getButton();
			tmpButton.setSelected(true);
			this.nbButton++;

			jPanelBureau.doLayout();
			jPanelBureau.repaint();
			jPanelBureau.validate();
			deskTopManager.getLoadedModule().add(moduleName);
		} catch (InstantiationException e) {
			logger.error(e);
		} catch (IllegalAccessException e) {
			logger.error(e);
		} catch (ClassNotFoundException e) {
			logger.error(e);
		}
		return f;

	}

	public A3DInternalFrame generateLoginModuleFrame() {
		A3DInternalFrame f = null;
		// Opening the login module closes the side menu if it is shown and notifies obs with the
		// login class name.
		f = generateModuleFrame("net.torlatix.client.desktop.LoginFrame");

		if (menuXP.isVisible()) {
			DeskTopFrame.afficheMenu();
		}

		obs.fireObservableEvent("net.torlatix.client.desktop.LoginFrame");
		return f;
	}

	/**
	 * Charge et affiche le module
	 *
	 * @param moduleName
	 *            le nom de la classe du module à lancer
	 * @return la fenetre du module lancé
	 */
	public A3DInternalFrame openModule(String moduleName) {
		A3DInternalFrame selectedFrame = null;
		A3DInternalFrame f = null;

		// Si le module a déjà été lancé
		if (deskTopManager.getLoadedModule().contains(moduleName)) {

			logger.debug("module " + moduleName + " déjà chargé");

			for (int i = 0; i < jDesktopPane1.getComponentCount(); i++) {
				if (jDesktopPane1.getComponent(i).getClass().toString().equals("class " + moduleName)) {
					f = (A3DInternalFrame) jDesktopPane1.getComponent(i);
					f.setVisible(true);
					f.setEnabled(true);
					JToggleButton tmpButton = f.getButton();
					tmpButton.setSelected(true);

					this.nbButton++;
					jPanelBureau.doLayout();
					jPanelBureau.repaint();
					jPanelBureau.validate();
					try {
						f.setSelected(true);
					} catch (PropertyVetoException e) {
						logger.error(e);
						e.printStackTrace();
					}
					selectedFrame = f;
				} else if (jDesktopPane1.getComponent(i) instanceof A3DInternalFrame) {
					f = (A3DInternalFrame) jDesktopPane1.getComponent(i);
					f.getButton().setSelected(false);
				}
			}
			// f ends as the matching frame, or null if no component of that exact class was found.
			f = selectedFrame;
			// For the document module whose menu has the "Accueil Gestion Documentaire" item, a
			// frame without a panel gets GedModuleFrame.actuGED, otherwise its title is set; the
			// frame is then repainted.
			if (moduleName.equals("net.torlatix.client.desktop.ged.GedModuleFrame")) {
				if (getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").getMenuXPModel().containsItem("Accueil Gestion Documentaire")) {
					if (getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").getPanel() == null) {
						getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").setPanel(GedModuleFrame.actuGED);
					} else {
						if (getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").getPanel() == null) {
							getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").setPanel(GedModuleFrame.actu);
						}
						getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").setTitle("Gestion documentaire");
					}
				}
				getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").paintAll(getModuleFrame("net.torlatix.client.desktop.ged.GedModuleFrame").getGraphics());
			}
		} else {

			f = generateModuleFrame(moduleName);

		}

		// Chooses the header image by module class and remembers it per frame in mapModulesIcons
		// for toggleMenuXPImg; GtpModuleFrame3 gets a different image when env is "CRB", and an
		// unknown class gets the default image.
		if (moduleName.equals("net.torlatix.client.desktop.gtp.GtpModuleFrame3")) {
			if (A3DEnvVariables.env.equals("CRB")) {
				jpanel.setBufferedImage(ImgResources.FACILITIESSERVERCRB);
				(mapModulesIcons).put(f, ImgResources.FACILITIESSERVERCRB);
			} else {
				jpanel.setBufferedImage(ImgResources.I_TITLE_PATRIMOINE_LEFT_MENU);
				(mapModulesIcons).put(f, ImgResources.I_TITLE_PATRIMOINE_LEFT_MENU);
			}
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.client.desktop.ged.GedModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_DOCUMENTAIRE_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_DOCUMENTAIRE_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.client.desktop.ifc.IfcFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_MAQUETTE_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_MAQUETTE_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.MaintenanceModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_MI_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_MI_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.ContractModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_CW_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_CW_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.RegulationModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_SR_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_SR_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.gmao.componentbase.graphics.ComponentBaseModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_BASE_CIC_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_BASE_CIC_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.client.sadminv2.SAdminModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_ADMINISTRATION_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_ADMINISTRATION_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.ReportingAnalysisModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_REPORTING_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_REPORTING_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.client.specific.WorkflowLauncherModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_WORKFLOW_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_WORKFLOW_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.EnergyModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_ENERGIES_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_ENERGIES_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.A3DEngineModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_MAQUETTE_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_MAQUETTE_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.TravauxProgrammationModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_TRAVAUX_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_TRAVAUX_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.CostsModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_BUDGET_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_BUDGET_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.DiagnosticModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_AUDIT_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_AUDIT_LEFT_MENU);
			jpanel.repaint();
		} else if (moduleName.equals("net.torlatix.moduleframe.NomadeModuleFrame")) {
			jpanel.setBufferedImage(ImgResources.I_TITLE_NOMADE_LEFT_MENU);
			(mapModulesIcons).put(f, ImgResources.I_TITLE_NOMADE_LEFT_MENU);
			jpanel.repaint();
		} else {
			jpanel.setBufferedImage(ImgResources.DESK_DEFAULT_MODULE);
			(mapModulesIcons).put(f, ImgResources.DESK_DEFAULT_MODULE);
			jpanel.repaint();
		}

		// The menu is opened for ordinary modules and closed for both login modules and for the
		// planning and SIG modules, so opening one of the latter hides a shown menu.
		if (!moduleName.equals("net.torlatix.client.desktop.LoginFrame") && !moduleName.equals("net.torlatix.no.graphics.LoginNomadeFrame")

		// on ne ferme pas le menu dans le cas du module planning, vu que le calendrier est intégré dans le menu
				&& !moduleName.equals("net.torlatix.client.desktop.planning.PlanningModuleFrame")

				&& !moduleName.equals("net.torlatix.client.desktop.sig.SIGModuleFrame")) {
			if (!menuXP.isVisible()) {
				DeskTopFrame.afficheMenu();
			}
		} else {
			// Si le menu était déjà ouvert (module de login), on le ferme
			if (menuXP.isVisible()) {
				DeskTopFrame.afficheMenu();
			}
		}

		// Observers get the requested class name, whether the module was reused or newly created.
		obs.fireObservableEvent(moduleName);
		return f;
	}

	/**
	 * sauvegarde le log4j.xml avec le bon chemin puis le charge
	 */
	public static void loadLog4j() {
		// Copies the bundled /conf/log4j.xml to USRDIR/log4j.xml, rewriting each line holding
		// name="File" so its value points into USRDIR/logs, then configures log4j from the copy.
		XMLElement xml = new XMLElement();
		File f1 = new File(A3DSystemConstants.USRDIR + "logs");
		if (!f1.exists()) {
			// The logs directory is created first so the file appenders have somewhere to write.
			f1.mkdirs();
		}

		try {

			FileOutputStream fos = new FileOutputStream(new File(A3DSystemConstants.USRDIR + "log4j.xml"));

			// copie du fichier log4j.xml d'origine vers le nouveau
			BufferedReader source = new BufferedReader(new InputStreamReader(DeskTopFrame.class.getResourceAsStream("/conf/log4j.xml")));
			while (source.ready()) {
				String line = source.readLine();

				// C'est ici qu'on change le chemin vers le répertoire des logs
				if (line.contains("name=\"File\"")) {
					xml.parseString(line);
					// The value is prefixed with the logs path, backslashes become slashes and the
					// whole line is lowercased, directories included. With USRDIR "/home/u/",
					// separator "/" and value "App.log", the line ends with value
					// "/home/u/logs/app.log".
					xml.setAttribute("value", A3DSystemConstants.USRDIR + "logs" + A3DSystemConstants.SEPARATOR + xml.getAttribute("value"));

					String lineTemp = xml.toString().replaceAll("\\\\", "/") + "\n";

					fos.write(lineTemp.toLowerCase().getBytes());
				} else {
					fos.write((line + "\n").getBytes());
				}
			}

			fos.close();

			source.close();

			fos.write(xml.toString().getBytes());
			fos.close();

		}

		catch (FileNotFoundException e) {

		}

		catch (IOException e) {

		}
		// Runs even when the copy failed, since I/O exceptions above are caught silently; it then
		// reads whatever file already exists.
		DOMConfigurator.configure(A3DSystemConstants.USRDIR + "log4j.xml");
	}

	/**
	 * Setter for property instance (Singleton).
	 *
	 * @param desk
	 *            Value of property thiss.
	 */
	private void setInstance(DeskTopFrame desk) {
		thiss = desk;
	}

	/**
	 * Setter for property jEditorHelp.
	 *
	 * @param editorHelp
	 *            New value of property jEditorHelp.
	 */
	public void setJEditorHelp(JEditorPane editorHelp) {
		jEditorHelp = editorHelp;
	}

	/**
	 * Setter for property jp.
	 *
	 * @param btn
	 *            New value of property jp.
	 */
	public void setJp(BtnBar btn) {
		jp = btn;
	}

	/**
	 * Setter for property jPanelAction.
	 *
	 * @param panelAction
	 *            New value of property jPanelAction.
	 */
	public void setJPanelAction(JPanel panelAction) {
		jPanelAction = panelAction;
	}

	/**
	 * Setter for property jPanelHelp.
	 *
	 * @param panelHelp
	 *            New value of property jPanelHelp.
	 */
	public void setJPanelHelp(JPanel panelHelp) {
		jPanelHelp = panelHelp;
	}

	/**
	 * Setter for property jPanelToolbarNORD.
	 *
	 * @param panelToolbarNORD
	 *            New value of property jPanelToolbarNORD.
	 */
	public void setJPanelToolbarNORD(JPanel panelToolbarNORD) {
		jPanelToolbarNORD = panelToolbarNORD;
	}

	/**
	 * Setter for property jPanelToolbarSUD.
	 *
	 * @param panelToolbarSUD
	 *            New value of property jPanelToolbarSUD.
	 */
	public void setJPanelToolbarSUD(JPanel panelToolbarSUD) {
		jPanelToolbarSUD = panelToolbarSUD;
	}

	/**
	 * Setter for property jToggleActionButton.
	 *
	 * @param toggleActionButton
	 *            New value of property jToggleActionButton.
	 */
	public void setJToggleActionButton(JLabel toggleActionButton) {
		jToggleActionButton = toggleActionButton;
	}

	/**
	 * Setter for property jToggleHelpButton.
	 *
	 * @param toggleHelpButton
	 *            New value of property jToggleHelpButton.
	 */
	public void setJToggleHelpButton(JLabel toggleHelpButton) {
		jToggleHelpButton = toggleHelpButton;
	}

	/**
	 * Setter for property lbExit.
	 *
	 * @param lbExit
	 *            New value of property lbExit.
	 */
	public void setLbExit(JLabel lbExit) {
		this.lbExit = lbExit;
	}

	/**
	 * Setter for property lbHelp.
	 *
	 * @param lbHelp
	 *            New value of property lbHelp.
	 */
	public void setLbHelp(JLabel lbHelp) {
		this.lbHelp = lbHelp;
	}

	/**
	 * Setter for property nbButton.
	 *
	 * @param nbButton
	 *            New value of property nbButton.
	 */
	public void setNbButton(int nbButton) {
		this.nbButton = nbButton;
	}

	/**
	 * Met à jour le titre de la fenêtre avec l'utilisateur connecté
	 */
	public void loadUserTitle() {
		// Without a user name the title is the default name and version; with one it adds the
		// facade's title or the default, name, first name, group and, outside nomad mode, the
		// server name.
		this.title = "ACTIVe3D";

		if (!A3DStringUtils.stringNotNullOrEmpty(deskTopManager.getUserName())) {
			setTitle(this.title + " " + A3DEnvVariables.VERSION);

		} else {
			String title = Factory.getFacadeFactory().getAuthFacade().getTitle();
			if (title == null) {
				title = "ACTIVe3D";
			}

			setTitle(title + " " + A3DEnvVariables.VERSION + " " + deskTopManager.getUserName() + " " + deskTopManager.getUserFirstname()

			+ " est connecté(e) - Groupe : " + deskTopManager.getUserCompany()

			+ (!A3DUtils.isModeNomade() ? " - Serveur : " + A3DEnvVariables.SERVER_NAME : ""));

		}

	}

	/*****************************************************************************
	 * Implementation de l'interface OBSERVER
	 * 
	 * @param arg0
	 *            ,arg1
	 */
	@Override
	public void update(Observable arg0, Object arg1) {

		// The two notices are checked independently: "BTNBAR" resizes the bar to count times 140
		// pixels and reloads its model, and "CLOSEMODULE" removes every component from the desktop
		// pane.
		if (arg1.equals("BTNBAR")) {
			jp.setPreferredSize(new Dimension(deskTopManager.getDeskTopModel().getBtnBarModel().getModuleCount() * MODULE_ICON_SIZE, 36));
			jp.setModel(deskTopManager.getDeskTopModel().getBtnBarModel());
		}

		if (arg1.equals("CLOSEMODULE")) {
			jDesktopPane1.removeAll();
		}
	}

	/*****************************************************************************
	 * Gestion de la méthode déclenchée lorsqu'un bouton est cliqué
	 * 
	 * @param btnBarSelectionEvent
	 */
	@Override
	public A3DInternalFrame valueChanged(BtnBarSelectionEvent btnBarSelectionEvent) {
		// The loaded state is read before openModule, which would load the module; only a module
		// already loaded gets a restoration point.
		boolean moduleAlreadyLoaded = getModuleFrame(btnBarSelectionEvent.getLink()) != null;
		System.gc();
		A3DInternalFrame res = openModule(btnBarSelectionEvent.getLink());

		// The point is taken after openModule and restored after isModuleWithWorkspace, which can
		// update the adviser context to the workspace; for a reused module that context change is
		// undone.
		UUID restorePoint = moduleAlreadyLoaded ? A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint() : null;

		// The workspace selector is shown only for modules listed in modulesWithWorkspacesFile.
		panneauDuWksp.setVisible(isModuleWithWorkspace(btnBarSelectionEvent.getLink()));

		if (restorePoint != null) {
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(restorePoint);
		}
		return res;
	}

	/**
	 * Gestion de la méthode déclenchée lorsqu'un menu xp est cliqué
	 * 
	 * @param menuXPSelectionEvent
	 */
	@Override
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		// The clicked menu item's link is handed to the manager, which runs the matching action.
		this.deskTopManager.execute(menuXPSelectionEvent.getLink());

	}

	@Override
	public void windowGainedFocus(WindowEvent arg0) {
		// Only showing dialogs are pinned on top and repainted; if setNimbusA3dSkin returns true,
		// the whole component tree is refreshed for the new look.
		for (int i = 0; i < listDialog.size(); i++) {
			JDialog dialog = listDialog.get(i);
			if (dialog.isShowing()) {
				dialog.setAlwaysOnTop(true);
				dialog.paintAll(dialog.getGraphics());

			}
		}
		if (A3DSkinColorManager.setNimbusA3dSkin()) {
			SwingUtilities.updateComponentTreeUI(this);
		}

	}

	@Override
	public void windowLostFocus(WindowEvent arg0) {

		// Every listed dialog is released, showing or not, so other applications can cover it.
		for (int i = 0; i < listDialog.size(); i++) {
			JDialog dialog = listDialog.get(i);
			dialog.setAlwaysOnTop(false);
		}

	}

	// Le panel de sélection des workspaces et le combo avec action et itemListener
	public static void getComboboxDesWorkspaces() {
		// Fills the shared combo with the available workspaces, attaches the action and item
		// handlers, then restores the last used workspace. Any Throwable is logged and printed.
		try {
			if (comboboxDesWorkspaces == null) {
				comboboxDesWorkspaces = new JComboBox();
			}
			comboboxDesWorkspaces.removeAllItems();
			GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadAvaibleWorkspaces(comboboxDesWorkspaces);

			comboboxDesWorkspaces.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					manageWorkspaceComboAction();
				}
			});

			comboboxDesWorkspaces.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					manageItemChanged(e);
				}

			});

			loadLastUsedWorkspace();

		} catch (Throwable e) {
			logger.error(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onGTPObjectModified(ObjGTPCore insertedObject, Class<?> objectType, boolean isNew) {

		// Only changes to workspace objects reload the combo; the other arguments are not read.
		if (objectType.equals(IGTPWorkspace.class)) {
			comboboxDesWorkspaces.removeAllItems();
			GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadAvaibleWorkspaces(comboboxDesWorkspaces);
			logger.debug("GFX update terminated");
		}
	}

	@Override
	public void onLstWorkspaceChanged() {
		comboboxDesWorkspaces.removeAllItems();
		GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadAvaibleWorkspaces(comboboxDesWorkspaces);
	}

	protected static void manageWorkspaceComboAction() {
		// Covers every module that openModule has stored an image for; the instanceof test also
		// skips a null key, which openModule stores when a module failed to load.
		for (A3DInternalFrame ob : mapModulesIcons.keySet()) {
			if (ob instanceof A3DInternalFrame) {
				for (Map.Entry<String, JPanel> et : ob.getLoadedPanelsMap().entrySet()) {
					obsWsChange.fireObservableEvent(et.getValue().getClass().getName());
				}
			}
		}
	}

	protected static void manageItemChanged(ItemEvent e) {
		IGTPWorkspace cWksp = null;
		// Deselection events are ignored; only a selected IGTPWorkspace item reaches setWorkspace.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getItem() instanceof IGTPWorkspace) {
				cWksp = (IGTPWorkspace) e.getItem();
				setWorkspace(cWksp);
			}
		}
	}

	/**
	 * @param cWksp
	 */
	protected static void setWorkspace(IGTPWorkspace cWksp) {
		// A null workspace is ignored; a workspace id that isn't a number makes Integer.valueOf
		// throw NumberFormatException.
		if (cWksp != null) {
			getDeskTopManager().setA3DWorkSpaceId(Integer.valueOf(cWksp.getId()));
			// currentWorkspace is set before loadGTPParam, which reads it through
			// getCurrentWorkspace to fill the cached lists.
			currentWorkspace = cWksp;

			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) cWksp);
			saveLastUsedWorkspace(currentWorkspace);

			// The parameter cache is built or read only when not in nomad mode.
			if (!A3DUtils.isModeNomade()) {
				loadGTPParam(getDeskTopManager().getUserId(), cWksp.getId());
			}
			// These calls ask the workspace for each list and map in turn, after the cache step
			// has had the chance to fill them; the engine parsing configuration is reset last.
			currentWorkspace.getLstAttributeTypeCategory();
			currentWorkspace.getLstObjectTypeCategory();
			currentWorkspace.getLstViewType();
			currentWorkspace.getLstView();
			currentWorkspace.getLstRelationTypeGroup();
			currentWorkspace.loadRelationTypeMap();
			currentWorkspace.loadRelationTypeContentMap();
			A3DEngineDataParsingCenter.getInstance().resetConfiguration();
		}
	}

	private static void loadGTPParam(String userId, String workspaceId) {
		// Workspace parameter version under "GLO"; with no version nothing is cached or loaded,
		// and a non-numeric one makes Integer.valueOf throw.
		String version = GTPDataFactory.getGTPDataFactory().getDataManager().getParamVersion(workspaceId, "GLO");

		if (!A3DStringUtils.stringNotNullOrEmpty(version)) {
			return;
		}

		int bddGlobalVersion = Integer.valueOf(version);
		boolean corruptedCache = false;

		// One cache folder per workspace, holding the cache files and a cache.properties file with
		// their versions and checksums.
		File cacheFolder = new File(A3DSystemConstants.CACHE_FOLDER + workspaceId + A3DSystemConstants.SEPARATOR);
		File propFile = new File(cacheFolder.getPath() + A3DSystemConstants.SEPARATOR + "cache.properties");

		if (!cacheFolder.exists()) {
			corruptedCache = !cacheFolder.mkdirs();
		}

		if (!propFile.exists()) {
			try {
				corruptedCache = !propFile.createNewFile();
			} catch (IOException e) {
				corruptedCache = true;
				e.printStackTrace();
			}
		}

		Properties properties = new Properties();

		try {
			// The key is the MD5 of "userId_workspaceId", the same key buildOrReadGTPCache uses
			// for the cache files. If construction or loading fails, the error is printed and the
			// properties stay empty, so the "zip" flag is missing and any existing cache file is
			// deleted and rebuilt.
			properties = new EncryptedProperties(A3DEncryptUtils.hashMD5(userId + "_" + workspaceId));
			properties.load(new FileInputStream(propFile.getPath()));
		} catch (Exception e) {
			e.printStackTrace();

		}

		int currentCacheVersion = 0;
		File currentCacheFile = null;
		String currentCacheChecksum = null;
		String currentNewChecksum = null;
		boolean rebuildCache = false;
		String zipString = properties.getProperty("zip");
		boolean isZip = A3DStringUtils.stringNotNullOrEmpty(zipString) ? Boolean.valueOf(zipString) : false;

		// For each cache name a file is rebuilt when it is missing, when its stored version
		// differs from the database version or the zip flag is not true, or when its stored
		// checksum differs from the file's; otherwise it is read back. Every branch assigns
		// rebuildCache, so the value never carries over from the previous name.
		for (String currentCache : A3DConstants.CACHE_PARAM_LIST) {

			currentCacheFile = new File(cacheFolder.getPath() + A3DSystemConstants.SEPARATOR + currentCache);
			currentCacheVersion = A3DStringUtils.toInteger(properties.getProperty(currentCache));
			currentCacheChecksum = properties.getProperty(currentCache + "_cs");

			if (!currentCacheFile.exists()) {
				rebuildCache = true;
			} else if (rebuildCache = (currentCacheVersion != bddGlobalVersion || !isZip)) {
				// If the outdated file can't be deleted, the whole load stops here and later
				// caches are neither built nor read.
				if (corruptedCache = !currentCacheFile.delete()) {
					return;
				}
			} else if (A3DStringUtils.isDifferent(currentCache, new String[] { "atCache", "otCache" })) {
				// Single-file caches compare the stored checksum with the MD5 of the file; a
				// missing checksum also forces a rebuild.
				if (rebuildCache = currentCacheChecksum == null || !currentCacheChecksum.equals(A3DFileUtils.checksumMD5(currentCacheFile))) {
					currentCacheFile.delete();
				}
			} else {
				// Caches with a companion file named after the cache plus "1", which
				// buildOrReadGTPCache writes for atCache and otCache, compare the stored value
				// with both MD5 sums concatenated.
				File secondFile = new File(currentCacheFile.getPath() + "1");
				if (!secondFile.exists()) {
					rebuildCache = true;
				} else {
					String checksums = A3DFileUtils.checksumMD5(currentCacheFile) + A3DFileUtils.checksumMD5(secondFile);
					if (rebuildCache = (checksums == null || !currentCacheChecksum.equals(checksums))) {
						currentCacheFile.delete();
					}
				}
			}
			// The cast needs the current workspace to be a GTPWorkspace; the call fills the
			// workspace either way and returns a checksum only when it built the files.
			currentNewChecksum = buildOrReadGTPCache((GTPWorkspace) getCurrentWorkspace(), cacheFolder, userId, currentCache, rebuildCache);
			if (rebuildCache) {
				properties.setProperty("zip", "true");
				properties.setProperty(currentCache, bddGlobalVersion + "");
				properties.setProperty(currentCache + "_cs", currentNewChecksum);
				try {
					// The properties are saved after each rebuilt cache, so caches already rebuilt
					// keep their new versions if a later one fails.
					properties.store(new FileOutputStream(propFile), null);
				} catch (Exception e) {
					corruptedCache = true;
					e.printStackTrace();
				}
			}
		}
	}

	private static boolean writeCachedFile(NodeList nodelist, String key, File file) {
		boolean res = false;

		// A null or empty node list writes nothing and returns false, leaving the target file
		// absent.
		if (nodelist != null && nodelist.item(0) != null) {
			// The whole owner document of the first node is written, not only the listed nodes,
			// compressed and then encrypted with ARCFOUR under key.
			Node firstChild = nodelist.item(0).getOwnerDocument();
			byte[] bytesArray = A3DXMLUtils.docToBytes(firstChild);
			byte[] compress = A3DZipUtils.compressByteArray(bytesArray);
			ByteArrayInputStream bais = new ByteArrayInputStream(compress);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				A3DEncryptUtils.encrypt(key, bais, fos, A3DEncryptUtils.ALGORITHM.ARCFOUR);
				res = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} else {
			System.out.println("DeskTopFrame.writeCachedFile()");
		}
		return res;
	}

	/**
	 * Reverses writeCachedFile: decrypts with the same key, uncompresses, parses, then extracts
	 * the rootTag/tag nodes. Errors are printed and leave doc null, which is still passed to the
	 * conversion.
	 */
	private static NodeList readCachedFile(String key, File file, String rootTag, String tag) {
		Document doc = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			A3DEncryptUtils.decrypt(key, fis, baos, A3DEncryptUtils.ALGORITHM.ARCFOUR);
			byte[] res = baos.toByteArray();
			byte[] uncompress = A3DZipUtils.uncompressByteArray(res);

			try {
				doc = A3DXMLUtils.bytesToDoc(uncompress);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return A3DXMLUtils.convertNodeToNodeList(doc, rootTag, tag);
	}

	/**
	 * Builds the cache file for one name from the server facade, or reads it back, and stores the
	 * list on the workspace; the returned checksum is the value loadGTPParam saves, and null when
	 * reading.
	 */
	private static String buildOrReadGTPCache(GTPWorkspace workspace, File cacheDirectory, String userId, String functionality, boolean build) {
		String res = null;
		String workspaceId = workspace.getId();
		File file = new File(cacheDirectory.getPath() + A3DSystemConstants.SEPARATOR + functionality);
		// Same key as the properties file, so the cache files of one user and workspace are read
		// with the key they were written with.
		String key = A3DEncryptUtils.hashMD5(userId + "_" + workspaceId);

		GTP2Facade gtp2Facade = Factory.getFacadeFactory().getGTP2Facade();
		// atCache and otCache each use two files, categories in the named file and types in its
		// companion with "1" appended; their checksum is the two MD5 sums joined, for example
		// md5(atCache) + md5(atCache1).
		if (functionality.equals("atCache")) {
			NodeList nl = null;
			if (build) {
				nl = gtp2Facade.getWorkspaceAllAttributeTypeCategoryList(workspaceId);
				writeCachedFile(nl, key, file);
				res = A3DFileUtils.checksumMD5(file);
			} else {
				nl = readCachedFile(key, file, "CATEGORIES", "CATEGORIES_ROW");
			}
			workspace.setLstAttributeTypeCategory(nl);

			// From here on file points to the companion file.
			file = new File(file.getPath() + "1");

			if (build) {
				nl = gtp2Facade.getWorkspaceAttributeTypeList(workspaceId);
				writeCachedFile(nl, key, file);
			} else {
				nl = readCachedFile(key, file, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
			}
			workspace.setLstAttributeType(nl);
			// These two branches return here, before finalizeCacheRebuilt, which only the
			// single-file caches reach.
			return build ? (res + A3DFileUtils.checksumMD5(file)) : null;
		} else if (functionality.equals("otCache")) {
			NodeList nl = null;
			if (build) {
				nl = gtp2Facade.getWorkspaceObjectTypeCategoryList(workspaceId);
				writeCachedFile(nl, key, file);
				res = A3DFileUtils.checksumMD5(file);
			} else {
				nl = readCachedFile(key, file, "CATEGORIES", "CATEGORIES_ROW");
			}

			workspace.setLstObjectTypeCategory(nl);

			file = new File(file.getPath() + "1");

			if (build) {
				nl = gtp2Facade.getWorkspaceObjectTypeList(workspaceId);
				writeCachedFile(nl, key, file);
			} else {
				nl = readCachedFile(key, file, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
			}
			workspace.setLstObjectType(nl);

			return build ? (res + A3DFileUtils.checksumMD5(file)) : null;
		} else if (functionality.equals("vtCache")) {
			NodeList nl = null;
			if (build) {
				nl = gtp2Facade.getWorkspaceViewTypeList(workspaceId);
				writeCachedFile(nl, key, file);
			} else {
				nl = readCachedFile(key, file, "VIEW_TYPES", "VIEW_TYPES_ROW");
			}
			workspace.setLstViewType(nl);
		} else if (functionality.equals("vCache")) {
			NodeList nl = null;
			if (build) {
				nl = gtp2Facade.getWorkspaceViewList(workspaceId);
				writeCachedFile(nl, key, file);
			} else {
				nl = readCachedFile(key, file, "ROWSET", "ROW");
			}
			workspace.setLstView(nl);
		} else if (functionality.equals("rtgCache")) {
			NodeList nl = null;
			if (build) {
				nl = gtp2Facade.getWorkspaceRelationTypeGroupList(workspaceId);
				writeCachedFile(nl, key, file);
			} else {
				nl = readCachedFile(key, file, "ROWSET", "ROW");
			}
			workspace.setLstRelTypeGroup(nl);
		} else if (functionality.equals("rtCache")) {
			NodeList nl = null;
			if (build) {
				nl = gtp2Facade.getWorkspaceRelationTypeList(workspaceId);
				writeCachedFile(nl, key, file);
			} else {
				nl = readCachedFile(key, file, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
			}
			workspace.setLstRelType(nl);
		}
		// Reached by the single-file caches and by an unknown name, which loads nothing.
		workspace.finalizeCacheRebuilt();
		return build ? A3DFileUtils.checksumMD5(file) : null;
	}

	/**
	 * @param dirPath
	 */
	public static void setLastChoosenDirPath(String dirPath) {
		// An existing directory is kept; an existing file gives its parent, so "/data/report.pdf"
		// stores "/data"; a missing path gives its parent only when that parent is a directory,
		// otherwise the stored path stays unchanged.
		File cFile = new File(dirPath);
		if (cFile != null) {
			if (cFile.exists()) {
				lastChoosenDirPath = cFile.isDirectory() ? dirPath : cFile.getParent();
			} else {
				if (cFile.getParentFile() != null) {
					if (cFile.getParentFile().isDirectory()) {
						lastChoosenDirPath = cFile.getParent();
					}
				}
			}
		}
	}

	protected static void saveLastUsedWorkspace(IGTPWorkspace workspace) {
		try {

			// Reads the encrypted .users file, parses it without external entities, sets the WS
			// attribute on the user whose NAME equals the current login, and rewrites the whole
			// file encrypted. If the file is missing or any step fails, the exception is printed
			// and nothing is saved.
			FileInputStream fis = new FileInputStream(new File(A3DSystemConstants.USRDIR + ".users"));
			net.torlatix.client.desktop.BlowFishEncrypt deCryptage = new net.torlatix.client.desktop.BlowFishEncrypt();
			InputSource is = new InputSource(deCryptage.StartDecryption(fis));
			// pas de résolution des entités externes
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = dbf.newDocumentBuilder().parse(is);
			NodeList results = A3DXMLUtils.getAllMatchingElementsByAttribute(doc, "NAME", A3DEnvVariables.login);
			if (results != null) {
				Element user = (Element) results.item(0);
				user.setAttribute("WS", workspace.getId());
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(A3DSystemConstants.USRDIR + ".users")));
				net.torlatix.client.desktop.BlowFishEncrypt deCryptage1 = new net.torlatix.client.desktop.BlowFishEncrypt();
				outputStream.write(deCryptage1.StartEncryptionV2(A3DXMLUtils.printObjDescription(doc).getBytes("UTF-8")).toByteArray());
				outputStream.flush();
				outputStream.close();
			}
		} catch (Exception e) {
			// cannot find the last used workspace.
			e.printStackTrace();
		}
	}

	protected static void loadLastUsedWorkspace() {
		try {
			File usrFile = new File(A3DSystemConstants.USRDIR + ".users");

			// On first run an empty "users" document is written encrypted, so the read below
			// always finds a file.
			if (!usrFile.exists()) {

				FileOutputStream fOutputStream = new FileOutputStream(usrFile);
				XMLElement xmlUsers = new XMLElement();
				xmlUsers.setName("users");
				BlowFishEncrypt cryptage = new BlowFishEncrypt();

				fOutputStream.write(cryptage.StartEncryptionV2(xmlUsers.toString().getBytes()).toByteArray());
				fOutputStream.flush();
				fOutputStream.close();
			}

			FileInputStream fis = new FileInputStream(usrFile);

			BlowFishEncrypt deCryptage = new BlowFishEncrypt();

			InputSource is = new InputSource(deCryptage.StartDecryption(fis));

			// pas de résolution des entités externes
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = dbf.newDocumentBuilder().parse(is);

			// With an empty combo nothing is selected and setWorkspace is not called.
			if (comboboxDesWorkspaces.getItemCount() > 0) {
				// default with the first item
				comboboxDesWorkspaces.setSelectedIndex(0);

				NodeList results = A3DXMLUtils.getAllMatchingElementsByAttribute(doc, "NAME", A3DEnvVariables.login);
				if (results != null) {
					Node user = results.item(0);
					Node wId = user.getAttributes().getNamedItem("WS");
					if (wId != null) {
						IGTPWorkspace workspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(wId.getTextContent());
						if (workspace != null) {
							comboboxDesWorkspaces.setSelectedItem(workspace);
						}
					}
				}
				setWorkspace((IGTPWorkspace) comboboxDesWorkspaces.getSelectedItem());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		}
	}

	public JPanel getPanneauDuWksp() {
		// Built once; the combo is created here if needed so the panel always contains it, and
		// both the panel and the combo are capped at 170x20 with a 10-pixel spacer above the
		// title.
		if (panneauDuWksp == null) {
			try {

				titreWorkspace = new JLabel();
				if (comboboxDesWorkspaces == null) {
					comboboxDesWorkspaces = new JComboBox();
				}
				titreWorkspace.setText(Resources.getString("net.torlatix.gtp2.graphics.views.titreworkspace"));
				panneauDuWksp = new JPanel();
				panneauDuWksp.setMaximumSize(new Dimension(170, 20));

				BoxLayout bl = new BoxLayout(panneauDuWksp, BoxLayout.Y_AXIS);
				panneauDuWksp.setLayout(bl);

				titreWorkspace.setAlignmentX(Component.CENTER_ALIGNMENT);
				panneauDuWksp.add(Box.createRigidArea(new Dimension(100, 10)));
				panneauDuWksp.add(titreWorkspace);
				comboboxDesWorkspaces.setAlignmentX(Component.CENTER_ALIGNMENT);
				comboboxDesWorkspaces.setMaximumSize(new Dimension(170, 20));
				panneauDuWksp.add(comboboxDesWorkspaces);

			} catch (Exception e) {
				logger.error(e);
			}

		}

		return panneauDuWksp;

	}

	private boolean isModuleWithWorkspace(String modulename) {
		if (docModulesWithWorkspacesCombo == null) {
			// The configuration is parsed on first use and kept for later calls.
			docModulesWithWorkspacesCombo = createDomDocumentFromFile(modulesWithWorkspacesFile);
		}

		NodeList nd = A3DXMLUtils.getAllMatchingElements(docModulesWithWorkspacesCombo, "module");

		IGTPWorkspace wk = null;

		for (int i = 0; i < nd.getLength(); i++) {
			// On a match the adviser context is also set to the current workspace before returning
			// true.
			if (modulename.equals(A3DXMLUtils.tryToGetValueFromCurrentNode(nd.item(i), "module"))) {
				wk = getCurrentWorkspace();
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) wk);
				return true;
			}
		}
		return false;

	}

	private static Document createDomDocumentFromFile(String fileName) {

		DocumentBuilder db = null;

		Document doc = null;

		try {
			// External entities are disabled; any parse or I/O error is logged and null is
			// returned, and normalize merges adjacent text nodes of a parsed document.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				// pas de résolution des entités externes
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				db = dbf.newDocumentBuilder();

				doc = db.parse(DeskTopFrame.class.getResourceAsStream(fileName));
			} catch (ParserConfigurationException e) {
				logger.error(e);
			}
			doc.getDocumentElement().normalize();
		} catch (IOException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (Exception e) {
			logger.error(e);
		}

		return doc;

	}

	/**
	 * @return the currentWorkspace
	 */
	public static IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}

	/**
	 * @param observ
	 */
	public static void addObserver(Observer observ) {
		// Distinct from the instance addObserver(IDesktopFrameObserver): this one registers with
		// obs, which is fired by module openings, not by logout.
		obs.addObserver(observ);

	}

	/**
	 * @param observ
	 */
	public static void addWorkspaceChangeObserver(Observer observ) {
		// Registers with obsWsChange, fired by manageWorkspaceComboAction when the workspace combo
		// is used.
		obsWsChange.addObserver(observ);

	}

	/**
	 * @param loginFrame
	 *            the loginFrame to set
	 */
	public void setLoginFrame(AbstractLoginFrame loginFrame) {
		this.loginFrame = loginFrame;
	}

	/**
	 * @return the loginFrame
	 */
	public AbstractLoginFrame getLoginFrame() {
		return loginFrame;
	}

	/**
	 * Ajout du logo défini dans A3DSystemConstants.LOGO, ou du logo par défaut.
	 */
	public void setLogo() {
		// A logo file at A3DSystemConstants.LOGO is used when present, otherwise the bundled one;
		// any previous logo is removed first, and jphautG must already exist.
		File logoFile = new File(A3DSystemConstants.LOGO);
		try {
			if (logo != null) {
				jphautG.remove(logo);
			}
			logo = new JLabel();

			ImageIcon image = null;

			if (logoFile.exists()) {
				image = new ImageIcon(A3DSystemConstants.LOGO);
			} else {
				image = new ImageIcon(this.getClass().getResource(ImgResources.A3D_LOGO));
			}

			logo.setIcon(image);
			logo.repaint();
			// Centers the icon in a 168x36 area offset by (15, 5); a 120x20 icon lands at x = 15 +
			// (168 - 120) / 2 = 39 and y = 5 + (36 - 20) / 2 = 13, and -1 for width and height
			// keeps its preferred size.
			jphautG.add(logo, new AbsoluteConstraints(15 + ((168 - image.getIconWidth()) / 2), 5 + ((36 - image.getIconHeight()) / 2), -1, -1));
			jphautG.repaint();
		} catch (Exception e) {
			logger.error("Problème lors de l'application du logo");
		}

	}

}
