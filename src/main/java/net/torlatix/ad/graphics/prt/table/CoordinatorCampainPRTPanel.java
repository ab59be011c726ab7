/*
 * Shows a coordinator table of work recommendations gathered from a fixed list of campaigns, with
 * no editing. The constructor unwraps the campaign wrappers once and then runs the inherited setup
 * steps. loadData walks each campaign's visits and each visit's PRT map, and wraps every PRT not
 * yet cached. It attaches graphic nodes and views to those wrappers and stores them in the
 * inherited loaded-wrapper map. It then returns the requested slice of the ordered list.
 */
package net.torlatix.ad.graphics.prt.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.graphics.prt.CoordinatorPRTPanel;
import net.torlatix.ad.graphics.prt.table.model.PrtWrapper;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

/**
 * Panel d'affichage des préconisations de travaux pour le coordonnateur en
 * lecture seule.
 */
public class CoordinatorCampainPRTPanel extends CoordinatorPRTPanel {

	private static final long serialVersionUID = -72377193754387632L;

	private final List<ObjectWrapper> lstCampainWrapper;

	private List<GMAOObject> lstCampain;

	/**
	 * The campaign list must be unwrapped before any loadData call, because loadData iterates
	 * lstCampain. A null wrapper list or a null element throws here.
	 */
	public CoordinatorCampainPRTPanel(List<ObjectWrapper> lstCampainWrapper) {
		super();
		this.lstCampainWrapper = lstCampainWrapper;
		this.isCoordinator = true;
		ListWrapperToObject();
		showArchived = false;
		initComponents();
		initUI();
		initConverters();
		initRenderers();
		initEvents();

	}

	private void ListWrapperToObject() {
		lstCampain = new ArrayList<>();
		for (ObjectWrapper objW : lstCampainWrapper) {
			lstCampain.add(objW.getGMAOObject());
		}
	}

	@Override
	public void initialization() {

	}

	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		List<ObjectWrapper> res = null;

		AuditDiagnosticCampain campain = null;
		Visit visit = null;

		// New wrappers are built only while fewer than maxRecord are cached. Keys already in the
		// cache are skipped, so repeated calls reuse existing wrappers and just re-slice.
		if (getLoadedWrapperMap().size() < maxRecord) {

			Map<String, PrtWrapper> tmpMixedMap = new HashMap<String, PrtWrapper>();

			// on charge les wrapper de PRT
			for (GMAOObject gmaoCampain : lstCampain) {
				if (gmaoCampain != null && gmaoCampain instanceof AuditDiagnosticCampain) {
					campain = (AuditDiagnosticCampain) gmaoCampain;
					if (A3DUtils.mapNotNullOrEmpty(campain.getVisitMap())) {
						for (GMAOObject gmaoVisit : campain.getVisitMap().values()) {
							if (gmaoVisit != null && gmaoVisit instanceof Visit) {
								visit = (Visit) gmaoVisit;
								if (A3DUtils.mapNotNullOrEmpty(visit.getPRTMap())) {
									for (Map.Entry<String, GMAOObject> etr : visit.getPRTMap().entrySet()) {
										if (!getLoadedWrapperMap().containsKey(etr.getKey())) {
											// The cast assumes createWrapper yields a PrtWrapper
											// for a PRT value. Visit, place and campaign are then
											// taken from the PRT's own visit, if it has one.
											PrtWrapper pw = (PrtWrapper) createWrapper(etr.getValue());
											// surcharge des infos de campagne et de lieu à partir de la visite
											if (pw.getAuditDiagnosticPRT() != null
													&& pw.getAuditDiagnosticPRT().getVisit() != null) {
												pw.setVisit(pw.getAuditDiagnosticPRT().getVisit());
												pw.setPlace(pw.getAuditDiagnosticPRT().getVisit().getPlace());
												pw.setCampain(pw.getAuditDiagnosticPRT().getVisit().getCampain());
											}

											tmpMixedMap.put(etr.getKey(), pw);
										}
									}
								}
							}
						}
					}
				}
			}

			// on charge les noeuds et on associe aux wrappers
			if (A3DUtils.mapNotNullOrEmpty(tmpMixedMap)) {
				// on charge les noeuds graphiques
				loadGraphicNode(tmpMixedMap.keySet());
				// Graphic nodes are loaded in one batch for all new keys first, so each wrapper
				// can build its columns from the node map. A wrapper enters the shared cache only
				// after its columns and views are set.
				for (Map.Entry<String, PrtWrapper> w : tmpMixedMap.entrySet()) {
					// on les associe aux wrappers
					w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));

					w.getValue().setLstView(getCoordinatedObjViewMap().get(w.getKey()));

					getLoadedWrapperMap().put(w.getKey(), w.getValue());
				}
			}
		}

		// on filtre sur les bornes en entrée
		List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();
		// minRecord is 1-based and must be at least 1. Example: 25 ordered wrappers, minRecord 21,
		// maxRecord 40 gives max 25 and subList(20, 25), i.e. records 21 to 25. An empty list, or
		// one shorter than minRecord, returns null rather than an empty list.
		if (A3DUtils.listNotNullOrEmpty(orderLst)) {
			if (orderLst.size() >= minRecord) {
				int max = maxRecord > orderLst.size() ? orderLst.size() : maxRecord;
				// Copied into a new ArrayList so that changes by the caller leave the ordered
				// cache untouched.
				res = new ArrayList<>(orderLst.subList(minRecord - 1, max));
			}
		}

		return res;
	}

	@Override
	protected void manageOpenHelpAction() {
		Active3DRoboHelp.launchHelp("modules/audits_diagnostics/campagnes_d_audits/gestion_des_visites/gestion_des_preconisations_de_travaux.htm");
	}
}
