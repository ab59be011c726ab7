package net.torlatix.utils.fileutils.http;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A local file link is opened where the file is, its escapes decoded. */
public class A3DUrlDealerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fileLinkWithSpacesPointsAtTheFile() throws Exception {
		File file = folder.newFile("plan du site.pdf");

		// toURI escapes the spaces as %20, so the returned file must carry them decoded back into
		// the path.
		File fetched = new A3DUrlDealer(null, null, null).fetchUrlData(file.toURI().toString()).getDlFile();

		assertEquals(file.getAbsolutePath(), fetched.getPath());
	}
}
