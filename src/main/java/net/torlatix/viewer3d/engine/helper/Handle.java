/*
 * Scene node of handle type that takes the given bounds and transformation and has a single
 * level-of-detail adapter sized from the bounds, so bound must be non-null.
 */
package net.torlatix.viewer3d.engine.helper;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.configuration.Settings;
import net.torlatix.viewer3d.engine.lod.LODAdapter;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.scene.ObjectNode;

public class Handle extends ObjectNode {

	public Handle(String identifier, Bounds bound, Matrix4d transformation) {
		super(identifier, Settings.HANDLE_TYPE, bound, transformation, new LODAdapter(1, LevelOfDetail.NONE, bound.getSize()));
	}
}
