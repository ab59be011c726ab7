/*
 * Builds a simplified closed prism from an IFC 3D spatial by extruding its footprint. The first
 * contour from FootPrintTool, lowered by half the world bounding box height, becomes the bottom
 * face, triangulated with Java3D's GeometryInfo. A copy raised by the full box height becomes the
 * top face. Side walls join each contour edge to the next. The vertex set is stored three times,
 * so the cap triangles and the two wall blocks each have their own vertices. The result is an
 * A3DEngineTrimesh with generated normals and a fitted bounding box, or null when no contour is
 * found.
 */
package net.torlatix.enginecore.objects.repres;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;
import com.jme.util.geom.BufferUtils;
import com.jme.util.geom.NormalGenerator;
import com.sun.j3d.utils.geometry.GeometryInfo;

import java.util.List;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmetools.footprint.ContourLine;
import net.torlatix.jme_engine.jmetools.footprint.FootPrintTool;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineTrimesh;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/**
 * Générateur de LOD2 pour les représentations 3D IFC
 *
 */
public class EngineIFCLod2Generator {

	/**
	 * Used only by clone to log the refused copy.
	 */
	private final static Logger	logger	= Logger.getLogger(EngineIFCLod2Generator.class.getName());

	private EngineIFCLod2Generator() {

	}

	/**
	 * Created on the first getInstance call and reused afterwards. generateLod2Mesh is static and
	 * does not need it.
	 */
	private static EngineIFCLod2Generator	pGame	= null;

