/*
 * Starts a StandInServer with one user, demo, on a port the system picks, and points the rights
 * facade's SOAP sender at it. Logins then go through getUserCompressedKnowledge, as the desktop's
 * own would. While the class runs, RecordingObserver is the only security observer: it writes each
 * callback as a short string into securityEvents. A test can therefore check both the returned
 * rows and the security events a login raised. FacadeObservable's static observer list is swapped
 * out by reflection before the tests and put back after them.
 */
package net.torlatix.client.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.factory.Factory;
import net.torlatix.facade.RightsManagementFacade;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.observable.ISecurityFacadeObserver;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.standin.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

/**
 * The login request of the desktop (login, and the password as the login model keeps it) sent by
 * the client's own facades and transfer thread to the stand-in server.
 */
public class LoginRequestTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static StandInServer server;

	/**
	 * Filled by the observer and read by the tests; each test clears it first, since JUnit fixes
	 * no order between tests.
	 */
	private static final List<String> securityEvents = new ArrayList<String>();

	private static Field observers;

	private static Object earlierObservers;

	@BeforeClass
	public static void startServer() throws Exception {
		// A desktop started earlier in this JVM keeps its observer (dialogs on the test's thread):
		// only this test's observer listens while it runs.
		observers = FacadeObservable.class.getDeclaredField("securityFacadeObserverList");
		observers.setAccessible(true);
		// The earlier list is kept for stopServer to restore; setting the field to null detaches
		// every observer registered before.
		earlierObservers = observers.get(null);
		observers.set(null, null);
		Properties settings = new Properties();
		// With port 0 the system chooses a free port, which getPort then gives back to build the
		// servlet address.
		settings.setProperty("server.port", "0");
		settings.setProperty("user.demo.password", "demo");
		settings.setProperty("user.demo.name", "Demo");
		settings.setProperty("user.demo.modules", "1");
		settings.setProperty("module.1.name", "Maintenance");
		server = new StandInServer(settings);
		server.start();
		// The casts expect the facade to be a FacadeAdapter backed by a SoapSenderExecutionImpl;
		// any other kind of facade throws ClassCastException here.
		RightsManagementFacade facade = Factory.getFacadeFactory().getRightsManagementFacade();
		((SoapSenderExecutionImpl) ((FacadeAdapter) facade).getExecutionImpl())
				.setServerAddress("http://localhost:" + server.getPort() + "/a3dservlet/a3dservlet");
		// Added after the field was set to null, so this is the only observer for the whole class.
		FacadeObservable.addSecurityFacadeObserver(new RecordingObserver());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		// The server is stopped first, and only then is the saved observer list put back.
		observers.set(null, earlierObservers);
	}

	private static NodeList login(String user, String password) throws Exception {
		LoginModel model = new LoginModel();
		// The password is sent in the form LoginModel returns from getUserPassword, not as the
		// caller typed it.
		model.setUserPassword(password);
		String xml = "<ROOT><login>" + user + "</login><password>" + model.getUserPassword() + "</password></ROOT>";
		return Factory.getFacadeFactory().getRightsManagementFacade().getUserCompressedKnowledge(true, xml,
				folder.getRoot().getAbsolutePath() + "/", new Observer() {
					public void update(Observable o, Object arg) {
					}
				});
	}

	@Test
	public void aUserOfTheServerLogsInAndGetsHisDataAndASession() throws Exception {
		securityEvents.clear();
		NodeList rows = login("demo", "demo");
		assertNotNull(rows);
		assertEquals("demo", A3DXMLUtils.tryToGetValue(rows.item(0), "USER_LOGIN"));
		assertEquals("Demo", A3DXMLUtils.tryToGetValue(rows.item(0), "USER_NAME"));
		// A successful login raises exactly one event, which carries the session id.
		assertEquals(1, securityEvents.size());
		assertTrue(securityEvents.get(0).startsWith("session "));
	}

	@Test
	public void aWrongPasswordIsRefusedWithoutData() throws Exception {
		securityEvents.clear();
		// A refused login returns null rows, and the one event it raises, authenticationFailed,
		// prints as "[authenticationFailed]".
		assertNull(login("demo", "wrong"));
		assertEquals("[authenticationFailed]", securityEvents.toString());
	}

	/**
	 * Every callback writes its own tag, so an unexpected event changes the recorded list and
	 * makes the assertions fail.
	 */
	private static class RecordingObserver implements ISecurityFacadeObserver {
		public void updateUnknownError() {
			securityEvents.add("unknownError");
		}
		public void updateUnreachableLdap() {
			securityEvents.add("unreachableLdap");
		}
		public void updateAuthenticationFailed() {
			securityEvents.add("authenticationFailed");
		}
		public void updateAccountExpired() {
			securityEvents.add("accountExpired");
		}
		public void updateSessionId(String sessionId) {
			securityEvents.add("session " + sessionId);
		}
		public void updateInvalidSession() {
			securityEvents.add("invalidSession");
		}
		public void updateInvalidSsoSession() {
			securityEvents.add("invalidSsoSession");
		}
		public void updateNotSsoUserAuthentication() {
			securityEvents.add("notSsoUser");
		}
		public void updateGetSsoTokenError() {
			securityEvents.add("ssoTokenError");
		}
		public void updateInvalidContentType() {
			securityEvents.add("invalidContentType");
		}
		public void updateNonExistentUserError() {
			securityEvents.add("nonExistentUser");
		}
	}
}
