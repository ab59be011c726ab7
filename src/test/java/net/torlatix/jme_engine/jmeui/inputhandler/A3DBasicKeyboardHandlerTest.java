/*
 * Presses the Z key on the shared AWT key input, updates the first-person handler's keyboard look
 * handler by one second, and checks that the camera's direction turned upwards.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import com.jme.input.KeyInput;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jmex.awt.input.AWTKeyInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Keyboard navigation in the 3D view.
 */
public class A3DBasicKeyboardHandlerTest {

	private final JPanel source = new JPanel();
	private AWTKeyInput keys;
	private boolean keysEnabled;

	private KeyEvent key(int id) {
		return new KeyEvent(source, id, 0L, 0, KeyEvent.VK_Z, 'z');
	}

	/** the 3D view has the focus, so its key input is on */
	@Before
	public void focusTheView() {
		// KeyInput is a shared singleton, cast here to the AWT one; its enabled state is saved so
		// that releaseKey can restore it.
		keys = (AWTKeyInput) KeyInput.get();
		keysEnabled = keys.isEnabled();
		keys.setEnabled(true);
	}

	@After
	public void releaseKey() {
		// Z is released even when the test fails, so a held key never carries over into the next
		// test.
		keys.keyReleased(key(KeyEvent.KEY_RELEASED));
		keys.setEnabled(keysEnabled);
	}

	@Test
	public void holdingTheLookUpKeyTiltsTheCameraUp() {
		Camera camera = new Camera(800, 600);
		A3DBasicKeyboardHandler keyboard = new A3DFirstPersonHandler(camera).getBasicKeyboardLookHandler();
		Vector3f before = camera.getDirection().clone();

		keys.keyPressed(key(KeyEvent.KEY_PRESSED));
		keyboard.update(1f);

		assertTrue(camera.getDirection().y > before.y);
	}
}
