/*
 * Shows one contract in a tabbed Swing detail panel and lets the user edit and save it when their
 * rights allow. initData asks RightManager for the rights over the contract, its provider,
 * contacts, attached objects and each installed module's perimeters, and stores the answers in the
 * boolean fields. createMainComponent, the lazy panel getters and createInformationPanel then read
 * those flags to decide which tabs are editable and what the tooltip says. The getters read the
 * flags only once, when they first build their panel, so the flags must be set before then.
 * Observers on every child panel call manageContractModification; manageOk checks the contract,
 * copies the child panels' selections into it and saves it, and manageCancel either closes the
 * panel or restores every child panel.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.interfaces.IPerimeterMainPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.EFPerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.MaintenancePerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.RappelPerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.RegulationPerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.ProviderContactSelectionPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.interfaces.IProviderContactSelectionPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.rattachement.RattachementPlaceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.rattachement.interfaces.IRattachementPlaceChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.tree.jide.dialog.A3DJideObjectChoiceDialog;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.A3DProperties;

/**
 * Child panels are built lazily and kept until destroyPanel. The permission flags are
 * package-private so that code in the same package can read them.
 */
public class ContractDetailedPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 1015850628251250291L;

	/**
	 * Texts for the information tooltip. The first three head the tooltip: CONTRACT_R when
	 * read-only, CONTRACT_PW when editable with alerts attached, CONTRACT_W otherwise. The fields
	 * are public and non-final, so other code can replace them at runtime.
	 */
	public static String CONTRACT_R="Le contrat n'est pas éditable.";
	public static String CONTRACT_W="Edition du contrat.";
	public static String CONTRACT_PW="Edition partielle du contrat.";
	/**
	 * PCOV_ACCESS and PINS_ACCESS are prefixes; createInformationPanel appends one of the
	 * perimeter-kind names below to complete the sentence.
	 */
	public static String PCOV_ACCESS="Vous n'avez pas accès à toutes les couvertures gérées par les périmètres ";
	public static String PINS_ACCESS="Vous n'avez pas accès à toutes les instances gérées par les périmètres ";
	public static String PMa_NAME="Périmètres de maintenance.";
	public static String PRa_NAME="Périmètres de rappel.";
	public static String PRe_NAME="Périmètres réglementaires.";
	public static String PEf_NAME="Périmètres E&F.";

	/**
	 * Each ERR_ text is appended when checkRelationContainsAtLeastOneObj returns false for the
	 * matching relation type.
	 */
	public static String ERR_CON_RATTACHED="La relation type CONTRAT Rattacher (Lieu) n'existe pas ou ne possède aucun contenu.";
	public static String ERR_PRA_CONTAINS="La relation type PERIMETRE CONTRAT RAPPEL Contient (Contrats/Garanties) n'existe pas ou ne possède aucun contenu.";
	public static String ERR_PM_CONTAINS="La relation type PERIMETRE CONTRAT MAINTENANCE Contient (Contrats/Garanties) n'existe pas ou ne possède aucun contenu.";
	public static String ERR_PR_CONTAINS="La relation type PERIMETRE CONTRAT REGLEMENTAIRE Contient (Contrats/Garanties) n'existe pas ou ne possède aucun contenu.";

	/**
	 * Built on first use by their getters and released in destroyPanel. A null here only means the
	 * getter has not run yet, or the panel was destroyed.
	 */
	protected A3DObjectPropertiesMainPanel contractForm;
	protected ProviderContactSelectionPanel providerPanel;
	protected AbstractPerimeterMainPanel maintenancePerimeterPanel;
	protected AbstractPerimeterMainPanel rappelPerimeterPanel;
	protected AbstractPerimeterMainPanel regulationPerimeterPanel;
	protected AbstractPerimeterMainPanel efPerimeterPanel;
	protected RattachementPlaceChoicePanel rattachementPlaceChoicePanel;

	/**
	 * One observer instance is shared by every perimeter panel, so a change in any perimeter list
	 * marks the whole contract as modified.
	 */
	private IPerimeterMainPanelObserver perimeterMainPanelObserver;

	/**
	 * Loaded once for the workspace that is current at first use, then cached for the life of the
	 * panel.
	 */
	private ContractWarrantyConfiguration contractWarrantyConfiguration;

	/**
	 * Snapshot of the contract's deactivate-immediately flag, taken when the form is first built.
	 * manageOk compares the current flag with it to detect a switch from off to on.
	 */
	private boolean isImmediatlyDeactivated;

	/**
	 * Derived in initData from the rights below. The perimeter flags decide whether each perimeter
	 * panel is built editable; canModifyContract decides read-only mode.
	 */
	boolean canModifyContract;
	boolean canModifyMaintenancePerimeter;
	boolean canModifyRappelPerimeter;
	boolean canModifyRegulationPerimeter;
	boolean canModifyEFPerimeter;

	/**
	 * Raw rights results and relation-content checks from initData. createInformationPanel also
	 * reads them to explain why something cannot be edited.
	 */
	boolean haveContractRightModify;
	boolean haveProviderAccess;
	boolean haveContactAccess;
	boolean havePerimeterMaintenanceAccess;
	boolean havePerimeterRappelAccess;
	boolean havePerimeterRegulationAccess;
	boolean havePerimeterEFAccess;
	boolean havePMMainClassificationAccess;
	boolean havePMClassificationAccess;
	boolean havePMCICAccess;
	boolean havePMGammeAccess;
	boolean havePMInterventionAccess;
	boolean havePMCoverAccess;
	boolean havePMInstancesAccess;
	boolean havePRaRappelAccess;
	boolean havePRaInstancesAccess;
	boolean havePRMainFamilyAccess;
	boolean havePRFamilyAccess;
	boolean havePRRegulationAccess;
	boolean havePRPerimeterAccess;
	boolean havePRCICAccess;
	boolean havePRInterventionAccess;
	boolean havePRConditionAccess;
	boolean havePRCoverAccess;
	boolean havePRInstancesAccess;
	boolean havePEfTarifAccess;
	boolean havePEfDeliverPointAccess;
	boolean havePEfCoverAccess;
	boolean havePEfInstancesAccess;
	boolean haveAtLeastOneRattachementAccess;
	boolean haveRattachementAccess;
	boolean canModifyRattachementPoint;
	/**
	 * True only when the named relation type exists and its content map is non-empty; set from
	 * checkRelationContainsAtLeastOneObj.
	 */
	boolean PRaContainsAtLeastOneObj;
	boolean PMContainsAtLeastOneObj;
	boolean PRContainsAtLeastOneObj;
	/**
	 * True when the contract's alert map is non-empty. It then locks extra form attributes,
	 * restricts the provider panel and gives the tooltip its partial-edit header.
	 */
	boolean haveAlertRattached;

	/**
	 * Public entry point for showing an existing contract or creating one. It passes false as the
	 * base class's third flag.
	 */
	public ContractDetailedPanel(ContractWrapper cont, boolean inCreation) {
		super(cont, inCreation, false);
	}

	/**
	 * For subclasses: the contract is never in creation, and the base class's third flag is true.
	 */
	protected ContractDetailedPanel(ContractWrapper cont) {
		super(cont, false, true);
	}

	/**
	 * Runs super first, then destroys each child panel that was actually built. Each is guarded
	 * because its getter may never have run, for example when its module is absent. Nulling the
	 * fields means a later getter call would build a fresh panel.
	 */
	@Override
	public void destroyPanel() {
		super.destroyPanel();
		if (contractForm != null) {
			contractForm.destroyPanel();
		}
		contractForm = null;

		if (providerPanel != null) {
			providerPanel.destroyPanel();
		}
		providerPanel = null;

		if (maintenancePerimeterPanel != null) {
			maintenancePerimeterPanel.destroyPanel();
		}
		maintenancePerimeterPanel = null;

		if (rappelPerimeterPanel != null) {
			rappelPerimeterPanel.destroyPanel();
		}
		rappelPerimeterPanel = null;

		if (regulationPerimeterPanel != null) {
			regulationPerimeterPanel.destroyPanel();
		}
		regulationPerimeterPanel = null;

		if (efPerimeterPanel != null) {
			efPerimeterPanel.destroyPanel();
		}
		efPerimeterPanel = null;

		if (rattachementPlaceChoicePanel != null) {
			rattachementPlaceChoicePanel.destroyPanel();
		}
		rattachementPlaceChoicePanel = null;

		perimeterMainPanelObserver = null;
	}

	//**************************************************************
	//**************************************************************
	@Override
	protected void initData() {
		// With no configuration for the workspace nothing here runs: every flag stays false and
		// setReadOnly is not called, so read-only mode keeps whatever the base class set.
		if (getContractWarrantyConfiguration() != null) {
			//Initialisation des droits

			canModifyMaintenancePerimeter=false;
			// Cleared first so that a module branch which is skipped below leaves its perimeter
			// non-editable.
			canModifyRappelPerimeter=false;
			canModifyEFPerimeter=false;
			canModifyRattachementPoint=false;

			// Contract modify right, asked with key "419" and level 7 against the wrapper's own
			// views.
			haveContractRightModify=RightManager.getInstance().getObjectRight("419", 7, getContractWrapper().getLstView());

			// Provider and contact rights are fetched in one batched call, against the provider
			// views from the configuration. Each get result is unboxed into a boolean, so the
			// returned map must hold every requested key.
			Map<String, Boolean> mapProviderContact = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),Arrays.asList(new String[]{"417", "418"}),getContractWarrantyConfiguration().getProviderViewMap(), true);
			haveProviderAccess=mapProviderContact.get("417");
			haveContactAccess=mapProviderContact.get("418");

			// The key list holds only keys for installed modules. Every read from mapPerimeter
			// below is guarded by the same module test, so it only reads keys that were requested.
			List<String> perimAccess = new ArrayList<String>();
			if(A3DProperties.haveMIModule()){
				perimAccess.add("414");
			}
			if(A3DProperties.haveCWModule()){
				perimAccess.add("415");
				perimAccess.add("421");
			}
			if(A3DProperties.haveSRModule()){
				perimAccess.add("430");
			}
			if(A3DProperties.haveEFModule()){
				perimAccess.add("453");
				perimAccess.add(A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
				perimAccess.add("436");
			}
			Map<String, Boolean> mapPerimeter = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),perimAccess,getContractWrapper().getLstView(), true);

			if(A3DProperties.haveMIModule()){
				havePerimeterMaintenanceAccess=mapPerimeter.get("414");
			}
			if(A3DProperties.haveCWModule()){
				havePerimeterRappelAccess=mapPerimeter.get("415");
			}
			if(A3DProperties.haveSRModule()){
				havePerimeterRegulationAccess=mapPerimeter.get("430");
			}
			if(A3DProperties.haveEFModule()){
				havePerimeterEFAccess=mapPerimeter.get("453");
			}
			// Maintenance perimeter branch. Five hierarchy rights are checked against the
			// configuration's CIC view, or with a null view map when there is no such view.
			if(A3DProperties.haveMIModule()&&havePerimeterMaintenanceAccess){
				IGTPView cicView = getContractWarrantyConfiguration().getCICView(DeskTopFrame.getCurrentWorkspace());
				Map<String, Boolean> mapHierarchyIM = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),Arrays.asList(new String[]{"10", "11", "12", "14", "15" }),cicView!=null?GTPUtils.convertListOfViewsToMapOfViews(Arrays.asList(new IGTPView[]{cicView})):null, true);
				havePMMainClassificationAccess=mapHierarchyIM.get("10");
				havePMClassificationAccess=mapHierarchyIM.get("11");
				havePMCICAccess=mapHierarchyIM.get("12");
				havePMGammeAccess=mapHierarchyIM.get("14");
				havePMInterventionAccess=mapHierarchyIM.get("15");
				// Because && short-circuits, the costly walk over coverage objects runs only when
				// all five hierarchy rights are true.
				havePMCoverAccess=havePMMainClassificationAccess
						&&havePMClassificationAccess
						&&havePMCICAccess
						&&havePMGammeAccess
						&&havePMInterventionAccess
						&&checkMaintenancePerimeterCoverRights();
				havePMInstancesAccess=checkMaintenancePerimeterInstanceRights();
				// Relation type "52" must exist and have content, or the maintenance perimeter
				// stays read-only even when every right is held.
				PMContainsAtLeastOneObj=checkRelationContainsAtLeastOneObj("52");
				canModifyMaintenancePerimeter=havePMCoverAccess && havePMInstancesAccess && PMContainsAtLeastOneObj;
			}

			// The rappel branch has no coverage check: it needs the rappel right from the earlier
			// batch, rights on the perimeters' instances and content in relation type "53".
			if(A3DProperties.haveCWModule()&&havePerimeterRappelAccess){
				havePRaRappelAccess=mapPerimeter.get("421");
				havePRaInstancesAccess=checkRappelPerimeterInstanceRights();
				PRaContainsAtLeastOneObj=checkRelationContainsAtLeastOneObj("53");
				canModifyRappelPerimeter=havePRaRappelAccess && havePRaInstancesAccess && PRaContainsAtLeastOneObj;
			}

			// Regulation branch: seven hierarchy keys are checked against the regulation view from
			// the configuration, or with a null view map when there is none.
			if(A3DProperties.haveSRModule()&&havePerimeterRegulationAccess){
				IGTPView orView = getContractWarrantyConfiguration().getRegulationView(DeskTopFrame.getCurrentWorkspace());
				Map<String, Boolean> mapHierarchySR = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),Arrays.asList(new String[]{"469", "468", "472", "12", "478", "470", "474" }),orView!=null?GTPUtils.convertListOfViewsToMapOfViews(Arrays.asList(new IGTPView[]{orView})):null, true);
				havePRMainFamilyAccess=mapHierarchySR.get("469");
				havePRFamilyAccess=mapHierarchySR.get("468");
				havePRRegulationAccess=mapHierarchySR.get("472");
				havePRPerimeterAccess=mapHierarchySR.get("478");
				havePRCICAccess=mapHierarchySR.get("12");
				havePRInterventionAccess=mapHierarchySR.get("470");
				havePRConditionAccess=mapHierarchySR.get("474");

				// Short-circuit again: checkRegulationPerimeterCoverRights runs only after every
				// hierarchy right is granted.
				havePRCoverAccess=havePRMainFamilyAccess
						&&havePRFamilyAccess
						&&havePRRegulationAccess
						&&havePRRegulationAccess
						&&havePRPerimeterAccess
						&&havePRCICAccess
						&&havePRInterventionAccess
						&&havePRConditionAccess
						&&checkRegulationPerimeterCoverRights();
				havePRInstancesAccess=checkRegulationPerimeterInstanceRights();
				PRContainsAtLeastOneObj=checkRelationContainsAtLeastOneObj("137");
				canModifyRegulationPerimeter=havePRCoverAccess && havePRInstancesAccess && PRContainsAtLeastOneObj;
			}

			// The EF tariff and delivery-point rights come from the first batch. The cover and
			// instance checks both return false when no EF configuration exists, which makes the
			// EF perimeter non-editable.
			if(A3DProperties.haveEFModule()&&havePerimeterEFAccess){
				havePEfTarifAccess=mapPerimeter.get("436");
				havePEfDeliverPointAccess=mapPerimeter.get(A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
				havePEfCoverAccess=checkEFPerimeterCoverRights();
				havePEfInstancesAccess=checkEFPerimeterInstanceRights();
				canModifyEFPerimeter=havePEfTarifAccess && havePEfDeliverPointAccess && havePEfCoverAccess && havePEfInstancesAccess;
			}
			// Attachment points can be changed only with rights on every attached object and when
			// relation type "90" has content.
			haveRattachementAccess=checkRattachmentObjectsRights();
			haveAtLeastOneRattachementAccess=checkRelationContainsAtLeastOneObj("90");
			canModifyRattachementPoint=haveAtLeastOneRattachementAccess&&haveRattachementAccess;

			haveAlertRattached=A3DUtils.mapNotNullOrEmpty(getContractWrapper().getContract().getAlertMap());
			// This is true as soon as one of the MI, CW or EF modules is missing, or any perimeter
			// or the attachment point is modifiable. Example: with all three modules installed and
			// nothing modifiable it is false, so the contract is read-only.
			boolean condition=!A3DProperties.haveMIModule()||canModifyMaintenancePerimeter||!A3DProperties.haveCWModule()||canModifyRappelPerimeter||!A3DProperties.haveEFModule()||canModifyEFPerimeter||canModifyRattachementPoint;
			// Each clause either asks for a right or waives it when the related part is absent. A
			// contract with no provider skips the provider right, and one with no rappel perimeter
			// skips canModifyRappelPerimeter. An archived contract is never editable.
			canModifyContract=haveContractRightModify
					&&(getContractWrapper().getProvider()==null||haveProviderAccess)
					&&(!A3DUtils.mapNotNullOrEmpty(getContractWrapper().getContacts())||haveContactAccess)
					&&(!A3DProperties.haveMIModule()||!getContractWrapper().haveMaintenancePerimeter()||canModifyMaintenancePerimeter)
					&&(!A3DProperties.haveCWModule()||!getContractWrapper().haveRappelPerimeter()||canModifyRappelPerimeter)
					&&(!A3DProperties.haveEFModule()||!getContractWrapper().haveEFPerimeter()||canModifyEFPerimeter)
					&&(!getContractWrapper().haveRattachment()||canModifyRattachementPoint)
					&&condition
					&&(!getContractWrapper().isArchived());
			setReadOnly(!canModifyContract);
		}
	}

	//**************************************************************
	// CREATION EVENTS
	@Override
	protected void initEvents() {
		// Observers are registered only when editable. manageContractModification uses
		// validationButtonsPanel, which createValidationPanel leaves null for a read-only panel
		// outside creation. These calls also force each child panel to be built.
		addRecursivelyMouseWheelListeners(this);
		if (!isInReadOnly()) {
			getContractForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

				@Override
				public void onObjectModified() {
					manageContractModification(true);
				}
			});
			getProviderPanel().addObserver(new IProviderContactSelectionPanelObserver() {

				@Override
				public void onProviderContactSelectionChanged() {
					manageContractModification(true);
				}
			});
			// Each installed module's perimeter panel gets the same shared observer.
			if (A3DProperties.haveMIModule()) {
				getMaintenancePerimeterPanel().addObserver(getIPerimeterMainPanelObserver());
			}
			if (A3DProperties.haveCWModule()) {
				getRappelPerimeterPanel().addObserver(getIPerimeterMainPanelObserver());
			}
			if (A3DProperties.haveSRModule()) {
				getRegulationPerimeterPanel().addObserver(getIPerimeterMainPanelObserver());
			}
			if (A3DProperties.haveEFModule()) {
				getEFPerimeterPanel().addObserver(getIPerimeterMainPanelObserver());
			}
			getRattachementPlaceChoicePanel().addObserver(new IRattachementPlaceChoicePanelObserver() {

				@Override
				public void onRattachementChange(Map<String, IGTPObject> rattachmentMap) {
					manageContractModification(true);
				}
			});
		}
	}

	//**************************************************************
	// CREATION UI
	@Override
	protected JideTabbedPane createMainComponent() {
		JPanel enConstructionPR = new JPanel(new GridBagLayout());
		enConstructionPR.add(new JLabel("Non disponible, vous ne disposez pas du module Suivi Réglementaire."), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0, 10, 1.0, 0.01));

		// Tab order is fixed: Contrat, Rattachement, Fournisseur, then one perimeter tab per
		// installed module. The setEnabledAt call below depends on that order.
		JideTabbedPane res = new JideTabbedPane();
		res.addTab("Contrat", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getContractForm());
		res.addTab("Rattachement", ImgResources.getImageIcon(ImgResources.F_LOCATE_16x16), getRattachementPlaceChoicePanel());
		// Seeds the attachment tab with the contract's stored attachments. manageCancel calls this
		// again to restore them.
		getRattachementPlaceChoicePanel().setRattachmentSelection(getContractWrapper().getContract().getRattachmentMap(), getSearchedObjPathByViewMap());

		res.addTab("Fournisseur", ImgResources.getImageIcon(ImgResources.I_USER_16x16), getProviderPanel());
		if(A3DProperties.haveMIModule()){
			res.addTab("Périmètre de maintenance", ImgResources.getImageIcon(ImgResources.F_GMAOMAINTENANCESTRATEGY), getMaintenancePerimeterPanel());
		}
		if(A3DProperties.haveCWModule()){
			res.addTab("Périmètre de rappel", ImgResources.getImageIcon(ImgResources.F_REMINDER_16x16), getRappelPerimeterPanel());
		}
		if(A3DProperties.haveSRModule()){
			res.addTab("Périmètre réglementaire", ImgResources.getImageIcon(ImgResources.F_GMAOREGULATION), getRegulationPerimeterPanel());
		} 
		if(A3DProperties.haveEFModule()){
			res.addTab("Périmètre E&F", ImgResources.getImageIcon(ImgResources.I_ENERGIES_FLUIDES), getEFPerimeterPanel());
		}

		// Index 1 is always the Rattachement tab. It is disabled when attachment points cannot be
		// modified, even though the panel itself is built from haveRattachementAccess alone.
		res.setEnabledAt(1, canModifyRattachementPoint);
		// Stored in the base-class field so that manageCancel can cast it back to switch to the
		// first tab.
		mainComponent = res;
		return res;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		// The condition reduces to "not read-only, or in creation". OK starts disabled and is
		// enabled only through manageContractModification. Otherwise no buttons exist and null is
		// returned.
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
			return validationButtonsPanel;
		}
		return null;
	}


	//**************************************************************
	// CREATION FORULAIRE
	protected A3DObjectPropertiesMainPanel getContractForm() {
		// Built lazily. It is initialised empty first, then loaded with the contract object after
		// its editing rules are set. Those rules must be in place before the second initalizeData
		// call.
		if (contractForm == null) {
			contractForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			contractForm.initalizeData();
			if(getContractWrapper()!=null&&getContractWrapper().getObject()!=null){
				// Captured only on first construction, so it holds the flag as it was loaded, not
				// as later edited.
				isImmediatlyDeactivated=getContractWrapper().getContract().isDeactivateImmediately();
				if(isInReadOnly()){
					contractForm.setOverrideRights(isInReadOnly());
				} else {
					// Attributes the user may not edit. Each entry joins two ids with an
					// underscore. Two are always locked; six more are locked when alerts are
					// attached to the contract.
					List<String> lst = new ArrayList<String>();
					lst.add("12_354");
					lst.add("12_355");
					if(haveAlertRattached){
						lst.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"348");
						lst.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"352");
						lst.add("13_357");
						lst.add("13_358");
						lst.add("13_415");
						lst.add("13_359");
					}
					contractForm.setListNoEditableA3DIDAttributesType(lst);
				}
				contractForm.initalizeData(getContractWrapper().getObject(), null);
				if (!isInReadOnly()) {
					// Field dependencies are wired only after the object is loaded and only when
					// the form is editable.
					initFormObserver();
				}
			}
		}
		return contractForm;
	}

	/**
	 * Links form fields through addObserverField: 13/358 with 13/357 and with 13/415, a map of
	 * 15/361 and 15/360 with 15/417, and 15/361 with 15/360. It must follow initalizeData with the
	 * object, which is why manageCancel calls it again after reloading the form.
	 */
	private void initFormObserver() {
		contractForm.addObserverField("13", "358", "13", "357");
		contractForm.addObserverField("13", "358", "13", "415");
		Map<String, List<String>> reconductionObsMap=new HashMap<String, List<String>>();
		reconductionObsMap.put("15", new ArrayList<String>());
		reconductionObsMap.get("15").add("361");
		reconductionObsMap.get("15").add("360");
		contractForm.addObserverField(reconductionObsMap, "15", "417");
		contractForm.addObserverField("15", "361", "15", "360");
	}

	//**************************************************************
	// UI PANEL ONGLET
	protected ProviderContactSelectionPanel getProviderPanel() {
		// Editable only when the panel is not read-only and the user holds both provider and
		// contact rights. The next flag passed is also cleared when alerts are attached, and
		// contact access is passed separately.
		if (providerPanel == null) {
			Provider provider = (Provider) getContractWrapper().getContract().getProvider();
			Map<String, GMAOObject> contactMap = getContractWrapper().getContract().getContactMap();
			boolean editable= !isInReadOnly()&&haveProviderAccess&&haveContactAccess;
			providerPanel = new ProviderContactSelectionPanel(provider, contactMap, !editable,editable&&!haveAlertRattached,haveContactAccess);
		}
		return providerPanel;
	}

	/**
	 * Built read-only unless the panel is editable and the maintenance perimeter is modifiable.
	 * The last argument combines instance and coverage rights. The other perimeter getters follow
	 * the same pattern.
	 */
	protected AbstractPerimeterMainPanel getMaintenancePerimeterPanel() {
		if (maintenancePerimeterPanel == null) {
			boolean editable= !isInReadOnly()&&canModifyMaintenancePerimeter;
			maintenancePerimeterPanel = new MaintenancePerimeterMainPanel(getContractWrapper().getContract(), !editable, havePMInstancesAccess&&havePMCoverAccess);
		}
		return maintenancePerimeterPanel;
	}

	protected AbstractPerimeterMainPanel getRappelPerimeterPanel() {
		if (rappelPerimeterPanel == null) {
			boolean editable= !isInReadOnly()&&canModifyRappelPerimeter;
			rappelPerimeterPanel = new RappelPerimeterMainPanel(getContractWrapper().getContract(), !editable, havePRaInstancesAccess&&havePRaRappelAccess);
			// When a rappel perimeter is saved, the contract's start and end dates are taken from
			// the form's current field values rather than from the contract object.
			rappelPerimeterPanel.addObserver(new IRappelPerimeterObserver() {

				@Override
				public void onPerimeterSaved() {
					// Copy the dates edited in the form back into the contract
					A3DObjectValue startDate= getContractForm().getMapOfFields().get(getContractForm().getObject().getA3DAttribute("13", "357"));
					String beginVal=startDate.getAttributeValue().getValue();
					A3DObjectValue endDate= getContractForm().getMapOfFields().get(getContractForm().getObject().getA3DAttribute("13", "358"));
					String endVal=endDate.getAttributeValue().getValue();
					getContractWrapper().getContract().setDateStart(beginVal);
					getContractWrapper().getContract().setDateEnd(endVal);
				}
			});
		}
		return rappelPerimeterPanel;
	}

	protected AbstractPerimeterMainPanel getRegulationPerimeterPanel() {
		if (regulationPerimeterPanel == null) {
			boolean editable= !isInReadOnly()&&canModifyRegulationPerimeter;
			regulationPerimeterPanel = new RegulationPerimeterMainPanel(getContractWrapper().getContract(), !editable, havePRInstancesAccess&&havePRCoverAccess);
		}
		return regulationPerimeterPanel;
	}

	protected AbstractPerimeterMainPanel getEFPerimeterPanel() {
		if (efPerimeterPanel == null) {
			boolean editable= !isInReadOnly()&&canModifyEFPerimeter;
			efPerimeterPanel = new EFPerimeterMainPanel(getContractWrapper().getContract(), !editable,havePEfInstancesAccess && havePEfCoverAccess);
		}
		return efPerimeterPanel;
	}

	protected RattachementPlaceChoicePanel getRattachementPlaceChoicePanel() {
		if (rattachementPlaceChoicePanel == null) {
			// Read-only when the whole panel is read-only or when the user lacks rights on the
			// attached objects.
			rattachementPlaceChoicePanel = new RattachementPlaceChoicePanel(isInReadOnly()?true:!haveRattachementAccess);
		}
		return rattachementPlaceChoicePanel;
	}

	/**
	 * Created once and reused for every perimeter panel; destroyPanel drops it.
	 */
	private IPerimeterMainPanelObserver getIPerimeterMainPanelObserver() {
		if (perimeterMainPanelObserver == null) {
			perimeterMainPanelObserver = new IPerimeterMainPanelObserver() {

				@Override
				public void onPerimeterListChange() {
					manageContractModification(true);
				}
			};
		}
		return perimeterMainPanelObserver;
	}

	//**************************************************************
	// GETTERS

	private ContractWarrantyConfiguration getContractWarrantyConfiguration() {
		// The workspace is read only on the first call, so a later workspace change is not
		// reflected for the life of this panel.
		if (contractWarrantyConfiguration == null) {
			contractWarrantyConfiguration = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return contractWarrantyConfiguration;
	}

	public ContractWrapper getContractWrapper() {
		// The cast holds because both constructors hand the base class a ContractWrapper.
		return (ContractWrapper) objWrapper;
	}

	/**
	 * Merges the perimeter maps of the installed modules into one map keyed by perimeter id; on a
	 * duplicate key the later module wins. manageOk stores the result as the contract's full
	 * perimeter map.
	 */
	private Map<String, GMAOObject> getAllPerimeters() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if (A3DProperties.haveMIModule()&&A3DUtils.mapNotNullOrEmpty(getMaintenancePerimeterPanel().getPerimeterMap())) {
			res.putAll(getMaintenancePerimeterPanel().getPerimeterMap());
		}
		if (A3DProperties.haveCWModule()&&A3DUtils.mapNotNullOrEmpty(getRappelPerimeterPanel().getPerimeterMap())) {
			res.putAll(getRappelPerimeterPanel().getPerimeterMap());
		}
		if (A3DProperties.haveSRModule()&&A3DUtils.mapNotNullOrEmpty(getRegulationPerimeterPanel().getPerimeterMap())) {
			res.putAll(getRegulationPerimeterPanel().getPerimeterMap());
		}
		if (A3DProperties.haveEFModule()&&A3DUtils.mapNotNullOrEmpty(getEFPerimeterPanel().getPerimeterMap())) {
			res.putAll(getEFPerimeterPanel().getPerimeterMap());
		}
		return res;
	}

	//**************************************************************
	// EVENTS
	public void manageContractModification(boolean modified) {
		// Keeps the OK button in step with the modified flag, then notifies listeners.
		// validationButtonsPanel must exist, so this is only reached from an editable panel.
		setModified(modified);
		validationButtonsPanel.setOKButtonEnabled(modified);
		eventObjChanged(isModified());
	}

	/**
	 * Returns one line per rule broken, or an empty string when the contract is coherent. Terms
	 * are read from the wrapper's object and converted to days; the attachment rule reads the
	 * panel's current selection.
	 */
	private String isCoherentContract() {
		StringBuilder sb = new StringBuilder();
		// Initial term
		int initialTerm = A3DDateUtils.convertTimeValueToDayInt(getContractWrapper().getObject().getA3DAttributeStringValue("13", "415"));

		// Reconduction term
		int reconductionTerm =  A3DDateUtils.convertTimeValueToDayInt(getContractWrapper().getObject().getA3DAttributeStringValue("15", "416"));

		// Warning term
		int warningDelay = A3DDateUtils.convertTimeValueToDayInt(getContractWrapper().getObject().getA3DAttributeStringValue("13", "59"));

		String infiniteReconduction = getContractWrapper().getObject().getA3DAttributeStringValue("15", "417");
		
		String maxReco = getContractWrapper().getObject().getA3DAttributeStringValue("15", "360");


		if (!A3DUtils.mapNotNullOrEmpty(getRattachementPlaceChoicePanel().getSelectedRattachmentMap())) {
			sb.append("Le contrat doit avoir au moins un point de rattachement.\n");
		}
		// The warning check runs only when the initial term is positive. Example: initial 365,
		// warning 30 and reconduction 0 pass; initial 365, warning 30 and reconduction 20 fail
		// because 30 >= 20.
		if (initialTerm <= 0) {
			sb.append("La durée initiale du contrat doit être strictement supérieure à 0.\n");
		} else if (warningDelay >= initialTerm || (reconductionTerm != 0 && warningDelay >= reconductionTerm)) {
			sb.append("Le délai d'avertissement doit être strictement inférieur à la durée initiale et à la durée de reconduction.\n");
		}
		// A reconduction term is required only when reconduction is infinite ("OUI") or the
		// maximum count is above zero. Example: max "2" with term 0 adds the message. A
		// non-numeric max makes Integer.valueOf throw NumberFormatException.
		if ((A3DStringUtils.stringNotNullOrEmpty(infiniteReconduction) && infiniteReconduction.equals("OUI")) || (A3DStringUtils.stringNotNullOrEmpty(maxReco) && Integer.valueOf(maxReco)>0)) {
			if (reconductionTerm <= 0) {
				sb.append("La durée de reconduction doit être strictement supérieure à 0.\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Runs in order: close contact dialogs, check the form, check coherence, confirm deactivation,
	 * copy child selections into the contract, optionally choose maintenance to remove, then save.
	 * Nothing happens when the form reports it is not savable.
	 */
	public void manageOk() {
		Map<String, Collection<String>> err=null;
		String er=null;
		// Contact dialogs are closed before the provider panel's provider and contacts are read
		// below.
		getProviderPanel().closeAllContactDialog();
		if(getContractForm().checkIfObjectIsSavable()){
			if(!A3DStringUtils.stringNotNullOrEmpty(er=isCoherentContract())){
				boolean desactivated=getContractWrapper().getContract().isDeactivateImmediately();
				// Traced: if the flag was already on at load, or is off now, the test passes
				// without asking. Only when it was off at load and is on now does the confirmation
				// run, and a refusal aborts the save.
				if(isImmediatlyDeactivated||!desactivated||!(desactivated&&!isImmediatlyDeactivated)||
						A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),"Contrat désactivé", "Le contrat a été désactivé (attribut \"Désactivation imméiate\" à oui). Les alertes ne seront plus déclenchées sur ce contrat. Êtes-vous sûr de vouloir continuer ?", true)){
					// The provider is set on both the contract and the wrapper, followed by
					// contacts, all perimeters and attachments, so save sees every tab's current
					// state.
					getContractWrapper().getContract().setProvider(getProviderPanel().getProvider());
					getContractWrapper().setProvider(getProviderPanel().getProvider());
					getContractWrapper().getContract().setContactMap(getProviderPanel().getContactMap());
					getContractWrapper().getContract().setPerimeterMap(getAllPerimeters());
					getContractWrapper().getContract().setRattachmentMap(getRattachementPlaceChoicePanel().getSelectedRattachmentMap());
					Map<String, IGTPObject> intRap=null;
					// If the contract reports maintained objects that rappel perimeters cover, the
					// user picks which ones should lose their maintenance. Only the picked
					// objects, keyed by id, are passed to save; picking none passes an empty map.
					if(A3DUtils.mapNotNullOrEmpty(intRap=getContractWrapper().getContract().getMaintenanceInstanceForRappelContract())){
						StringBuilder sb = new StringBuilder();
						sb.append("Un ou plusieurs objets, concernés par des périmètres de rappel, sont sujets à de la maintenance.");
						sb.append("<br>Sélectionner les objets pour lesquels vous souhaitez retirer la gamme de maintenance.");
						A3DJideObjectChoiceDialog d = new A3DJideObjectChoiceDialog(OCUtils.getJFrame(this), "Contrat à rappels", sb.toString(), true , new ArrayList<IGTPObject>(intRap.values()));
						d.setOkButtonTxt("Oui");
						d.setCancelButtonTxt("Non");
						d.setVisible(true);
						List<IGTPObject> remMain = d.getSelectedObjets();
						if(A3DUtils.listNotNullOrEmpty(remMain)){
							intRap= new HashMap<String, IGTPObject>();
							for (IGTPObject igtpObject : remMain) {
								intRap.put(igtpObject.getId(),igtpObject );
							}
						} else {
							intRap= new HashMap<String, IGTPObject>();
						}
					}
					if(!A3DUtils.mapNotNullOrEmpty(err)){
						// A null or empty error map means the save succeeded. Each object passed
						// for maintenance removal then has reinitializeComposition called, the
						// panel leaves creation and modified state, listeners are told of the save
						// and a confirmation is shown.
						if(!A3DUtils.mapNotNullOrEmpty(err = getContractWrapper().getContract().save(getUserId(), false, intRap))){
							if(A3DUtils.mapNotNullOrEmpty(intRap)){
								for (IGTPObject curObj : intRap.values()) {
									curObj.reinitializeComposition();
								}
							}
							setInCreation(false);
							setModified(false);
							if (A3DProperties.haveMIModule()) {
								getMaintenancePerimeterPanel().validateModificaiton();
							}
							eventObjSave(getContractWrapper());
							A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le contrat a bien été enregistré.");
						} else {
							// The failure dialog includes the contract name only when it is
							// non-empty.
							GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Sauvegarde impossible","Le contrat"+(A3DStringUtils.stringNotNullOrEmpty(getContractWrapper().getObjectName())?(" : "+getContractWrapper().getObjectName()):"")+" n'est pas sauvegardable.");
						}
					} else {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Erreur suppression maintenance","Une erreur est survenue lors de la tentative de la suppression de la maintenances des CIC concernés par un périmètre de rappel.");
					}	
				}
			} else {
				// On incoherence the form's attribute values are reset, then all collected
				// messages are shown in one dialog.
				getContractForm().resetAttributesValues();
				A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), er);
			}
		}
	}

	@Override
	public void manageCancel() {
		getProviderPanel().closeAllContactDialog();
		if ((isInReadOnly() || !isModified()) && !isInCreation()) {
			eventCloseform();
		} else if (!isInCreation()) {
			// The form is reset, its pending changes are cleared and its categories are rebuilt
			// from the stored object. Field observers are then registered again because the reload
			// replaces the fields.
			getContractForm().resetAttributesValues();
			getContractForm().getEnsModif().clear();
			getContractForm().getPanneauDesCategories().removeAll();//To evide Automatic commit
			getContractForm().initalizeData(getContractWrapper().getObject(), null);
			initFormObserver();
			// Each child panel returns to the wrapper's stored values, the first tab is selected,
			// and manageContractModification(false) clears the flag and disables OK.
			getProviderPanel().restaureInitialValues(getContractWrapper().getProvider(), getContractWrapper().getContacts());
			if (A3DProperties.haveMIModule()) {
				getMaintenancePerimeterPanel().cancelModification();
			}
			if (A3DProperties.haveCWModule()) {
				getRappelPerimeterPanel().cancelModification();
			}
			if (A3DProperties.haveEFModule()) {
				getEFPerimeterPanel().cancelModification();
			}
			if (A3DProperties.haveSRModule()) {
				getRegulationPerimeterPanel().cancelModification();
			}
			getRattachementPlaceChoicePanel().setRattachmentSelection(getContractWrapper().getContract().getRattachmentMap(), getSearchedObjPathByViewMap());
			((JideTabbedPane) getMainComponent()).setSelectedIndex(0);
			manageContractModification(false);
		} else {
			eventNewObjCanceled(getContractWrapper());
		}
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		A3DToolTipPanel ttp = null;
		String info="";
		String detail="";
		if(!haveContractRightModify){
			info+="<br>"+OT_MODIFY+" \"CONTRAT\".";
		}
		if(!haveProviderAccess){
			info+="<br>"+OT_ACCESS+" \"FOURNISSEUR\".";
		}
		if(!haveContactAccess){
			info+="<br>"+OT_ACCESS+" \"CONTACT\".";
		}

		if(A3DProperties.haveMIModule()){
			if(!havePerimeterMaintenanceAccess){
				info+="<br>"+OT_ACCESS+" \"PERIMETRE CONTRAT MAINTENANCE\".";
			} else if (!canModifyMaintenancePerimeter) {
				if(!havePMMainClassificationAccess){
					info+="<br>"+OT_ACCESS+" \"CLASSIFICATION PRINCIPALE CIC\".";
				}
				if(!havePMClassificationAccess){
					info+="<br>"+OT_ACCESS+" \"CLASSIFICATION CIC\".";
				}
				if(!havePMCICAccess){
					info+="<br>"+OT_ACCESS+" \"CIC\".";
				}
				if(!havePMGammeAccess){
					info+="<br>"+OT_ACCESS+" \"GAMME DE MAINTENANCE\".";
				}
				if(!havePMInterventionAccess){
					info+="<br>"+OT_ACCESS+" \"INTERVENTION DE MAINTENANCE\".";
				}
				if(!havePMCoverAccess){
					info+="<br>"+PCOV_ACCESS+PMa_NAME;
				}
				if(!havePMInstancesAccess){
					info+="<br>"+PINS_ACCESS+PMa_NAME;
				}
				if(!PMContainsAtLeastOneObj){
					info+="<br>"+ERR_PM_CONTAINS;
				}
			}
		}
		if(A3DProperties.haveCWModule()){
			if(!havePerimeterRappelAccess){
				info+="<br>"+OT_ACCESS+" \"PERIMETRE CONTRAT RAPPEL\".";
			} else if (!canModifyRappelPerimeter) {
				if(!havePRaRappelAccess){
					info+="<br>"+OT_ACCESS+" \"RAPPEL DE CONTRAT\".";
				}
				if(!havePRaInstancesAccess){
					info+="<br>"+PINS_ACCESS+PRa_NAME;
				}
				if(!PRaContainsAtLeastOneObj){
					info+="<br>"+ERR_PRA_CONTAINS;
				}
			}
		}
		if(A3DProperties.haveSRModule()){
			if(!havePerimeterRegulationAccess){
				info+="<br>"+OT_ACCESS+" \"PERIMETRE CONTRAT REGLEMENTAIRE\".";
			} else if(!canModifyRegulationPerimeter) {
				if(!havePRMainFamilyAccess){
					info+="<br>"+OT_ACCESS+" \"FAMILLE PRINCIPALE REGLEMENTAIRE\".";
				}
				if(!havePRFamilyAccess){
					info+="<br>"+OT_ACCESS+" \"FAMILLE REGLEMENTAIRE\".";
				}
				if(!havePRRegulationAccess){
					info+="<br>"+OT_ACCESS+" \"OBLIGATION REGLEMENTAIRE\".";
				}
				if(!havePRPerimeterAccess){
					info+="<br>"+OT_ACCESS+" \"PERIMETRE OBLIGATION REGLEMENTAIRE\".";
				}
				if(!havePRCICAccess){
					info+="<br>"+OT_ACCESS+" \"CIC\".";
				}
				if(!havePRInterventionAccess){
					info+="<br>"+OT_ACCESS+" \"INTERVENTION REGLEMENTAIRE\".";
				}
				if(!havePRConditionAccess){
					info+="<br>"+OT_ACCESS+" \"REGLE OBLIGATION REGLEMENTAIRE\".";
				}
				if(!havePRCoverAccess){
					info+="<br>"+PCOV_ACCESS+PRe_NAME;
				}
				if(!havePRInstancesAccess){
					info+="<br>"+PINS_ACCESS+PRe_NAME;
				}
				if(!PRContainsAtLeastOneObj){
					info+="<br>"+ERR_PR_CONTAINS;
				}
			}
		}
		if(A3DProperties.haveEFModule()){
			if(!havePerimeterEFAccess){
				info+="<br>"+OT_ACCESS+" \"PERIMETRE CONTRAT ENERGIE ET FLUIDE\".";
			} else if(!canModifyEFPerimeter) {
				if(!havePEfDeliverPointAccess){
					info+="<br>"+OT_ACCESS+" \"POINT DE LIVRAISON\".";
				}
				if(!havePEfTarifAccess){
					info+="<br>"+OT_ACCESS+" \"TARIF ENERGIE\".";
				}
				if (!havePEfCoverAccess) {
					info+="<br>Vous n'avez pas accès à toutes les couvertures gérées pas les périmètres EF du contrat.";
				}
				if (!havePEfInstancesAccess) {
					info+="<br>Vous n'avez pas accès à toutes les instances gérées pas les périmètres EF du contrat.";
				}
			}
		}
		if(!canModifyRattachementPoint){
			if(!haveRattachementAccess){
				info+="<br>Vous n'avez pas accès à tous les objets rattachés au contrat.";
			}
			if(!haveAtLeastOneRattachementAccess){
				info+="<br>"+ERR_CON_RATTACHED;
			}
		}
		if(haveAlertRattached){
			info+="<br>Le contrat est lié à une ou plusieurs alertes.";
		}
		if(getContractWrapper().isArchived()){
			info+="<br>Le contrat est archivé.";
		}
		if(A3DStringUtils.stringNotNullOrEmpty(info)){
			if(isInReadOnly()){
				// Header choice: red not-editable when read-only, blue partial edit when editable
				// with alerts attached, green full edit otherwise.
				info=AbstractDetailedPanel.FONT_RED+CONTRACT_R+AbstractDetailedPanel.FONT_END+info;
			} else if(!isInReadOnly()&&haveAlertRattached){
				info=AbstractDetailedPanel.FONT_BLUE+CONTRACT_PW+AbstractDetailedPanel.FONT_END+info;
			} else if(!isInReadOnly()&&!haveAlertRattached){
				info=FONT_GREEN+CONTRACT_W+AbstractDetailedPanel.FONT_END+info;
			}
			ttp= new A3DToolTipPanel();
			ttp.setInfoText("<html><body>"+info+"</body></html>");
		}
		return ttp;
	}

	/**
	 * Instance rights for the rappel, maintenance and regulation perimeters are all checked
	 * against the configuration's spatial views.
	 */
	private boolean checkRappelPerimeterInstanceRights() {
		return checkPerimeterInstanceRights(getContractWrapper().getContract().getRappelPerimeterMap(),getContractWarrantyConfiguration()!=null?getContractWarrantyConfiguration().getSpatialViewMap():null);
	}

	/**
	 * Coverage rights are checked against the same view that initData used for the hierarchy
	 * rights of that perimeter kind.
	 */
	private boolean checkMaintenancePerimeterCoverRights() {
		IGTPView cicView = getContractWarrantyConfiguration().getCICView(DeskTopFrame.getCurrentWorkspace());
		return checkPerimeterCoverRights(getContractWrapper().getContract().getMaintenancePerimeterMap(),cicView!=null?GTPUtils.convertViewToMapOfView(cicView):null);
	}

	private boolean checkRegulationPerimeterCoverRights() {
		IGTPView orView = getContractWarrantyConfiguration().getRegulationView(DeskTopFrame.getCurrentWorkspace());
		return checkPerimeterCoverRights(getContractWrapper().getContract().getRegulationPerimeterMap(),orView!=null?GTPUtils.convertViewToMapOfView(orView):null);
	}

	/**
	 * EF coverage is checked against the EF configuration's rate views and EF instances against
	 * its delivery counting point views. Both return false without an EF configuration.
	 */
	private boolean checkEFPerimeterCoverRights() {
		EFConfiguration conf = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(conf==null)
			return false;
		return checkPerimeterCoverRights(getContractWrapper().getContract().getEFPerimeterMap(),GTPUtils.convertListOfViewsToMapOfViews(conf.getRateViewList()));
	}

	private boolean checkEFPerimeterInstanceRights() {
		EFConfiguration conf = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(conf==null)
			return false;
		return checkPerimeterInstanceRights(getContractWrapper().getContract().getEFPerimeterMap(),GTPUtils.convertListOfViewsToMapOfViews(conf.getDeliveryCountingPointViewList()));
	}

	private boolean checkMaintenancePerimeterInstanceRights() {
		return checkPerimeterInstanceRights(getContractWrapper().getContract().getMaintenancePerimeterMap(),getContractWarrantyConfiguration()!=null?getContractWarrantyConfiguration().getSpatialViewMap():null);
	}

	private boolean checkRegulationPerimeterInstanceRights() {
		return checkPerimeterInstanceRights(getContractWrapper().getContract().getRegulationPerimeterMap(),getContractWarrantyConfiguration()!=null?getContractWarrantyConfiguration().getSpatialViewMap():null);
	}

	/**
	 * Passes the ids of the attached objects, or null when the contract has no attachments.
	 */
	private boolean checkRattachmentObjectsRights() {
		return checkObjectRights(A3DUtils.mapNotNullOrEmpty(getContractWrapper().getContract().getRattachmentMap())?getContractWrapper().getContract().getRattachmentMap().keySet():null,getContractWarrantyConfiguration()!=null?getContractWarrantyConfiguration().getSpatialViewMap():null);
	}

	/**
	 * Returns false when the relation type is missing or its content map is null or empty.
	 */
	private boolean checkRelationContainsAtLeastOneObj(String a3dIdRelTemplate) {
		IGTPRelationType perimeterMaintenanceContains = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), a3dIdRelTemplate);
		return perimeterMaintenanceContains==null?false:A3DUtils.mapNotNullOrEmpty(perimeterMaintenanceContains.getContentMap());
	}

	/**
	 * Collects the coverage ids of every perimeter into one set, so duplicates are checked once,
	 * then makes a single checkObjectRights call. With no perimeters it returns true without
	 * checking. Every value must be a ContractPerimeter or the cast throws ClassCastException.
	 */
	private boolean checkPerimeterCoverRights(Map<String, GMAOObject> allPerimeters, Map<IGTPViewType, List<IGTPView>> viewMap) {
		boolean res = true;
		Set<String> instancesId= new HashSet<String>();
		if(A3DUtils.mapNotNullOrEmpty(allPerimeters)){
			ContractPerimeter curr=null;
			for (GMAOObject obj : allPerimeters.values()) {
				curr=(ContractPerimeter) obj;
				if(A3DUtils.mapNotNullOrEmpty(curr.getCoverageMap())){
					instancesId.addAll(curr.getCoverageMap().keySet());
				}
			}
			return checkObjectRights(instancesId,viewMap);	
		}
		return res;
	}
	
	/**
	 * Same as checkPerimeterCoverRights, but it collects each perimeter's instance ids instead of
	 * its coverage ids.
	 */
	private boolean checkPerimeterInstanceRights(Map<String, GMAOObject> allPerimeters, Map<IGTPViewType, List<IGTPView>> viewMap) {
		boolean res = true;
		Set<String> instancesId= new HashSet<String>();
		if(A3DUtils.mapNotNullOrEmpty(allPerimeters)){
			ContractPerimeter curr=null;
			for (GMAOObject obj : allPerimeters.values()) {
				curr=(ContractPerimeter) obj;
				if(A3DUtils.mapNotNullOrEmpty(curr.getInstanceMap())){
					instancesId.addAll(curr.getInstanceMap().keySet());
				}
			}
			return checkObjectRights(instancesId,viewMap);	
		}
		return res;
	}
}
