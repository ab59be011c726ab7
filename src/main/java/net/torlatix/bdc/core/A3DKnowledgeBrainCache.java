package net.torlatix.bdc.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

/**
 * Cache des droits calcules pour un utilisateur : une entree par clef de recherche (filtre suivi
 * des elements du contexte). Les elements du contexte sont gardes tels qu'au moment de l'ajout ;
 * une entree ne repond qu'a une recherche faite sur les memes elements, car deux elements
 * differents peuvent porter le meme nom dans la clef.
 */
public class A3DKnowledgeBrainCache {

	/**
	 * Entries are keyed by the search key. An entry counts only when both maps hold that key; a
	 * key found in one map alone makes getCacheInfoCtx return null.
	 */
	private final Map<String, ObjCurrentContextInfos> allowedCtx = new ConcurrentHashMap<String, ObjCurrentContextInfos>();
	private final Map<String, Set<ObjElementContextuel>> ctxElements = new ConcurrentHashMap<String, Set<ObjElementContextuel>>();

	/**
	 * Informations gardees pour la clef, ou null si aucune ne vaut pour ces elements
	 */
	public ObjCurrentContextInfos getCacheInfoCtx(String key, Collection<ObjElementContextuel> currentContextElt) {
		ObjCurrentContextInfos res = allowedCtx.get(key);
		Set<ObjElementContextuel> keptElts = ctxElements.get(key);
		if (res == null || keptElts == null || currentContextElt == null
				|| !keptElts.equals(new HashSet<ObjElementContextuel>(currentContextElt))) {
			return null;
		}
		return res;
	}

	public void addAllowedCtx(String key, ObjCurrentContextInfos infos) {
		// A null infos is ignored, and any entry already stored under the key stays as it was.
		if (infos != null) {
			// The elements are copied into a new set here, so later changes to the infos' list do
			// not change what this entry answers to.
			ctxElements.put(key, new HashSet<ObjElementContextuel>(infos.getLstEltCtx()));
			allowedCtx.put(key, infos);
		}
	}

	public void cleanBrainiacCache() {
		allowedCtx.clear();
		ctxElements.clear();
	}
}
