/*
 * Shows one work recommendation in two tabs: an attribute form and a single-object chooser for the
 * object it concerns. Editing rules come from the coordinator flag, the visit's status id, the
 * user's rights and the archived flag. A change in either tab marks the panel modified and enables
 * OK. manageOk validates the form, date and selection before saving through the wrapped object.
 * The objWrapper, concernedObjectMap and backupConcernedObjectsMap fields tie the tabs, save and
 * cancel together; manageCancel restores the form from the wrapper and the chooser from the backup
 * map.
 */
package net.torlatix.ad.graphics.prt.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.prt.table.model.PrtWrapper;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.places.A3DPlaceChoicePanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

public class PRTDetailedPanel extends AbstractDetailedPanel {

	/**
	 * Header of the information panel: PRT_R is shown in red when read-only, PRT_W in blue
	 * otherwise.
	 */
	public static  String PRT_R  = "La préconisation de travaux n'est pas éditable.";
	public static  String PRT_W = "Edition de la préconisation de travaux.";
	/**
	 * Shown by manageOk when no object is checked in the chooser.
	 */
	private static final String ERR_NO_PLACE =  "La préconisation de travaux doit concerner un objet";
	private static final String I_W_P = "La préconisation de travaux doit concerner un objet";

	private static final long serialVersionUID = -9019702189642355601L;
	
	/**
	 * Captured once in the constructor; getConcernedObjectChoicePanel reads the status again from
	 * the wrapper instead of using this field.
	 */
	IGTPEnumValue statut;
	private JideTabbedPane jideTab;
	private A3DObjectPropertiesMainPanel PRTForm;
	private AuditDiagnosticConfiguration config;
	private IGTPObject concernedObject;
	/**
	 * Snapshot of the concerned object keyed by id, holding at most one entry; manageCancel
	 * restores the chooser and the recommendation from it.
	 */
	private Map<String, IGTPObject> backupConcernedObjectsMap;
	/**
	 * Current selection, replaced by the chooser's checked map on every checkbox change.
	 */
	Map<String, IGTPObject> concernedObjectMap;
	private final boolean isCoordinator;
	/**
	 * Places offered by the chooser, also used to scroll it to the first selected place.
	 */
	private final List<IGTPObject> placesList;
	private A3DPlaceChoicePanel tpf;
	/**
	 * Both flags are set in initData; they decide read-only mode and add lines to the information
	 * panel.
	 */
	private boolean havePRTRightModify;
	private boolean havePlaceAccess;
	
