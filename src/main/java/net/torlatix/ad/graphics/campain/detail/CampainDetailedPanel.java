/*
 * Edits an audit-diagnostic campaign in four tabs: the campaign form, the choice of places,
 * visitor and old-visit assignment per place, and a summary. createMainComponent loads a stored
 * campaign's perimeters into shared maps (place to visitor, place to old visits, and a summary
 * keyed by one-place sets). initEvents then wires the child panels' observers and relies on
 * notNewObject, which createMainComponent sets. User events update those maps and refresh the
 * visit and summary panels. OK asks the form to validate; its onStartSave callback rebuilds the
 * perimeter map, asks for confirmation when the campaign changed, and then saves and notifies
 * observers. The flags init, initLoading, isUnchecked and cancelEvent decide which callbacks fired
 * during updates are acted on.
 */
package net.torlatix.ad.graphics.campain.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JOptionPane;

import net.torlatix.ad.graphics.campain.detail.Observers.ICampainDetailedPanelAdapter;
import net.torlatix.ad.graphics.campain.detail.Observers.IFicheObjetPanelAdapter;
import net.torlatix.ad.graphics.campain.detail.Observers.IVisitPanelObserver;
import net.torlatix.ad.graphics.campain.table.model.CampainWrapper;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpobject.GTPObjectRight;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

