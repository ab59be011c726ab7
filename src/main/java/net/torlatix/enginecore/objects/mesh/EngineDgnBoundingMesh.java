/*
 * Bounding box mesh for DGN meshes that takes its box from the source mesh's contour bounding
 * volume instead of its model bound, and is never stored on disk.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

public class EngineDgnBoundingMesh extends EngineBoundingMesh {
	
	private static final long serialVersionUID = 4633472155440980091L;

	public EngineDgnBoundingMesh() {
		super();
	}

	public EngineDgnBoundingMesh(IEngineMesh workingMesh) {
		super(workingMesh);
	}
	
	@Override
	protected Spatial createBoundingVolume(IEngineMesh workingMesh){
		Spatial res = null;      
		BoundingBox cBoundBox = null;
		
		// The source must be an EngineDgnMesh; its contour volume is set only after a non-empty
		// geometry was built, and without it no box is made.
		EngineDgnMesh dwgMesh = (EngineDgnMesh)workingMesh;
		cBoundBox = dwgMesh != null ? (BoundingBox)dwgMesh.getContourBoundingVolume() : null;
			
		if(cBoundBox != null){
			res = new Box("BoundingBox " + workingMesh.getName(), cBoundBox.getCenter(),cBoundBox.xExtent,cBoundBox.yExtent,cBoundBox.zExtent);
			res.setModelBound(new BoundingBox());
			res.updateModelBound();
		}
		
		return res;
	}

	/**
	 * Returns false whatever the inherited storage flag holds.
	 */
	@Override
	public boolean shouldBeStoredOnDisk() {
		return false;
	}

}
