/*
 * Checks jobs of the shared layer: building table columns from their stored XML, and compressing a
 * response and reading it back. It also covers reading a quick-search error answer, restarting a
 * transfer queue after a cancel, and renaming a received file. The last two jobs are reading
 * object rows into wrappers and finding a relation by template and container. Each test builds its
 * own data and shares no state with the others.
 */
package net.torlatix.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.QueuedRequestThread;
import net.torlatix.shared.data.GtpDatas;
import net.torlatix.shared.data.GtpRel;
import net.torlatix.shared.utils.quicksearch.A3DQuickSearchUtils;
import net.torlatix.shared.utils.quicksearch.QuickSearchResult;
import net.torlatix.shared.utils.tablecolumns.AbstractConfigurableTableColumn;
import net.torlatix.shared.utils.tablecolumns.AttributeConfigurableTableColumn;
import net.torlatix.shared.utils.tablecolumns.ConfigurableTableColumnsUtils;
import net.torlatix.shared.utils.tablecolumns.SpecialConfigurableTableColumn;
import net.torlatix.shared.wrapper.LightCore;
import net.torlatix.shared.wrapper.WrapperUtils;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Jobs of the shared layer's first-commit code that rest on the shared helpers: columns read from
 * their stored XML, a server response compressed and read back, a quick search answer read, a transfer
 * queue started again after a cancel, a received file renamed, object rows read into their wrappers, a
 * relation found in the quick search's index by its template and container.
 */
public class SharedLayerJobsTest {

	@Test
	public void defaultColumnsOfAnObjectTypeAreReadFromTheirXml() {
		// The default configuration for object type 643 gives 9 columns. The first is the fixed
		// attribute column "Statut", and the last is a special column.
		List<AbstractConfigurableTableColumn> columns = ConfigurableTableColumnsUtils.getDefaultConfig("643");

		assertEquals(9, columns.size());
		AttributeConfigurableTableColumn status = (AttributeConfigurableTableColumn) columns.get(0);
		assertEquals(4, status.getAttCatNumId());
		assertEquals(141, status.getAttNumId());
		assertTrue(status.isA3dId());
		// -1 means the column does not belong to a table attribute.
		assertEquals(-1, status.getTableAttNumId());
		assertEquals("Statut", status.getAlias());
		assertEquals(40, status.getSize());
		assertTrue(status.isFixed());
		assertFalse(columns.get(1).isFixed());
		SpecialConfigurableTableColumn place = (SpecialConfigurableTableColumn) columns.get(8);
		assertEquals("Place.Name", place.getField());
		// A special column's id joins its alias and field with "#".
		assertEquals("Lieu#Place.Name", place.getId());
	}

	@Test
	public void unknownColumnTypesAndMissingConfigsGiveNoColumn() {
		// A type with no stored configuration gives null, not an empty list.
		assertNull(ConfigurableTableColumnsUtils.getDefaultConfig("no such type"));
		// Only the third column is kept. The REQ column is dropped, and so is "CATx_ATT2", whose
		// category is not a number. From "CAT3_ATT2" with COL 7 come category 3 and table
		// attribute 7.
		List<AbstractConfigurableTableColumn> columns = ConfigurableTableColumnsUtils.parseXml(
				"<COLUMNS><COLUMN ALIAS=\"R\" FIXED=\"0\" ID=\"x\" NUM=\"1\" SIZE=\"10\" TYPE=\"REQ\"/>"
						+ "<COLUMN ALIAS=\"A\" FIXED=\"0\" ID=\"CATx_ATT2\" NUM=\"2\" SIZE=\"10\" TYPE=\"ATT\"/>"
						+ "<COLUMN ALIAS=\"B\" FIXED=\"0\" ID=\"CAT3_ATT2\" NUM=\"3\" SIZE=\"10\" TYPE=\"ATT\" COL=\"7\"/></COLUMNS>");
		assertEquals(1, columns.size());
		AttributeConfigurableTableColumn col = (AttributeConfigurableTableColumn) columns.get(0);
		assertEquals(3, col.getAttCatNumId());
		assertFalse(col.isA3dId());
		assertEquals(7, col.getTableAttNumId());
	}

	@Test
	public void aCompressedResponseIsReadBackAsTheSameDocument() {
		Document doc = A3DXMLUtils.stringToDocument("<ROWSET><ROW><OBJ_NUM_ID>12</OBJ_NUM_ID>"
				+ "<OBJ_NAME_FR>Bâtiment é</OBJ_NAME_FR></ROW><ROW><OBJ_NUM_ID>13</OBJ_NUM_ID></ROW></ROWSET>");
		Response response = new Response("GtpService.getObjects");
		response.addElement(new RElement("xml", doc));

		// Compressing turns the xml element's Document into a String, and uncompressing turns it
		// back into a Document. The accented name must survive the round trip.
		response.compress(0, "1");
		assertTrue(response.isCompressed());
		assertTrue(response.getElement("xml").getValue() instanceof String);

		response.uncompress("1", false);
		assertFalse(response.isCompressed());
		Document read = response.getElement("xml").getDocumentValue();
		assertEquals(2, A3DXMLUtils.convertNodeToNodeList(read, "ROWSET", "ROW").getLength());
		assertEquals("Bâtiment é", A3DXMLUtils.tryToGetValue(read.getDocumentElement().getFirstChild(), "OBJ_NAME_FR"));
		assertEquals("12", A3DXMLUtils.getXMLElementValue(response.getElement("xml").getXMLElementValue(), "ROWSET/ROW/OBJ_NUM_ID"));
	}