public class CampainDetailedPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 6413583259399395557L;
	private JideTabbedPane jideTab;
	private FicheObjetPanel objPanel;
	private CampainChoicePanel campainChoicePanel;
	private VisitPanel visitPanel;
	private CampainRecapitulatif recapPanel;
	/**
	 * Read from the wrapper in createMainComponent before any tab is built, because getFicheObjet
	 * builds the form panel from this value on its first call.
	 */
	private IGTPObject object;
	/**
	 * Place currently picked in the visit panel's single selection, set by onValueChanged; visitor
	 * assignment, visitor removal and old-visit storage all act on it.
	 */
	private IGTPObject currentBatiment;
	/**
	 * First enum value of the campaign's visit-type attribute; it selects which object types are
	 * visitable through the configuration's getVisitableObjectTypeMap.
	 */
	private IGTPEnumValue visitType;

	/**
	 * Maps each place to the object chosen as its visitor; a place without an entry has no
	 * visitor.
	 */
	private HashMap<IGTPObject, IGTPObject> mapBatimentVisitor;

	/**
	 * Created lazily by getListobserver; notified on cancel, on a successful save and through
	 * managedFieldModification.
	 */
	private List<ICampainDetailedPanelAdapter> listObserver;

	private Map<IGTPViewType, List<IGTPView>>mapIGTPview;
	/**
	 * Selected places mapped to their view nodes, as reported by the choice panel; its key set is
	 * the set of places to visit.
	 */
	private Map<IGTPObject, List<IGTPViewNode>> mapBatimentSelected;

	/**
	 * Summary of one perimeter per place, keyed by a one-element set holding the place. Lookups
	 * build a fresh HashSet with the same place, which matches because set equality compares
	 * contents. Assigning null empties it, since the getter then creates a new map.
	 */
	private Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> mapPerimeterRecap;
	/**
	 * Perimeters to save, keyed by perimeter object id; rebuilt from scratch by
	 * updatePerimeterMapSave.
	 */
	private Map<String, GMAOObject> mapPerimeter;
	/**
	 * Maps each place to the old visits attached to it, keyed by string as the visit panel
	 * supplies them.
	 */
	private Map<IGTPObject, Map<String, GMAOObject>> mapBatimentOldVisit;
	/**
	 * True when the loaded campaign already had perimeters; picks the edit path in initEvents and
	 * manageCancel, and enables reuse of stored perimeters when saving.
	 */
	private boolean notNewObject;
	private boolean isReadOnly = false;
	/**
	 * Set while a refused visit-type change is being undone, so field events fired by the revert
	 * skip the confirmation dialog.
	 */
	private boolean cancelEvent = false;
	private boolean userRightAccess = true;
	private boolean visitRightAccess = true;
	private boolean placesRightAccess = true;
	/**
	 * The campaign as loaded, kept so isCampainChanged can compare perimeters against it.
	 */
	private AuditDiagnosticCampain oldCampain;
	/**
	 * Start-date value at load time; isCampainChanged compares its string form with the current
	 * one.
	 */
	private IGTPAttributeValue oldStartDateValue;
	/**
	 * Result of isCampainChanged, computed in updatePerimeterMapSave and passed to save.
	 */
	private boolean isChanged;
	private boolean multipleSelection = false;
	/**
	 * Places from the last multiple selection; the multiple-selection paths of visitor assignment
	 * and removal iterate over it.
	 */
	private List<IGTPObject> lstObject = new ArrayList<IGTPObject>();
	/**
	 * True only while onOldVisitAdded refreshes the panels, so onMultipleValueChanged ignores
	 * events fired by that refresh.
	 */
	private boolean oldVisitAdded;
	/**
	 * Once true, check-box and selection events from the child panels are treated as user actions
	 * rather than loading noise.
	 */
	private boolean initLoading;
	/**
	 * Set at the end of initEvents; while false, choice-panel events only record the selection.
	 */
	private boolean init;
	/**
	 * True while a refused place removal is being undone; finishLoading then rebuilds missing
	 * summary entries.
	 */
	private boolean isUnchecked;
	/**
	 * Visit type at load time, compared by reference in isCampainChanged.
	 */
	private IGTPEnumValue oldVisitType;

	/**
	 * Stores the view map and passes wrapper and flags to the parent panel.
	 */
	public CampainDetailedPanel(final IObjectWrapper objWrapper,boolean isInCreation, boolean readOnly,Map<IGTPViewType, List<IGTPView>> map) {
		super(objWrapper,isInCreation,readOnly);
		mapIGTPview = map;
	}

	@Override
	protected void initEvents() {
		// Resets both guard flags before any observer can fire.
		oldVisitAdded = false;
		isUnchecked = false;
		getFicheObjet().addObserver(new IFicheObjetPanelAdapter() {

			@Override
			public void onStartSave(A3DObjectPropertiesMainPanel a3dObjectPropertiesMainPanel) {
				// A save needs at least one selected place; otherwise a message is shown and
				// nothing is saved.
				if ((mapBatimentSelected != null) && (mapBatimentSelected.size() != 0)) {

					// Counts only: the visitor map must hold at least as many entries as there are
					// selected places.
					if ((getBatimentVisitorMap() != null) && (getBatimentVisitorMap().size() >= mapBatimentSelected.size())) {

						// Rebuilds mapPerimeter and sets isChanged before the branch below reads
						// it.
						updatePerimeterMapSave();
						if (isChanged) {
							// OK_OPTION and YES_OPTION share the value 0 in Swing, so answering
							// yes continues; any other answer leaves the campaign unsaved.
							int reponse =JOptionPane.showConfirmDialog(OCUtils.getJFrame(CampainDetailedPanel.this),
									"Les changements effectués vont annuler les visites de cette campagne. Voulez-vous continuer?");
							if (reponse == JOptionPane.OK_OPTION) {
								// Changes that cancel visits reset the status to the workspace
								// enum value whose id is 1342 before saving.
								getCampainWrapper().getAuditDiagnosticCampain().setStatus(GTPDataFactory.
										getGTPDataFactory().getDataManager().getA3DEnumValue(
												DeskTopFrame.getCurrentWorkspace().getId(), "1342").getA3DId());

								// An empty perimeter map is not pushed, so the campaign keeps its
								// current perimeters.
								if (!getPerimeterMap().isEmpty()) {
									getCampainWrapper().getAuditDiagnosticCampain().setPerimeterMap(getPerimeterMap());
								}
								save();
							}
						}
						else {
							// Unchanged campaign: perimeters are pushed only when the status id is
							// already 1342, then the campaign is saved either way.
							if (Integer.parseInt(getAuditDiagnosticCampain().getStatus().getA3DId()) == Integer.parseInt("1342") && !getPerimeterMap().isEmpty()){
								getCampainWrapper().getAuditDiagnosticCampain().setPerimeterMap(getPerimeterMap());
							}
							save();
						}
					}
					else {
						JOptionPane.showMessageDialog(OCUtils.getJFrame(CampainDetailedPanel.this),
								"Certains éléments à noter n’ont pas de visiteur attribué");
					}

				} else {
					JOptionPane.showMessageDialog(OCUtils.getJFrame(CampainDetailedPanel.this),
							"Vous devez sélectionner au moins un élément à noter");
				}

			}

			@Override
			public void onObjectModified() {

				manageObjectmodified();

			}

			@Override
			public boolean onObjectCancelModification(IGTPObject obj) {
				// Cancelling a modification resets the object's composition and always accepts the
				// cancel.
				obj.reinitializeComposition();
				return true;
			}

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				manageFieldModification(cat, at, atValue);
			}
		});

		// Only the checked event and the map-based state change are handled; the other two
		// callbacks do nothing.
		getCampainChoicePanel().addObserver(new ObjectChoiceAdapterObserver() 
		{
			@Override
			public void onObjectSelected(Object obj) {
			}

			@Override
			public void onObjectChecked(Object obj, boolean checked) {
				manageOnObjectChecked(obj, checked);

			}

			@Override
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
			}

			@Override
			public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {
				manageOnCheckBoxStateChanged(selectedViewNodes);

			}
		});

		getVisitPanel().addObserver(new IVisitPanelObserver() 
		{
			@Override
			public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects,IGTPRelationTypeNode relationType) {
				manageOnIGTPObjectsChosen(selectedObjects, relationType);
			}

			@Override
			public void onDeleteVisitorClicked() {
				// Single selection: drops the visitor of currentBatiment and clears the
				// diagnostiqueur of its summary entry, which must exist for that place.
				if (! multipleSelection) {
					getBatimentVisitorMap().remove(currentBatiment);
					Set<IGTPObject> setPlace = new HashSet<IGTPObject>();
					setPlace.add(currentBatiment);
					AuditDiagnosticCampainPerimeter ad = getPerimeterMapRecap().get(setPlace);
					ad.setDiagnostiqueur(null);
					getPerimeterMapRecap().get(setPlace).setDiagnostiqueur(null);
					updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(),getPerimeterMapRecap(), multipleSelection);
					updateSummaryInfos(getPerimeterMapRecap());
					updatePlaceSelectionAfterLoading();
				}
				else {
					// Multiple selection: same removal for each place in lstObject; a null or
					// empty list leaves everything unchanged.
					if (lstObject != null && lstObject.size() > 0) {
						for (IGTPObject curBatiment : lstObject) {
							getBatimentVisitorMap().remove(curBatiment);
							Set<IGTPObject> setPlace = new HashSet<IGTPObject>();
							setPlace.add(curBatiment);
							getPerimeterMapRecap().get(setPlace).setDiagnostiqueur(null);
						}
						updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(), getPerimeterMapRecap(), multipleSelection);
						updateSummaryInfos(getPerimeterMapRecap());
						updatePlaceSelectionAfterLoading();
					}
				}
			}

			@Override
			public void onMultipleValueChanged(List<IGTPObject> lstObj) {
				// Ignored while old visits are being added, so the refresh in onOldVisitAdded does
				// not reset the selection.
				if (! oldVisitAdded) {
					multipleSelection = true;
					// Null or the very same list instance as last time means a refresh, not a new
					// selection. Example: places A and B both mapped to visitor u give visitor u
					// and sameUser true on B, so u is shown; if B maps to v the loop stops with
					// sameUser false and no visitor is shown.
					if (lstObj == null || lstObj == lstObject) {
						IGTPObject visitor = null;
						boolean sameUser = false;
						if (lstObj != null) {
							for (IGTPObject obj : lstObj) {
								if (getBatimentVisitorMap().containsKey(obj)) {
									if (visitor==null) {
										visitor = getBatimentVisitorMap().get(obj);
									}
									else if (!visitor.equals(getBatimentVisitorMap().get(obj))) {
										sameUser = false;
										break;
									}
									else {
										sameUser = true;
									}
								}
							}
						}
						if (sameUser) {
							updateVisitorbatiment(visitor, true);
						}
						else {
							updateVisitorbatiment(null, false);
						}
						updateOldVisitTable(null);
						updateBatimentOldVisitPanel(null);
						updateTreeQuickSearch(null);
						return; 
					}
					// Keeps the new list for the assignment and removal paths.
					lstObject = lstObj;
					boolean isSameUser = true;
					IGTPObject visitor = null;
					boolean sameUser = false;
					// isSameUser drops when a place has no visitor or a different one. Example: A
					// with u and B with none give visitor u but isSameUser false, so an empty
					// visitor is shown with the visitor flag set.
					for (IGTPObject obj : lstObj) {
						if (! getBatimentVisitorMap().containsKey(obj)) {
							sameUser = false;
							isSameUser = false;
						}
						else if (visitor == null) {
							visitor = getBatimentVisitorMap().get(obj);
						}
						else if (visitor.equals(getBatimentVisitorMap().get(obj))) {
							sameUser = true;
						}
						else {
							sameUser = false;
							isSameUser = false;
						}
					}
					// The second argument tells the visit panel whether at least one selected
					// place already has a visitor.
					if (visitor == null) {
						updateMultipleSelection(multipleSelection, false);
					}
					else {
						updateMultipleSelection(multipleSelection, true);
					}
					if (isSameUser) {
						updateVisitorbatiment(visitor, true);
					}
					else {
						updateVisitorbatiment(null, true);
					}
					// Old visits are set per place, so that panel is disabled during a multiple
					// selection.
					enabledOldVisitPanel(false);
					updateTreeQuickSearchMultipleSelection(lstObj);
				}
			}

			@Override
			public void onValueChanged(Object value) {
				// A single value always ends multiple-selection mode before anything else.
				multipleSelection = false;
				updateMultipleSelection(multipleSelection,false);
				// A null value, or any value before loading completes, clears the visitor,
				// old-visit and tree views, but only after init and not while a removal is being
				// undone.
				if (value == null || ! initLoading) {
					if (init && ! isUnchecked) {
						updateVisitorbatiment(null, false);
						updateOldVisitTable(null);
						updateBatimentOldVisitPanel(null);
						updateTreeQuickSearch(null);
						enabledOldVisitPanel(false);
						enabledVisitorPanel(false);
					}
				}
				else {
					enabledOldVisitPanel(true);
					enabledVisitorPanel(true);
					// Becomes the target for later visitor and old-visit changes; the mapped
					// visitor may be null when none is assigned yet.
					currentBatiment = (IGTPObject) value;
					updateVisitorbatiment(getBatimentVisitorMap().get(currentBatiment), true);
					if (! mapBatimentSelected.containsValue(currentBatiment)) {
						updateBatimentOldVisitPanel(currentBatiment);
						updateOldVisitTable(getPerimeterMapRecap());
					}
					updateTreeQuickSearch(currentBatiment);
				}

			}

			@Override
			public void onOldVisitAdded(Map<String, GMAOObject> map) {

				// Stores the old visits for currentBatiment even when no summary entry exists; the
				// panels are refreshed only when one does.
				oldVisitAdded = true;
				getPlaceOldVisitMap().put(currentBatiment, map);
				Set<IGTPObject> set = new HashSet<IGTPObject>();
				set.add(currentBatiment);
				if (getPerimeterMapRecap().containsKey(set)) {
					getPerimeterMapRecap().get(set).setOldVisitMap(map);
					updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(), getPerimeterMapRecap(), multipleSelection);
					updateSummaryInfos(getPerimeterMapRecap());
					updatePlaceSelectionAfterLoading();
				}

				oldVisitAdded = false;

			}

		});
		// Existing campaign: seed the place choice from the visitor map, then the visit type, then
		// rebuild the visit list and summary, then restore the selection. initLoading is set first
		// so later events count as user actions.
		if (notNewObject){
			initLoading = true;
			updateBatimentChoiceOnEdit();
			updateVisitTypeOnEdit();
			finishLoading();
			updateSelection();
		}
		else {
			// New campaign: the form starts with empty events and the visit panel with nothing
			// selected.
			getFicheObjet().initEventNull();
			getVisitPanel().initializeNoSelection(true);
		}
		updateCampainId(getAuditDiagnosticCampain().getObjectId());
		// Set last, so events fired during the setup above run with init false.
		init = true;
	}

	private void finishLoading() {
		// Only after a refused place removal: recreates summary entries for places that have a
		// visitor but lost their entry, filling in visitor, old visits and place.
		if (isUnchecked){
			for (IGTPObject batiment : getBatimentVisitorMap().keySet()) {
				Set<IGTPObject> setObj = new HashSet<IGTPObject>();
				setObj.add(batiment);
				if (!(getPerimeterMapRecap().containsKey(setObj))) {
					AuditDiagnosticCampainPerimeter adCampainPerimeter = new AuditDiagnosticCampainPerimeter();
					if (getBatimentVisitorMap().containsKey(batiment)) {
						adCampainPerimeter.setDiagnostiqueur((UserAccount) GMAODataManager.getADDataManager().getGMAOObject(getBatimentVisitorMap().get(batiment)));
					}
					if (getPlaceOldVisitMap().containsKey(batiment)) {
						adCampainPerimeter.setOldVisitMap(getPlaceOldVisitMap().get(batiment));
					}
					adCampainPerimeter.setPlace(batiment);
					getPerimeterMapRecap().put(setObj, adCampainPerimeter);
				}
			}
		}
		getCampainChoicePanel().getChoicePanel().getEnsSelectedObj();
		// Takes the selection from the choice panel; a null result becomes an empty map so later
		// calls can iterate it.
		mapBatimentSelected = getCampainChoicePanel().getChoicePanel().getSelectedViewNode();
		if (mapBatimentSelected == null){
			mapBatimentSelected = new HashMap<IGTPObject, List<IGTPViewNode>>();
		}
		updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(), getPerimeterMapRecap(), multipleSelection);
		updateSummaryInfos(getPerimeterMapRecap());
	}

	@Override
	protected Component createMainComponent() {

		// Must run before getFicheObjet below, which builds the form from this object.
		object = objWrapper.getObject();
		notNewObject = true;
		
		// Tab order fixes the indices used by setEnabledAt: 1 is places, 2 is visits.
		getJideTabbedPane().addTab("Campagne", getFicheObjet());
		getJideTabbedPane().addTab("Lieux", getCampainChoicePanel());		
		getJideTabbedPane().addTab("Visites", getVisitPanel());
		getJideTabbedPane().addTab("Récapitulatif", getCampainRecap());
		init = false;
		
		
		// A campaign counts as existing only when it has perimeters; a stored campaign with none
		// follows the new-campaign path.
		if (!((CampainWrapper) objWrapper).getAuditDiagnosticCampain().getPerimeterMap().isEmpty()) {
			initLoading = false;
			notNewObject = true;
			oldCampain = ((CampainWrapper) objWrapper).getAuditDiagnosticCampain();
			AuditDiagnosticCampain adCampain = ((CampainWrapper) objWrapper).getAuditDiagnosticCampain();
			// Snapshots kept for isCampainChanged.
			oldStartDateValue = 	oldCampain.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
			// Both values are read from the same attribute, so they start as the same reference.
			oldVisitType = (((CampainWrapper) objWrapper).getAuditDiagnosticCampain()
					.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID).getLstEnumValue().get(0));
			visitType = (((CampainWrapper) objWrapper).getAuditDiagnosticCampain()
					.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID).getLstEnumValue().get(0));
			updateVisiteType(visitType);
			// Each stored perimeter fills the visitor map, the old-visit map when it has old
			// visits, and a summary entry under a one-place set. Each perimeter must have a
			// diagnostiqueur here.
			for (Iterator<GMAOObject>ite = adCampain.getPerimeterMap().values().iterator(); ite.hasNext();) {
				GMAOObject obj = ite.next();
				IGTPObject visitor = ((AuditDiagnosticCampainPerimeter) obj).getDiagnostiqueur().getObject();
				IGTPObject place = ((AuditDiagnosticCampainPerimeter) obj).getPlace();
				getBatimentVisitorMap().put(place, visitor);
				if (A3DUtils.mapNotNullOrEmpty(((AuditDiagnosticCampainPerimeter) obj).getOldVisitMap())) {
					getPlaceOldVisitMap().put(place, ((AuditDiagnosticCampainPerimeter) obj).getOldVisitMap());
				}
				Set<IGTPObject> setPlace = new HashSet<IGTPObject>();
				setPlace.add(place);
				getPerimeterMapRecap().put(setPlace, (AuditDiagnosticCampainPerimeter) obj);
			}

			IGTPEnumValue campainStatus =((CampainWrapper) objWrapper).getAuditDiagnosticCampain().
					getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_CAMPAIN_STATUS_A3D_ID).getLstEnumValue().get(0);
			// A status id above 1343 locks the panels; with id 1344 visitor editing in the visit
			// panel stays allowed.
			if (Integer.parseInt(campainStatus.getA3DId())>Integer.parseInt("1343")){
				boolean enableVisitorEdition = false;
				if (Integer.parseInt(campainStatus.getA3DId()) == Integer.parseInt("1344")){
					enableVisitorEdition = true;
				}
				updateReadOnlyField(enableVisitorEdition);
				isReadOnly = true;
			}
			// If any loaded place's object type is not visitable for the current visit type,
			// everything is locked without visitor editing, unless already locked; the loop stops
			// at the first such place.
			Map<String, IGTPObjectType> objectType = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.
					getCurrentWorkspace().getId()).getVisitableObjectTypeMap(visitType);

			for (Entry<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> tmp : getPerimeterMapRecap().entrySet()) {

				if (! objectType.containsValue(tmp.getValue().getPlace().getTheObjectType())) {
					if (!isReadOnly) {
						updateReadOnlyField(false);
						isReadOnly = true;

					}
					break;
				}
			}
		}
		else {
			// New campaign: the places and visits tabs are disabled until a visit type is set.
			notNewObject = false;
			initLoading = true;
		}
		getJideTabbedPane().setEnabledAt(1, notNewObject);
		getJideTabbedPane().setEnabledAt(2, notNewObject);

		return getJideTabbedPane();
	}

	/**
	 * The form and place choice are always locked; the flag only decides whether visitors stay
	 * editable.
	 */
	private void updateReadOnlyField(boolean enableVisitorEdition) {
		getFicheObjet().updateReadOnlyField();
		getCampainChoicePanel().updateReadOnlyField();
		getVisitPanel().updateReadOnlyField(enableVisitorEdition);
	}

	private void updateSelection() {
		getVisitPanel().updateSelection();
	}

	/**
	 * Builds the HTML help text from rights checks. The object types with ids 488 and 4 are
	 * checked only when the one with id 486 is allowed, and place rights only for an existing
	 * campaign with summary entries. The three access flags are reset first, so a missing right on
	 * 486 leaves them true and the status text below is still appended after the red "Edition
	 * Impossible".
	 */
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		userRightAccess = true;
		visitRightAccess = true;
		placesRightAccess = true;
		A3DToolTipPanel ttp = new A3DToolTipPanel();
		String infos = "";

		List<String> lstA3dObjTypeId = new ArrayList<String>();
		lstA3dObjTypeId.add("486");

		boolean campainRightAccess = true;

		Map<String, Boolean> objTypeRightAccess = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), lstA3dObjTypeId, null, true);
		for (Boolean access : objTypeRightAccess.values()) {
			if (!access) {
				campainRightAccess = false;
				isReadOnly = true;
				// Missing the 486 right locks all panels, visitors included.
				updateReadOnlyField(false);
				infos += " Vous n'avez pas les droits sur l'objet type CAMPAGNE";
			}
		}

		if (campainRightAccess){
			lstA3dObjTypeId.clear();
			lstA3dObjTypeId.add("488");
			objTypeRightAccess = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), lstA3dObjTypeId, null, true);
			for (Boolean access : objTypeRightAccess.values()) {
				if (!access) {
					visitRightAccess = false;
					infos += "Vous n'avez pas les droits sur l'objet type VISITE <br> ";
				}
			}
			updateVisitRightAccess(visitRightAccess);

			lstA3dObjTypeId.clear();
			lstA3dObjTypeId.add("4");
			objTypeRightAccess = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), lstA3dObjTypeId, null, true);
			for (Boolean access : objTypeRightAccess.values()) {
				if (!access) {
					userRightAccess = false;
					infos += "Vous n'avez pas les droits sur l'objet type COMPTE UTILISATEUR <br> ";
				}	
			}
			updateUserRightAccess(userRightAccess);
			if (notNewObject && A3DUtils.mapNotNullOrEmpty(getPerimeterMapRecap())) {

				Set<String> setPlace = new HashSet<String>();
				for (Entry<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> place : getPerimeterMapRecap().entrySet()) {
					// Each key holds one place, so its first element is the place id to check.
					Object[]tmp = place.getKey().toArray();
					IGTPObject tmpPlace = (IGTPObject) tmp[0];
					setPlace.add(tmpPlace.getId());
				}
				// Place ids are checked against the configuration's spatial views; a failure locks
				// the place choice.
				if (! checkObjectRights(setPlace,  GMAODataManager.getADDataManager().
						getAuditDiagnosticConfiguration(getWorkspaceId()).getSpatialViewMap())) {
					placesRightAccess = false;
					updatePlaceRightAccess(placesRightAccess);
					infos += "Vous n'avez pas les droits sur toutes les instances de lieux <br> ";
				}
			}
		}

		if (campainRightAccess){
			infos = FONT_BLUE+ infos +FONT_END;
		}
		else {
			infos = FONT_RED + infos + FONT_END;
			infos += "Edition Impossible";
		} 
		// With every right granted, the status id picks the text: 1344 partial edition, 1345 no
		// edition, any other the filling instructions.
		if (visitRightAccess && placesRightAccess && userRightAccess){
			String statusId = getCampainWrapper().getAuditDiagnosticCampain().getStatus().getA3DId();
			if (statusId.equals("1344")){
				infos +="Edition Partielle";
				infos = FONT_RED + infos + FONT_END + "<br>";
				infos += "La campagne est en cours";
			}
			else if (statusId.equals("1345")){
				infos += "Edition Impossible";
				infos = FONT_RED + infos + FONT_END + "<br>";
				infos += "La campagne est terminée";
			}
			else {
				infos += "Remplir les données relatives à la campagne <br>";
				infos += "Choisir les lieux à visiter puis affecter" +
						" un visiteur et des anciennes visites (facultatives) par lieu sélectionné";	

			}
		}
		else {
			infos +="Edition Partielle";
		} 
		ttp.setHtmlText(infos);

		return ttp;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() 
	{
		validationButtonsPanel = new A3DValidationButtonsPanel();

		validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() 
		{
			@Override
			public void onCancelButtonEvent() 
			{
				manageCancel();
			}

			@Override
			public void onOkButtonEvent() 
			{
				manageOk();

			}
		});

		validationButtonsPanel.setOKButtonEnabled(true);
		// Read-only disables the panel as a whole but re-enables OK and Cancel, so OK still
		// reaches the form's validation.
		if(isReadOnly){
			validationButtonsPanel.setEnabled(false);
			validationButtonsPanel.setOKButtonEnabled(true);
			validationButtonsPanel.setCancelButtonEnabled(true);
		}
		return validationButtonsPanel;
	}

	@Override
	protected void initData() {

	}

	@Override
	public void manageCancel() {
		// A new campaign reports its wrapper as cancelled; an existing one reports its campaign
		// object.
		if (!getListobserver().isEmpty()) {
			if (!notNewObject) {
				for (ICampainDetailedPanelAdapter obs : getListobserver()) {
					obs.onNewObjCanceled(getCampainWrapper());
				}
			} else {
				for (ICampainDetailedPanelAdapter obs : getListobserver()) {
					obs.onObjectCancel(getCampainWrapper().
							getAuditDiagnosticCampain());
				}
			}
		}
	}

	private void save() {

		// Errors come back keyed by code; an empty or null map counts as success.
		Map<String,Collection<String>> err = getCampainWrapper().getAuditDiagnosticCampain().
				save(getUserId(),true,isChanged,true,true,true);
		if (A3DUtils.mapNotNullOrEmpty(err)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
					OCUtils.getJFrame(this), err, "Sauvegarde impossible",
					"La campagne " + (A3DStringUtils.stringNotNullOrEmpty(getCampainWrapper().getObjectName()) ? 
							": " + getCampainWrapper().getObjectName() + " " : "")
							+ "n'est pas sauvegardable.");
			// The error key -132 still marks the form unmodified and closes it after the error
			// dialog.
			if (err.containsKey("-132")){
				setModified(false);
				setInCreation(false);
				eventCloseform();
			}
		} else {



			// Success clears the modified and creation flags, fires the save event, confirms to
			// the user, then notifies observers.
			setModified(false);
			setInCreation(false);
			eventObjSave(getCurrentWrapper());

			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
					"La campagne a bien été enregistrée.");

			if(!getListobserver().isEmpty()){
				for (ICampainDetailedPanelAdapter obs : getListobserver()) {
					obs.onObjSaved(getCampainWrapper());
				}
			}

		}
	}


	private void enabledOldVisitPanel(boolean b) {
		getVisitPanel().enabledOldVisitPanel(b);

	}

	private void enabledVisitorPanel(boolean enabled) {
		getVisitPanel().enabledVisitorPanel(enabled);
	}

	/**
	 * These right-access updates act only when the right is missing; a granted right changes
	 * nothing.
	 */
	private void updatePlaceRightAccess(boolean placesRightAccess) {
		if (!placesRightAccess){
			getCampainChoicePanel().updatePlaceRightAccess();
		}

	}

	private void updateUserRightAccess(boolean userRightAccess) {
		if (! userRightAccess){

			getVisitPanel().updateUserRightAccess();
		}
	}

	private void updateVisitRightAccess(boolean visitRightAccess) {
		if (!visitRightAccess){

			getVisitPanel().updateVisitRightAcess();
		}
	}

	/**
	 * Edit path: the place choice is seeded from places that already have visitors.
	 */
	private void updateBatimentChoiceOnEdit() {
		getCampainChoicePanel().updateBatimentChoiceOnEdit(getBatimentVisitorMap(),GMAODataManager
				.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().
						getId()).getVisitableObjectTypeMap(visitType));
	}

	/**
	 * Seeds the place choice from the current selection, limited to types visitable for visitType.
	 */
	private void updateBatimentChoice() {
		getCampainChoicePanel().updateBatimentChoice(mapBatimentSelected, GMAODataManager.getADDataManager()
				.getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).
				getVisitableObjectTypeMap(visitType));

	}

	private void updateCampainId(String objectId) {
		getVisitPanel().updateCampainId(objectId);
	}


	private void manageOnObjectChecked(Object obj, boolean checked) {

		// Ignored during loading. Unchecking a place that has a visitor or non-empty old visits
		// asks for confirmation. Answer 0 (yes) removes the place from the visitor, old-visit and
		// summary maps. Any other answer re-checks it via updateSelectionNode, rebuilds the
		// summary with isUnchecked set and re-enables the visits tab.
		if (initLoading){
			if (! checked) { // cas ou on supprime un lieu :
				IGTPObject visitor = getBatimentVisitorMap().get(obj);
				Map<String, GMAOObject> oldVisit = null;
				try {
					oldVisit = getPlaceOldVisitMap().get(obj);
				}catch (Exception e){}
				if ((visitor!=null || oldVisit!=null) && ((oldVisit!= null &&oldVisit.size()>0) || visitor!=null)) {
					int reponse = JOptionPane.showConfirmDialog(getCampainChoicePanel(),
							"Ce lieu a déjà un visiteur ou des anciennes visites. Voulez-vous supprimer ce lieu?" );
					if (reponse == 0) {
						getBatimentVisitorMap().remove(obj);
						getPlaceOldVisitMap().remove(obj);
						Set<IGTPObject> set = new HashSet<IGTPObject>();
						set.add((IGTPObject) obj);
						getPerimeterMapRecap().remove(set);
					}
					else {
						isUnchecked = true;
						updateSelectionNode(getBatimentVisitorMap(),getPlaceOldVisitMap());
						finishLoading();
						getJideTabbedPane().setEnabledAt(2, true);
						isUnchecked = false;
						init = true;
					}
				}
			}
			// After init, the visit panel's selection is restored; init is cleared if a removal
			// undo is still marked.
			if (init) {
				if (isUnchecked){
					init = false;
				}
				setSelection();
			}
		}
	}

	private void updateVisitTypeOnEdit() {
		getFicheObjet().updateVisitTypeOnEdit();

	}

	private void setSelection() {
		getVisitPanel().setSelection();
	}

	private void manageOnCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {

		// Before init, only a non-empty selection is recorded. After init, a non-empty selection
		// with the visit panel enabled and loading done enables the visits tab. The summary is
		// then reset and rebuilt with one entry per selected place from the visitor and old-visit
		// maps. In every other case the summary is emptied and the visits tab disabled.
		if (init) {
			if ((!selectedViewNodes.isEmpty()) && getVisitPanel().isEnabled() && initLoading) {
				getJideTabbedPane().setEnabledAt(2, true);
				mapBatimentSelected = selectedViewNodes;
				mapPerimeterRecap = null;
				for (IGTPObject obj : selectedViewNodes.keySet()) {
					Set<IGTPObject> set = new HashSet<IGTPObject>();
					set.add(obj);
					if (!(getPerimeterMapRecap().containsKey(set))) {
						AuditDiagnosticCampainPerimeter adCampainPerimeter = new AuditDiagnosticCampainPerimeter();
						if (getBatimentVisitorMap().containsKey(obj)) {
							adCampainPerimeter.setDiagnostiqueur((UserAccount) GMAODataManager.getADDataManager().getGMAOObject(getBatimentVisitorMap().get(obj)));
						}
						adCampainPerimeter.setPlace(obj);
						if (getPlaceOldVisitMap().containsKey(obj)) {
							adCampainPerimeter.setOldVisitMap(getPlaceOldVisitMap().get(obj));
						}
						getPerimeterMapRecap().put(set, adCampainPerimeter);
					}
				}
				updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(),getPerimeterMapRecap(), multipleSelection);
				updateSummaryInfos(getPerimeterMapRecap());
			} 
			else {
				mapPerimeterRecap = null;
				updateSummaryInfos(getPerimeterMapRecap());
				mapBatimentSelected = selectedViewNodes;
				getJideTabbedPane().setEnabledAt(2, false);

			}
		}
		else {
			if (!selectedViewNodes.isEmpty()) {
				mapBatimentSelected = selectedViewNodes;
			}
		}

	}


	private void manageOnIGTPObjectsChosen(List<IGTPObject> selectedObjects,IGTPRelationTypeNode relationType) {

		// The first chosen object is the visitor. In single mode the summary entry for
		// currentBatiment must already exist; in multiple mode the entry for each place in
		// lstObject must.
		if (! multipleSelection) {
			IGTPObject visitor = selectedObjects.get(0);
			Set<IGTPObject> set = new HashSet<IGTPObject>();
			set.add(currentBatiment);
			AuditDiagnosticCampainPerimeter ad = getPerimeterMapRecap().get(set);
			GMAODataManager.getDataManager();
			ad.setDiagnostiqueur((UserAccount)GMAODataManager.getADDataManager().getGMAOObject(visitor));
			ad.setPlace(currentBatiment);
			getPerimeterMapRecap().put(set, ad);
			updateSummaryInfos(getPerimeterMapRecap());
			getBatimentVisitorMap().put(currentBatiment, visitor);
			updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(), getPerimeterMapRecap(), multipleSelection);
			visitor = null;
			updatePlaceSelectionAfterLoading();
		}
		else {
			IGTPObject visitor = selectedObjects.get(0);
			for (IGTPObject batiment : lstObject) {
				Set<IGTPObject> set = new HashSet<IGTPObject>();
				set.add(batiment);
				AuditDiagnosticCampainPerimeter ad = getPerimeterMapRecap().get(set);
				GMAODataManager.getDataManager();

				ad.setDiagnostiqueur((UserAccount)GMAODataManager.getADDataManager().getGMAOObject(visitor));
				ad.setPlace(batiment);
				getPerimeterMapRecap().put(set, ad);
				getBatimentVisitorMap().put(batiment, visitor);
			}
			updateSummaryInfos(getPerimeterMapRecap());
			updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(), getPerimeterMapRecap(), multipleSelection);
			updatePlaceSelectionAfterLoading();
		}
	}

	private void updateMultipleSelection(boolean multipleSelection, boolean isVisitor) {
		getVisitPanel().updateMultipleSelection(multipleSelection,isVisitor);

	}

	private void updatePlaceSelectionAfterLoading() {
		getVisitPanel().updatePlaceSelectionAfterLoading();
	}

	private void updateSummaryInfos(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> perimetermap) {
		getCampainRecap().updateSummaryInfos(perimetermap);
	}

	protected void manageOk() {
		getFicheObjet().startSaveIfValid();
	}

	private void updateSelectionNode(Map<IGTPObject, IGTPObject> batimentVisitorMap,Map<IGTPObject, Map<String, GMAOObject>> oldVisitMap) {

		getCampainChoicePanel().updateSelectionNode(batimentVisitorMap,oldVisitMap);

	}

	private void updateVisitorbatiment(IGTPObject visitor, boolean b) {
		// A non-null visitor reaches the visit panel only while that panel is enabled; null is
		// always forwarded.
		if (visitor != null) {
			if (getVisitPanel().isEnabled()) {
				if (getBatimentVisitorMap().containsKey(currentBatiment)) {
					getVisitPanel().updateVisitorbatiment(visitor, b);
				}
				else {
					getVisitPanel().updateVisitorbatiment(visitor, b);
				}
			}
		} else {
			getVisitPanel().updateVisitorbatiment(null, b);
		}
	}

	private void updateOldVisitTable(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> map) {
		getVisitPanel().updateOldVisitTable(map);
	}

	/**
	 * Pushes the workspace configuration's spatial view map to the choice panel.
	 */
	public void updateViewChoice(Map<IGTPViewType, List<IGTPView>> viewMap) {
		AuditDiagnosticConfiguration conf = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		Map<IGTPViewType, List<IGTPView>>viewMap2 = conf.getSpatialViewMap();
		getCampainChoicePanel().updateViewChoice(viewMap2);
	}

	public void manageFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {

		
		// Kept so a refused change can be undone.
		IGTPEnumValue oldVisitType = visitType;
		// A cleared attribute disables the places tab; otherwise the first enum value becomes the
		// visit type and the tab is enabled.
		if (atValue == null){
			getJideTabbedPane().setEnabledAt(1, false);
			visitType = null;
		}
		else {
			visitType = atValue.getLstEnumValue().get(0);
			updateVisiteType(visitType);
			getJideTabbedPane().setEnabledAt(1, true);
		}
		// With places already in the summary, the user must confirm, unless a revert is in
		// progress.
		if (A3DUtils.mapNotNullOrEmpty(getPerimeterMapRecap()) && !cancelEvent){
			int reponse =JOptionPane.showConfirmDialog(OCUtils.getJFrame(getCampainChoicePanel()),
					"Attention, si vous changez le type de visite de la campagne, certains éléments à noter" +
					" peuvent être désélectionnés. Voulez-vous continuer?");
			if (reponse != JOptionPane.OK_OPTION) {
				// cancelEvent stays set while the previous type is restored, so field events fired
				// by the revert skip this dialog.
				cancelEvent = true;
				updateVisiteType(false);
				visitType = oldVisitType;
				updateVisiteType(visitType);
				if (oldVisitType!=null){
					getJideTabbedPane().setEnabledAt(1, true);
				}
				getFicheObjet().initEventNull();
				cancelEvent = false;
				return;
			}

			else{
				// init and initLoading are cleared so choice-panel events fired while the type
				// changes are not treated as user actions.
				init = false;
				initLoading = false;
				updateVisiteType(true);
				Map<String, IGTPObjectType> objectTypeCochables = GMAODataManager.getADDataManager()
						.getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId())
						.getVisitableObjectTypeMap(visitType);
				getCampainChoicePanel().updateObjectType(objectTypeCochables);

				Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> tmpMap 
				= new HashMap<Set<IGTPObject>, AuditDiagnosticCampainPerimeter>();
				// Places whose type is still visitable are kept, with their old visits dropped.
				// The others lose their visitor, old visits and selection. Example: places of
				// types T1 and T2 with only T1 visitable keep only the T1 place.
				for (Entry<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> tmp : getPerimeterMapRecap().entrySet()) { 

					if (objectTypeCochables.containsValue(tmp.getValue().getPlace().getTheObjectType())) {
						Set<IGTPObject> set = new HashSet<IGTPObject>();
						set.add(tmp.getValue().getPlace());
						tmpMap.put(tmp.getKey(), tmp.getValue());
						if (A3DUtils.mapNotNullOrEmpty(tmp.getValue().getOldVisitMap())) {
							tmpMap.get(set).setOldVisitMap(null);
							Object[] o1 = tmp.getKey().toArray();
							IGTPObject place = (IGTPObject)o1[0];
							getPlaceOldVisitMap().remove(place);
						}

					}
					else {
						getBatimentVisitorMap().remove(tmp.getValue().getPlace());
						getPlaceOldVisitMap().remove(tmp.getValue().getPlace());
						mapBatimentSelected.remove(tmp.getValue().getPlace());
					}
				}
				// The summary is emptied and refilled with the kept entries only.
				mapPerimeterRecap = null;
				getPerimeterMapRecap().putAll(tmpMap);
				updateBatimentChoice();
				updateBatimentVisitList(mapBatimentSelected, getBatimentVisitorMap(), getPerimeterMapRecap(), multipleSelection);
				init = true;
				initLoading = true;
				updateSelection();
				updateSummaryInfos(getPerimeterMapRecap());
				// The visits tab is enabled only when some place is left.
				getJideTabbedPane().setEnabledAt(2, 
						A3DUtils.mapNotNullOrEmpty(getPerimeterMapRecap()));
				setSelection();
				cancelEvent = false;
			}

		}
		else if (visitType != null && oldVisitType !=null && !oldVisitType.equals(visitType)|| visitType ==null && oldVisitType == null || visitType != null){

			Map<String, IGTPObjectType> objectType = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getVisitableObjectTypeMap(visitType);
			getCampainChoicePanel().updateObjectType(objectType);
			cancelEvent = false;
			updateVisiteType(true);
			// Re-checks the selected places by passing each place as both key and value.
			if (A3DUtils.mapNotNullOrEmpty(mapBatimentSelected)) {
				Map<IGTPObject, IGTPObject> tmpMap = new HashMap<IGTPObject, IGTPObject>();
				for (Entry<IGTPObject , List<IGTPViewNode>> place : mapBatimentSelected.entrySet()) {
					tmpMap.put(place.getKey(), place.getKey());
				}
				updateSelectionNode(tmpMap, null);
			}
			else {
				updateSelectionNode(null, null);
				getJideTabbedPane().setEnabledAt(2, false);
			}
			// Warns when the type changed and no visitable object type is configured for it.
			if (oldVisitType != visitType && ! A3DUtils.mapNotNullOrEmpty(objectType)) {
				JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun objet type cochable paramétré pour ce type de visite");
			}
		}
	}

	private void updateBatimentOldVisitPanel(IGTPObject currentBatiment) {

		getVisitPanel().updateBatimentOldVisitPanel(currentBatiment);

	}

	public void manageObjectmodified() {

	}

	private void updateVisiteType(IGTPEnumValue visitType) {
		getVisitPanel().updateVisiteType(visitType);
	}

	private void updateVisiteType(boolean changed){
		getFicheObjet().updateVisiteType(changed);
	}


	public void updateBatimentVisitList(Map<IGTPObject, List<IGTPViewNode>> batimentSelected, Map<IGTPObject, IGTPObject> batimentVisitor,
			Map<Set<IGTPObject>,AuditDiagnosticCampainPerimeter> mapRecap, boolean multipleSelection) {
		getVisitPanel().updateBatimentVisitList(batimentSelected,batimentVisitor, mapRecap, multipleSelection);

	}


	public void managedFieldModification(IGTPAttributeTypeCategory cat,
			IGTPAttribute at, IGTPAttributeValue atValue) {
		if (!getListobserver().isEmpty()) {
			for (ICampainDetailedPanelAdapter obs : getListobserver()) {
				obs.onFieldModification(cat, at, atValue);
			}
		}

	}

	private void updateTreeQuickSearch(IGTPObject batiment) {
		// Sends the selected view nodes of currentBatiment, matched by reference among the
		// selected places, as a one-entry map; null clears the tree.
		if (batiment != null) {
			Object [] batiments = mapBatimentSelected.keySet().toArray();
			for (Object curBatiment : batiments){
				IGTPObject gtpObj = (IGTPObject) curBatiment;
				if  ( gtpObj == currentBatiment) {
					Map<IGTPObject, List<IGTPViewNode>> map = new HashMap<IGTPObject, List<IGTPViewNode>>();
					map.put(gtpObj, mapBatimentSelected.get(curBatiment));
					getVisitPanel().updateQuickSearchTree(map);
					break;
				}
			}
		}
		else {
			getVisitPanel().updateQuickSearchTree(null);
		}
	}

	private void updateTreeQuickSearchMultipleSelection(List<IGTPObject> lstObj) {
		// Collects the view nodes of every selected place in lstObj; keys must be GTPObjectRight
		// instances for the cast.
		if (lstObj != null) {
			Map<IGTPObject, List<IGTPViewNode>> map = new HashMap<IGTPObject, List<IGTPViewNode>>();
			Object [] batiments = mapBatimentSelected.keySet().toArray();
			for (Object curBatiment : batiments){
				GTPObjectRight gtpObj = (GTPObjectRight) curBatiment;
				if (lstObj.contains(gtpObj)){
					map.put(gtpObj, mapBatimentSelected.get(gtpObj));
				}
			}
			getVisitPanel().updateQuickSearchTreeMultipleSelection(map);
		}
		else {
			getVisitPanel().updateQuickSearchTree(null);
		}

	}

	private void updatePerimeterMapSave() {
		// Always rebuilt from an empty map, so removed places drop out.
		mapPerimeter = null;
		if (!getPerimeterMapRecap().isEmpty()) {
			// A new perimeter is made for each summary entry, labelled from the campaign id and
			// place, with visitor, place and old visits copied. For an existing campaign, a stored
			// perimeter with the same place is updated and kept instead. Example: stored A and B
			// with summary A and C give stored A plus a new perimeter for C.
			for (Entry<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> obj :getPerimeterMapRecap().entrySet()){
				boolean keepPerimeter = false;
				AuditDiagnosticCampainPerimeter ad = null;
				AuditDiagnosticCampainPerimeter campainPerimeter = (AuditDiagnosticCampainPerimeter) GMAODataFactory.getADDataFactory().createAuditDiagnosticCampainPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(),getCampainWrapper().getAuditDiagnosticCampain());
				campainPerimeter.setLibelle("Perimetre_" + getCampainWrapper().getAuditDiagnosticCampain().getObject().getId() + "_" + obj.getValue().getPlace().toString());

				campainPerimeter.setDiagnostiqueur(obj.getValue().getDiagnostiqueur());
				campainPerimeter.setPlace(obj.getValue().getPlace());
				if (getPlaceOldVisitMap().containsKey(obj.getValue().getPlace())) {
					campainPerimeter.setOldVisitMap(getPlaceOldVisitMap().get(obj.getValue().getPlace()));
				}
				if (notNewObject) {
					for (Entry<String, GMAOObject> p : getCampainWrapper().getAuditDiagnosticCampain().getPerimeterMap().entrySet()) {
						ad = (AuditDiagnosticCampainPerimeter) p.getValue();
						if (ad.getPlace().equals(campainPerimeter.getPlace())) {
							ad.setDiagnostiqueur(campainPerimeter.getDiagnostiqueur());
							if (A3DUtils.mapNotNullOrEmpty(campainPerimeter.getOldVisitMap())) {
								ad.setOldVisitMap(campainPerimeter.getOldVisitMap());
							}
							keepPerimeter = true;
							break;
						}
					}
				}
				if (!keepPerimeter) {
					getPerimeterMap().put(campainPerimeter.getObject().getId(), campainPerimeter);
				}else {
					getPerimeterMap().put(ad.getObject().getId(), ad);

				}
			}
			// Computed only when the summary is non-empty; otherwise the previous value remains.
			isChanged = isCampainChanged();
		}
	}

	private boolean isCampainChanged() {
		boolean changed = false;

		// Only existing campaigns whose status id is not 1342 can count as changed. A different
		// perimeter count or visit-type reference is enough. Otherwise any old perimeter missing
		// from the new values, by equals, or a different start-date string marks a change.
		if (notNewObject && Integer.parseInt(getCampainWrapper().getAuditDiagnosticCampain().getStatus().getA3DId())!= Integer.parseInt("1342"))
		{
			if (oldCampain.getPerimeterMap().size() != getPerimeterMap().size()
					|| visitType != oldVisitType){
				changed = true;
			}
			else{
				for (GMAOObject obj : oldCampain.getPerimeterMap().values()){
					if (!getPerimeterMap().containsValue(obj)){
						changed = true;
						break;
					}
				}
				IGTPAttributeValue newValue = 	getCampainWrapper().getAuditDiagnosticCampain().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
				if (!newValue.toString().equals(oldStartDateValue.toString())){
					changed = true;
				}
			}
		}
		return changed;
	}
	public CampainWrapper getCampainWrapper() {
		// The wrapper must be a CampainWrapper, or this cast throws.
		return (CampainWrapper) objWrapper;
	}

	protected AuditDiagnosticCampain getAuditDiagnosticCampain() {
		// Returns null when there is no wrapper.
		return getCampainWrapper() != null ? getCampainWrapper().getAuditDiagnosticCampain() : null;
	}

	/**
	 * Child panels are created on first access and kept afterwards.
	 */
	private JideTabbedPane getJideTabbedPane() {
		if (jideTab == null) {
			jideTab = new JideTabbedPane();
		}
		return jideTab;
	}

	private FicheObjetPanel getFicheObjet() {
		if (objPanel == null) {
			objPanel = new FicheObjetPanel(object);
		}
		return objPanel;
	}


	private CampainChoicePanel getCampainChoicePanel() {
		if (campainChoicePanel == null) {
			campainChoicePanel = new CampainChoicePanel();
		}
		return campainChoicePanel;
	}

	private CampainRecapitulatif getCampainRecap() {
		if (recapPanel == null) {
			recapPanel = new CampainRecapitulatif();
		}
		return recapPanel;
	}

	private VisitPanel getVisitPanel() {
		if (visitPanel == null) {
			visitPanel = new VisitPanel();
		}
		return visitPanel;
	}

	
	private List<ICampainDetailedPanelAdapter> getListobserver() {
		if (listObserver == null) {
			listObserver = new ArrayList<ICampainDetailedPanelAdapter>();
		}
		return listObserver;
	}
	private Map<IGTPObject, IGTPObject> getBatimentVisitorMap() {
		if (mapBatimentVisitor == null) {
			mapBatimentVisitor = new HashMap<IGTPObject, IGTPObject>();
		}
		return mapBatimentVisitor;
	}

	/**
	 * Created on demand; setting the field to null elsewhere is how the summary is emptied.
	 */
	private Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> getPerimeterMapRecap() {
		if (mapPerimeterRecap == null) {
			mapPerimeterRecap = new HashMap<Set<IGTPObject>, AuditDiagnosticCampainPerimeter>();
		}
		return mapPerimeterRecap;
	}

	/**
	 * Filled by updatePerimeterMapSave and handed to the campaign on save.
	 */
	private Map<String, GMAOObject> getPerimeterMap() {
		if (mapPerimeter == null) {
			mapPerimeter = new HashMap<String, GMAOObject>();
		}
		return mapPerimeter;
	}
	private Map<IGTPObject, Map<String, GMAOObject>> getPlaceOldVisitMap() {
		if (mapBatimentOldVisit == null) {
			mapBatimentOldVisit = new HashMap<IGTPObject, Map<String, GMAOObject>>();
		}
		return mapBatimentOldVisit;
	}


	/**
	 * Observers are kept in order and duplicates are allowed; removal drops the first matching
	 * one.
	 */
	public void addObserver(ICampainDetailedPanelAdapter obs) {
		getListobserver().add(obs);
	}

	public void removeObserver(ICampainDetailedPanelAdapter obs) {
		getListobserver().remove(obs);
	}
}
