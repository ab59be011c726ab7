/*
 * Visit table for the visitor role. loadData reads the visits managed by the current user account,
 * drops those whose status id is 1346, and hands the rest to the inherited manageAttributesVisit
 * for caching, ordering and paging. The toolbar offers open, close, put in progress, terminate,
 * archive toggle, export, refresh, locate and filter, and every action goes through one lazily
 * built GenericActionAdapter back into this panel. Expanding a line first checks that the visit's
 * visitor is still this user. Terminating asks for confirmation, stops at the first visit whose
 * terminate returns errors, then refreshes the selected rows and the toolbar.
 */
package net.torlatix.ad.graphics.visit;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

public class VisitorVisitPanel extends CoordinatorAndVisitorVisitPanel {

	private static final long serialVersionUID = 5155240214723790189L;

	/**
	 * Loaded on the first loadData and kept; until then checkIfVisitorIsCorrect compares against
	 * an empty user id.
	 */
	private UserAccount userAccount;

	@Override
	protected JToolBar createToolbar() {
		// Single-element observer list, so each toolbar action reports to the shared adapter.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers,
				"Ouvre l'aide contextuelle", "Aide"), false);

		// -----------------------------------------------------------
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
				"Edite la fiche objet de la visite", "Edition visite"), false, false);

		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,
				"Ferme la fiche objet de la visite", "Fermeture visite"), false, false);
		// -----------------------------------------------------------
		tb.addSeparator();

		visitRunningButton = tb.setAction(GenericActionFactory.createRunningAction(lstObservers,
				"Mettre une ou plusieurs visites en cours", "Mettre visite en cours"), false, false);

		visitTerminateButton = tb.setAction(GenericActionFactory.createTerminateAction(lstObservers,
				"Terminer la visite", "Terminer visite"), false, false);

		// -----------------------------------------------------------
		tb.addSeparator();

		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
				"Affiche/Cache les visites archivées", "Afficher/Cacher les visites archivées"), true, false);

		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers,
				"Exporter la liste au format CSV ou XLS", "Exporter"), false);

		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers,
				"Actualise le tableau des visites", "Actualisation visites"), false, false);

		// -----------------------------------------------------------
		tb.addSeparator();

		locateButton = tb.setAction(
				GenericActionFactory.createLocateAction(lstObservers,
						"Localiser les visites sélectionnées", "Localisation visite"), false);

		// -----------------------------------------------------------
		tb.addSeparator();

		filterButton = tb.setAction(
				GenericActionFactory.createFilterAction(lstObservers, "Filtrer les visites", "Filtrer visite"), false,
				false);

		return tb;
	}

	@Override
	public AbstractObjectGenericTableModel<VisitWrapper> createModel() {
		return new CustomTableModel<VisitWrapper>(getConfigParser(), VisitWrapper.class);
	}

	@Override
	protected boolean showSelectedLineInfoPanel() {
		return true;
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// The visitor check only warns: the inherited child component is created whatever it
		// finds.
		checkIfVisitorIsCorrect();
		return super.manageCreateChildComponent(value);
	}

	// ################################################################################################################
	// ######################################################################################## Adapter

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		// Built once and kept in the inherited field. onRefresh calls initData, which empties the
		// caches before reloading, and both open and close call manageOpenClose.
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onRefresh() {
					initData();
				}

				@Override
				public void onChangeStatusToTerminate() {
					VisitorVisitPanel.this.manageChangeStatusToTerminate();
				}

				@Override
				public void onOpenObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onCloseObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onChangeStatusToRunning() {
					VisitorVisitPanel.this.manageChangeStatusToRunning();
				}

				@Override
				public void onCheckAll(boolean check) {
					VisitorVisitPanel.this.checkUncheckAll(check);
				}

				@Override
				public void onLocate() {
					VisitorVisitPanel.this.onLocate();
				}

				@Override
				public void onOpenHelp() {
					manageOpenHelpAction();
				}

				@Override
				public void onHideOrShowArchivedObject() {
					manageHideOrShowArchived();
				}

				@Override
				public String onFilter() {
					return manageFilter();
				}

				@Override
				public void onXLSExport() {
					openXLSExportDialog();
				}
			};
		}
		return genericActionAdapter;
	}

	private void checkIfVisitorIsCorrect() {
		Set<ObjectWrapper> selectedWrappers = getSelectedWrapper();
		// Runs only when exactly one wrapper is selected; with none or several, nothing is
		// checked.
		if (A3DCollectionUtils.collectionNotNullOrEmpty(selectedWrappers) && selectedWrappers.size() == 1) {
			VisitWrapper visitWrapper = (VisitWrapper) selectedWrappers.iterator().next();

			if (visitWrapper != null) {
				Visit visit = visitWrapper.getVisit();

				if (visit != null) {
					// The relations of the visit and of its perimeter are unloaded before
					// getVisitor is called, so the visitor is read after the unload.
					visit.unloadRelations();
					if (visit.getPerimeter() != null) {
						// décharge les relations du périmètre
						visit.getPerimeter().unloadRelation();
					}

					UserAccount visitor = visitWrapper.getVisit().getVisitor();
					if (visitor != null && A3DStringUtils.stringNotNullOrEmpty(visitor.getUserId())) {
						// A null account gives an empty id, which can never equal the visitor id
						// checked as non-empty above, so the message is then shown.
						String userId = getUserAccount() != null ? getUserAccount().getUserId() : "";
						if (!visitor.getUserId().equals(userId)) {
							A3DOptionPane
									.showMessageDialog(
											OCUtils.getJFrame(this),
											"Remplacement de visiteur",
											"Le compte utilisateur associé à la visite a été modifié par un coordinateur de campagne. Vous n'êtes plus le visiteur en charge de cette visite.\nMerci de redémarrer l'application pour prendre en compte cette modification.",
											450, 130);
						}
					}
				}
			}

		}
	}

	protected void manageChangeStatusToTerminate() {

		// Title and question switch between singular and plural on the selection size; a single
		// selection gives "Terminer la visite".
		String msg = "Etes-vous certain de vouloir terminer";
		String title;
		if (getSelectedWrapper().size() > 1) {
			title = "Terminer les visites";
			msg += " les visite(s) sélectionnée(s) ?";
		} else {
			title = "Terminer la visite";
			msg += " la visite sélectionnée ?";
		}
		msg += " Cette action ne pourra être annulée.";

		// Declining the confirmation returns before any visit is changed.
		if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), title, msg, true)) {
			return;
		}

		Map<String, Collection<String>> res = null;
		// Visits are terminated one at a time with the desktop user id. res keeps only the latest
		// result, so after the break it holds the failing visit's errors, and visits terminated
		// before it stay terminated. A null or empty map counts as success.
		for (ObjectWrapper selectedVisit : getSelectedWrapper()) {
			VisitWrapper vw = (VisitWrapper) selectedVisit;
			Visit v = (Visit) vw.getGMAOObject();
			res = v.terminate(DeskTopFrame.getDeskTopManager().getUserId());

			// on s'arrête à la première visite en erreur
			if (A3DUtils.mapNotNullOrEmpty(res)) {
				break;
			}
		}
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			String errorMsg;
			if (getSelectedWrapper().size() > 1) {
				errorMsg = "Certaines visites n'ont pas pu être positionnées au statut \"Terminée\"";
			} else {
				errorMsg = "Le statut de la visite sélectionnée n'a pu être positionné à \"Terminée\"";
			}

			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res,
					"Erreur lors du changement de statut", errorMsg);
		}

		// The refresh runs whether or not an error was shown.
		refreshPanel();
		refreshToolbar();

	}

	@Override
	void refreshPanel() {
		// Only the selected wrappers are refreshed: each object's composition is reinitialized and
		// its entry is invalidated in the data model's cache.
		Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
		for (ObjectWrapper objToQualify : objectsToQualify) {
			objToQualify.getObject().reinitializeComposition();
			getDataModel().invalidateCache(objToQualify);
		}

	}

	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		// Reset on each load, so detail panels built afterwards get false for the coordinator
		// flag.
		isCoordinator = false;

		if (userAccount == null) {
			userAccount = GMAODataManager.getDataManager().getUserAccount(
					getCurrentWorkspace().getId(), getUserId());
		}
		// Filter stored under the visit type key, or null when no composition filter is set.
		String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("488")
				: null;

		Map<String, GMAOObject> mapVisits = userAccount.getManagedVisitMap(filter, null, getArchivedObjectsFilter());

		Map<String, VisitWrapper> tmpCoordinatedMap = new HashMap<String, VisitWrapper>();
		for (GMAOObject gmaoObj : mapVisits.values()) {
			Visit v = (Visit) gmaoObj;
			// Each visit's composition is reinitialized before it is wrapped.
			v.reinitializeObjComposition();
			// Visits with status id 1346 are skipped and never reach the caches or the page.
			if (!v.getStatus().getA3DId().equals("1346")) {
				// Keyed by object id, the key manageAttributesVisit uses for cache lookups and
				// ordering.
				tmpCoordinatedMap.put(gmaoObj.getObject().getId(), (VisitWrapper) createWrapper(v));
			}
		}
		return manageAttributesVisit(tmpCoordinatedMap, minRecord, maxRecord);
	}

	@Override
	protected boolean isVisitRunningButtonEnabled() {
		// Needs every selected visit to be to-realise, at least one selected row and no expanded
		// row.
		return areSelectedVisitsRunnabled()
				&& (getTable().getSelectedRowCount() > 0)
				&& (getTable().getSelectedRow() < getTable().getRowCount())
				&& !getTable().isAnyExpanded();
	}

	@Override
	protected void manageOpenHelpAction() {
		Active3DRoboHelp
				.launchHelp("modules/audits_diagnostics/campagnes_d_audits/gestion_des_visites/mettre_en_cours_une_visite.htm");
	}

	private boolean areSelectedVisitsRunnabled() {
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (!((VisitWrapper) obj).isStatusToRealise()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean getWithFullDataLoaded() {
		return false;
	}
}
