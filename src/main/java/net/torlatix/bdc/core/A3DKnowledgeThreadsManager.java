/*
 * Loads the cache archives into the core in two steps on a pool of four threads. Element and
 * action files are read first, then context files. Each file is read by an A3DKnowledgeCacheThread
 * that calls back into this object, and the callbacks forward the nodes to the core's parse
 * methods. A worker's reported error, or an exception while waiting, sets a shared volatile flag.
 * After both steps, whatever the outcome, the core's caches are cleaned and the context walker is
 * launched, and the return value says whether any error was raised.
 */
package net.torlatix.bdc.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.torlatix.bdc.core.threads.A3DKnowledgeCacheThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreActionsThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreContextsThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreElementsThread;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Chargement des archives du cache BDC dans le coeur : les elements et les actions d'abord, les
 * contextes ensuite puisqu'ils les referencent. Une fois tout charge, les caches utilisateurs
 * sont vides et le moteur de contextes relance.
 */
public class A3DKnowledgeThreadsManager implements IA3DCoreActionsThread, IA3DCoreElementsThread, IA3DCoreContextsThread {

	private static final Logger logger = Logger.getLogger(A3DKnowledgeThreadsManager.class);

	/**
	 * Size of the pool: at most four archive files are read at once within a step.
	 */
	private static final int NB_WORKERS = 4;

	/**
	 * Archive files grouped by object type class; a type with no entry adds no worker to its step.
	 */
	private final Map<Class<?>, Collection<File>> extFiles;
	private final A3DKnowledgeCore core = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
	/**
	 * Volatile because it is set from pool threads by onDatabaseObjectsError and read on the
	 * thread that called launchParsingWorkers.
	 */
	private volatile boolean errorRaised = false;

	public A3DKnowledgeThreadsManager(Map<Class<?>, Collection<File>> extFiles) {
		this.extFiles = extFiles;
	}

	/**
	 * Lance la lecture de toutes les archives
	 * @return faux si une archive n'a pas pu etre lue
	 */
	public boolean launchParsingWorkers() {
		ExecutorService executor = Executors.newFixedThreadPool(NB_WORKERS);
		try {
			List<Callable<Object>> firstStep = new ArrayList<Callable<Object>>();
			addWorkers(firstStep, ObjElementContextuel.class);
			addWorkers(firstStep, ObjAction.class);
			// invokeAll blocks until every first-step task has ended, so the contexts read in step
			// two find their elements and actions already in the core; waitFor then rethrows the
			// first task exception, which skips step two.
			waitFor(executor.invokeAll(firstStep));

			List<Callable<Object>> secondStep = new ArrayList<Callable<Object>>();
			addWorkers(secondStep, ObjContext.class);
			waitFor(executor.invokeAll(secondStep));
		} catch (Exception e) {
			// Reached if a task threw or the waits were interrupted; the flag makes the method
			// return false.
			logger.error("Erreur dans la lecture des archives BDC", e);
			errorRaised = true;
		} finally {
			executor.shutdown();
		}

		// Runs even after a failed or partial load, so the walker is always relaunched on whatever
		// was loaded.
		core.cleanBrainiacCaches();
		A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl().launchContextWalker();

		return !errorRaised;
	}

	private void addWorkers(List<Callable<Object>> workers, Class<?> objectType) {
		Collection<File> files = extFiles.get(objectType);
		if (files != null) {
			for (File cFile : files) {
				// Executors.callable wraps the Runnable so invokeAll can take it; its result is
				// always null.
				workers.add(Executors.callable(new A3DKnowledgeCacheThread(objectType, cFile, this)));
			}
		}
	}

	private void waitFor(List<Future<Object>> results) throws Exception {
		for (Future<Object> cRes : results) {
			// get rethrows an exception thrown inside a task, wrapped in an ExecutionException. An
			// unreadable archive does not throw: it only reports through onDatabaseObjectsError.
			cRes.get();
		}
	}

	/**
	 * Liste de noeuds faite d'un seul noeud
	 */
	private NodeList singleNodeList(final Node node) {
		// Lets a single context node go through parseResultsOfContextsQuery, which takes a list:
		// length 1, and item returns null for every index other than 0.
		return new NodeList() {
			@Override
			public Node item(int index) {
				return index == 0 ? node : null;
			}

			@Override
			public int getLength() {
				return 1;
			}
		};
	}

	@Override
	public void onDatabaseObjectsError(Class<?> objectType, A3DKnowledgeCacheThread obj, String reason) {
		logger.error("Archive BDC illisible (" + objectType.getSimpleName() + ") " + obj.getFile() + " : " + reason);
		// Other workers keep running; only the final return value reflects the error.
		errorRaised = true;
	}

	@Override
	public void onDatabaseActionsTransferred(NodeList nListActions) {
		// Actions and elements are parsed with true as second argument; the contexts calls take no
		// such argument.
		core.parseResultsOfActionQuery(nListActions, true);
	}

	@Override
	public void onDatabaseActionsTransferred(Node nAction) {
		// The cast holds because the cache thread passes only the document's root element here.
		core.parseActionNode((Element) nAction, true);
	}

	@Override
	public void onDatabaseActionsFinished() {
		logger.debug("Archive d'actions chargee");
	}

	@Override
	public void onDatabaseElementsTransferred(NodeList nListElements) {
		core.parseResultsOfEltCtxQuery(nListElements, true);
	}

	@Override
	public void onDatabaseElementsTransferred(Node nElement) {
		core.parseElementNode((Element) nElement, true);
	}

	@Override
	public void onDatabaseElementsFinished() {
		logger.debug("Archive d'elements contextuels chargee");
	}

	@Override
	public void onDatabaseContextsTransferred(NodeList nListContext) {
		core.parseResultsOfContextsQuery(nListContext);
	}

	@Override
	public void onDatabaseContextsTransferred(Node nContext) {
		// A context archive whose root is itself a context goes through the same list parse as the
		// others.
		core.parseResultsOfContextsQuery(singleNodeList(nContext));
	}

	@Override
	public void onDatabaseContextsFinished() {
		logger.debug("Archive de contextes chargee");
	}
}
