/*
 * Feeds JDOMMapping.loadMapping a mapping file whose XML is cut off and checks that it reports one
 * fatal error with code 102 instead of throwing.
 */
package net.torlatix.inout.common.mapping;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import net.torlatix.inout.common.logs.manager.ManagerLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading of a mapping file that cannot be parsed.
 */
public class JDOMMappingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aMalformedMappingFileIsReportedAsAFatalError() throws Exception {
		File file = new File(folder.getRoot(), "mapping.xml");
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		// OBJECTS and ROOT are opened and never closed, so the document is not well formed.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT workspaceId=\"1\" isCommitSelected=\"false\"><OBJECTS>");
		out.close();
		JDOMMapping mapping = new JDOMMapping();
		mapping.setMappingFile(file);

		ManagerLog log = mapping.loadMapping();

		// Only the fatal list is checked; the read failure must appear there exactly once.
		assertEquals(1, log.getErrorLogManager().getErreursFatalMapping().size());
		assertEquals(102, log.getErrorLogManager().getErreursFatalMapping().get(0).getCode().getCode());
	}
}
