/*
 * Builds a helper around a scene node. The helper carries a solid box and a wire box over the
 * node's bounds, plus three arrow handles named AxeX, AxeY and AxeZ, each using the material of
 * the appearance with the same name. The boxes are moved by the inverse of the helper's
 * local-to-world transformation, and the arrows are rotated before their handles' bounds are
 * taken. Every piece is registered at level 0 for both the 2D and 3D representation types, and the
 * handles become children through addHandle.
 */
package net.torlatix.viewer3d.engine.helper;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.collision.BoundingBox;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.GeometricRepresentation;
import net.torlatix.viewer3d.engine.representation.LineObject;
import net.torlatix.viewer3d.engine.representation.PolygonalObject;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.tool.GeometricTools;

/**
 * a TranslationManipulator is an Helper composed of three little arrows (XYZ) for
 * representing handles using for manipulating objects in a spatial view
 * 
 */
public class TranslationManipulator extends Helper {

	public TranslationManipulator(String name, final ObjectNode object, final AppearanceManager appearanceManager) {
		super(name, object);

		// getApperance must return a non-null appearance for each of these four names.
		Material materialAxeX = appearanceManager.getApperance("AxeX").material;
		Material materialAxeY = appearanceManager.getApperance("AxeY").material;
		Material materialAxeZ = appearanceManager.getApperance("AxeZ").material;
		Material materialHelper = appearanceManager.getApperance("Helper").material;

		PolygonalObject helperWrap = GeometricTools.createSolidBox(materialHelper, this.getBounds().getLowerPoint(), this.getBounds()
		        .getUpperPoint());

		// Correct the wrap transformation before rendering
		Matrix4d worldToLocaltransformation = new Matrix4d(this.getLocalToWorldTransformation());
		worldToLocaltransformation.invert();
		// After this inverse, applying the local-to-world transformation to these vertices maps
		// them back onto the corners of the bounds.
		helperWrap.transformVertices(worldToLocaltransformation);

		// The wire box is put through the same inverse, so it stays aligned with the wrap.
		LineObject helperLines = GeometricTools.createWireBox(materialHelper, this.getBounds().getLowerPoint(), this.getBounds()
		        .getUpperPoint());
		helperLines.transformVertices(worldToLocaltransformation);

		// The three arrows are built identically and differ only in material; the rotations below
		// give them their directions.
		PolygonalObject itemAxeX = GeometricTools.createArrow(materialAxeX, false, 0.01, 0.01, 1.0, 0.1, 0.1, 0.5);
		PolygonalObject itemAxeY = GeometricTools.createArrow(materialAxeY, false, 0.01, 0.01, 1.0, 0.1, 0.1, 0.5);
		PolygonalObject itemAxeZ = GeometricTools.createArrow(materialAxeZ, false, 0.01, 0.01, 1.0, 0.1, 0.1, 0.5);

		// rotation handle all axis
		Matrix4d rotationHandleX = new Matrix4d();
		Matrix4d rotationHandleY = new Matrix4d();
		Matrix4d rotationHandleZ = new Matrix4d();
		rotationHandleX.setIdentity();
		rotationHandleY.setIdentity();
		rotationHandleZ.setIdentity();
		
		// rotZ(π/2) turns +Y into -X, rotZ(0) is the identity, and rotX(-π/2) turns +Y into -Z.
		rotationHandleX.rotZ( Math.PI / 2 );
		rotationHandleY.rotZ( 0);
		rotationHandleZ.rotX( -Math.PI / 2 );
    
		// The rotations are applied directly to the vertices, so the handle transformations below
		// can stay identity.
		itemAxeX.transformVertices(rotationHandleX);
		itemAxeY.transformVertices(rotationHandleY);
		itemAxeZ.transformVertices(rotationHandleZ);
        
		Matrix4d transformationHandleX = new Matrix4d();
		Matrix4d transformationHandleY = new Matrix4d();
		Matrix4d transformationHandleZ = new Matrix4d();
		transformationHandleX.setIdentity();
		transformationHandleY.setIdentity();
		transformationHandleZ.setIdentity();

		// attach geometry to specific handle
		Handle handleX = new Handle("AxeX", new BoundingBox(itemAxeX.getMinimumVertex(), itemAxeX.getMaximumVertex()),
		        transformationHandleX);
		Handle handleY = new Handle("AxeY", new BoundingBox(itemAxeY.getMinimumVertex(), itemAxeY.getMaximumVertex()),
		        transformationHandleY);
		Handle handleZ = new Handle("AxeZ", new BoundingBox(itemAxeZ.getMinimumVertex(), itemAxeZ.getMaximumVertex()),
		        transformationHandleZ);

		// Each representation holds one arrow, and the same instance is registered for both 2D and
		// 3D.
		GeometricRepresentation representationHandleX = new GeometricRepresentation();
		GeometricRepresentation representationHandleY = new GeometricRepresentation();
		GeometricRepresentation representationHandleZ = new GeometricRepresentation();

		representationHandleX.addItem(itemAxeX);
		representationHandleY.addItem(itemAxeY);
		representationHandleZ.addItem(itemAxeZ);

		handleX.addRepresentation(RepresentationType.GEOMETRIC_2D, LevelOfDetail.LEVEL0, representationHandleX);
		handleX.addRepresentation(RepresentationType.GEOMETRIC_3D, LevelOfDetail.LEVEL0, representationHandleX);
		handleY.addRepresentation(RepresentationType.GEOMETRIC_2D, LevelOfDetail.LEVEL0, representationHandleY);
		handleY.addRepresentation(RepresentationType.GEOMETRIC_3D, LevelOfDetail.LEVEL0, representationHandleY);
		handleZ.addRepresentation(RepresentationType.GEOMETRIC_2D, LevelOfDetail.LEVEL0, representationHandleZ);
		handleZ.addRepresentation(RepresentationType.GEOMETRIC_3D, LevelOfDetail.LEVEL0, representationHandleZ);

		// Handles are added in X, Y, Z order, which is the order getHandle iterates them.
		this.addHandle(handleX);
		this.addHandle(handleY);
		this.addHandle(handleZ);

		GeometricRepresentation helperRepresentation = new GeometricRepresentation();
		helperRepresentation.addItem(helperWrap);
		helperRepresentation.addItem(helperLines);
		// The box representation belongs to the helper itself, not to any handle.
		this.addRepresentation(RepresentationType.GEOMETRIC_2D, LevelOfDetail.LEVEL0, helperRepresentation);
		this.addRepresentation(RepresentationType.GEOMETRIC_3D, LevelOfDetail.LEVEL0, helperRepresentation);
	}

}
