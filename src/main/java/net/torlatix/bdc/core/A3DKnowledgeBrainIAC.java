package net.torlatix.bdc.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

/**
 * Moteur de droits local : il resout, sur les donnees BDC deja chargees dans le coeur, quelles
 * actions un contexte courant autorise ou interdit.
 * <ul>
 * <li>Un contexte s'applique quand chacun de ses elements est dans le contexte courant, ou, par
 * heritage, est un groupe qui contient (a une profondeur quelconque) un element du contexte
 * courant. Un contexte sans element ne s'applique jamais.</li>
 * <li>Les actions positives et negatives des contextes trouves sont developpees avec tous leurs
 * enfants ; une action a la fois autorisee et interdite est interdite.</li>
 * <li>Un filtre garde les actions dont l'objet associe commence par le filtre.</li>
 * </ul>
 */
public class A3DKnowledgeBrainIAC {

	private static A3DKnowledgeBrainIAC pBrainIAC;

	private A3DKnowledgeBrainIAC() {
	}

	/**
	 * The lock makes the lazy creation happen once, so every caller shares the same instance.
	 */
	public static synchronized A3DKnowledgeBrainIAC getA3DBrainIAC() {
		if (pBrainIAC == null) {
			pBrainIAC = new A3DKnowledgeBrainIAC();
		}
		return pBrainIAC;
	}

	private A3DKnowledgeCore getCore() {
		// The core is fetched on every call rather than kept, so this class always reads the
		// current core singleton.
		return A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
	}

	/**
	 * Actions dont l'element associe correspond a l'un des filtres
	 *
	 * @param filters objets cherches ("TABLE" ou "TABLE.id")
	 * @param strictMatch vrai pour un objet identique (sans casse), faux pour un debut d'objet
	 * @param withSubChildren vrai pour ajouter tous les enfants des actions trouvees (propagation des droits)
	 */
	protected Collection<ObjAction> matchActionsByFilteredElement(Collection<String> filters, boolean strictMatch, boolean withSubChildren) {
		// A set, so an action matched by several filters, or reached both directly and as a child,
		// appears only once.
		Collection<ObjAction> res = new HashSet<ObjAction>();
		if (filters == null || filters.isEmpty()) {
			return res;
		}
		// Every cached action is scanned on each call, so the cost grows with the number of
		// actions times the number of filters.
		for (ObjAction cAct : getCore().getDictionnaireActions().values()) {
			ObjElementContextuel cElt = cAct.getAssociatedElement();
			if (cElt == null) {
				continue;
			}
			for (String cFilter : filters) {
				// Null filters are skipped. The first matching filter ends the inner loop, so an
				// action and its children are added once however many filters match it.
				if (cFilter != null && cElt.isMatchingRealObj(cFilter, strictMatch)) {
					res.add(cAct);
					if (withSubChildren) {
						// The children are added whether or not their own associated element
						// matches any filter.
						res.addAll(cAct.getSubChildrens());
					}
					break;
				}
			}
		}
		return res;
	}

	protected Collection<ObjAction> matchActionsByFilteredElement(String filter, boolean strictMatch, boolean withSubChildren) {
		// A null filter becomes a one-entry collection and is then skipped, so the result is empty
		// rather than every action.
		return matchActionsByFilteredElement(Collections.singleton(filter), strictMatch, withSubChildren);
	}

	/**
	 * Recherche des contextes qui s'appliquent aux elements courants puis des actions qu'ils
	 * autorisent et interdisent
	 *
	 * @param userData utilisateur concerne
	 * @param currentContextElt elements du contexte courant
	 * @param filter filtre des actions rendues (null pour toutes)
	 * @param authElementsOnly vrai pour ne retenir que les contextes faits des seuls elements
	 *        donnes, sans heritage par les groupes d'elements
	 * @return contextes trouves, actions autorisees et interdites
	 */
	protected ObjCurrentContextInfos matchActionByCurrentContext(A3DKnowledgeUserData userData,
			Collection<ObjElementContextuel> currentContextElt, String filter, boolean authElementsOnly) {
		// The caller's collection is copied, so later changes to it do not reach the result. A
		// null collection becomes an empty list.
		Collection<ObjElementContextuel> ctxElts = currentContextElt != null
				? new ArrayList<ObjElementContextuel>(currentContextElt) : new ArrayList<ObjElementContextuel>();
		// Duplicates collapse in this set, but the list given to the infos keeps them, in the
		// order given.
		Set<ObjElementContextuel> givenElts = new HashSet<ObjElementContextuel>(ctxElts);

		Collection<ObjContext> lstFound = new HashSet<ObjContext>();
		// With no elements, no context is searched, so the result has no found contexts and no
		// actions.
		if (!givenElts.isEmpty()) {
			for (ObjContext cCtx : getCore().getDictionnaireDesContext().values()) {
				if (isContextMatching(cCtx, givenElts, authElementsOnly)) {
					lstFound.add(cCtx);
				}
			}
		}

		ObjCurrentContextInfos infos = new ObjCurrentContextInfos(ctxElts);
		infos.setLstFoundContexts(lstFound);
		return findActionsFromCtx(userData, infos, filter);
	}

