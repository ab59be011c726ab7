package net.torlatix.jme_engine.jmeui.objects;

import static org.junit.Assert.assertFalse;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.shape.Box;

import org.junit.Test;

/**
 * Inclusion of an object in the node's box is tested at the node's and the object's current places.
 */
public class A3DStandardNodeTest {

	@Test
	public void objectMovedOutSinceItsLastUpdateIsNotIncluded() {
		A3DStandardNode node = new A3DStandardNode("floor");
		Box room = new Box("room", new Vector3f(), 5, 5, 5);
		room.setModelBound(new BoundingBox());
		room.updateModelBound();
		node.attachChild(room);
		node.updateGeometricState(0, true);
		Box obj = new Box("obj", new Vector3f(), 1, 1, 1);
		obj.setModelBound(new BoundingBox());
		obj.updateModelBound();
		obj.updateGeometricState(0, true);
		obj.setLocalTranslation(new Vector3f(50, 0, 0));
		assertFalse(node.isIncluded(obj));
	}
}
