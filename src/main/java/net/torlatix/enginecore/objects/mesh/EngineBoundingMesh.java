/*
 * Builds a box mesh that encloses another mesh and is drawn with transparent blending. The
 * constructor that takes a mesh asks createBoundingVolume, which subclasses override, for the box
 * and stores the result as mesh data; a null mesh is only logged.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.scene.Geometry;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

public class EngineBoundingMesh extends EngineMesh {

	private static final long serialVersionUID = -2294396113952400392L;

	public EngineBoundingMesh() {
		super();
	}

	public EngineBoundingMesh(IEngineMesh workingMesh) {
		super();
		if(workingMesh != null){
			Spatial res = createBoundingVolume(workingMesh);		
			setMeshData(res);
		}else{
			getLogger().fatal("LE WORKING MESH EST NULL !!! ERREUR DE CHARGEMENT DANS LA HIERARCHIE", new NullPointerException("workingMesh = NULL"));
			this.logger = null;
		}
	}

	@Override
	public boolean isBlendColorTransparent() {
		return true;
	}
	
	protected Spatial createBoundingVolume(IEngineMesh workingMesh){
		Spatial res = null;
		BoundingBox cBoundBox = null;

		Spatial srcSpatial = workingMesh.getMeshData();
		if(srcSpatial instanceof Geometry && ((Geometry)srcSpatial).getModelBound() instanceof BoundingBox){
			 // Only a Geometry with a BoundingBox bound gives a box; any other bound type gives
			 // no box.
			 cBoundBox = (BoundingBox)((Geometry)srcSpatial).getModelBound();
		}
			
		if(cBoundBox != null){			
			// The box copies the source bound's center and half-extents and receives a fresh
			// BoundingBox of its own; with no box, null is returned and passed on to setMeshData.
			res = new Box("BoundingBox " + workingMesh.getName(), cBoundBox.getCenter(),cBoundBox.xExtent,cBoundBox.yExtent,cBoundBox.zExtent);
			res.setModelBound(new BoundingBox());
			res.updateModelBound();
		}
		
		return res;
	}

}
