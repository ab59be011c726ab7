/*
 * Holds the result of a context evaluation: the elements used, the allowed and forbidden actions,
 * and the contexts found. Each list can start as null, and its getter then creates an empty
 * HashSet on first use. The add methods go through those getters, so callers can add without
 * setting a list first.
 */
package net.torlatix.bdc.objects;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

public class ObjCurrentContextInfos {

	/**
	 * Setters keep the caller's collection reference, so later adds through this object change
	 * that same collection; passing null only resets the field, which is then recreated lazily.
	 */
	private Collection<ObjAction> lstAuthorizedActions;
	private Collection<ObjAction> lstForbiddenActions;
	private Collection<ObjContext> lstFoundContexts;
	private Collection<ObjElementContextuel> lstEltCtx;

	/**
	 * Constructeur sans autorisations ni contexte : seuls les éléments de
	 * contexte sont renseignés
	 *
	 * @param currentContextElt : les éléments de contextes
	 */
	public ObjCurrentContextInfos(Collection<ObjElementContextuel> currentContextElt) {
		setLstEltCtx(currentContextElt);
	}

	/**
	 * Ce constructeur est lancé pour injecter un contexte de contrôle
	 *
	 * @param currentContextElt : les éléments de contextes
	 * @param basedContext : le contexte de contrôle
	 */
	public ObjCurrentContextInfos(Collection<ObjElementContextuel> currentContextElt, ObjContext basedContext) {
		// addContext goes through getLstFoundContexts, which first creates the HashSet that
		// receives the control context; a null basedContext is still added, because HashSet
		// accepts null.
		addContext(basedContext);
		setLstEltCtx(currentContextElt);
	}

	/**
	 * Le worker est passé par là.
	 *
	 * @param currentContextElt : les éléments de contextes
	 * @param allowedActions : liste d'actions autorisées
	 * @param contextes : contexte valide
	 */
	public ObjCurrentContextInfos(Collection<ObjElementContextuel> currentContextElt,
			Collection<ObjAction> allowedActions, Collection<ObjContext> contextes) {
		// The forbidden list stays null here and becomes an empty HashSet on the first get or add.
		setLstAllowedActions(allowedActions);
		setLstFoundContexts(contextes);
		setLstEltCtx(currentContextElt);
	}

	public ObjCurrentContextInfos(Collection<ObjElementContextuel> currentContextElt,
			Collection<ObjAction> allowedActions, Collection<ObjAction> forbiddenActions, Collection<ObjContext> contextes) {
		setLstAllowedActions(allowedActions);
		setLstForbiddenActions(forbiddenActions);
		setLstFoundContexts(contextes);
		setLstEltCtx(currentContextElt);
	}

	@Override
	protected void finalize() throws Throwable {
		lstAuthorizedActions = null;
		lstForbiddenActions = null;
		lstFoundContexts = null;
		lstEltCtx = null;
		super.finalize();
	}

	/**
	 * Because of the lazy creation, a list stored as null never reaches a caller, and each getter
	 * returns the same instance until a setter replaces it.
	 */
	public Collection<ObjAction> getLstAllowedActions() {
		if (lstAuthorizedActions == null) {
			lstAuthorizedActions = new HashSet<ObjAction>();
		}
		return lstAuthorizedActions;
	}

	public void setLstAllowedActions(Collection<ObjAction> listeActions) {
		lstAuthorizedActions = listeActions;
	}

	public Collection<ObjAction> getLstForbiddenActions() {
		if (lstForbiddenActions == null) {
			lstForbiddenActions = new HashSet<ObjAction>();
		}
		return lstForbiddenActions;
	}

	public void setLstForbiddenActions(Collection<ObjAction> lstForbiddenActions) {
		this.lstForbiddenActions = lstForbiddenActions;
	}

	public Collection<ObjContext> getLstFoundContexts() {
		if (lstFoundContexts == null) {
			lstFoundContexts = new HashSet<ObjContext>();
		}
		return lstFoundContexts;
	}

	public void setLstFoundContexts(Collection<ObjContext> listeContextes) {
		lstFoundContexts = listeContextes;
	}

	public Collection<ObjElementContextuel> getLstEltCtx() {
		if (lstEltCtx == null) {
			lstEltCtx = new HashSet<ObjElementContextuel>();
		}
		return lstEltCtx;
	}

	public void setLstEltCtx(Collection<ObjElementContextuel> lstEltCtx) {
		this.lstEltCtx = lstEltCtx;
	}

	/**
	 * Adds go into whichever collection is held, so an unmodifiable collection passed to a setter
	 * makes them throw UnsupportedOperationException.
	 */
	public void addContext(ObjContext nCtxt) {
		getLstFoundContexts().add(nCtxt);
	}

	public void addAllowedAction(ObjAction nAction) {
		getLstAllowedActions().add(nAction);
	}

	public void addForbiddenAction(ObjAction nAction) {
		getLstForbiddenActions().add(nAction);
	}
}
