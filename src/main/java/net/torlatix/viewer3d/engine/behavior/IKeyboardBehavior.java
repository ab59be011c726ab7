/*
 * Contract for keyboard handlers: a per-update poll of key states indexed by key code, plus
 * typed-character events.
 */
package net.torlatix.viewer3d.engine.behavior;

import java.awt.event.KeyEvent;

public interface IKeyboardBehavior {
	public void processKeyboardUpdate(long elapsedTime, boolean[] keys);
	public void processKeyTyped(KeyEvent event);
}
