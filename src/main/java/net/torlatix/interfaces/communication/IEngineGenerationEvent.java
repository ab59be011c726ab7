package net.torlatix.interfaces.communication;

import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneGraphCreator;

/**
 * Callback used during scene loading; T is the client's data source type tied to a scene UUID.
 */
public interface IEngineGenerationEvent<T> {

	/**
	 * Check if a scene has already been loaded into the engine
	 * 
	 * @param data
	 * @return
	 */
	boolean isDataSourceLinked(T data);

	/**
	 * Returns the data source linked to a scene {@link UUID}
	 * 
	 * @param uuid
	 * @return
	 */
	T getLinkedDataSource(UUID uuid);

	/**
	 * Force to notify all the observers that a ready to render JME controller
	 * and. After this notification the scene must be present in the engine
	 * visualizing window.
	 * <p/>
	 * <b>This method must be synchron!</b>
	 * <p/>
	 * 
	 */
	void fireIEngineObjectGenerated(T dataSource, UUID uuid);

	/**
	 * Called once a scene graph generation has been completed by the JME
	 * controller.
	 */
	void fireSceneGenerationCompleted();

	void fireSceneGenerationFailure();

	void fireScenePictoAndTextClean(ISceneGraphCreator A3DSceneGraph);

	void fireSceneDeleted();
}
