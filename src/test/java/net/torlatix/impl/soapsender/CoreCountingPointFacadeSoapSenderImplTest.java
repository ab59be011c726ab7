/*
 * Starts a StandInServer on a free port. When its countingPointCode is PC-12, it answers
 * EFService.a3denGetCountingPointFromCountingPointCode with a ROWSET holding a serialized list of
 * one counting point. The SOAP sender is then pointed at that server, and the counting point
 * facade must return that single point.
 */
package net.torlatix.impl.soapsender;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.standin.server.StandInServer;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;

import org.junit.Test;

/**
 * The energy core's counting point calls sent to the stand-in server.
 */
public class CoreCountingPointFacadeSoapSenderImplTest {

	@Test
	public void countingPointsAreAskedByTheirCode() throws Exception {
		CountingPoint point = new CountingPoint();
		point.setCountingPointCode("PC-12");
		List<CountingPoint> points = new ArrayList<CountingPoint>();
		points.add(point);
		// The list is escaped before it is embedded as text in the LIST element. Ampersands go
		// first, so the ampersands that the less-than replacement adds are not escaped a second
		// time.
		String list = A3DENXmlSerializerUtils.objectToXML(points, ArrayList.class).replace("&", "&amp;").replace("<", "&lt;");
		Properties settings = new Properties();
		// Port 0 lets the server take any free port, which getPort reports later.
		settings.setProperty("server.port", "0");
		settings.setProperty("answer.code.call", "EFService.a3denGetCountingPointFromCountingPointCode");
		settings.setProperty("answer.code.when.countingPointCode", "PC-12");
		settings.setProperty("answer.code.element.reponse", "<ROWSET><ROW><LIST>" + list + "</LIST></ROW></ROWSET>");
		StandInServer server = new StandInServer(settings);
		server.start();
		try {
			CoreCountingPointFacade facade = Factory.getFacadeFactory().getAenCoreCountingPointFacade();
			SoapSenderExecutionImpl.getSoapSenderExecutionImpl().setServerAddress("http://localhost:" + server.getPort() + "/a3dservlet/a3dservlet");
			List<CountingPoint> found = facade.retrieveCountingPointFromCountingPointCode("PC-12");
			assertEquals(1, found.size());
			assertEquals("PC-12", found.get(0).getCountingPointCode());
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}
}
