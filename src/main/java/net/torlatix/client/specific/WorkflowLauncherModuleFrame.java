/*
 * Launches an external workflow application for the logged-in user when the desktop notifies this
 * frame, and can also host workflow panels loaded by class name. The constructor starts the native
 * Swing layer, registers the frame as a desktop observer and as its own internal-frame listener,
 * and shows a home panel. When update receives this class's name, launchWorkFlow reads the
 * workflow URL and encrypts the login, password and session id. It then either opens them in a
 * browser or loads a browser panel through loadFunction. Panels are cached in a static map shared
 * by every instance, keyed by class name.
 */
package net.torlatix.client.specific;

import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.steria.encrypter.SteriaDesEncrypter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.gtp.A3dHomePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.A3DProperties;
import net.torlatix.utils.BrowserLauncher;

import org.apache.log4j.Logger;

public class WorkflowLauncherModuleFrame extends A3DInternalFrame implements
		InternalFrameListener, Observer
{

	private static final long serialVersionUID = -5009520765458361293L;

	/**
	 * Shared by all instances and overwritten from the properties on each launch.
	 */
	private static String workFlowUrl = "";

	private SteriaDesEncrypter encrypter;

	private static final Logger logger = Logger
			.getLogger(WorkflowLauncherModuleFrame.class);

	/**
	 * Cache of panels already created by loadFunction, keyed by fully qualified class name.
	 * Because it is static, a panel built in one frame is reused by every frame of this class.
	 */
	private static HashMap<String, JPanel> loadedPanelsMap = new HashMap<String, JPanel>();

	private static final String TITLE = "Workflow processus";

	/**
	 * True only after the native interface opened without an exception in this instance's
	 * constructor.
	 */
	private boolean djInitDone;

	public WorkflowLauncherModuleFrame()
	{
		super("WorkFlow Launcher", true, true, true, false);
		// NativeSwing.initialize must run before NativeInterface.open. A failure is logged and
		// leaves the frame without the native layer rather than aborting construction.
		if (!djInitDone)
		{
			try
			{
				NativeSwing.initialize();
				NativeInterface.open();
				djInitDone = true;
			}
			catch (Exception e)
			{
				logger.error("Erreur DJNative", e);
				djInitDone = false;
			}
		}
		// Registration makes update receive desktop notifications; nothing happens until one of
		// them carries this class's name.
		DeskTopFrame.addObserver(this);
		addInternalFrameListener(this);
		setFrameIcon(new ImageIcon(ImgResources.I_WORKFLOW));
		setPanel(new A3dHomePanel(title, ImgResources.F_WORKFLOW));

	}

	private void launchWorkFlow()
	{
		String userPassword = null;
		String userLogin = null;
		String userSession = null;

		// Nothing is launched when the workflow property is absent.
		workFlowUrl = A3DProperties.getMDPWorkflowProperty();
		if (workFlowUrl != null)
		{
			encrypter = SteriaDesEncrypter.getInstance("CHANGE_ME_ENCRYPTION_KEY");
			userLogin = DeskTopFrame.deskTopManager.getUserLogin();
			// The password is read from the XML that the auth facade returns for the current
			// login, taking the USER_PASSWORD element.
			userPassword = A3DXMLUtils.getXMLElementValue(Factory
					.getFacadeFactory().getAuthFacade().getPass(
							DeskTopFrame.deskTopManager.getUserLogin()),
					"USER_PASSWORD");

			// chiffrement du login et du mot de passe
			userLogin = getCorrectedURL(encrypter.encrypt(userLogin));
			// The encrypted output is percent-encoded by getCorrectedURL so it can sit in a query
			// string; characters such as '&' or '=' would otherwise split it into wrong
			// parameters.
			userPassword = getCorrectedURL(encrypter.encrypt(userPassword));

			// encrypt de l'idsession
			userSession = DeskTopFrame.getDeskTopManager().getDeskTopModel()
					.getIdSession();
			// A missing session id is left unencrypted, and the concatenation below then writes
			// the text "null" as param3.
			if (userSession != null)
			{
				userSession = getCorrectedURL(encrypter.encrypt(userSession));
			}

			String client = A3DProperties.getClientName();
			// The client name selects the display: "mdp" opens the system browser and "mindef"
			// loads the browser panel inside this frame. Any other value does nothing after the
			// encryption, and a null name throws NullPointerException.
			if (client.equals("mdp"))
			{
				try
				{
					// workFlowUrl is used as a prefix, so the configured value must already end
					// where a query parameter can begin, for example with "?".
					BrowserLauncher.openURL(workFlowUrl + "param1=" + userLogin
							+ "&param2=" + userPassword + "&param3="
							+ userSession);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (client.equals("mindef"))
			{
				loadFunction("net.torlatix.workflow.MainBrowserPanel");
			}
		}
	}

	/**
	 * Percent-encodes each character found in wrongChars using the entry at the same index of
	 * correctChars, and copies every other character unchanged. The two arrays must stay the same
	 * length and order. For example, "a b/c=d" becomes "a%20b%2Fc%3Dd". A null argument throws
	 * NullPointerException.
	 */
	private static String getCorrectedURL(String urlString)
	{
		StringBuffer normalizedString = new StringBuffer();
		int j = 0;
		int i = 0;

		// Definition of the characters not correct in a URL
		String wrongChars[] = { "\t", " ", "\"", "#", "%", "&", "(", ")", "+",
				",", ".", "/", ":", ";", "<", "=", ">", "?", "@", "[", "\\",
				"]", "^", "'", "{", "|", "}", "~" };
		// Definition of characters to substitue previous in a URL
		String correctChars[] = { "%09", "%20", "%22", "%23", "%25", "%26",
				"%28", "%29", "%2B", "%2C", "%2E", "%2F", "%3A", "%3B", "%3C",
				"%3D", "%3E", "%3F", "%40", "%5B", "%5C", "%5D", "%5E", "%60",
				"%7B", "%7C", "%7D", "%7E" };
		boolean IsCorrected = false;
		// Browse of the string char per char
		for (i = 0; i < urlString.length(); i++)
		{
			IsCorrected = false;
			// Linear scan of the 28 entries; the first match is appended and the scan stops.
			for (j = 0; j < wrongChars.length; j++)
			{
				if (urlString.charAt(i) == wrongChars[j].charAt(0))
				{
					normalizedString.append(correctChars[j]);
					IsCorrected = true;
					break;
				}
			}
			// Characters with no match, such as letters and digits, are copied as they are.
			if (!IsCorrected)
			{
				normalizedString.append(urlString.charAt(i));
			}
		}

		return normalizedString.toString();
	}

	public void update(Observable o, Object arg)
	{
		// Only a notification whose argument equals this class's fully qualified name starts a
		// launch; a null argument throws NullPointerException here.
		if (arg.equals(getClass().getName()))
		{
			launchWorkFlow();
		}
	}

	/**
	 * Permet de charger n' importe quel JPanel.
	 * 
	 * @param panelClassName nom complet de la classe du panel à charger
	 */
	public void loadFunction(String panelClassName)
	{

		try
		{
			// réaffichage du titre de base
			DeskTopFrame.jpanel
					.setBufferedImage(ImgResources.I_TITLE_WORKFLOW_LEFT_MENU);
			DeskTopFrame.jpanel.repaint();

			// An empty class name shows the about dialog instead of loading a panel.
			if (panelClassName.equals(""))
			{
				JOptionPane.showMessageDialog(null, "Active3D Build : "
						+ A3DEnvVariables.VERSION + "\n"
						+ "(c) 2003, Example-Lab\n"
						+ "1, rue de l'Exemple\n"
						+ "BP 00000 00000 EXEMPLEVILLE Cedex 00\n" + "France\n"
						+ "URL : www.example-lab.example ", "About Active3D-Build",
						JOptionPane.INFORMATION_MESSAGE, ImgResources
								.getImageIcon(ImgResources.I_A3D));
			}
			else
			{
				try
				{
					// A cached panel is reused as it is; only a newly created panel is maximized
					// and installed as the content pane.
					if (loadedPanelsMap.get(panelClassName) != null)
					{
						panel = loadedPanelsMap.get(panelClassName);
					}
					else
					{
						// Reflection needs a public no-argument constructor and a JPanel subclass.
						// Otherwise the exception goes to the catch below, which logs it and shows
						// the desktop menu.
						JPanel panel = (JPanel) Class.forName(panelClassName)
								.newInstance();

						setMaximum(true);
						this.panel = panel;
						setContentPane(this.panel);
					}

					Class<? extends JPanel> panelClass = (Class<? extends JPanel>) panel
							.getClass();

					// Every loaded panel must expose a public getTitre method; the frame title
					// becomes "Workflow processus - " followed by its result.
					Method method = panelClass.getMethod("getTitre");
					Object panelTitle = method.invoke(panel);

					setTitle(TITLE + " - " + (String) panelTitle);

					try
					{
						// Only a panel already in the cache is refreshed. The method is cleared
						// first so that, if reload is missing, the NoSuchMethodException leaves it
						// null and nothing is invoked.
						if (loadedPanelsMap.get(panelClassName) != null)
						{
							method = null;
							method = panelClass.getMethod("reload");
						}
					}
					catch (NoSuchMethodException nsme)
					{
						nsme.printStackTrace();
					}

					// For a newly created panel, method still refers to getTitre, so that getter
					// runs a second time here.
					if (method != null)
					{
						method.invoke(panel);
					}

					// Storing the panel makes the next call with the same name take the cached
					// branch.
					loadedPanelsMap.put(panelClassName, panel);
				}
				catch (Exception e)
				{
					logger.error(e);
					e.printStackTrace();
					DeskTopFrame.afficheMenu();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Internal Frame

	public void internalFrameActivated(InternalFrameEvent e)
	{
		// Activation updates the desktop menu image for this frame and hides the workspace panel.
		DeskTopFrame.toggleMenuXPImg(this);
		DeskTopFrame.getInstance().getPanneauDuWksp().setVisible(false);
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

}
