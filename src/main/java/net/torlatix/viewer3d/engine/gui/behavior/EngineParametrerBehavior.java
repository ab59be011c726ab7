/*
 * Keyboard behavior with two actions. Escape detaches all mouse and keyboard behaviors from the
 * rendering surface, stops rendering and clears its crosshair. S toggles the engine's appearance
 * manager between modes 0 and 1. Either action can be triggered by the key-state array polled in
 * processKeyboardUpdate or by a flag set in processKeyTyped, and that flag is cleared once the
 * action has run.
 */
package net.torlatix.viewer3d.engine.gui.behavior;

import java.awt.event.KeyEvent;

import net.torlatix.viewer3d.engine.Engine;
import net.torlatix.viewer3d.engine.RenderingSurface;
import net.torlatix.viewer3d.engine.behavior.IKeyboardBehavior;

public class EngineParametrerBehavior implements IKeyboardBehavior {

	private RenderingSurface surface;
	private Engine engine;
	private boolean requestingExit;
	private boolean requestingSwitch;
	private boolean switchKeyWasDown;

	public EngineParametrerBehavior(RenderingSurface surface, Engine engine) {
		this.engine = engine;
		this.surface = surface;
		this.requestingExit = false;
	}

	@Override
    public void processKeyTyped(KeyEvent event) {
		// Both flags are overwritten on every typed event, so a later key clears a request that is
		// still pending.
		requestingExit = (event.getKeyCode() == KeyEvent.VK_ESCAPE);
		requestingSwitch = (event.getKeyCode() == KeyEvent.VK_S);
	}

	@Override
    public void processKeyboardUpdate(long elapsedTime, boolean[] keys) {

		// keys is indexed by virtual key code, so the array must be longer than VK_S.
		if (keys[KeyEvent.VK_ESCAPE] || requestingExit) {
			surface.removeAllIMouseBehavior();
			surface.removeAllIKeyboardBehavior();
			surface.stopRendering();
			surface.setCrossHair(null);
			requestingExit = false;
		}

		// toggle the appearance manager between modes 0 and 1, once per press of S
		boolean switchKeyDown = keys[KeyEvent.VK_S];
		boolean switchKeyPressed = switchKeyDown && !switchKeyWasDown;
		// The state is stored on every update, so the next call compares against this one.
		switchKeyWasDown = switchKeyDown;
		if (switchKeyPressed || requestingSwitch) {
            // A mode other than 0 or 1 is left as it is, but the request flag is still cleared.
            if ( engine.getAppearanceManager().getAppearanceManagerMode() == 0) {
                engine.getAppearanceManager().setAppearanceManagerMode(1);
            } else if (engine.getAppearanceManager().getAppearanceManagerMode() == 1){
                engine.getAppearanceManager().setAppearanceManagerMode(0);            	
            } 
			requestingSwitch = false;
		}
	}
}
