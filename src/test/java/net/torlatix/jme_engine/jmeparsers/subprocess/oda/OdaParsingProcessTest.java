/*
 * Checks two things of the ODA parsing processes: how the constructor's layer text becomes the
 * filter array, and what the static parsingResult does when objects are inserted. An insert writes
 * a line to standard output, which the test captures, decodes from Base64 and reads back with Java
 * serialization.
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.oda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.enginecore.objects.mesh.EngineMesh;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.shared.Base64Coder;

import org.junit.After;
import org.junit.Test;

/**
 * The parsing sub-process: its layer filter, and the heap cache of its result, which hands every
 * stored object to the parent process as an "A3DSERDATA=" line.
 */
public class OdaParsingProcessTest {

	private final PrintStream out = System.out;

	/**
	 * Puts back the standard output replaced in a test and clears the IEngineDataQuery system
	 * property.
	 */
	@After
	public void tearDown() {
		System.setOut(out);
		System.clearProperty("net.torlatix.enginecore.interfaces.core.IEngineDataQuery");
	}

	@Test
	public void layersAreGivenAsCommaSeparatedText() {
		// The text is split on commas without trimming, so the space before doors stays; both the
		// text "null" and an empty text give no filter at all.
		assertArrayEquals(new String[] {"walls", " doors"}, new A3DEngineDXFParsingProcess("walls, doors", "1").getAnalyzedLayers());
		assertNull(new A3DEngineDXFParsingProcess("null", "1").getAnalyzedLayers());
		assertNull(new A3DEngineDWGParsingProcess("", "1").getAnalyzedLayers());
	}

	@Test
	public void storedObjectsAreSentToTheParentAndMeshesLeaveTheHeap() throws Exception {
		new A3DEngineDXFParsingProcess(null, "1");
		A3DEngineOdaProcessResult result = A3DEngineOdaParsingProcess.parsingResult;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends each printed line to the buffer at once; output is restored right after
		// the two inserts so that nothing else lands in it.
		System.setOut(new PrintStream(printed, true));

		IEngineObject object = new EngineObject(null, null, null, null);
		EngineMesh mesh = new EngineMesh();
		UUID meshUuid = mesh.getUUID();
		result.insertEngineObject(object);
		result.insertEngineRepresentationMesh(mesh);
		System.setOut(out);

		String line = null;
		// Only the first A3DSERDATA line is read; the object was inserted before the mesh, so that
		// line is expected to carry the object. The split accepts both \n and \r\n endings.
		for (String cLine : printed.toString().split("\\r?\\n")) {
			if (cLine.startsWith("A3DSERDATA=")) {
				line = cLine;
				break;
			}
		}
		assertTrue(line != null);
		Object sent = new ObjectInputStream(new ByteArrayInputStream(Base64Coder.decode(line.substring("A3DSERDATA=".length())))).readObject();
		assertEquals(object.getUUID(), ((IEngineObject) sent).getUUID());
		assertSame(object, result.getEngineFromCache(object.getUUID()));
		// The object stays in the cache as the same instance, while the mesh is no longer held
		// among the heap references.
		assertNull(result.getAllHeapReferences().get(meshUuid));
	}
}
