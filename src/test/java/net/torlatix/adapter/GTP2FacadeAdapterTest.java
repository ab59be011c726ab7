package net.torlatix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The GTP2 facade's calls as the execution layer sends them: the service and its arguments, and
 * the result read from the rows of the server's answer.
 */
public class GTP2FacadeAdapterTest {

	/** Execution layer that keeps the last service request and answers it with the given rows. */
	private static class ServerOfRows extends AbstractExecutionImpl {
		Request sent;
		String rows = "<ROWSET/>";

		@Override
		protected Response executeRequest(Request request) {
			return executeService(request);
		}

		@Override
		protected Response executeService(Request request) {
			sent = request;
			Response response = new Response(request.getName());
			response.addElement(new RElement("response", A3DXMLUtils.stringToDocument(rows)));
			return response;
		}

		@Override
		public void addSessionsInformationsToRequest(Request req) {
		}

		@Override
		protected String getCharsetTransform() {
			return null;
		}
	}

	private static final ServerOfRows server = new ServerOfRows();

	private static class Facade extends GTP2FacadeAdapter {
		private static final long serialVersionUID = 1L;

		@Override
		public AbstractExecutionImpl getExecutionImpl() {
			return server;
		}
	}

	private final Facade facade = new Facade();

	@Test
	public void aCallSendsItsServiceWithItsArgumentsAndGetsTheRows() {
		server.rows = "<ROWSET><ROW><ID>1</ID></ROW><ROW><ID>2</ID></ROW></ROWSET>";

		NodeList res = facade.unlinkObjects("7", "10", "11", "20", "21", true);

		assertEquals("GTP2Service.unlinkObjects", server.sent.getName());
		assertEquals("7", server.sent.getElement("relationTypeId").getStringValue());
		assertEquals("21", server.sent.getElement("targetObjectId").getStringValue());
		assertEquals("1", server.sent.getElement("versionningOnly").getStringValue());
		assertEquals(2, res.getLength());

		facade.saveAttributes(Arrays.asList("a1", "a2"), Arrays.asList("v1", "v2"));
		RList ids = server.sent.getElement("attributeIds").getListValue();
		assertEquals(2, ids.size());
		assertEquals("a2", ids.get(1));
	}

	@Test
	public void singleResultsAreReadFromTheFirstRow() {
		server.rows = "<ROWSET><ROW>1</ROW><ROW>9</ROW></ROWSET>";
		assertEquals("1", facade.generateObjectId());
		assertEquals(1, facade.synchronizesSpatialElements("/tmp/elements.xml"));
		assertTrue(facade.deletesUnusedLines(Arrays.asList("3"), "4"));
		assertEquals("1", facade.getFirstA3DGTPObject("5", "6").getTextContent());

		server.rows = "<ROWSET/>";
		assertNull(facade.generateObjectId());
		assertEquals(0, facade.synchronizesSpatialElements("/tmp/elements.xml"));
		assertFalse(facade.deletesUnusedLines(Arrays.asList("3"), "4"));
		assertNull(facade.getFirstA3DGTPObject("5", "6"));
	}
}
