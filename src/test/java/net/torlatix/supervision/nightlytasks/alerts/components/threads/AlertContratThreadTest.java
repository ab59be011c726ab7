package net.torlatix.supervision.nightlytasks.alerts.components.threads;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.FacadeFactory;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.supervision.nightlytasks.alerts.interfaces.IAlertThreadObserver;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * One day of contract alerts whose engine answers 0: the observer hears the end when the commit
 * succeeds and an error when it fails.
 */
public class AlertContratThreadTest {

	@Test
	public void theCommitResultDecidesEndOrError() throws Exception {
		assertEquals("manageEnd", run(true));
		assertEquals("manageError", run(false));
	}

	/** The last end or error call the observer got for one day run with that commit result. */
	private static String run(boolean committed) throws Exception {
		// The thread reaches the engine and the transaction manager through these static fields,
		// so the test swaps in fakes by reflection.
		Field facades = Factory.class.getDeclaredField("facadeFactory");
		Field manager = GTPDataFactory.class.getDeclaredField("manager");
		facades.setAccessible(true);
		manager.setAccessible(true);
		// The real values are kept so the finally block can restore them even when the run throws,
		// leaving other tests unaffected.
		Object oldFacades = facades.get(null);
		Object oldManager = manager.get(null);
		// This is the engine's answer: a node list whose only node is the element holding the text
		// "0".
		Object zero = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<r>0</r>"))).getChildNodes();
		// This is an array because the lambda can only capture effectively final locals and still
		// has to record the call.
		final String[] last = new String[1];
		try {
			facades.set(null, fake(FacadeFactory.class, Map.of("getGMAO2Facade", fake(GMAO2Facade.class, Map.of("launchContractActivationEngine", zero)))));
			// Only the commit answer varies between runs; starting and rolling back a transaction
			// always report success.
			manager.set(null, fake(IGTPDataManager.class, Map.of("startTransaction", true, "commitTransaction", committed, "rollbackTransaction", true)));
			// The test calls run() rather than start(), so the last call is recorded by the time
			// it returns.
			new AlertContratThread((IAlertThreadObserver) Proxy.newProxyInstance(AlertContratThreadTest.class.getClassLoader(), new Class<?>[] {IAlertThreadObserver.class},
					(proxy, method, args) -> {
						// The prefix matches both manageEnd and manageError, and a later matching
						// call overwrites an earlier one.
						if (method.getName().startsWith("manageE"))
							last[0] = method.getName();
						return null;
					}), 0, "1", Calendar.getInstance(), false, false).run();
		} finally {
			facades.set(null, oldFacades);
			manager.set(null, oldManager);
		}
		return last[0];
	}

	/** An instance of that interface answering these methods by name, null to the others. */
	private static <T> T fake(Class<T> type, Map<String, Object> answers) {
		// A method that is not listed answers null, and a method with a primitive result would
		// then throw.
		return type.cast(Proxy.newProxyInstance(AlertContratThreadTest.class.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> answers.get(method.getName())));
	}
}
