/*
 * Checks the request editor's data types from end to end. XMLRequestDocument builds a tree of
 * objects, links, attributes and conditions, writes it as XML and reads it back. AllData's user
 * condition table counts how often each question is used, and TabLinkObject looks up links.
 * XMLResultDocument parses a server result into arrays and exports them as CSV. A request is
 * started with init, then addRootNode, and each addLink returns the link under which the linked
 * object is added.
 */
package net.torlatix.gtp.editors.editorrequete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.ObjectTypeForRequest;
import net.torlatix.gtp.editors.editorrequete.dataType.ResultDocumentExport;
import net.torlatix.gtp.editors.editorrequete.dataType.TabLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestCondition;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestLink;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultObject;

/**
 * Rules the request editor rests on: the XML request it builds and reloads, its user conditions
 * and links, and the XML result it reads and exports.
 */
public class RequestEditorXmlTest {

	private static TreeNodeObject node(int objectTypeId) {
		return new TreeNodeObject(new ObjectTypeForRequest(objectTypeId, "type" + objectTypeId, "ico", true, 1));
	}

	private static Attribute attribute(int categoryId, int attId) {
		// Only the category id and the attribute id vary; -1 and the nulls fill constructor fields
		// these tests do not read, and the type is always TXT.
		return new Attribute(categoryId, "cat", -1, null, attId, "att" + attId, null, null, "TXT", null);
	}

	/**
	 * Only the relation, the source id and name, and the target id are set; the other fields keep
	 * LinkObject's defaults.
	 */
	private static LinkObject link(int relationId, int sourceId, String sourceName, int targetId) {
		LinkObject link = new LinkObject();
		link.setRelationId(relationId);
		link.setSourceObjId(sourceId);
		link.setSourceObjName(sourceName);
		link.setTargetObjId(targetId);
		return link;
	}

	@Test
	public void aSavedRequestReloadsWithItsLinksAttributesAndAliases() throws Exception {
		XMLRequestDocument request = new XMLRequestDocument();
		// Right after init the document has no result columns, so isDocumentHaveResult is false
		// until an attribute is added.
		request.init(7);
		assertFalse(request.isDocumentHaveResult());
		XMLRequestObject root = request.addRootNode(node(10));
		root.addAttribute(attribute(3, 100), "Nom", "NONE");
		TreeNodeLinkObject treeLink = new TreeNodeLinkObject(link(5, 10, "Site", 20));
		// The direction is set to false, and the reloaded link must still report false.
		treeLink.setLinkDirection(false);
		XMLRequestLink requestLink = root.addLink(treeLink);
		// addObject returns the linked object, so the SUM-grouped Surface attribute goes on object
		// 20, not on the root.
		requestLink.addObject(node(20)).addAttribute(attribute(3, 200), "Surface", "SUM");
		request.setDistinct(true);
		assertTrue(request.isDocumentHaveResult());

		XMLRequestDocument reloaded = new XMLRequestDocument();
		// The round trip goes through the XML string prepared for sending, read back as UTF-8
		// bytes.
		reloaded.init(new ByteArrayInputStream(request.xmlToStringForSending().getBytes("UTF-8")));
		assertTrue(reloaded.isDistinct());
		XMLRequestObject reloadedRoot = reloaded.getRootObject();
		assertEquals(Integer.valueOf(10), reloadedRoot.getIdObject());
		// Index 0 of the root's link array is the only link added.
		XMLRequestLink reloadedLink = reloadedRoot.getTabLink()[0];
		assertEquals(Integer.valueOf(5), reloadedLink.getRelationId());
		assertEquals(Integer.valueOf(10), reloadedLink.getSourceIdObject());
		assertEquals(Integer.valueOf(20), reloadedLink.getTargetIdObject());
		assertFalse(reloadedLink.getDirection());
		XMLRequestObject linked = reloadedLink.getObjet();
		assertEquals("SUM", linked.getTabAttribute()[0].getRegroupement());
		assertEquals(Integer.valueOf(200), linked.getTabAttribute()[0].getIdAttribute());
		// Sub-tree aliases first, then those of the ancestors.
		assertEquals(Arrays.asList("Surface", "Nom"), linked.getListOfAlias());

		// Removing the link takes it out of its parent object's link array, leaving it empty.
		reloadedLink.removeLink();
		assertEquals(0, reloadedRoot.getTabLink().length);
	}

