/*
 * IFC 3D representation that overrides LOD levels 0 and 1 and reports generation mode 1. Both LOD
 * builders use the same rule to choose their geometry. Slabs, spaces, plates, and any mesh with
 * fewer than 50 vertices reuse the highest mesh's geometry through a shared mesh and set the
 * unique-LOD flag. Any other element gets a bounding mesh. The result takes the highest mesh's
 * colour. A logged exception, or a mesh without data, gives an empty map.
 */
package net.torlatix.enginecore.objects.repres;

import com.jme.scene.TriMesh;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineIFC3DRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineIFC3DRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineSharedMesh;

import org.w3c.dom.Node;

public class EngineIFC3DRepresentation extends EngineIFCRepresentation implements IEngineIFC3DRepresentation {

	private static final long serialVersionUID = 1370568872689521267L;

	public EngineIFC3DRepresentation(Node xmlNode, IEngineRepresentationType representationType,
			IEngineRepresentationSource representationSrc, Map<Integer, IEngineRepresentationLod> representationLods) {
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	@Override
	public IEngineIFC3DRepresentationType getIfc3DType() {
		return (IEngineIFC3DRepresentationType) getType();
	}

	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod2(IEngineMesh highestMesh) {
		Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
		IEngineRepresentationLod replod2 = null;

		try {
			if (highestMesh != null) {
				IEngineMesh lod2;
				// Element names are compared case-insensitively. For example, a wall mesh with 49
				// vertices takes the shared branch, while one with 50 gets a bounding mesh. A null
				// element type or null mesh data throws here and falls to the catch.
				if (getElementType().equalsIgnoreCase("IFCSLAB") || getElementType().equalsIgnoreCase("IFCSPACE")
						|| getElementType().equalsIgnoreCase("IFCPLATE") || highestMesh.getMeshData().getVertexCount() < 50) {
					lod2 = EngineDataUtils.getInstance().createUnregistredMesh(getIfcType());
					// Wraps the highest mesh's TriMesh instead of building new geometry. A mesh
					// that is not a TriMesh fails the cast and is caught below.
					lod2.setMeshData(new A3DEngineSharedMesh((TriMesh) highestMesh.getMeshData()));
					// Set whenever the shared-geometry branch is taken, whether in this method or
					// in generateLod1.
					setHasUniqueLodLevel(true);
				} else {
					lod2 = EngineDataUtils.getInstance().createUnregistredBoundingMesh(highestMesh);
				}
				if (lod2.getMeshData() != null) {
					lod2.setMeshColor(highestMesh.getMeshColor());
					replod2 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod2);
					// Level 1 is the middle of the three levels; generateLod1 tags its result 0.
					replod2.setLodLevel(1);
					res.put(replod2, lod2);
				}
			}
		} catch (Exception e) {
			getLogger().error("Erreur dans la création des représentations", e);
			return res;
		} finally {
			logger = null;
		}

		return res;
	}

	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod1(IEngineMesh highestMesh) {
		Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
		IEngineRepresentationLod replod1 = null;
		try {
			if (highestMesh != null) {
				IEngineMesh lod1;
				if (getElementType().equalsIgnoreCase("IFCSLAB") || getElementType().equalsIgnoreCase("IFCSPACE")
						|| getElementType().equalsIgnoreCase("IFCPLATE") || highestMesh.getMeshData().getVertexCount() < 50) {
					lod1 = EngineDataUtils.getInstance().createUnregistredMesh(getIfcType());
					lod1.setMeshData(new A3DEngineSharedMesh((TriMesh) highestMesh.getMeshData()));
					// Same flag as in generateLod2, so either method can set it.
					setHasUniqueLodLevel(true);
				} else
					lod1 = EngineDataUtils.getInstance().createUnregistredBoundingMesh(highestMesh);
				if (lod1.getMeshData() != null) {
					lod1.setMeshColor(highestMesh.getMeshColor());
					replod1 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod1);
					replod1.setLodLevel(0);
					res.put(replod1, lod1);
				}
			}
		} catch (Exception e) {
			getLogger().error("Erreur dans la création des représentations", e);
			return res;
		} finally {
			logger = null;
		}

		return res;
	}

	@Override
	protected int getGenerationMode() {
		// Passed to the inherited generation hook; the 2D representation returns 0.
		return 1;
	}
}
