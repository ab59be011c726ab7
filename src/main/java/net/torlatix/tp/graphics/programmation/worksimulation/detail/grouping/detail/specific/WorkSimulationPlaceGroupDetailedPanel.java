/*
 * Edits the set of places of a work-simulation place group in a two-tab panel: a group form and a
 * place-choice tree. getPlaceChoicePanel builds the tree lazily from the simulation wrapper's
 * places and checks the group's saved places in it. Each checkbox change replaces placeMap with
 * the tree's checked objects and flags the group as modified. Three maps track the selection:
 * placeMap is the working one, previousPlaceMap is the one accepted by the last OK and brought
 * back on cancel, and backupPlaceMap is the one loaded when the tree was first built and brought
 * back on reset. refreshTree rebuilds the tree and its tab while keeping placeMap.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific;

import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.places.A3DPlaceChoicePanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.AbstractWorkSimulationGroupDetailedPanel;
import net.torlatix.tp.objects.simulation.WorkSimulationPlaceGroup;

/**
 * Panel de détails d'un regroupement par lieux
 */
public class WorkSimulationPlaceGroupDetailedPanel extends AbstractWorkSimulationGroupDetailedPanel {
	/** Serial version UID */
	private static final long serialVersionUID = -5279254685255689502L;

	/**
	 * Shown by manageSpecificOk when no place is checked; the field is public and not final, so
	 * other code can replace the text.
	 */
	public static String ERR_NO_PLACE = "Vous devez sélectionner un lieu.";

	/**
	 * Created on the first call to getPlaceChoicePanel and replaced by refreshTree; reach it
	 * through the getter so that the lazy setup runs.
	 */
	private A3DPlaceChoicePanel placeChoicePanel;
	/** Liste des id des lieux sélectionnés */
	private Map<String, IGTPObject> placeMap;
	/** Sauvegarde de la liste des lieux */
	private Map<String, IGTPObject> backupPlaceMap;
	/** Liste des lieux de validation précédente */
	private Map<String, IGTPObject> previousPlaceMap;

	/** Possède accès au lieu */
	private boolean havePlaceAccess;

	/**
	 * Constructeur typé
	 * 
	 * @param wrapperObj
	 * @param isInCreation
	 */
	public WorkSimulationPlaceGroupDetailedPanel(IObjectWrapper wrapperObj, boolean isInCreation, boolean readOnly) {
		super(wrapperObj, isInCreation, readOnly);
	}

	/**
	 * Retourne la liste des id des types d'objet autorisés pour la sélection des lieux
	 * 
	 * @return
	 */
	private List<String> getAuthorizedObjectTypeIdLst() {
		// The allowed types are the keys of the content map of relation type "122" in the current
		// workspace, returned as a new list.
		IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(getWorkspaceId(), "122");
		return new ArrayList<>(relationType.getContentMap().keySet());
	}

	@Override
	protected JideTabbedPane getTabbedPane() {
		// Built once; adding the place tab calls getPlaceChoicePanel, so the first call here also
		// builds the tree and loads the selection.
		if (tabbedPane == null) {
			tabbedPane = new JideTabbedPane();
			tabbedPane.addTab("Regroupement", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getGroupForm());
			tabbedPane.addTab("Lieux", ImgResources.getImageIcon(ImgResources.F_LOCATE_16x16), getPlaceChoicePanel());
		}
		return tabbedPane;
	}

