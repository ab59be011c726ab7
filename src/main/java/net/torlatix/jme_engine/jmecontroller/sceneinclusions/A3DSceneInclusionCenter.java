/*
 * Tests a spatial against every loaded game state and gathers the scene node controllers reported
 * as colliding with it. It also keeps one optional external query observer. The class is a lazily
 * created singleton. Its executor fields are built on demand by their getters and reset to null
 * after each inclusion query.
 */
package net.torlatix.jme_engine.jmecontroller.sceneinclusions;

import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.interfaces.communication.IEngineQueryEvent;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.sceneinclusions.inclusions.A3DSceneIncluding;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;

import org.apache.log4j.Logger;

public class A3DSceneInclusionCenter {

	private static final Logger logger = Logger.getLogger(A3DSceneInclusionCenter.class.getName());

	private static A3DSceneInclusionCenter pDataCom = null;
	protected A3DGSTNPoolThreadsExecutor<Collection<ISceneNodeController>> poolGstnExecutor = null;
	protected ExecutorService executorService = null;

	private IEngineQueryEvent externalObsQuery = null;

	/**
	 * Constructor
	 */
	private A3DSceneInclusionCenter() {}

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static A3DSceneInclusionCenter getInstance() {
		return (pDataCom != null ? pDataCom
				: (pDataCom = new A3DSceneInclusionCenter()));
	}

	/**
	 * Rejects cloning of the singleton, logging an error before throwing.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/**
	 * Runs one A3DSceneIncluding per loaded state, in list order, and appends its results. With no
	 * loaded states the list comes back empty.
	 */
	public List<ISceneNodeController>
			getInclusionResults(final Spatial spatToTestWith) {

		final List<ISceneNodeController> res = new ArrayList<ISceneNodeController>();
		// 1. Get loaded game states
		final List<ISceneJmeGraphCreator> lstStates =
				A3DStandardCanvasGame.getInstance().getLoadedGameState();
		// 2. create query for states loaded
		try {

			for (ISceneJmeGraphCreator cScn : lstStates) {
				// 3. Execute query
				res.addAll(new A3DSceneIncluding(cScn, spatToTestWith).getCollidingResults());
			}

		} catch (Exception e) {
			// Any exception stops the loop and is printed and logged. The results gathered from
			// earlier states are still returned.
			e.printStackTrace();
			logger.error("Erreur lors du picking dans la scène", e);
		} finally {
			// Clearing both fields makes the next getter call build a fresh thread pool and pool
			// executor.
			poolGstnExecutor = null;
			executorService = null;
		}

		return res;
	}

	protected ExecutorService getExecutorService() {
		if (executorService == null) {
			// A fixed pool of four threads, created on first request.
			executorService = Executors.newFixedThreadPool(4);
		}
		return executorService;
	}

	protected A3DGSTNPoolThreadsExecutor<Collection<ISceneNodeController>> getPoolGstnExecutor() {
		if (poolGstnExecutor == null) {
			// Wraps the service from getExecutorService, which is created too if needed.
			poolGstnExecutor =
					new A3DGSTNPoolThreadsExecutor<Collection<ISceneNodeController>>(
							getExecutorService(),
							2);
		}
		return poolGstnExecutor;
	}

	public void registerExternalQueryController(final IEngineQueryEvent observer) {
		// Holds a single observer, so registering replaces any previous one.
		this.externalObsQuery = observer;
	}

	public void unRegisterExternalQueryController(final IEngineQueryEvent observer) {
		// Compares by reference, so only the currently registered instance clears the slot and any
		// other observer is ignored.
		if (externalObsQuery == observer) {
			externalObsQuery = null;
		}
	}

	public IEngineQueryEvent getExternalObsQuery() {
		return this.externalObsQuery;
	}

}
