/*
 * Loads an export mapping whose nbThread is not a number and checks two things: the thread count
 * becomes 1, and the object mapping is still read.
 */
package net.torlatix.inout.formats.xml.exportxml.mapping;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading an export mapping file.
 */
public class MappingExportXmlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aThreadCountThatIsNoNumberStillLoadsTheObjects() throws Exception {
		File file = new File(folder.getRoot(), "export.xml");
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		// nbThread holds a word rather than digits.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT workspaceId=\"1\" nbThread=\"deux\"><OBJECTS>"
				+ "<OBJECT src=\"SITE\" objId=\"1\"><ATTRIBUTES><ATTRIBUTE src=\"nom\" catId=\"1\" attId=\"101\"/></ATTRIBUTES></OBJECT>"
				+ "</OBJECTS></ROOT>");
		out.close();
		MappingExportXml mapping = new MappingExportXml();
		mapping.setMappingFile(file);

		mapping.loadMapping();

		// The non-numeric count ends as 1 and does not stop the loading: SITE is still found with
		// its objId.
		assertEquals(1, mapping.getNbThread());
		assertEquals("1", mapping.getObjectTypeTable().get("SITE").getObjetTypeId());
	}
}