	@Test
	public void aQuickSearchErrorAnswerCarriesItsCodeAndNoObject() {
		// A RES of -4 is read as an error with code -4, no result and null found ids.
		QuickSearchResult res = A3DQuickSearchUtils.extractResult("7", "<ROWSET><ROW><RES>-4</RES></ROW></ROWSET>");

		assertTrue(res.inError());
		assertTrue(res.getErrors().contains(-4));
		assertFalse(res.hasResult());
		assertNull(res.getAllFoundObjIds());
	}

	@Test
	public void aQueueStartedAgainAfterACancelRunsToItsEnd() throws Exception {
		// firstBegun signals that the first request is being processed. firstEnds and secondEnds
		// hold each request until the test releases it.
		final CountDownLatch firstBegun = new CountDownLatch(1), firstEnds = new CountDownLatch(1), secondEnds = new CountDownLatch(1);
		final List<Object> done = Collections.synchronizedList(new ArrayList<Object>());
		// A one-slot array lets the anonymous class hand its worker thread back to the test.
		final Thread[] firstWorker = new Thread[1];
		QueuedRequestThread queue = new QueuedRequestThread(new Sender(), "UTF-8") {
			@Override
			public void processRequest(String userId, QueuedTransaction t) {
				// Both requests run through this override, which picks its latch by request name.
				boolean first = "first".equals(t.getRequest().getName());
				if (first) {
					firstWorker[0] = Thread.currentThread();
					firstBegun.countDown();
				}
				try {
					(first ? firstEnds : secondEnds).await();
				} catch (InterruptedException e) {
				}
				done.add(t.getRequest().getName());
				t.setCompleted(true);
			}
		};
		queue.enqueueRequest(new Request("1", "first"), null);
		queue.start();
		firstBegun.await();
		// The cancel comes while the first request waits on its latch. Then a second request is
		// queued and the queue is started again.
		queue.cancel();
		queue.enqueueRequest(new Request("1", "second"), null);
		queue.start();

		// The cancelled request's answer comes while the new run is still sending.
		firstEnds.countDown();
		firstWorker[0].join(5000);
		assertTrue(queue.isRunning());
		assertEquals(1, queue.getQueue().size());
		secondEnds.countDown();
		// The queue can be joined like a thread. The run ends once the second request is released,
		// and both requests were processed in order.
		queue.join();
		assertEquals(Arrays.asList("first", "second"), done);
	}

	@Test
	public void aFileRenamedToATakenNameWithoutExtensionGetsACounter() throws Exception {
		File dir = Files.createTempDirectory("rename").toFile();
		new File(dir, "README").createNewFile();
		File received = new File(dir, "README.part");
		received.createNewFile();

		// "README" is taken and has no extension, so the counter goes at the end and the file
		// becomes "README1".
		assertEquals(new File(dir, "README1"), A3DFileUtils.renameFile(received, "README"));
	}

	@Test
	public void anObjectRowHoldingATagWithoutUnderscoreIsStillRead() {
		// MARQUE has no underscore. B1_201 is read as category 1, attribute 201 of object 5.
		NodeList rows = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.stringToDocument("<OBJECTS><OBJECTS_ROW><OBJ_ID>5</OBJ_ID>"
				+ "<MARQUE>Acme</MARQUE><B1_201>Acme</B1_201></OBJECTS_ROW></OBJECTS>"), "OBJECTS", "OBJECTS_ROW");

		assertEquals("Acme", WrapperUtils.transformNodeListToMap(rows).get("5").getStringValue("1", "201"));
		LightCore.clean();
	}

	@Test
	public void aRelationIsFoundByItsOwnTemplateAndContainer() {
		// The test relies on each getter giving one instance per id, so later lookups find the
		// same objects.
		GtpDatas datas = new GtpDatas();
		GtpRel first = datas.getGtpRelDatas().getGtpRel("100");
		first.setGtpRelTemplate(datas.getGtpRelTemplateDatas().getGtpRelTemplate("1"));
		first.setConteneur(datas.getGtpObjDatas().getGtpObj("23"));
		GtpRel second = datas.getGtpRelDatas().getGtpRel("101");
		second.setGtpRelTemplate(datas.getGtpRelTemplateDatas().getGtpRelTemplate("12"));
		second.setConteneur(datas.getGtpObjDatas().getGtpObj("3"));

		// Template 1 with container 23 and template 12 with container 3 give the same digits when
		// joined. Only the first relation may match, so each part has to be compared on its own.
		assertSame(first, datas.getGtpRelDatas().getGtpRel("1", "0", datas.getGtpObjDatas().getGtpObj("23")).get(0));
	}
}