	/**
	 * Remplit les actions autorisees et interdites a partir des contextes deja trouves
	 */
	protected ObjCurrentContextInfos findActionsFromCtx(A3DKnowledgeUserData userData, ObjCurrentContextInfos infos, String filter) {
		Collection<ObjAction> lstPosActions = new HashSet<ObjAction>();
		Collection<ObjAction> lstNegActions = new HashSet<ObjAction>();

		A3DContexteWalkerImpl walker = A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl();
		// The walker status is read once, before the loop, so all contexts of one call take their
		// actions from the same source.
		boolean walkerOnline = walker.getWalkerStatus() == A3DContexteWalkerImpl.ContextWalkerStatus.ONLINE;

		for (ObjContext cCtx : infos.getLstFoundContexts()) {
			if (cCtx == null) {
				continue;
			}
			if (walkerOnline) {
				// Online, the walker's stored actions for the context are used. Otherwise the
				// context's own actions are expanded with all their children on each call.
				lstPosActions.addAll(walker.getContextePosActs(cCtx.getGenericItemId()));
				lstNegActions.addAll(walker.getContexteNegActs(cCtx.getGenericItemId()));
			} else {
				lstPosActions.addAll(getCore().expandAndGetAllActions(cCtx.getAssociatedPositiveAction()));
				lstNegActions.addAll(getCore().expandAndGetAllActions(cCtx.getAssociatedNegativeAction()));
			}
		}
		// Forbidden wins. The removal is done before filtering, so an allowed action that is also
		// forbidden is dropped even when the forbidden copy is later filtered out.
		lstPosActions.removeAll(lstNegActions);

		infos.setLstAllowedActions(filterActions(lstPosActions, filter));
		infos.setLstForbiddenActions(filterActions(lstNegActions, filter));
		return infos;
	}

	private Collection<ObjAction> filterActions(Collection<ObjAction> actions, String filter) {
		// Without a filter the same set object is returned, not a copy.
		if (filter == null) {
			return actions;
		}
		Collection<ObjAction> res = new HashSet<ObjAction>();
		for (ObjAction cAct : actions) {
			ObjElementContextuel cElt = cAct.getAssociatedElement();
			// This is the prefix match (strictMatch false). An action with no associated element
			// is dropped whenever a filter is given.
			if (cElt != null && cElt.isMatchingRealObj(filter, false)) {
				res.add(cAct);
			}
		}
		return res;
	}

	private boolean isContextMatching(ObjContext ctx, Set<ObjElementContextuel> givenElts, boolean authElementsOnly) {
		Collection<ObjElementContextuel> ctxElts = ctx.getAssociatedElements();
		// This check is needed because a loop over no elements would otherwise return true and
		// make an empty context match every request.
		if (ctxElts.isEmpty()) {
			return false;
		}
		for (ObjElementContextuel cElt : ctxElts) {
			boolean matched = givenElts.contains(cElt)
					|| (!authElementsOnly && containsAnyOf(cElt, givenElts, new HashSet<ObjElementContextuel>()));
			if (!matched) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Vrai si le groupe contient, a une profondeur quelconque, l'un des elements
	 */
	private boolean containsAnyOf(ObjElementContextuel group, Set<ObjElementContextuel> elts, Set<ObjElementContextuel> visited) {
		// The visited set stops cycles and repeated walks of shared subgroups. A group that has
		// already been seen adds nothing and gives false.
		if (!visited.add(group)) {
			return false;
		}
		for (ObjElementContextuel cChild : group.getChildrenList()) {
			// Only the children are tested, never the group itself. For example, group G whose
			// child group H contains E matches when E is given.
			if (elts.contains(cChild) || containsAnyOf(cChild, elts, visited)) {
				return true;
			}
		}
		return false;
	}
}
