/*
 * Edits the regulatory families of a work-simulation regulation-family group in a two-tab panel
 * whose second tab is a quick-search tree on the workspace's regulation view. getFamilyIdList
 * derives from the simulation wrapper's regulation coverage map the ids offered by the tree, and
 * it refills pathsMap with the search paths for that view. The tree is then built from both, so
 * getFamilyIdList has to run before pathsMap is read. Checkbox changes turn the checked path nodes
 * into GMAO objects that replace familyMap. familyMap is the working selection, previousFamilyMap
 * the one accepted by the last OK and used on cancel, and backupFamilyMap the one loaded when the
 * tree was first built and used on reset.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific;

import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.sr.objects.setting.RegulationConfiguration;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.AbstractWorkSimulationGroupDetailedPanel;
import net.torlatix.tp.objects.simulation.WorkSimulationRegulationFamilyGroup;

public class WorkSimulationRegulationFamilyGroupDetailedPanel extends AbstractWorkSimulationGroupDetailedPanel {
	/** Serial version UID */
	private static final long serialVersionUID = -4701776627450100399L;

	/**
	 * Shown by manageSpecificOk when no family is checked; public and not final, so other code can
	 * replace the text.
	 */
	public static String ERR_NO_CLASSIFICATION_OR = "Vous devez sélectionner une classification réglementaire.";

	private ViewTypeQuickSearchTreePanel quickSearchTreeChoicePanel;
	/**
	 * Search paths per view for the tree; getFamilyIdList replaces it on each call, and only the
	 * regulation view key is ever filled.
	 */
	private Map<IGTPView, List<IGTPQuickSearchPath>> pathsMap;

	/**
	 * Cached by getORView once the regulation configuration yields a view; while none is
	 * configured it stays null and is looked up again on every call.
	 */
	private IGTPView orView;

	/** Liste des id des familles réglementaires sélectionnées */
	private Map<String, GMAOObject> familyMap;
	/**
	 * Selection accepted by the last OK; manageSpecificCancel restores it.
	 */
	private Map<String, GMAOObject> previousFamilyMap;
	/** Sauvegarde de la liste des couvertures réglementaires */
	private Map<String, GMAOObject> backupFamilyMap;

	/** Possède accès aux objets */
	private boolean haveMainFamilyAccess;
	/**
	 * Set by checkSpecificRight together with haveMainFamilyAccess; each refused right adds its
	 * own line to the refusal message.
	 */
	private boolean haveFamilyAccess;

	/**
	 * Constructeur typé
	 * 
	 * @param wrapperObj
	 * @param isInCreation
	 */
	public WorkSimulationRegulationFamilyGroupDetailedPanel(IObjectWrapper wrapperObj, boolean isInCreation, boolean readOnly) {
		super(wrapperObj, isInCreation, readOnly);
	}

	@Override
	protected JideTabbedPane getTabbedPane() {
		// Built once; adding the second tab builds the family tree, which runs the quick searches
		// of getFamilyIdList.
		if (tabbedPane == null) {
			tabbedPane = new JideTabbedPane();
			tabbedPane.addTab("Regroupement", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getGroupForm());
			tabbedPane.addTab("Classification réglementaire", ImgResources.getImageIcon(ImgResources.F_GMAOREGULATION), getQuickSearchTreeChoicePanel());
		}
		return tabbedPane;
	}

	/**
	 * Initialise le tree de sélection des familles d'OR
	 * 
	 * @return ViewTypeQuickSearchTreePanel
	 */
	protected ViewTypeQuickSearchTreePanel getQuickSearchTreeChoicePanel() {
		if (quickSearchTreeChoicePanel == null) {
			Map<String, Collection<String>> cond = new HashMap<String, Collection<String>>();
			// getFamilyIdList runs first because it also refills pathsMap, which is read just
			// below; its ids are passed to the panel under the "id" key.
			cond.put("id", getFamilyIdList());

			Map<IGTPViewType, List<IGTPQuickSearchPath>> pathsVTMap = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
			// Only filled when a regulation view is configured, since getORView may return null.
			if (getORView() != null) {
				pathsVTMap.put(getORView().getViewType(), pathsMap.get(getORView()));
			}

			quickSearchTreeChoicePanel = new ViewTypeQuickSearchTreePanel(pathsVTMap, false, cond);

			// Récupération de la liste des famille sauvegardé s'il y en a
			familyMap = ((WorkSimulationRegulationFamilyGroup) getGroupWrapper().getWorkSimulationGroup()).getRegulationMap();
			backupFamilyMap = null;
			previousFamilyMap = null;
			if (A3DUtils.mapNotNullOrEmpty(familyMap)) {
				backupFamilyMap = new HashMap<String, GMAOObject>(familyMap);
				previousFamilyMap = new HashMap<String, GMAOObject>(familyMap);
				// Nodes are checked by object id, which is the key of familyMap.
				quickSearchTreeChoicePanel.setCheckedNodes(new ArrayList<>(familyMap.keySet()));
			}
			// Ajout d'un observer
			if (!isInReadOnly()) {
				// Read-only panels get no observer and a disabled tree, so familyMap is never
				// changed by the tree there.
				quickSearchTreeChoicePanel.addObserver(createFamilyObserver());
			}
			quickSearchTreeChoicePanel.setEnabled(!isInReadOnly());
		}
		return quickSearchTreeChoicePanel;
	}

	/**
	 * Observer updating the selected families when the tree checkboxes change
	 */
	private IViewTypeQuickSearchTreeAdapter createFamilyObserver() {
		return new IViewTypeQuickSearchTreeAdapter() {
			@Override
			public void onCheckBoxStateChanged(Set<Object> selections) {
				// Each selection is a tree item whose content is a path node, and that node's id
				// is resolved through the GMAO data manager. Ids that resolve to null are dropped,
				// so the set can be smaller than the selection. A null or empty selection yields
				// an empty set, which manageCheckFamily turns into a null familyMap.
				Set<GMAOObject> setObj = new HashSet<>();
				if (A3DUtils.listNotNullOrEmpty(selections)) {
					IGTPQuickSearchPathNode pathNode = null;
					GMAOObject obj = null;
					for (Object object : selections) {
						pathNode = (IGTPQuickSearchPathNode) ((ObjGenericItemObsCont) object).getContentObject();
						if ((obj = GMAODataManager.getDataManager().getGMAOObject(pathNode.getId())) != null) {
							setObj.add(obj);
						}
					}
				}
				manageCheckFamily(setObj);
			}
		};
	}

	/**
	 * @return the orView
	 */
	private IGTPView getORView() {
		if (orView == null) {
			// A null configuration or a configuration without a regulation view leaves orView
			// null.
			RegulationConfiguration conf = GMAODataManager.getSRDataManager().getRegulationConfiguration(getWorkspaceId());
			if (conf != null && conf.getRegulationView() != null) {
				orView = conf.getRegulationView();
			}
		}
		return orView;
	}

	/**
	 * Retourne la liste des id des familles réglementaires
	 * 
	 * @return
	 */
	private List<String> getFamilyIdList() {
		List<String> res = new ArrayList<>();
		// pathsMap is replaced on every call, so no path from an earlier call is kept; it stays
		// empty when no regulation view is configured.
		pathsMap = new HashMap<>();


		/* retourne la liste des id de familles réglementaires */
		if (getORView() != null) {
			// on récupère le type d'object famille
			IGTPObjectType familyObjType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getWorkspaceId(), "468");
			if (familyObjType != null) {
				Map<String, GMAOObject> regulationCoverageMap = getGroupWrapper().getWorkSimulationWrapper().getRegulationCoverageMap();

				List<String> notFamilyId = new ArrayList<>();
				List<String> allFamilyId = new ArrayList<>();
				List<String> familyId = new ArrayList<>();

				// Splits the coverage map: entries flagged as principal family or family go to res
				// and allFamilyId, and plain families also go to familyId, while every other entry
				// goes to notFamilyId. Example: coverage {A: principal family, B: family, C:
				// neither} gives res [A, B], allFamilyId [A, B], familyId [B] and notFamilyId [C].
				for (Map.Entry<String, GMAOObject> etr : regulationCoverageMap.entrySet()) {
					if (etr.getValue().isRegulationPrincipalFamily() || etr.getValue().isRegulationFamily()) {
						res.add(etr.getKey());
						allFamilyId.add(etr.getKey());
						if (etr.getValue().isRegulationFamily()) {
							familyId.add(etr.getKey());
						}
					} else {
						notFamilyId.add(etr.getKey());
					}
				}

				IGTPQuickSearchManager manager = null;

				// The list for the regulation view exists before the three searches, so each of
				// them can append to it directly.
				if (!pathsMap.containsKey(getORView()))
					pathsMap.put(getORView(), new ArrayList<IGTPQuickSearchPath>());

				if (A3DUtils.listNotNullOrEmpty(notFamilyId)) {
					// classification
					String idsObj = A3DUtils.join(notFamilyId, ", ");
					// Quick search on the regulation view type for the non-family ids joined with
					// ", ". For each valid path, the last node of the family object type, when
					// present, gives the id added to res, and the path is kept in pathsMap once.
					manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(getWorkspaceId(), getORView().getViewTypeId(), "", "", idsObj, "",
							"0", "0", false, false, -1);

					// on construit les paths pour la vue
					Map<IGTPView, List<IGTPQuickSearchPath>> paths = new HashMap<>();
					paths.put(getORView(), getORView().getValidPathList(manager.getPathList()));

					if (A3DUtils.mapNotNullOrEmpty(paths)) {
						IGTPQuickSearchPathNode classifNode = null;
						for (List<IGTPQuickSearchPath> pathsLst : paths.values()) {

							for (IGTPQuickSearchPath path : pathsLst) {
								// on récupère le path et on regarde
								if ((classifNode = path.getLastObjectNodeFromType(familyObjType)) != null) {
									// on ajout le path si elle n'existe pas
									if (!pathsMap.get(getORView()).contains(path))
										pathsMap.get(getORView()).add(path);

									res.add(classifNode.getId());

								}
							}
						}
					}
				}

				// Cas ou l'objet est une famille
				if (A3DUtils.listNotNullOrEmpty(allFamilyId)) {
					// Filtered search on the family object type for every family id. Each valid
					// path is kept once, and the id of its last object node is added to res.
					manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeFilteredQuickSearch(getORView().getViewType(), familyObjType.getId(),
							A3DUtils.join(allFamilyId, ","), null, -1, -1, 1);

					if (manager.hasPath()) {
						List<IGTPQuickSearchPath> lstPaths = getORView().getValidPathList(manager.getPathList());
						for (IGTPQuickSearchPath path : lstPaths) {
							if (!pathsMap.get(getORView()).contains(path))
								pathsMap.get(getORView()).add(path);
							res.add(path.getLastObjectNode().getId());
						}
					}

				}

				// Cas des familles réglementaires
				if (A3DUtils.listNotNullOrEmpty(familyId)) {
					/* family = not principal */
					manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(getWorkspaceId(), getORView().getViewTypeId(), "", "",
							A3DUtils.join(familyId, ","), "", "1", "0", false, false, -1);

					if (manager.hasPath()) {
						List<IGTPQuickSearchPath> lstPaths = getORView().getValidPathList(manager.getPathList());
						for (IGTPQuickSearchPath path : lstPaths) {
							if (!pathsMap.get(getORView()).contains(path))
								pathsMap.get(getORView()).add(path);
							res.add(path.getLastObjectNode().getId());
						}
					}
				}


			} else
				log("Impossible de récupérer l'objet type ", true);
		}

		// on charge dans le cache
		if (A3DUtils.listNotNullOrEmpty(res))
			GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(res);

		// Empty when there is no regulation view or the family object type is not found.
		return res;
	}

	/**
	 * Gère la sélection et la déselection d'une famille réglementaire
	 */
	protected void manageCheckFamily(Set<GMAOObject> setObj) {
		// Rebuilds the map from scratch, keyed by object id; an empty set leaves it null, which
		// manageSpecificOk rejects.
		familyMap = null;
		if (A3DUtils.listNotNullOrEmpty(setObj)) {
			familyMap = new HashMap<>();
			for (GMAOObject obj : setObj) {
				familyMap.put(obj.getObjectId(), obj);
			}
		}
		manageObjectModification(true);
	}

	@Override
	protected String checkSpecificRight() {
		// Runs once per panel; asks the right manager about object types "469" and "468" on the
		// regulation view, or on null without one. Each refused type appends an access message,
		// with "<br>" between them, so refusing both gives two lines. null means both are granted.
		if (!checkSpecificRightLoaded) {
			checkSpecificRightLoaded = true;
			// Possède accès à la famille réglementaire principale
			Map<String, Boolean> mapHierarchyCIC = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),
					Arrays.asList("469", "468"), getORView() != null ? GTPUtils.convertListOfViewsToMapOfViews(Arrays.asList(getORView())) : null,
							true);

			haveMainFamilyAccess = mapHierarchyCIC.get("469");
			haveFamilyAccess = mapHierarchyCIC.get("468");

			checkSpecificRight = haveMainFamilyAccess ? null : OT_ACCESS + " \"FAMILLE PRINCIPALE REGLEMENTAIRE.";
			if (!haveFamilyAccess)
				checkSpecificRight = (A3DStringUtils.stringNotNullOrEmpty(checkSpecificRight) ? checkSpecificRight + "<br>" : "") + OT_ACCESS + " \"FAMILLE REGLEMENTAIRE.";
		}
		return checkSpecificRight;
	}

	@Override
	protected void resetSpecificWorkSimulationGroup() {
		// Re-checks the backup ids (null when empty) and writes the backup to the group; the
		// previous and working maps become copies of it, so a later cancel also returns to the
		// backup.
		getQuickSearchTreeChoicePanel()
		.setCheckedNodes(A3DUtils.mapNotNullOrEmpty(backupFamilyMap) ? new ArrayList<String>(backupFamilyMap.keySet()) : null);
		((WorkSimulationRegulationFamilyGroup) getGroupWrapper().getWorkSimulationGroup()).setRegulationMap(backupFamilyMap);
		previousFamilyMap = A3DUtils.mapNotNullOrEmpty(backupFamilyMap) ? new HashMap<>(backupFamilyMap) : null;
		familyMap = A3DUtils.mapNotNullOrEmpty(backupFamilyMap) ? new HashMap<>(backupFamilyMap) : null;
	}

	/**
	 * Writes the working selection without the empty check of manageSpecificOk, so familyMap may
	 * be null here.
	 */
	@Override
	public void validWorkSimulationGroup() {
		// On affecte la liste des familles
		((WorkSimulationRegulationFamilyGroup) getGroupWrapper().getWorkSimulationGroup()).setRegulationMap(familyMap);
	}

	/**
	 * Returns the tree, the group and familyMap to the selection of the last OK, or to no
	 * selection when previousFamilyMap is null.
	 */
	@Override
	protected void manageSpecificCancel() {
		// Réinitialise et coche les valide précédent
		getQuickSearchTreeChoicePanel()
		.setCheckedNodes(A3DUtils.mapNotNullOrEmpty(previousFamilyMap) ? new ArrayList<String>(previousFamilyMap.keySet()) : null);
		((WorkSimulationRegulationFamilyGroup) getGroupWrapper().getWorkSimulationGroup()).setRegulationMap(previousFamilyMap);
		familyMap = A3DUtils.mapNotNullOrEmpty(previousFamilyMap) ? new HashMap<>(previousFamilyMap) : null;
	}

	@Override
	protected boolean manageSpecificOk() {
		// Example: with families F1 and F2 checked, OK copies both into previousFamilyMap and the
		// group. With none checked, the classification tab is brought to the front, the error is
		// shown and false is returned.
		if (A3DUtils.mapNotNullOrEmpty(familyMap)) {
			previousFamilyMap = new HashMap<>(familyMap);
			((WorkSimulationRegulationFamilyGroup) getGroupWrapper().getWorkSimulationGroup()).setRegulationMap(familyMap);
			return true;
		} else {
			getTabbedPane().setSelectedComponent(getQuickSearchTreeChoicePanel());
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_CLASSIFICATION_OR);
			return false;
		}
	}

	@Override
	public void refreshTree() {
		super.refreshTree();
		// The old tab is removed through the getter before the field is replaced. getFamilyIdList
		// then reruns its searches, so the ids and paths follow the current coverage map; the
		// backup and previous maps are left as they were.
		getTabbedPane().remove(getQuickSearchTreeChoicePanel());
		Map<String, Collection<String>> cond = new HashMap<String, Collection<String>>();
		cond.put("id", getFamilyIdList());

		Map<IGTPViewType, List<IGTPQuickSearchPath>> pathsVTMap = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
		if (getORView() != null) {
			pathsVTMap.put(getORView().getViewType(), pathsMap.get(getORView()));
		}

		quickSearchTreeChoicePanel = new ViewTypeQuickSearchTreePanel(pathsVTMap, false, cond);
		// Restores the working selection to the new tree and attaches the observer to it.
		if (A3DUtils.mapNotNullOrEmpty(familyMap)) {
			quickSearchTreeChoicePanel.setCheckedNodes(new ArrayList<>(familyMap.keySet()));
		}
		if (!isInReadOnly()) {
			quickSearchTreeChoicePanel.addObserver(createFamilyObserver());
		}
		quickSearchTreeChoicePanel.setEnabled(!isInReadOnly());
		// The rebuilt tab is appended after any tabs already present.
		getTabbedPane().addTab("Classification réglementaire", ImgResources.getImageIcon(ImgResources.F_GMAOREGULATION), getQuickSearchTreeChoicePanel());
	}
}
