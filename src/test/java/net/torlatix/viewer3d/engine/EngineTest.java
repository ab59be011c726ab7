package net.torlatix.viewer3d.engine;

import static org.junit.Assert.assertEquals;

import javax.vecmath.Vector3d;

import org.junit.Test;

/**
 * The fixed view cameras after their positions are set up again, as loading a file does.
 */
public class EngineTest {

	@Test
	public void viewCamerasStillFaceTheSceneWhenPositionsAreInitializedAgain() {
		Engine engine = new Engine(null);
		// A second initialization must leave Back looking along -x and Top along -y.
		engine.initializeCameraPosition();
		Vector3d back = engine.getCameraManager().getCamera("Back").getDirection();
		Vector3d top = engine.getCameraManager().getCamera("Top").getDirection();
		assertEquals(-1, back.x, 1e-9);
		assertEquals(-1, top.y, 1e-9);
	}
}