	/**
	 * Initialise le panel de sélection des lieux
	 * 
	 * @return A3DPlaceChoicePanel
	 */
	private A3DPlaceChoicePanel getPlaceChoicePanel() {
		if (placeChoicePanel == null) {
			// The tree offers every place of the simulation, while the check state comes from the
			// group's own map below; a null or empty simulation map passes null to the panel.
			Map<String, IGTPObject> placeMap = getGroupWrapper().getWorkSimulationWrapper().getPlaceMap();
			List<IGTPObject> lstPlaces = A3DUtils.mapNotNullOrEmpty(placeMap) ? new ArrayList<IGTPObject>(placeMap.values()) : null;
			placeChoicePanel = new A3DPlaceChoicePanel(lstPlaces, getTravauxProgrammationConfiguration().getSpatialViewMap(),
					getAuthorizedObjectTypeIdLst());
			this.placeMap = ((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).getPlaceMap();
			// Both are cleared first so that a group without places keeps no selection from an
			// earlier tree; null then stands for "no place" in reset and cancel.
			backupPlaceMap = null;
			previousPlaceMap = null;
			if (A3DUtils.mapNotNullOrEmpty(this.placeMap)) {
				// Backup and previous are separate HashMap copies, so later changes to placeMap do
				// not alter them.
				backupPlaceMap = new HashMap<String, IGTPObject>(this.placeMap);
				previousPlaceMap = new HashMap<String, IGTPObject>(this.placeMap);
				placeChoicePanel.setSelection(this.placeMap, getSearchedObjPathByViewMap());
			}
			// Ajout d'un observer
			if (!isInReadOnly()) {
				placeChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
					@Override
					public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
						manageCheckPlace();
					}
				});
			}
			placeChoicePanel.setEnabled(!isInReadOnly());
		}
		return placeChoicePanel;
	}

	/**
	 * Gère la sélection et la déselection d'un lieu
	 */
	private void manageCheckPlace() {
		// Reads the whole checked set rather than a delta, so placeMap matches the tree after
		// every change; manageObjectModification(true) then marks the group as edited.
		placeMap = getPlaceChoicePanel().getCheckedObjectsMap();
		manageObjectModification(true);
	}

	@Override
	protected String checkSpecificRight() {
		// Runs once per panel because of the checkSpecificRightLoaded flag; rights are checked on
		// the group's saved place ids, with null passed when the group has no places or there is
		// no configuration.
		if (!checkSpecificRightLoaded) {
			checkSpecificRightLoaded = true;
			// Possède accès au lieu?
			havePlaceAccess = checkObjectRights(A3DUtils.mapNotNullOrEmpty(((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).getPlaceMap())
					? ((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).getPlaceMap().keySet() : null,
					getTravauxProgrammationConfiguration() != null ? getTravauxProgrammationConfiguration().getSpatialViewMap() : null);
			// null means access is granted; a non-null string is the refusal message.
			checkSpecificRight = havePlaceAccess ? null : "Vous n'avez pas accès à tous les lieux concernés par le regroupement.";
		}
		return checkSpecificRight;
	}

	@Override
	protected void resetSpecificWorkSimulationGroup() {
		// Unchecks every node, re-checks the backup places and writes the backup to the group; the
		// previous and working maps become copies of it, or null when it is empty, so a later
		// cancel also returns to the backup.
		getPlaceChoicePanel().unselectAllNode();
		getPlaceChoicePanel().setSelection(backupPlaceMap, getSearchedObjPathByViewMap());
		((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).setPlaceMap(backupPlaceMap);
		previousPlaceMap = A3DUtils.mapNotNullOrEmpty(backupPlaceMap) ? new HashMap<>(backupPlaceMap) : null;
		placeMap = A3DUtils.mapNotNullOrEmpty(backupPlaceMap) ? new HashMap<>(backupPlaceMap) : null;
	}

	/**
	 * Writes the working selection to the group without the empty check that manageSpecificOk
	 * does, so placeMap may be null here.
	 */
	@Override
	public void validWorkSimulationGroup() {
		// On affecte la liste des lieux
		((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).setPlaceMap(placeMap);
	}

	/**
	 * Returns the tree, the group and placeMap to the selection of the last OK, or to no selection
	 * when previousPlaceMap is null.
	 */
	@Override
	protected void manageSpecificCancel() {
		// Réinitialise et coche les valide précédents
		getPlaceChoicePanel().unselectAllNode();
		getPlaceChoicePanel().setSelection(previousPlaceMap);
		((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).setPlaceMap(previousPlaceMap);
		placeMap = A3DUtils.mapNotNullOrEmpty(previousPlaceMap) ? new HashMap<String, IGTPObject>(previousPlaceMap) : null;
	}

	@Override
	protected boolean manageSpecificOk() {
		// Example: with places A and B checked, OK copies {A, B} into previousPlaceMap and the
		// group, and a later cancel restores A and B. With nothing checked, the place tab is
		// brought to the front, ERR_NO_PLACE is shown and false is returned.
		if (A3DUtils.mapNotNullOrEmpty(placeMap)) {
			previousPlaceMap = new HashMap<String, IGTPObject>(placeMap);
			((WorkSimulationPlaceGroup) getGroupWrapper().getWorkSimulationGroup()).setPlaceMap(placeMap);
			return true;
		} else {
			getTabbedPane().setSelectedComponent(getPlaceChoicePanel());
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_PLACE);
			return false;
		}
	}

	@Override
	public void refreshTree() {
		super.refreshTree();
		// The old tab is removed through the getter before the field is replaced; the new tab is
		// then appended at the end, and the backup and previous maps are left as they were.
		getTabbedPane().remove(getPlaceChoicePanel());
		Map<String, IGTPObject> placeMap = getGroupWrapper().getWorkSimulationWrapper().getPlaceMap();
		List<IGTPObject> lstPlaces = A3DUtils.mapNotNullOrEmpty(placeMap) ? new ArrayList<IGTPObject>(placeMap.values()) : null;
		placeChoicePanel = new A3DPlaceChoicePanel(lstPlaces, getTravauxProgrammationConfiguration().getSpatialViewMap(),
				getAuthorizedObjectTypeIdLst());
		// Reapplies the current, possibly unsaved selection to the rebuilt tree and attaches an
		// observer to it when editable.
		if (A3DUtils.mapNotNullOrEmpty(this.placeMap)) {
			placeChoicePanel.setSelection(this.placeMap);
		}
		if (!isInReadOnly()) {
			placeChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
				@Override
				public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
					manageCheckPlace();
				}
			});
		}
		placeChoicePanel.setEnabled(!isInReadOnly());
		getTabbedPane().addTab("Lieux", ImgResources.getImageIcon(ImgResources.F_LOCATE_16x16), getPlaceChoicePanel());
	}
}
