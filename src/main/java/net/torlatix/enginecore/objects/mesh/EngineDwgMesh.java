/*
 * Turns a DWG entity's 2D or 3D geometry into a mesh named after the entity type, chosen by the
 * display mode. transformDwgEntity calls shouldBeCleaned before building, and both builders hand
 * the converted geometry to createBoundingVolume, which stores a box as contour volume for
 * EngineDwgBoundingMesh to read and as model bound of the mesh.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;

import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.shared.A3DStringUtils;

public class EngineDwgMesh extends EngineOdaMesh {
	private static final long serialVersionUID = 6206404282171463907L;

	public void transformDwgEntity(IA3DDbEntity dwgEntity, int displayMode){
		shouldBeCleaned();
		// Mode 0 builds 2D and mode 1 builds 3D; any other value, for example 2, falls back to 2D.
		switch(displayMode){
			// 0 : affichage 2D
			case 0 :
				create2DSpatial(dwgEntity);
				break;
			// 1 : affichage 3D
			case 1 :
				create3DSpatial(dwgEntity);
				break;
			default :
				create2DSpatial(dwgEntity);
				break;
		}

	}

	private Spatial create2DSpatial(IA3DDbEntity dwgEntity){

		String elemType = dwgEntity.getEntityType();
		this.setName(A3DStringUtils.stringNotNullOrEmpty(elemType) ? elemType : "Entity from "+this.getUUID());

		Spatial geom2d = odaGeomToFloatBuffers(getName(), dwgEntity.getGeometryEntity2D());

		if(geom2d!=null){
			// A null or vertex-less geometry leaves meshData and the ok flag untouched.
			if(geom2d.getVertexCount()>0){
				String name = geom2d.getName();
				if(name == null) geom2d.setName("DWG Mesh "+this.getUUID());
				meshData = geom2d;
				// The bound is read before the native geometry is destroyed below.
				createBoundingVolume(dwgEntity.getGeometryEntity2D());
				setOkMesh(true);
				// The native geometry is released except when the OS name contains "XP".
				if(!A3DEngineConstants.osName.contains("XP")){
					dwgEntity.getGeometryEntity2D().destroy();
				}
			}
		}

		return meshData;
	}

	private Spatial create3DSpatial(IA3DDbEntity dwgEntity){

		String elemType = dwgEntity.getEntityType();
		this.setName(A3DStringUtils.stringNotNullOrEmpty(elemType) ? elemType : "Entity from "+this.getUUID());

		// Same steps as the 2D case, but with the entity's 3D geometry for both the mesh and its
		// bound.
		Spatial geom3d = odaGeomToFloatBuffers(getName(), dwgEntity.getGeometryEntity3D());

		if(geom3d!=null){
			if(geom3d.getVertexCount()>0){
				String name = geom3d.getName();
				if(name == null) geom3d.setName("DWG Mesh "+this.getUUID());
				meshData = geom3d;
				createBoundingVolume(dwgEntity.getGeometryEntity3D());
				setOkMesh(true);
				if(!A3DEngineConstants.osName.contains("XP")){
					dwgEntity.getGeometryEntity3D().destroy();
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
		// center = (min + max) / 2 and each half-extent is max - center; min (-2,0,0) and max
		// (2,4,0) give center (0,2,0) and extents 2, 2, 0.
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
