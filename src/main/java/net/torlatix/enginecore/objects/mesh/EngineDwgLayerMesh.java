/*
 * Mesh for a DWG layer, shown as a transparent box and never stored on disk. create2DSpatial and
 * create3DSpatial differ only in whether they read the layer's 2D or its 3D bounding array; both
 * name the box after the layer and mark the mesh as valid.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;

import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.shared.A3DStringUtils;

public class EngineDwgLayerMesh extends EngineMesh {
	
	private static final long serialVersionUID = 4683041987698024526L;
	
	public  void transformDwgEntity(IA3DDbLayer planObject, int displayMode){

	}
	
	@Override
	public boolean isBlendColorTransparent() {
		return true;
	}

	@Override
	public boolean shouldBeStoredOnDisk() {
		return false;
	}

	protected Spatial create2DSpatial(IA3DDbLayer dwgEntity) {
		// Entries 0 to 2 are read as one corner and entries 3 to 5 as the other; a null array
		// leaves meshData unchanged and returns it.
		double[] odaBbox = dwgEntity.getBBox2D();
					
		if(odaBbox != null){	
			Vector3f vect1 = new Vector3f(	(float)odaBbox[0], 
							(float)odaBbox[1] ,
							(float)odaBbox[2]	);
			Vector3f vect2 = new Vector3f(	(float)odaBbox[3], 
							(float)odaBbox[4],
							(float)odaBbox[5]	);

			String nName = dwgEntity.getLayerName();

			// A layer with no name is labelled "Layer " followed by this mesh's UUID.
			meshData = new Box(A3DStringUtils.stringNotNullOrEmpty(nName) ? nName : "Layer "+getUUID(), vect1, vect2 );
			meshData.setModelBound( new BoundingBox() );
			meshData.updateModelBound();
			setOkMesh(true);
		}

		return meshData;
	}

	protected Spatial create3DSpatial(IA3DDbLayer dwgEntity) {
		// Same steps as the 2D case, but using the 3D bounding array, so the box can have depth.
		double[] odaBbox = dwgEntity.getBBox3D();
					
		if(odaBbox != null){	
			Vector3f vect1 = new Vector3f(	(float)odaBbox[0], 
							(float)odaBbox[1] ,
							(float)odaBbox[2]	);
			Vector3f vect2 = new Vector3f(	(float)odaBbox[3], 
							(float)odaBbox[4],
							(float)odaBbox[5]	);

			String nName = dwgEntity.getLayerName();

			// A layer with no name is labelled "Layer " followed by this mesh's UUID.
			meshData = new Box(A3DStringUtils.stringNotNullOrEmpty(nName) ? nName : "Layer "+getUUID(), vect1, vect2 );
			meshData.setModelBound( new BoundingBox() );
			meshData.updateModelBound();
			setOkMesh(true);
		}

		return meshData;
	}
	
	
}