	@Test
	public void conditionsKeepTheirEnergyMarkerAndShownValue() {
		XMLRequestDocument request = new XMLRequestDocument();
		request.init(1);
		XMLRequestObject root = request.addRootNode(node(10));
		// The plain condition, on category 3, is not an energy condition; the enum condition, on
		// category 0, is, and it keeps both the coded value 4 and the shown text Gaz.
		XMLRequestCondition plain = root.addCondition(attribute(3, 100), "EQUAL", "12");
		XMLRequestCondition energy = root.addConditionEnum(attribute(0, 300), "EQUAL", "4", "Gaz");
		assertFalse(plain.isConditionEnergy());
		// A plain condition shows its search value as its text.
		assertEquals("12", plain.getSearchStringValue());
		assertTrue(energy.isConditionEnergy());
		assertEquals("4", energy.getSearchValue());
		assertEquals("Gaz", energy.getSearchStringValue());
		// Removing the energy condition leaves only the plain one on the root.
		energy.removeObject();
		assertEquals(1, root.getCondition().length);
	}

	@Test
	public void userConditionsAreAskedOnceWithTheirFieldTypeAndCountedByUse() {
		AllData allData = new AllData();
		UserConditionData question = new UserConditionData("DAT", "Depuis ?", "GREATER", attribute(3, 100), "Q1");
		allData.getUserConditionTable().addCondition(question);
		// The same question Q1 is added a second time, so the table counts two uses of it.
		allData.getUserConditionTable().addCondition(new UserConditionData("DAT", "Depuis ?", "GREATER", attribute(3, 100), "Q1"));
		XMLRequestDocument request = new XMLRequestDocument();
		request.init(1);
		XMLRequestObject root = request.addRootNode(node(10));
		root.addUserCondition(attribute(3, 100), "Depuis ?", "Q1", "GREATER");
		root.addLink(new TreeNodeLinkObject(link(5, 10, "Site", 20))).addObject(node(20))
				.addUserCondition(attribute(3, 100), "Depuis ?", "Q1", "GREATER");

		String xml = request.getUserParameterXml(allData);
		// Splitting on the element start gives one piece more than there are elements, so 1 means
		// Q1 is written once although two objects use it.
		assertEquals(1, xml.split("<userCondition ").length - 1);
		assertTrue(xml.contains("fieldType=\"DAT\""));

		// The first removal only lowers the count from 2 to 1, so Q1 is still found; the second
		// removal drops it.
		allData.getUserConditionTable().removeCondition(question);
		assertEquals(question, allData.getUserConditionTable().getElementById("Q1"));
		allData.getUserConditionTable().removeCondition(question);
		assertNull(allData.getUserConditionTable().getElementById("Q1"));
	}

	@Test
	public void linksToATargetAreListedBySourceNameKeepingDuplicates() {
		TabLinkObject links = new TabLinkObject();
		links.addLinkObject(link(1, 3, "Wall", 9));
		links.addLinkObject(link(2, 4, "Door", 9));
		links.addLinkObject(link(3, 5, "Wall", 9));
		links.addLinkObject(link(4, 6, "Beam", 8));
		// Only the three links to target 9 are listed, sorted by source name so that Door comes
		// before Wall, and both Wall links stay.
		List<LinkObject> toTarget = links.getElementByCible(9);
		assertEquals(3, toTarget.size());
		assertEquals(Integer.valueOf(2), toTarget.get(0).getRelationId());
		// getElement matches on source 6, target 8 and relation 4; asking for relation 1 gives
		// null.
		assertEquals(Integer.valueOf(4), links.getElement(6, 8, 4).getRelationId());
		assertNull(links.getElement(6, 8, 1));
	}

