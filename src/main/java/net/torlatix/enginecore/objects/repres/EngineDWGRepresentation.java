/*
 * Abstract representation for DWG sources that builds three LOD maps. Levels 0 and 1 are DWG
 * bounding meshes derived from the highest mesh and take its colour. Level 2 is a full mesh
 * converted from the source's DWG primitive, using the generation mode supplied by the subclass.
 * Each generator returns an empty map when it has no input, when the mesh has no data, or when any
 * exception is logged. Each generator also clears the inherited logger field on exit. The
 * transformation matrix is built once and cached.
 */
package net.torlatix.enginecore.objects.repres;

import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWGRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineDwgRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineDWGRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.mesh.EngineDwgMesh;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;

public abstract class EngineDWGRepresentation extends EngineRepresentation implements IEngineDWGRepresentation {

	private static final long serialVersionUID = -5761008619985089521L;

	public EngineDWGRepresentation(Node xmlNode, IEngineRepresentationType representationType,
			IEngineRepresentationSource representationSrc, Map<Integer, IEngineRepresentationLod> representationLods) {
		super(xmlNode, representationType, representationSrc, representationLods);
	}

	/**
	 * Subclasses supply this value, which generateLod3 passes to transformDwgEntity together with
	 * the DWG primitive.
	 */
	protected abstract int getGenerationMode();

	@Override
	public TransformMatrix getTransformationMatrix() {
		// Lazy initialisation: the matrix is built on the first call and stored in the inherited
		// field, so later calls return the same instance.
		if (engineTransformMatrix == null) {
			engineTransformMatrix = new TransformMatrix();
			// Quaternions are given as (x, y, z, w) with half-angles. The first is a −90° turn
			// about X, and the second, (0, 0, 1, 0) after evaluation, is a 180° turn about Z. In
			// the product, the Z turn applies to a vector first and the X turn second.
			engineTransformMatrix.setRotationQuaternion(new Quaternion((float) Math.sin(-Math.PI / 4), 0.0f, 0.0f,
					(float) Math.cos(-Math.PI / 4)).mult(new Quaternion(0.0f, 0.0f, (float) Math.sin(Math.PI / 2),
					(float) Math.cos(Math.PI / 2))));

		}
		return engineTransformMatrix;
	}

	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod1(IEngineMesh highestMesh) {
		Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
		IEngineRepresentationLod replod1 = null;
		try {
			if (highestMesh != null) {
				IEngineMesh lod1 = EngineDataUtils.getInstance().createUnregistredDwgBoundingMesh(highestMesh);
				// The bounding mesh can come back without mesh data, and in that case the map
				// stays empty rather than holding a LOD with no geometry.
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
			// Runs on every exit, whether normal, early or exceptional, so it comes after any
			// error logging in the catch.
			logger = null;
		}

		return res;
	}

	@Override
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod2(IEngineMesh highestMesh) {
		Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
		IEngineRepresentationLod replod2 = null;

		try {
			if (highestMesh != null) {
				IEngineMesh lod2 = EngineDataUtils.getInstance().createUnregistredDwgBoundingMesh(highestMesh);
				if (lod2.getMeshData() != null) {
					lod2.setMeshColor(highestMesh.getMeshColor());
					replod2 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod2);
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
	protected Map<IEngineRepresentationLod, IEngineMesh> generateLod3() {
		Map<IEngineRepresentationLod, IEngineMesh> res = new HashMap<>();
		IEngineRepresentationLod replod3 = null;
		try {
			// The cast requires the created mesh to be an EngineDwgMesh. A failed cast or
			// conversion is caught below and yields an empty map.
			IEngineMesh lod3 = EngineDataUtils.getInstance().createUnregistredMesh(getDwgType());
			((EngineDwgMesh) lod3).transformDwgEntity(getDwgRepresentationSource().getDwgPrimitive(), getGenerationMode());
			// The element type is set before the mesh data is checked, so it changes even when no
			// LOD is added.
			setElementType(Resources.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.mesh"));
			if (lod3.getMeshData() != null) {
				replod3 = EngineDataUtils.getInstance().createUnregistredRepresentationLod(lod3);
				replod3.setLodLevel(2);
				res.put(replod3, lod3);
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
	public IEngineDWGRepresentationType getDwgType() {
		// Throws ClassCastException if the stored type is not a DWG type.
		return (IEngineDWGRepresentationType) getType();
	}

	@Override
	public IEngineDwgRepresentationSource getDwgRepresentationSource() {
		return (IEngineDwgRepresentationSource) getRepresentationSource();
	}
}
