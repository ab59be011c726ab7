/*
 * Round-trips mesh and matrix data through the query's serialise and extract methods, each payload
 * set as Base64 text in a child of a ROW element. A mesh the query wrote comes back with its
 * colour. A mesh of a subclass the query never writes, or a set holding a Date, both written here
 * with plain Java serialisation, come back as null.
 */
package net.torlatix.enginecore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.shape.Box;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.objects.mesh.EngineIfcMesh;
import net.torlatix.enginecore.objects.mesh.EngineMesh;
import net.torlatix.shared.Base64Coder;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The serialized mesh and matrices that the server sends back in its LOD and position nodes:
 * what this class writes there reads back, a stream of any other class is refused.
 */
public class EngineDataGtpSoapQueryImplTest {

	/** A mesh class that this class never writes. */
	public static class OtherMesh extends EngineMesh {
		private static final long serialVersionUID = 1L;
	}

	private final EngineDataGtpSoapQueryImpl query = (EngineDataGtpSoapQueryImpl) EngineDataGtpSoapQueryImpl.getInstance();

	/**
	 * Builds a detached ROW element whose only child, named by tag, carries the Base64 text; this
	 * is the shape handed to each extract method here.
	 */
	private static Element node(String tag, String b64) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element node = doc.createElement("ROW");
		node.appendChild(doc.createElement(tag)).setTextContent(b64);
		return node;
	}

	/**
	 * Java-serialises obj and Base64-encodes the bytes, so a test can give the extractors a
	 * payload of any class it picks.
	 */
	private static String serialized(Object obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(obj);
		out.close();
		return new String(Base64Coder.encode(bos.toByteArray()));
	}

	@Test
	public void meshWrittenForTheServerReadsBack() throws Exception {
		EngineIfcMesh mesh = new EngineIfcMesh();
		mesh.setMeshData(new Box("box", new Vector3f(), 1, 2, 3));
		mesh.setMeshColor(new ColorRGBA(1, 0, 0, 1));
		IEngineRepresentationLod lod = query.extractRepresentationLod(
				node("REPRS_LOD_MESH_DATA", query.createSerializabledMeshData(mesh)));
		assertNotNull(lod);
		// The colour is compared with a new ColorRGBA, so the match is by component values and not
		// by identity.
		assertEquals(new ColorRGBA(1, 0, 0, 1), lod.getMesh().getMeshColor());
	}

	@Test
	public void meshOfAnotherClassIsRefused() throws Exception {
		assertNull(query.extractRepresentationLod(node("REPRS_LOD_MESH_DATA", serialized(new OtherMesh()))));
	}

	@Test
	public void matricesOfAnotherClassAreRefused() throws Exception {
		String own = query.createSerializableTransformMatrix(new HashSet<TransformMatrix>());
		// An empty set written by the query itself reads back as an empty set rather than null, so
		// the null below comes from the Date element and not from the HashSet.
		assertEquals(Collections.emptySet(), query.extractTransformMatrix(node("OBJ_TRSFRM_DATA", own)));
		assertNull(query.extractTransformMatrix(
				node("OBJ_TRSFRM_DATA", serialized(new HashSet<Object>(Collections.singleton(new Date()))))));
	}
}
