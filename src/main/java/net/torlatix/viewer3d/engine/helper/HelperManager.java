/*
 * Keeps the list of active helpers and switches the scene manager's scenegraph state. State 0 is
 * set when a helper is added to an empty list, and state 1 is set when all helpers are removed.
 * cleanManager empties the list without changing that state, and updateProcess does nothing.
 */
package net.torlatix.viewer3d.engine.helper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.torlatix.viewer3d.engine.scene.SceneManager;
import net.torlatix.viewer3d.engine.tool.IManager;

public class HelperManager implements IManager {

	private List<Helper> helperList;
	private SceneManager sceneManager;

	public HelperManager(SceneManager scene) {
		helperList = new LinkedList<Helper>();
		sceneManager = scene;
	}

	public final Iterator<Helper> getHelpers() {
		return helperList.iterator();
	}

	public final int getNumberOfHelpers() {
		return helperList.size();
	}

	public void addHelper(Helper helper) {
		// Only the first add to an empty list sets state 0; later adds leave the state unchanged.
		if (helperList.size() == 0) {
			sceneManager.setScenegrapheState(0);
		}
		helperList.add(helper);
	}

	public void removeAllHelper() {
		helperList.clear();
		// State 1 is set even if the list was already empty.
		sceneManager.setScenegrapheState(1);
	}

	@Override
	public void updateProcess(long elapsedTime) {
	}

	@Override
	public void cleanManager() {
		helperList.clear();
	}
}
