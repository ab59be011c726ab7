package net.torlatix.viewer3d.engine.camera;

import static org.junit.Assert.assertEquals;

import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.projection.ProjectionOrthogonal;

import org.junit.Test;

/**
 * Turning the camera onto a world direction, as an animation along a path does.
 */
public class CameraTest {

	@Test
	public void setWorldDirectionTurnsTheCameraOntoTheGivenDirection() {
		Camera camera = new Camera(new ProjectionOrthogonal());
		// The camera direction must become exactly the given world direction, here unit +z.
		camera.setWorldDirection(new Vector3d(0, 0, 1));
		assertEquals(0, camera.getDirection().x, 1e-9);
		assertEquals(0, camera.getDirection().y, 1e-9);
		assertEquals(1, camera.getDirection().z, 1e-9);
	}
}
