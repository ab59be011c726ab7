/*
 * Lowers the keyboard handler's move speed as far as it goes, then checks that one speed-up step
 * raises it again.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import static org.junit.Assert.assertTrue;

import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.A3DBasicKeyboardHandler;
import net.torlatix.jme_engine.jmeui.inputhandler.A3DFirstPersonHandler;

import org.junit.Test;

/**
 * Camera speed steps of the speed-up key.
 */
public class A3DKeySpeedUpActionTest {

	@Test
	public void speedUpRaisesTheSpeedAgainAfterItWasLoweredToTheSlowest() {
		A3DBasicKeyboardHandler keyboard = new A3DFirstPersonHandler(new Camera(800, 600)).getBasicKeyboardLookHandler();
		A3DKeySpeedDownAction speedDown = new A3DKeySpeedDownAction(keyboard);
		// Twenty decreases are expected to reach the lowest speed step.
		for (int i = 0; i < 20; i++) {
			speedDown.decreaseSpeed();
		}
		float slowest = keyboard.getMoveSpeed();

		new A3DKeySpeedUpAction(keyboard).increaseSpeed();

		assertTrue(keyboard.getMoveSpeed() > slowest);
	}
}
