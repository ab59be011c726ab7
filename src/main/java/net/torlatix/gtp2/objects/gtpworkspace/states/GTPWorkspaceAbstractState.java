package net.torlatix.gtp2.objects.gtpworkspace.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Classe abstraite des états du workspace et de ses listes.
 * <p/>
 * Un état tient le workspace et la façade core à laquelle il délègue les demandes. Chaque liste du
 * workspace a son état : au premier chargement, la première lecture charge la liste par la façade
 * puis passe la liste à l'état chargé, qui ne recharge plus.
 */
public abstract class GTPWorkspaceAbstractState {

	protected static final Logger logger = Logger.getLogger(GTPWorkspaceAbstractState.class);

	/**
	 * Constantes pour les différents états du workspace.
	 */
	public static final int CST_FIRST_LOAD = 1;
	public static final int CST_FULL_LOADED = 2;

	// Lien vers le core facade pour déléguer les demandes, null tant qu'il n'est pas affecté.
	protected IGTPCoreWorkspace workspaceCoreFacade;

	protected GTPWorkspace workspace;

	/**
	 * The core facade stays null until setWorkspaceCoreFacade is called. Until then, the lookups
	 * return null, delete returns true, and save goes through the data manager.
	 */
	protected GTPWorkspaceAbstractState(GTPWorkspace workspace) {
		this.workspace = workspace;
		workspaceCoreFacade = null;
	}

	/* Création de l'état général du workspace, chargé */
	public static GTPWorkspaceAbstractState createWorkspaceFullLoadedState(GTPWorkspace workspace) {
		// When the workspace is null this returns null after a fatal log, so callers must check
		// the result.
		GTPWorkspaceAbstractState res = null;
		if (workspace != null) {
			// Only isFullLoaded is overridden here. changeStateToFullLoaded stays a no-op, so this
			// general state never replaces itself.
			res = new GTPWorkspaceAbstractState(workspace) {
				@Override
				public boolean isFullLoaded() {
					return true;
				}
			};
		} else {
			logger.fatal("Tentative de création d'un état workspace sans workspace référencé");
		}
		return res;
	}

	public void setWorkspaceCoreFacade(IGTPCoreWorkspace workspaceCoreFacade) {
		this.workspaceCoreFacade = workspaceCoreFacade;
	}

	public void unregister() {
		// Only the facade link is dropped and the workspace is kept, so save still works, through
		// the data manager.
		workspaceCoreFacade = null;
	}

	public void clean() {
		// After this, save and every facade call fail on the null workspace. Call it only when the
		// state is discarded.
		workspace = null;
		workspaceCoreFacade = null;
	}

	public boolean isFullLoaded() {
		return false;
	}

	/**
	 * Passage de la liste de l'état à l'état chargé ; redéfini par chaque état de liste.
	 */
	protected void changeStateToFullLoaded() {
	}

	/**
	 * Sauvegarde par la façade, ou par le data manager sans façade ; le noeud rendu porte RES.
	 */
	public Node save(String userId) {
		// Both paths pass the workspace id and name with the caller's user id.
		return workspaceCoreFacade != null ? workspaceCoreFacade.save(workspace.getId(), workspace.getName(), userId)
				: GTPDataFactory.getGTPDataFactory().getDataManager().saveWorkspace(workspace.getId(), workspace.getName(), userId);
	}

	public boolean delete() {
		// Sans façade, la suppression est considérée comme faite.
		return workspaceCoreFacade != null ? workspaceCoreFacade.delete(workspace.getId()) : true;
	}

	public IGTPRelationType getRelationType(String relId) {
		return workspaceCoreFacade != null ? workspaceCoreFacade.getRelationType(workspace.getId(), relId) : null;
	}

	public IGTPView getA3DView(String id) {
		return workspaceCoreFacade != null ? workspaceCoreFacade.getA3DView(workspace.getId(), id) : null;
	}

	public IGTPAttributeType getA3DAttributeType(String id) {
		return workspaceCoreFacade != null ? workspaceCoreFacade.getA3DAttributeType(workspace.getId(), id) : null;
	}

	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String id) {
		return workspaceCoreFacade != null ? workspaceCoreFacade.getA3DAttributeTypeCategory(workspace.getId(), id) : null;
	}

	public IGTPObjectTypeCategory getA3DObjectTypeCategory(String id) {
		return workspaceCoreFacade != null ? workspaceCoreFacade.getA3DObjectTypeCategory(workspace.getId(), id) : null;
	}

	public void loadAllRelationTypeContentList() {
		if (workspaceCoreFacade != null) {
			workspaceCoreFacade.loadAllRelationTypeContentList(workspace.getId());
		}
	}
}
