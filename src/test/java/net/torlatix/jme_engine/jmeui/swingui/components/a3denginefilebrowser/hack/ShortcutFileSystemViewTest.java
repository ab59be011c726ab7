package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.hack;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Browsing a folder link lists the folder the link points to. */
public class ShortcutFileSystemViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aLinkWithARelativeTargetListsTheFolderNextToIt() throws Exception {
		Path dir = tmp.getRoot().toPath();
		Path plans = Files.createDirectory(dir.resolve("plans"));
		Files.createFile(plans.resolve("level1.dwg"));
		// the link stores "plans", relative to the folder that holds the link
		Path link = Files.createSymbolicLink(dir.resolve("shortcut"), Paths.get("plans"));

		// The link itself is passed, not the folder it points to.
		File[] files = new ShortcutFileSystemView().getFiles(link.toFile(), false);

		// The target "plans" must be resolved from the link's folder, not from the working
		// directory.
		assertArrayEquals(new File[] { plans.resolve("level1.dwg").toFile() }, files);
	}
}
