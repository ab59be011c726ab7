package net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.interfaces;

import java.util.Collection;

import net.torlatix.interfaces.scene.ISceneNodeController;

/**
 * Callback contract for scene node controller state changes. Single and collection variants change
 * only the given controllers, while the "all" variant applies one state to every controller.
 */
public interface IA3DEngineDataSourceLayerEvent{

	/**
	 * fire event sreenNodeController state has changed for all
	 * other states remains unchanged
	 * @param pA3DSLC scene node controller which state changed
	 * @param state new state
	 */
	public void fireSceneNodeControllerStateChanged(ISceneNodeController pA3DSLC, boolean state);

	/**
	 * fire event sreenNodeController state has changed for all
	 * other states remains unchanged
	 * @param pA3DSNCco scene node controllers which state changed
	 * @param state new state
	 */
	public void fireSceneNodeControllerStateChanged(Collection<ISceneNodeController> pA3DSNCco, boolean state);

	/**
	 * fire event applying given state to all scene node controllers
	 * @param state new state
	 */
	public void fireAllSceneNodeControllerStateChanged(boolean state);

}
