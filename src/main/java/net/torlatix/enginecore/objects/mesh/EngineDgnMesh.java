/*
 * Turns the 2D geometry of a DGN element into a mesh named after the element type, and derives a
 * box bound from the geometry's bounding array. transformDgnEntity calls shouldBeCleaned before
 * building; createBoundingVolume stores the box as contour volume, where EngineDgnBoundingMesh
 * reads it.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;

import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.shared.A3DStringUtils;

public class EngineDgnMesh extends EngineOdaMesh {
	private static final long serialVersionUID = 1610850250991134714L;

	public void transformDgnEntity(IA3DDgElement element){
		shouldBeCleaned();
		create2DSpatial(element);
	}

	private Spatial create2DSpatial(IA3DDgElement element){

		String elemType = element.getElementType();
		this.setName(A3DStringUtils.stringNotNullOrEmpty(elemType) ? elemType : "Element from "+this.getUUID());

		Spatial geom2d = odaGeomToFloatBuffers(getName(), element.getGeometryEntity2D());

		if(geom2d!=null){
			// A null or vertex-less geometry leaves meshData and the ok flag untouched.
			if(geom2d.getVertexCount()>0){
				String name = geom2d.getName();
				if(name == null) geom2d.setName("DGN Mesh "+this.getUUID());
				meshData = geom2d;
				// The bound is read before the native geometry is destroyed below.
				createBoundingVolume(element.getGeometryEntity2D());
				setOkMesh(true);
				// The native geometry is released except when the OS name contains "XP".
				if(!A3DEngineConstants.osName.contains("XP")){
					element.getGeometryEntity2D().destroy();
				}
			}
		}

		return meshData;
	}

	private void createBoundingVolume(IGeometryEntity geomEntity){
		double[] odaBbox = geomEntity.getBBox();
		Vector3f minPoint = new Vector3f((float)odaBbox[0], (float)odaBbox[1], (float)odaBbox[2]);
		Vector3f maxPoint = new Vector3f((float)odaBbox[3], (float)odaBbox[4], (float)odaBbox[5]);
		
		Vector3f center = new Vector3f(0,0,0);
		// center = (min + max) / 2 and each half-extent is max - center; min (0,0,0) and max
		// (4,2,6) give center (2,1,3) and extents 2, 1, 3.
		center.set(maxPoint).addLocal(minPoint);
		center.multLocal(0.5f);
		float x = maxPoint.x-center.x;
		float y = maxPoint.y-center.y;
		float z = maxPoint.z-center.z;
		setContourBoundingVolume(new BoundingBox(center, x, y, z));
	
		// The same box serves as contour volume and as model bound of meshData.
		meshData.setModelBound(getContourBoundingVolume());
	}

}
