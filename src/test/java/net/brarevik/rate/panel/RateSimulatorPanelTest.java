/*
 * Opens a RateSimulatorPanel over proxy facades and checks that announcing a delivery point offers
 * the best-power search. The rate facade returns a new FlatRate object on every call, so the
 * current rate is never the same object as the key of the available rates; it can only be matched
 * by its id "R1". The other facades answer every call with an empty list.
 */
package net.brarevik.rate.panel;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.deliverypoint.CoreDeliveryPointFacade;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.facades.RateSimulatorFacade;
import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.torlatix.ef.graphics.simulation.rate.A3DENRateInfosSimulatorManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rate simulator over facades that answer as the server does: each answer holds its own rate objects. */
public class RateSimulatorPanelTest {

	/**
	 * Records the flag the panel passes to setDeliveryPointDescriptor, which the anonymous
	 * subclass overrides.
	 */
	private boolean bestPowerSearchOffered;

	/**
	 * Headless mode makes a dialog fail at once instead of leaving the test waiting.
	 */
	@BeforeClass
	public static void noDialogs() {
		// A dialog would wait for a click: headless, it throws instead.
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void theCurrentRateIsFoundAmongTheAvailableRatesByItsId() {
		final PropRate propRate = new PropRate();
		propRate.setSupAmount(1f);
		propRate.setReductAmount(0f);
		final Map<FlatRate, List<PropRate>> propRatesByRate = new HashMap<FlatRate, List<PropRate>>();
		propRatesByRate.put(rate(), Collections.singletonList(propRate));
		// retrieveCurrentRate gets a fresh rate() each time; every other method of the rate facade
		// gets the same map.
		RateSimulatorPanel panel = new RateSimulatorPanel(facade(RateSimulatorFacade.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return method.getName().equals("retrieveCurrentRate") ? rate() : propRatesByRate;
			}
		}), facade(CoreCountingPointFacade.class, null), facade(CoreDeliveryPointFacade.class, null)) {
			@Override
			protected JPanel buildMainPanel(RateSimulatorClientActionListener listener) {
				// The desktop's simulation section: the base one has no help button.
				rateInfosSimulatorManager = new A3DENRateInfosSimulatorManager(propRatesByRate);
				return super.buildMainPanel(listener);
			}

			@Override
			public void setDeliveryPointDescriptor(DeliveryPointDescriptor descriptor, boolean canChooseSearchBestPower, float power) {
				bestPowerSearchOffered = canChooseSearchBestPower;
			}
		};
		panel.init();

		// A new delivery point with an electricity energy, counting point CP1 and power 36. The
		// panel is expected to offer the best-power search, which happens only if the current rate
		// was found among the available ones.
		panel.createRequesterListener().newDeliveryPoint(new DeliveryPointDescriptor("PDL 1", null, "Electricité", null, null,
				"CP1", 36f, new Energy(), "C1", "kWh"));

		assertTrue(bestPowerSearchOffered);
	}

	private static FlatRate rate() {
		FlatRate rate = new FlatRate();
		rate.setRateId("R1");
		rate.setRateLabel("Tarif bleu");
		return rate;
	}

	/** A facade answering each call with the handler's answer, or an empty list. */
	private static <T> T facade(Class<T> type, final InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				return handler != null ? handler.invoke(proxy, method, args) : Collections.emptyList();
			}
		}));
	}
}
