/*
 * Starts the whole desktop client once for the class on the event thread, against a StandInServer
 * bound to a free local port. The tests then drive the login frame and the opened frames through
 * the event queue, and waitFor polls for the result. Name order is fixed because the state carries
 * over: the refused login runs first, then the admin login, then opening a module, which needs
 * that session. Static fields hold the server, its settings and the original System.out; the
 * public helpers expose the same start, login and lookups.
 */
package net.torlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.desktop.AbstractLoginFrame;
import net.torlatix.client.menuxp.DefaultMenuXPModel;
import net.torlatix.client.share.graphics.userinformation.A3DUserLoginField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.moduleframe.MaintenanceModuleFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.standin.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.NodeList;

/**
 * The program's start behind JIDE's licence check (as main runs it, on the event thread), against
 * the stand-in server on a free port of this machine named as a server argument ("NAME=url"): the
 * login through the login frame, then a module's menu and the GTP workspace the stand-in serves.
 * Needs a display (CI runs it under xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopStartTest {

	/**
	 * Milliseconds waitFor keeps polling before it gives up and returns null: one minute.
	 */
	private static final long TIMEOUT = 60000;

	private static StandInServer server;

	private static Properties settings;

	private static PrintStream out;

	@BeforeClass
	public static void startDesktop() throws Exception {
		// Fails at once without a display, instead of after timeouts.
		assertFalse("the desktop needs a display: run under xvfb-run", GraphicsEnvironment.isHeadless());
		// createTempFile reserves a unique name. Deleting it and creating a directory there gives
		// an empty home for the client's deployment settings.
		File home = File.createTempFile("desktop", "home");
		home.delete();
		home.mkdirs();
		System.setProperty("deployment.user.home", home.getPath());
		settings = StandInServer.loadSettings("stubs/net/torlatix/standin/server/standin.properties");
		// Port 0 lets the server pick a free port, so getPort is read only after start.
		settings.setProperty("server.port", "0");
		server = new StandInServer(settings);
		server.start();
		final String serverArgument = "STANDIN=http://localhost:" + server.getPort() + settings.getProperty("server.path");
		// invokeAndWait returns once the launch has run on the event thread. The login frame can
		// appear later, hence the wait below.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				A3DLauncher.launcher = new A3DLauncher();
				A3DLauncher.launcher.launchActive3D(new String[] { serverArgument });
			}
		});
		// Ready once the login frame exists and its connect button is enabled. Null after the
		// timeout fails the setup.
		assertNotNull(waitFor(new Check() {
			public Object get() {
				AbstractLoginFrame frame = DeskTopFrame.getInstance().getLoginFrame();
				return frame != null && frame.getButtonConnect() != null && frame.getButtonConnect().isEnabled() ? frame : null;
			}
		}));
	}

	/**
	 * Puts back System.out if printed teed it, then stops the server.
	 */
	@AfterClass
	public static void stopServer() {
		if (out != null) {
			System.setOut(out);
			out = null;
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void test1AWrongPasswordIsRefused() throws Exception {
		login("demo", "wrong");
		JDialog refusal = (JDialog) waitFor(new Check() {
			public Object get() {
				// Returns the first showing JDialog among all windows, or null so the polling goes
				// on.
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						return window;
					}
				}
				return null;
			}
		});
		assertNotNull("no refusal shown", refusal);
		assertEquals("Authentification echouée", refusal.getTitle());
		close(refusal);
		// The refusal must leave the client disconnected with the login frame still up, ready for
		// the next test's login.
		assertFalse(DeskTopFrame.getInstance().getLoginFrame().getLoginManager().getLoginModel().isConnected());
		assertTrue(DeskTopFrame.getInstance().getLoginFrame().isShowing());
	}

	@Test
	public void test2TheUserLogsInAndTheDesktopListsHisModules() throws Exception {
		login("admin", "admin");
		BtnBarModel model = (BtnBarModel) waitFor(new Check() {
			public Object get() {
				BtnBarModel model = DeskTopFrame.getInstance().getJp().getModel();
				return model != null && model.getModuleCount() > 0 ? model : null;
			}
		});
		assertNotNull("the desktop lists no module", model);
		List<String> links = new ArrayList<String>();
		for (int i = 0; i < model.getModuleCount(); i++) {
			links.add(model.getModuleLink(i));
		}
		List<String> expected = new ArrayList<String>();
		// user.admin.modules is a comma list of module codes; each trimmed code gives the
		// module.<code>.link setting.
		for (String code : settings.getProperty("user.admin.modules").split(",")) {
			expected.add(settings.getProperty("module." + code.trim() + ".link"));
		}
		// the client asks for the user's modules in the order of a hash set
		Collections.sort(expected);
		Collections.sort(links);
		assertEquals(expected, links);
		assertTrue(DeskTopFrame.getInstance().getLoginFrame().getLoginManager().getLoginModel().isConnected());
	}

	@Test
	public void test3AModuleMenuListsTheScreensOfTheSettingsInTheServedWorkspace() throws Exception {
		// A one-element array carries the frame out of the Runnable, whose captured locals must be
		// final.
		final A3DInternalFrame[] frame = new A3DInternalFrame[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = DeskTopFrame.getInstance().openModule(MaintenanceModuleFrame.class.getName());
			}
		});
		DefaultMenuXPModel menu = frame[0].getMenuXPModel();
		List<String> links = new ArrayList<String>();
		for (int tab = 0; tab < menu.getTabCount(); tab++) {
			for (int item = 0; item < menu.getItemCount(tab); item++) {
				links.add((String) menu.getLinkAt(tab, item));
			}
		}
		List<String> expected = new ArrayList<String>();
		// Keeps the FUNCTIONALITY_LINK of each row whose MODULE_CODE is the maintenance menu's, in
		// file order. The comparison below is ordered, so the menu must list them in that order
		// too.
		NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("stubs/net/torlatix/standin/server/answers/menus.xml")).getElementsByTagName("ROW");
		for (int i = 0; i < rows.getLength(); i++) {
			if (A3DConstants.MaintenanceMenu.equals(A3DXMLUtils.tryToGetValue(rows.item(i), "MODULE_CODE"))) {
				expected.add(A3DXMLUtils.tryToGetValue(rows.item(i), "FUNCTIONALITY_LINK"));
			}
		}
		// Guards against an empty expectation matching an empty menu.
		assertFalse(expected.isEmpty());
		assertEquals(expected, links);
		assertNotNull("no current workspace", DeskTopFrame.getCurrentWorkspace());
		assertEquals("1", DeskTopFrame.getCurrentWorkspace().getId());
		assertEquals("Patrimoine", DeskTopFrame.getCurrentWorkspace().getName());
	}

	/** Tees System.out, where the stand-in prints its line for each call, into the buffer returned, until stopServer. */
	public static ByteArrayOutputStream printed() {
		// The new stream writes every byte to both the original stream and the buffer, flushing on
		// println. out keeps the original so stopServer can restore it.
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final PrintStream original = System.out;
		out = original;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				original.write(b);
				printed.write(b);
			}
		}, true));
		return printed;
	}

	/** The stand-in's settings, which it reads at each call: a test may add answers to them. */
	public static Properties settings() {
		return settings;
	}

	/** Starts the desktop as startDesktop does, logs in as admin and waits for his workspace. */
	public static void startAsAdmin() throws Exception {
		startDesktop();
		login("admin", "admin");
		waitFor(new Check() {
			public Object get() {
				return DeskTopFrame.getCurrentWorkspace();
			}
		});
	}

	/** Types the login and password in the login frame and presses its button. */
	public static void login(final String user, final String password) throws Exception {
		// The texts are set on the event thread and the call waits for that. Only showing password
		// fields get the password; the user name goes in the first login field found.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Container frame = DeskTopFrame.getInstance().getLoginFrame();
				find(frame, A3DUserLoginField.class).get(0).setText(user);
				for (JPasswordField field : find(frame, JPasswordField.class)) {
					if (field.isShowing()) {
						field.setText(password);
					}
				}
			}
		});
		// The click is queued, not awaited: a modal dialog shown while handling it, such as the
		// refusal, would otherwise block this thread until the dialog closes.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				DeskTopFrame.getInstance().getLoginFrame().getButtonConnect().doClick();
			}
		});
	}

	private static void close(final Window window) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				window.dispose();
			}
		});
		// The empty task runs after the events already queued, so this returns once the disposal's
		// events have been handled.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** The link of the frame's menu item of that name (menus.xml). */
	public static String link(A3DInternalFrame frame, String name) {
		// Scans every tab's items for a value equal to name and returns the first match's link. No
		// match throws IllegalStateException carrying the name.
		DefaultMenuXPModel menu = frame.getMenuXPModel();
		for (int tab = 0; tab < menu.getTabCount(); tab++)
			for (int item = 0; item < menu.getItemCount(tab); item++)
				if (name.equals(menu.getValueAt(tab, item)))
					return (String) menu.getLinkAt(tab, item);
		throw new IllegalStateException(name);
	}

	/**
	 * Walks the whole component tree depth first, a parent before its children, and collects every
	 * component of the type, nested ones included.
	 */
	public static <T extends Component> List<T> find(Container parent, Class<T> type) {
		List<T> res = new ArrayList<T>();
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				res.add(type.cast(child));
			}
			if (child instanceof Container) {
				res.addAll(find((Container) child, type));
			}
		}
		return res;
	}

	/**
	 * The thing waited for, or null while it is not there yet.
	 */
	interface Check {
		Object get();
	}

	/**
	 * Checks once at once, then every 200 ms until the check gives non-null or TIMEOUT has passed.
	 * It returns the last answer, null after a timeout, and leaves the assertion to the caller.
	 */
	static Object waitFor(Check check) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT;
		Object res = check.get();
		while (res == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			res = check.get();
		}
		return res;
	}
}