	/**
	 * isCoordinator and placesList are assigned before mainInitialize so they are already set when
	 * it runs.
	 */
	public PRTDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly, boolean isCoordinator, List<IGTPObject> placesList, VisitWrapper visitWrapper) {
		super(objWrapper, isInCreation, readOnly);
		this.isCoordinator = isCoordinator;
		this.placesList = placesList;
		this.objWrapper = objWrapper;
		// getPRTWrapper casts objWrapper, so a wrapper that is not a PrtWrapper throws
		// ClassCastException here.
		this.statut = getPRTWrapper().getAuditDiagnosticPRT().getStatus();
		mainInitialize(objWrapper, isInCreation, readOnly);
	}
	
	@Override
	public void initEvents() {
		// Only an editable panel listens; any form edit calls managePRTModification(true, false),
		// which enables OK.
		if (!isInReadOnly()) {
			getPRTForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
				@Override
				public void onObjectModified() {
					managePRTModification(true, false);
				}
			});
		}
	}

	@Override
	protected void initialize(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {}

	@Override
	protected Component createMainComponent() {
		// The form tab comes first; both getters build their component on first call.
		getJideTabbedPane().addTab("Préconisation Travaux", getPRTForm());
		getJideTabbedPane().addTab("Objet concerné", getConcernedObjectChoicePanel());
		return getJideTabbedPane();
	}


	/**
	 * Built once and cached in tpf. The allowed object type ids are the content map keys of
	 * relation type "154" in the current workspace; if that relation type is missing, null is
	 * passed. SINGLE mode allows one checked object.
	 */
	protected A3DPlaceChoicePanel getConcernedObjectChoicePanel() {
		if(tpf == null){
			IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "154");
			List<String> lstOTid = null;
			if(relationType != null){
				lstOTid = new ArrayList<String>(relationType.getContentMap().keySet());
			}
			Map<IGTPViewType, List<IGTPView>> viewMap = null;
			concernedObjectMap = new HashMap<String, IGTPObject>();
			viewMap = getADConfiguration().getSpatialViewMap();
			tpf = new A3DPlaceChoicePanel(placesList, viewMap, lstOTid, A3DObjectChoicePanel.CheckingMode.SINGLE);
			// Enabled only when editable; the status check below can still disable it.
			tpf.setEnabled(!isInReadOnly());
			// Concerned object can only be changed for PRT statuses 1352, 1353 and 1354
			if(!getPRTWrapper().getAuditDiagnosticPRT().getStatus().getA3DId().equals("1352") && !getPRTWrapper().getAuditDiagnosticPRT().getStatus().getA3DId().equals("1353") &&!getPRTWrapper().getAuditDiagnosticPRT().getStatus().getA3DId().equals("1354")){
				tpf.setEnabled(false);
			}
			concernedObject = getPRTWrapper().getAuditDiagnosticPRT().getConcernedObject();
			// The backup copy taken here (renewed after each save) is what manageCancel restores; with no concerned object
			// the backup stays null.
			if(concernedObject != null){
				concernedObjectMap.put(concernedObject.getId(), concernedObject);
				backupConcernedObjectsMap = null;
				backupConcernedObjectsMap = new HashMap<String, IGTPObject>(concernedObjectMap);
				// Preselects the stored concerned object, located through the spatial views.
				tpf.setSelection(concernedObjectMap, getSearchedObjPathByViewMap());				
			}
			if (!isInReadOnly()) {
				// The checkbox observer is added only when editable, so a read-only chooser never
				// changes concernedObjectMap.
				tpf.addObserver(new ObjectChoiceAdapterObserver() {
					@Override
					public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {
						manageCheckedObject();
					}
				});
			}
			tpf.scrollToFirstSelectedPlace(placesList, viewMap);
		}
		return tpf;
	}

	/**
	 * Takes the chooser's checked map as the new selection, then marks the panel modified through
	 * the inherited manageObjectModification.
	 */
	private void manageCheckedObject() {
		concernedObjectMap = getConcernedObjectChoicePanel().getCheckedObjectsMap();
		manageObjectModification(true);
	}
	
	/** getADConfiguration
	 * @return the config
	 */
	private AuditDiagnosticConfiguration getADConfiguration() {
		// Cached per panel; if the data manager returns null, the lookup is repeated on the next
		// call.
		if (config == null) {
			config = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}

	private JideTabbedPane getJideTabbedPane() {
		if (jideTab == null) {
			jideTab = new JideTabbedPane();
		}
		return jideTab;
	}
	
	public PrtWrapper getPRTWrapper() {
		// Unchecked cast of the inherited wrapper.
		return (PrtWrapper) objWrapper;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		A3DToolTipPanel ttp = null;
		String info = "";

		// Coordinators are told about visit status 1349 or 1347; non-coordinators about 1350 or
		// 1351.
		if (isCoordinator && (getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1349") || getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1347"))) {
			info += "<br/>La visite associée à la préconisation de travaux n'est pas terminée.";
		}

		if (!isCoordinator && getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1350")) {
			info += "<br/>La visite associée à la préconisation de travaux est terminée.";
		}

		if (!isCoordinator && getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1351")) {
			info += "<br/>La visite associée à la préconisation de travaux est validée";
		}
		if (!havePRTRightModify) {
			// The inherited OT_MODIFY text is followed by the quoted type name.
			info += "<br/>" + OT_MODIFY + " \"PRECONISATION\".";
		}
		if (!havePlaceAccess) {
			info += "<br/>Vous n'avez pas accès à tous les lieux de la préconisation.";
		}

		if (getCurrentWrapper().isArchived()) {
			info += "<br/>La préconisation de travaux est archivée.";
		}


		if (A3DStringUtils.stringNotNullOrEmpty(info)) {
			if (isInReadOnly()) {
				info = FONT_RED + PRT_R + FONT_END + info;
			} else if (!isInReadOnly()) {
				info = FONT_BLUE + PRT_W + FONT_END + info;
			}
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
		} else {			
			info = FONT_BLUE + PRT_W + FONT_END + "<br/>";
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
		}
		return ttp;

	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {

		if (!isInReadOnly() || (isInReadOnly() && isInCreation())) {

			validationButtonsPanel = new A3DValidationButtonsPanel();
			validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				@Override
				public void onCancelButtonEvent() {
					manageCancel();
				}

				@Override
				public void onOkButtonEvent() {
					manageOk();
				}
			});
			validationButtonsPanel.setOKButtonEnabled(false);
		} else {
			return null;
		}

		return validationButtonsPanel;
	}
	
	/**
	 * Checks run in order: form savable, planned date, then a checked object. The first failure
	 * selects the relevant tab or shows a message and stops without saving.
	 */
	protected void manageOk() {
		if(getPRTForm().checkIfObjectIsSavable()){
			if(checkIfDateIsCorrect()){
				if(tpf.getCheckedObject() != null){
					IGTPObject selectedObject = tpf.getCheckedObject();
					// The checked object is set on the recommendation before save so it is stored
					// with it.
					getPRTWrapper().getAuditDiagnosticPRT().setConcernedObj(selectedObject);
					Map<String, Collection<String>> mapSaveReason = null;
					// save runs with the current user id and returns a map of refusal reasons;
					// null or empty means success.
					if(!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getPRTWrapper().getAuditDiagnosticPRT().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true,true))) {
						setModified(false);
						setInCreation(false);
						// The backup is renewed so that a later cancel restores the object just
						// saved, not the one loaded at opening.
						backupConcernedObjectsMap = new HashMap<String, IGTPObject>();
						backupConcernedObjectsMap.put(selectedObject.getId(), selectedObject);
						eventObjSave(getCurrentWrapper());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"La préconisation de travaux a bien été enregistrée.");
						// Clears the modified flag and disables OK again.
						managePRTModification(false, true);
					} else {
						// When the reasons contain key "-132", the form is closed before the error
						// dialog is shown.
						if (mapSaveReason.containsKey("-132")) {
							eventCloseform();
						}
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason, "Sauvegarde impossible", "L'objet "+(A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName()) ? getCurrentWrapper().getObjectName()+" " : "") + "n'est pas sauvegardable.");
						
					}
				}else{
					getJideTabbedPane().setSelectedComponent(getConcernedObjectChoicePanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_PLACE);
				}
			}else{
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Erreur de saisie : la date prévue de la préconisation de travaux est inférieure à la date prévue de la visite.");
			}

		}else{
			getJideTabbedPane().setSelectedComponent(getPRTForm());
		}
	}

	// The planned date (attribute 16/6) must not be before the visit start date
	private boolean checkIfDateIsCorrect() {
		// before() is strict, so a planned date equal to the visit start passes, and so does a
		// missing date that parses to null.
		Date prtDate = A3DDateUtils.createDateFromBDDDate(getPRTForm().getAttributeValueFromA3DConstants("16", "6").getValue());
		if(prtDate != null){
			if(prtDate.before(getPRTWrapper().getAuditDiagnosticPRT().getVisit().getDateStart())){
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}
	}

	@Override
	public void manageCancel() {
		if((!isInReadOnly() && isModified()) || isInCreation()){ 
			if(!isInCreation()){
				// Pending changes and category components are cleared before the form is reloaded
				// from the wrapper's object, so old values and components do not remain.
				getPRTForm().resetAttributesValues();
				getPRTForm().getEnsModif().clear();
				getPRTForm().getPanneauDesCategories().removeAll();
				getPRTForm().initalizeData(getCurrentWrapper().getObject(), null);
				// Unselecting first ensures the object checked during editing does not remain
				// alongside the restored one.
				getConcernedObjectChoicePanel().unselectAllNode(); 
				getConcernedObjectChoicePanel().setSelection(backupConcernedObjectsMap, getSearchedObjPathByViewMap());
				if (backupConcernedObjectsMap != null) {
					// The backup holds at most one entry, so this puts the saved object back on
					// the recommendation.
					for (IGTPObject obj : backupConcernedObjectsMap.values()) {
						getPRTWrapper().getAuditDiagnosticPRT().setConcernedObj(obj);
					}
				}
				// A copy is taken so later chooser changes leave the backup untouched; null when
				// there is no backup.
				concernedObjectMap = A3DUtils.mapNotNullOrEmpty(backupConcernedObjectsMap) ? new HashMap<String, IGTPObject>(backupConcernedObjectsMap) : null;
				eventCloseform();
			}else{
				eventNewObjCanceled(getCurrentWrapper());
			}

		} else {
			eventCloseform();
		}
	}

	/**
	 * Built once. It is first initialized empty, and only when the wrapper holds an object are the
	 * rules applied and that object loaded. Depending on the coordinator flag and whether the
	 * visit status is 1349 or 1347, it may call setReadOnly(true) on the panel or lock attributes.
	 * Example: a coordinator with visit status 1350 gets an editable form with 16_526, 16_10,
	 * 16_142 and 16_6 locked.
	 */
	public A3DObjectPropertiesMainPanel getPRTForm() {
		if(PRTForm == null){
			PRTForm  = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			PRTForm.initalizeData();
			if(getCurrentWrapper() != null && getCurrentWrapper().getObject() != null){
				if (isInReadOnly()) {
					// Passes true here, since the call is made only when read-only.
					PRTForm.setOverrideRights(isInReadOnly());
				}
				if(!isCoordinator && !getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1349") && !getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1347")){
					setReadOnly(true);
					PRTForm.setOverrideRights(true);
				}
				if(isCoordinator && (getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1349") ||getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1347"))){
					setReadOnly(true);
					PRTForm.setOverrideRights(true);
				}
				if(!isCoordinator && (getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1349") ||getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1347"))){
					List<String> lst = getListUneditableAttributeTypeNotValidatedVisit();
					PRTForm.setListNoEditableA3DIDAttributesType(lst);
				}
				if(isCoordinator && !getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1349") &&!getPRTWrapper().getAuditDiagnosticPRT().getVisit().getStatus().getA3DId().equals("1347")){
					List<String> lst = getListUneditableAttributeTypeCoordinator();
					PRTForm.setListNoEditableA3DIDAttributesType(lst);
				}
				PRTForm.initalizeData(getCurrentWrapper().getObject(), null);
			}
		}

		return PRTForm;
	}
	
	// Attributes a non-coordinator cannot edit while the visit has status 1349 or 1347
	private List<String> getListUneditableAttributeTypeNotValidatedVisit() {
		// Ids are the category prefix plus the attribute id, here "16_526".
		List<String> lst = new ArrayList<String>();
		//cat 16 => liste des champs de type
		String cat = "16_";
		lst.add(cat+"526");
		return lst;
	}
	
	// Attributes a coordinator cannot edit once the visit no longer has status 1349 or 1347
	private List<String> getListUneditableAttributeTypeCoordinator() {
		List<String> lst = new ArrayList<String>();
		//cat 16 => liste des champs de type
		String cat = "16_";
		lst.add(cat+"526");
		lst.add(cat+"10");
		lst.add(cat+"142");
		lst.add(cat+"6");
		
		return lst;
	}

	@Override
	protected void initData() {
		if (getADConfiguration() != null) {
			havePRTRightModify = RightManager.getInstance().getObjectRight("489", 7, getCurrentWrapper().getLstView());
			Map<String, IGTPObject> concernedObjectMap = new HashMap<String, IGTPObject>();
			if (!isInCreation()) {
				if(getPRTWrapper().getAuditDiagnosticPRT().getConcernedObject() != null)
				concernedObjectMap.put(getPRTWrapper().getAuditDiagnosticPRT().getConcernedObject().getId(), getPRTWrapper().getAuditDiagnosticPRT().getConcernedObject());
			}
			havePlaceAccess = checkObjectRights(A3DUtils.mapNotNullOrEmpty(concernedObjectMap) ? concernedObjectMap.keySet() : null, getADConfiguration() != null ? getADConfiguration().getSpatialViewMap() : null);
			setReadOnly(!havePRTRightModify || !havePlaceAccess || getCurrentWrapper().isArchived());

		}
	}
	
	/**
	 * Keeps the modified flag and the OK button in step, then notifies listeners.
	 */
	public void managePRTModification(boolean modified, boolean impactResult) {
		setModified(modified);
		validationButtonsPanel.setOKButtonEnabled(modified);
		eventObjChanged(isModified());
	}
	

}
