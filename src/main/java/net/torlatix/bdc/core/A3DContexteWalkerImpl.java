package net.torlatix.bdc.core;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.bdc.interfaces.core.IA3DContexteWalker;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;

import org.apache.log4j.Logger;

/**
 * Moteur de contextes : garde pour chaque contexte (par son identifiant) ses actions positives et
 * negatives deja developpees avec tous leurs enfants. Le coeur ne lit ce cache que lorsque le
 * moteur est en ligne, c'est-a-dire apres un parcours complet ; sinon il developpe les actions
 * lui-meme.
 */
public class A3DContexteWalkerImpl implements IA3DContexteWalker {

	private static final Logger logger = Logger.getLogger(A3DContexteWalkerImpl.class);

	/**
	 * Etats du moteur : jamais parcouru (ou reinitialise), parcours en cours, en ligne
	 */
	public enum ContextWalkerStatus { OFFLINE, WALKING, ONLINE }

	/**
	 * Created on first call under the class lock, so concurrent first calls share one instance.
	 */
	private static A3DContexteWalkerImpl pWalker;

	/**
	 * Volatile, so getWalkerStatus sees a status change without taking the lock.
	 */
	private volatile ContextWalkerStatus walkerStatus = ContextWalkerStatus.OFFLINE;
	private final Map<String, Collection<ObjAction>> posActs = new ConcurrentHashMap<String, Collection<ObjAction>>();
	private final Map<String, Collection<ObjAction>> negActs = new ConcurrentHashMap<String, Collection<ObjAction>>();

	private A3DContexteWalkerImpl() {
	}

	/**
	 * Instance unique du moteur de contextes
	 */
	public static synchronized A3DContexteWalkerImpl getA3DKnowledgeAdviserImpl() {
		if (pWalker == null) {
			pWalker = new A3DContexteWalkerImpl();
		}
		return pWalker;
	}

	/**
	 * Le coeur est lu a chaque usage : il cree lui-meme le moteur pendant sa construction.
	 */
	private A3DKnowledgeCore getCore() {
		return A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
	}

	@Override
	public synchronized void launchContextWalker() {
		// The status leaves ONLINE before the maps are cleared, so a reader that checks for ONLINE
		// first does not take a half-built cache.
		treeWalkStarted();
		posActs.clear();
		negActs.clear();
		for (ObjContext cCtx : getCore().getDictionnaireDesContext().values()) {
			launchContextWalker(cCtx);
		}
		treeWalkFinished();
	}

	@Override
	public synchronized void reinitContextWalker() {
		posActs.clear();
		negActs.clear();
		// Clears the maps first, then goes OFFLINE. Only a new full launch brings the walker back
		// online.
		walkerStatus = ContextWalkerStatus.OFFLINE;
	}

	@Override
	public void launchContextWalker(ObjContext ctx) {
		// Contexts without an id are skipped and get no entry.
		if (ctx != null && ctx.getGenericItemId() != null) {
			A3DKnowledgeCore core = getCore();
			updateCacheTree(ctx.getGenericItemId(),
					core.expandAndGetAllActions(ctx.getAssociatedPositiveAction()),
					core.expandAndGetAllActions(ctx.getAssociatedNegativeAction()));
		}
	}

	@Override
	public void updateCacheTree(String idCtx, Collection<ObjAction> lstPAct, Collection<ObjAction> lstNAct) {
		// Copies each list into a set, which drops duplicates and keeps the caller's later changes
		// out of the cache. A null list throws NullPointerException.
		posActs.put(idCtx, Collections.unmodifiableCollection(new HashSet<ObjAction>(lstPAct)));
		negActs.put(idCtx, Collections.unmodifiableCollection(new HashSet<ObjAction>(lstNAct)));
	}

	@Override
	public void treeWalkStarted() {
		walkerStatus = ContextWalkerStatus.WALKING;
		logger.debug("Parcours des contextes BDC");
	}

	@Override
	public void treeWalkFinished() {
		walkerStatus = ContextWalkerStatus.ONLINE;
		logger.debug("Moteur de contextes BDC en ligne (" + posActs.size() + " contextes)");
	}

	@Override
	public ContextWalkerStatus getWalkerStatus() {
		return walkerStatus;
	}

	@Override
	public Collection<ObjAction> getContextePosActs(String id) {
		Collection<ObjAction> res = id != null ? posActs.get(id) : null;
		// A null or unknown id gives an empty set, never null. Every collection returned is
		// read-only.
		return res != null ? res : Collections.<ObjAction>emptySet();
	}

	@Override
	public Collection<ObjAction> getContexteNegActs(String id) {
		Collection<ObjAction> res = id != null ? negActs.get(id) : null;
		return res != null ? res : Collections.<ObjAction>emptySet();
	}

	@Override
	public void cleanContexteData(String id) {
		if (id != null) {
			// Removing one context leaves the walker status unchanged.
			posActs.remove(id);
			negActs.remove(id);
		}
	}
}