	/**
	 * Two columns: Nom as text, and Surface as real with unit m2 and a separator. Two rows: object
	 * 5 (template 12, status 1) has both values, and object 6 (template 13, status 0) has Nom
	 * only.
	 */
	private static final String RESULT = "<result><resFormat>"
			+ "<alias NAME=\"Nom\" TYPE=\"TXT\"/><alias NAME=\"Surface\" TYPE=\"REA\" UNIT=\"m2\" SEPARATOR=\"true\"/>"
			+ "</resFormat><resData>"
			+ "<data><object ID=\"5\" TEMPLATEID=\"12\" NAME=\"A\" GUID=\"g5\" STATUS=\"1\"/>"
			+ "<attribute>Paris</attribute><attribute STATUS=\"0\">40.5</attribute></data>"
			+ "<data><object ID=\"6\" TEMPLATEID=\"13\" NAME=\"B\" GUID=\"g6\" STATUS=\"0\"/>"
			+ "<attribute>Lyon</attribute></data>"
			+ "</resData></result>";

	@Test
	public void aResultIsReadByColumnWithTheObjectsOfEachRow() {
		XMLResultDocument result = new XMLResultDocument(RESULT);
		assertFalse(result.isError());
		// An alias without a UNIT attribute gives a null unit.
		assertNull(result.getDataDescripttion()[0].getUnit());
		assertEquals("m2", result.getDataDescripttion()[1].getUnit());
		assertTrue(result.getDataDescripttion()[1].getSeparator());
		// getTabData is indexed by column, then row: data[0][1] is the Nom of the second row, and
		// data[1][1] is that row's missing Surface, which is null.
		String[][] data = result.getTabData();
		assertEquals("Lyon", data[0][1]);
		assertNull(data[1][1]);
		// The template ids of the row objects, in order of first appearance, give the possible
		// object types.
		assertEquals(Arrays.asList("12", "13"), Arrays.asList(result.getTabPossibleObjTypeId()));
		// getTabIdObj is indexed by type, then row: object 5 is at type 12, row 0, and -1 marks
		// row 1, which has no object of type 12.
		assertEquals(5, result.getTabIdObj()[0][0]);
		assertEquals(-1, result.getTabIdObj()[0][1]);
		assertEquals(0, result.getTabStatusObj()[1][1]);
		// getStatus is indexed by row, then column: in row 0 only the Surface value, the one
		// carrying a STATUS attribute, is flagged.
		assertTrue(result.getStatus()[0][1]);
		assertFalse(result.getStatus()[0][0]);
		assertEquals("g6", result.getData()[1].getTableObject()[0].getGUID());
	}

	@Test
	public void aRowGivesItsObjectsAgainAfterTheResultPanelFlushedAndNulledThem() {
		XMLResultDocument result = new XMLResultDocument(RESULT);
		// The next getTableObject call must still give a usable object with GUID g5, even after
		// the handed-out entry was flushed and set to null.
		XMLResultObject[] used = result.getData()[0].getTableObject();
		used[0].flush();
		used[0] = null;
		assertEquals("g5", result.getData()[0].getTableObject()[0].getGUID());
	}

	@Test
	public void aServerErrorIsReportedWithItsCode() {
		// An error element carries the code in its CODE attribute and the detail as its text.
		XMLResultDocument result = new XMLResultDocument("<result><error CODE=\"-1\">trop de cellules</error></result>");
		assertTrue(result.isError());
		assertEquals("-1", result.getErrorCode());
		assertEquals("trop de cellules", result.getErrorDetail());
		// Unparseable XML is reported as an error result rather than thrown.
		assertTrue(new XMLResultDocument("<result>").isError());
	}

	@Test
	public void theCsvExportPutsTheObjectIdsAndStatusesBeforeTheShownColumns() throws Exception {
		XMLResultDocument result = new XMLResultDocument(RESULT);
		File csv = File.createTempFile("result", ".csv");
		csv.deleteOnExit();
		Object[][] shown = { { "Paris", "40.5" } };
		assertTrue(ResultDocumentExport.exportToCsv(result, csv.getPath(), shown, new int[] { 0 }, new int[] { 0, 1 }));
		String[] lines = FileUtils.readFileToString(csv).split("\n");
		// Each possible object type adds an id column and a status column, named from its template
		// id, before the alias columns.
		assertEquals("idA3d_12;a3d_12_status;idA3d_13;a3d_13_status;Nom;Surface", lines[0]);
		// Row 0 has object 5, written with status ACTIF, and no object of type 13, so those two
		// cells are empty.
		assertTrue(lines[1].startsWith("5;ACTIF;;;Paris;"));
	}
}
