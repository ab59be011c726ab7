/*
 * Mesh for a DGN level, shown as a transparent box that spans the level's 2D bounding box and is
 * never stored on disk. createSpatial builds that box, names it after the level, and marks the
 * mesh as valid.
 */
package net.torlatix.enginecore.objects.mesh;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;

import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.shared.A3DStringUtils;

public class EngineDgnLevelMesh extends EngineMesh {
	
	private static final long serialVersionUID = -2892514858148023019L;

	public  void transformDgnEntity(IA3DDgLevelTableRecord planObject){

	}
	
	@Override
	public boolean isBlendColorTransparent() {
		return true;
	}

	@Override
	public boolean shouldBeStoredOnDisk() {
		return false;
	}

	protected Spatial createSpatial(IA3DDgLevelTableRecord dwgEntity) {
	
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

			String nName = dwgEntity.getLevelName();

			// A level with no name is labelled "Level " followed by this mesh's UUID.
			meshData = new Box(A3DStringUtils.stringNotNullOrEmpty(nName) ? nName : "Level "+getUUID(), vect1, vect2 );
			meshData.setModelBound( new BoundingBox() );
			meshData.updateModelBound();
			setOkMesh(true);
		}

		return meshData;
	}

}