	public static EngineIFCLod2Generator getInstance() {
		if (pGame == null) {
			pGame = new EngineIFCLod2Generator();
		}
		return pGame;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// clone always logs this message and throws, so no second instance can be made by cloning.
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Generate a LOD2 for a IFC 3D spatial
	 */
	public static Spatial generateLod2Mesh(Spatial lod3Spatial) {
		// On calcule l'emprise au sol du batiment
		List<ContourLine> cl = FootPrintTool.getInstance().contourOfNode(lod3Spatial, A3DEngineConstants.CST_LOD2_OBJECT_ACCURACY);
		System.out.println("List Contour size :  " + cl.size());
		// Geometry is built only when at least one contour exists; otherwise the method returns
		// null.
		if (A3DUtils.collectionNotNullOrEmpty(cl)) {
			// On applique l'offset en Y à tous les points du contour
			for (int i = 0; i < cl.size(); i++) {
				ContourLine contour = cl.get(i);

				for (int j = 0; j < contour.getContourVertex().size(); j++) {
					Vector3f vecBot = new Vector3f(contour.getContourVertex().get(j));
					// Requires the world bound to be a BoundingBox. Each vertex is lowered by
					// yExtent, the half-height, and written back into the contour, so every
					// contour is changed in place.
					vecBot.y -= ((BoundingBox) lod3Spatial.getWorldBound()).yExtent;
					contour.getContourVertex().get(j).set(vecBot);
				}
			}
			// Only the first contour is extruded; any others are lowered but not used.
			ContourLine contourBati = cl.get(0);
			int tailleContourBati = contourBati.getContourVertex().size();
			System.out.println("Contour Vertex size :  " + tailleContourBati);

			float[] vertBot = new float[tailleContourBati * 3];
			// Holds 2n vertices: indices 0..n−1 are the bottom ring and n..2n−1 are the top ring.
			float[] vertTopBot = new float[tailleContourBati * 3 * 2];

			// On créé les parties basses et hautes de la boite bound
			for (int i = 0; i < tailleContourBati; i++) {
				vertBot[i * 3] = contourBati.getContourVertex().get(i).x;
				vertBot[i * 3 + 1] = contourBati.getContourVertex().get(i).y;
				vertBot[i * 3 + 2] = contourBati.getContourVertex().get(i).z;

				vertTopBot[i * 3] = contourBati.getContourVertex().get(i).x;
				vertTopBot[i * 3 + 1] = contourBati.getContourVertex().get(i).y;
				vertTopBot[i * 3 + 2] = contourBati.getContourVertex().get(i).z;

				vertTopBot[(tailleContourBati + i) * 3] = contourBati.getContourVertex().get(i).x;
				// The top is the bottom plus twice the half-height, the full box height. For
				// example, with yExtent 3, a bottom y of −3 gives a top y of 3.
				vertTopBot[(tailleContourBati + i) * 3 + 1] = vertTopBot[i * 3 + 1] + 2f * ((BoundingBox) lod3Spatial.getWorldBound()).yExtent;
				vertTopBot[(tailleContourBati + i) * 3 + 2] = contourBati.getContourVertex().get(i).z;
			}

			// Three consecutive copies of the 2n-vertex ring pair. For n = 4, vertTopBot has 24
			// floats (8 vertices) and allVertexes has 72 floats (24 vertices). The copies start at
			// vertex indices 0, 2n and 4n.
			float[] allVertexes = new float[vertTopBot.length * 3];

			// Remplis le tableau de vertice
			for (int i = 0; i < allVertexes.length; i++) {
				allVertexes[i] = vertTopBot[i % vertTopBot.length];
			}

			// Describes one polygon with a single outer strip of n vertices, so GeometryInfo
			// triangulates the footprint as one face.
			int[] stripCounts = { tailleContourBati };
			int[] contourCounts = { 1 };
			GeometryInfo giBot = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			giBot.setCoordinates(vertBot);
			giBot.setStripCounts(stripCounts);
			giBot.setContourCounts(contourCounts);
			giBot.convertToIndexedTriangles();
			// These indices refer to vertices 0..n−1, which are the bottom ring of the first copy.
			int[] indexesBot = giBot.getCoordinateIndices();
			int[] indexesTop = new int[indexesBot.length];
			int[] indexesTour = new int[tailleContourBati * 3 * 2];
			// Cap indices come twice (bottom and top), then two wall blocks of 6n indices each.
			// For n = 4, with a quad split into 2 triangles (6 indices), the total is 12 + 48 =
			// 60.
			int[] allIndexes = new int[indexesBot.length * 2 + 3 * tailleContourBati * 2 * 2];

			// Remplis les indexes des faces basse et haute
			for (int i = 0; i < indexesBot.length; i++) {
				// Adding n moves each cap index from the bottom ring to the matching top-ring
				// vertex in the first copy.
				indexesTop[i] = indexesBot[i] + tailleContourBati;
				allIndexes[i] = indexesBot[i];
				allIndexes[i + indexesBot.length] = indexesTop[i];
			}

			// Remplis le tableau d'indexes des triangles formant la boite bound
			for (int i = 0; i < tailleContourBati; i++) {
				// vertTopBot.length / 3 is 2n, the start of the second copy, and vertTopBot.length
				// * 2 / 3 is 4n, the start of the third. Each edge i gets two triangles, (top i,
				// bottom i+1, bottom i) and (top i, top i+1, bottom i+1). The modulo makes the
				// last edge wrap back to vertex 0.
				allIndexes[indexesBot.length * 2 + i * 6] = i + tailleContourBati + vertTopBot.length / 3;
				allIndexes[indexesBot.length * 2 + i * 6 + 1] = (i + 1) % tailleContourBati + vertTopBot.length / 3;
				allIndexes[indexesBot.length * 2 + i * 6 + 2] = i + vertTopBot.length / 3;

				// The second wall block writes the same triangles, with the same winding, against
				// the third vertex copy.
				allIndexes[indexesBot.length * 2 + indexesTour.length + i * 6] = i + tailleContourBati + vertTopBot.length * 2 / 3;
				allIndexes[indexesBot.length * 2 + indexesTour.length + i * 6 + 1] = (i + 1) % tailleContourBati + vertTopBot.length * 2 / 3;
				allIndexes[indexesBot.length * 2 + indexesTour.length + i * 6 + 2] = i + vertTopBot.length * 2 / 3;

				allIndexes[indexesBot.length * 2 + i * 6 + 3] = i + tailleContourBati + vertTopBot.length / 3;
				allIndexes[indexesBot.length * 2 + i * 6 + 4] = (i + 1) % tailleContourBati + tailleContourBati + vertTopBot.length / 3;
				allIndexes[indexesBot.length * 2 + i * 6 + 5] = (i + 1) % tailleContourBati + vertTopBot.length / 3;

				allIndexes[indexesBot.length * 2 + indexesTour.length + i * 6 + 3] = i + tailleContourBati + vertTopBot.length * 2 / 3;
				allIndexes[indexesBot.length * 2 + indexesTour.length + i * 6 + 4] = (i + 1) % tailleContourBati + tailleContourBati + vertTopBot.length * 2 / 3;
				allIndexes[indexesBot.length * 2 + indexesTour.length + i * 6 + 5] = (i + 1) % tailleContourBati + vertTopBot.length * 2 / 3;
			}

			// Inverse l'ordre de parcourt des indexes de la face haute
			for (int i = 0; i < indexesBot.length / 2; i++) {
				int tmp = allIndexes[i + indexesBot.length];
				allIndexes[i + indexesBot.length] = allIndexes[indexesBot.length * 2 - i - 1];
				allIndexes[indexesBot.length * 2 - i - 1] = tmp;
			}

			A3DEngineTrimesh tm = new A3DEngineTrimesh();
			tm.setName("lod2-" + lod3Spatial.getName());
			// Only positions and indices are given; normals, colours and texture coordinates are
			// passed as null.
			tm.reconstruct(BufferUtils.createFloatBuffer(allVertexes), null, null, null, BufferUtils.createIntBuffer(allIndexes));
			NormalGenerator generator = new NormalGenerator();
			generator.generateNormals(tm, (float) Math.acos(Math.PI) / 2.0F);
			// The model bound is fitted to the new vertices rather than taken from the source
			// spatial.
			tm.setModelBound(new BoundingBox());
			tm.updateModelBound();

			return tm;
		}

		// Reached when FootPrintTool finds no contour, so callers must handle a null spatial.
		return null;
	}
}
