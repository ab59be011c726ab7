/*
 * Shows one work request in a three-tab Swing panel: its attribute form, a tree for choosing the
 * concerned patrimony objects, and the linked contract. The constructors call the
 * AbstractDetailedPanel superclass, then mainInitialize, then initializeAutoFill.
 * initializeAutoFill snapshots the planned and real start, end and period values and registers
 * form observers, so that editing one of these fields recomputes another field of its group, and
 * editing a cost copies it to the annual value when there is exactly one. Components and
 * configuration are built lazily by their getters, and the snapshots taken while building them let
 * manageCancel restore the form, the patrimony selection and the contract. Edits mark the panel
 * modified and enable OK; manageOk checks date order and fiscal-year coverage, then pushes the
 * selection and contract into the work and saves it.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dfield.custom.A3DAnnualValueField;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.deliverycountingpoint.custom.table.detail.LinkedContractDetailledPanel;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.sr.objects.setting.RegulationConfiguration;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.contract.ContractSelectionPanelDialog;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;
import net.torlatix.tp.graphics.workrequests.dialog.DTConfirmDialog;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;
import net.brarevik.core.commons.utils.DateFormalizer;

/**
 * Several names are used here but not declared here, such as objWrapper, validationButtonsPanel,
 * mainComponent, OT_MODIFY, the FONT_ markers and the event notifications; they come from
 * AbstractDetailedPanel. Most child components are built lazily by their getter on first call and
 * cached in a field, so the order of calls decides the order in which they are built.
 */
public class WorkRequestDetailedPanel extends AbstractDetailedPanel {

   
	private static final long serialVersionUID = 5383952595266190922L;

	/**
	 * Headlines that createInformationPanel puts in front of its list of reasons. DT_R is used
	 * when the panel is read-only, DT_W when it is editable with access to every concerned object,
	 * and DT_PW when it is editable without that access.
	 */
	public static String DT_R = "La demande de travaux n'est pas éditable.";
	public static String DT_W = "Edition de la demande de travaux.";	
	public static String DT_PW = "Edition partielle de la demande de travaux.";	
	/** The tabbed pane*/
	private JideTabbedPane mainTabbedPane;

	/** The form*/
	private A3DObjectPropertiesMainPanel dtForm;	

	/** The tab to manage the patrimony rattach graphic components*/
	private A3DObjectChoicePanel patrimonyRattach;

	/** The tab to manage the contract rattach graphic components*/
	private JPanel contractRattachPanel;
	/** The tool bar associated to the contract rattach tab*/
	private A3DActionsButtonsPanel contractRattachToolBar;
	/** The event adapter associated to the contract rattach tool bar */
	private A3DActionButtonsAdapterEvent contractRattachToolBarAdapter;
	/** To link a contract*/
	private AbstractButton contractRattachLinkBt;
	/** To unlink a contract*/
	private AbstractButton contractRattachUnlinkBt;
	/** The container for the linked contract*/
	private JPanel contractRattachPanelContainer;

	/** The contract detailed panel*/
	private LinkedContractDetailledPanel contractRattachDetailedPanel;
	/** The contract selection dialog*/
	private ContractSelectionPanelDialog contractSelectionPanelDialog;

	/** To know if the panel shows a current work request*/
	private final boolean isCurrentDT;


	/** Old contract object*/
	private GMAOObject oldContratRattached;
	/** Old source patrimony map */
	private Map<String,IGTPObject> oldPatrimonyRattached;
	/** Current contract object*/
	private GMAOObject contratRattached;
	/** Current source patrimony map */
	private Map<String,IGTPObject> patrimonyRattached;

	/** The travaux programmation configuration*/
	private TravauxProgrammationConfiguration config;

	/** To know if the DT can be modified.*/
	private boolean haveDTRightModify;
	/** To know if the user can access to the concerned objects.*/
	private boolean haveConcernedObjAccess;



	/** To know if the user can access to the contract.*/
	private boolean haveContractAccess;

	//Helper pour la mise a jour de la période
	private String previousPlannedPeriod = null;
	/**
	 * These six fields hold the last value seen for each planned or real start, end and period
	 * field. initializeAutoFill seeds them from the DT. Each date handler compares the incoming
	 * value against them to ignore repeats and uses them to derive the third field of its group.
	 * An empty string means there is no usable value, so the derivation is skipped.
	 */
	private String previousPlannedDateStart = null;
	private String previousPlannedDateEnd = null;
	private String previousRealPeriod = null;
	private String previousRealDateStart = null;
	private String previousRealDateEnd = null;

	/**
	 * isCurrentDT is assigned before mainInitialize, and initializeAutoFill runs last because it
	 * registers observers on the form that getWorkRequestForm returns. The superclass always
	 * receives false as its third argument here; the isReadOnly flag goes only to mainInitialize.
	 */
	public WorkRequestDetailedPanel(WorkRequestsWrapper wrapper,boolean inCreation,boolean isReadOnly,boolean isCurrentDT){
		super(wrapper,inCreation,false);
		this.isCurrentDT = isCurrentDT;
		this.mainInitialize(wrapper, inCreation, isReadOnly);		
		initializeAutoFill(wrapper);
	}

	/**
	 * Same sequence as the constructor above, with isReadOnly fixed to false.
	 */
	public WorkRequestDetailedPanel(WorkRequestsWrapper wrapper,boolean inCreation,boolean isCurrentDT){
		super(wrapper,inCreation,false);
		this.isCurrentDT = isCurrentDT;
		this.mainInitialize(wrapper, inCreation, false);
		initializeAutoFill(wrapper);
	}

	/**
	 * Delegates with isCurrentDT false. As a result, createInformationPanel never adds the
	 * not-waiting message, and the first branch of the read-only decision in initData cannot be
	 * taken.
	 */
	public WorkRequestDetailedPanel(WorkRequestsWrapper wrapper,boolean inCreation){
		this(wrapper, inCreation, false);		
	}

	/**
	 * Read-only variant: it passes true to the superclass's third argument and to mainInitialize,
	 * and treats the request as neither current nor in creation.
	 */
	protected WorkRequestDetailedPanel(WorkRequestsWrapper wrapper){
		super(wrapper,false,true);
		this.isCurrentDT = false;
		this.mainInitialize(wrapper, false, true);	
		initializeAutoFill(wrapper);
	}

	/**
	 * Destroy the panel.
	 */
	public void destroyPanel(){
		// Superclass teardown runs first. Then each child that holds resources is destroyed or
		// disposed before its reference is dropped; the contract selection dialog is a window, so
		// it gets dispose rather than destroyPanel. If used again afterwards, the lazy getters
		// would build fresh components.
		super.destroyPanel();
		if(mainTabbedPane!=null){ mainTabbedPane.removeAll();}
		mainTabbedPane = null;	
		if(dtForm!=null){dtForm.destroyPanel();}
		dtForm = null;
		if(patrimonyRattach!=null){patrimonyRattach.destroyPanel();}
		patrimonyRattach = null;
		contractRattachToolBar = null;
		if(contractRattachDetailedPanel!=null){contractRattachDetailedPanel.destroyPanel();}
		contractRattachDetailedPanel = null;
		if(contractSelectionPanelDialog!=null){contractSelectionPanelDialog.dispose();}
		contractSelectionPanelDialog = null;

		// Both patrimony maps are emptied before being dropped: the working selection, and the
		// snapshot that manageCancel restores.
		if(oldPatrimonyRattached!=null){oldPatrimonyRattached.clear();}
		oldPatrimonyRattached = null;
		if(patrimonyRattached!=null){patrimonyRattached.clear();}
		patrimonyRattached = null;
	}

	protected void initializeAutoFill(WorkRequestsWrapper wrapper) {
		// Seeds the six previous* fields from the DT, then registers the form observers.
		// manageCancel calls this again after reloading the form, so the snapshot matches the
		// reloaded values. The wrapped object must be a DT, because each line casts it.
		previousPlannedPeriod = ((DT)wrapper.getGMAOObject()).getPlannedPeriod();
		previousPlannedDateStart = ((DT)wrapper.getGMAOObject()).getPlannedDateStart();
		previousPlannedDateEnd = ((DT)wrapper.getGMAOObject()).getPlannedDateEnd();
		previousRealPeriod = ((DT)wrapper.getGMAOObject()).getRealPeriod();
		previousRealDateStart = ((DT)wrapper.getGMAOObject()).getRealDateStart();
		previousRealDateEnd = ((DT)wrapper.getGMAOObject()).getRealDateEnd();

		// The category 16 fields are bound one to one to the planning handlers: 465, 464 and 466
		// to planned period, start and end, and 468, 467 and 469 to real period, start and end.
		// Each handler may write into another field of the same group.
		getWorkRequestForm().addObserverField("16", "465", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyDTPlannedPeriod(at, atValue);
			}
		});		
		getWorkRequestForm().addObserverField("16", "464", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyDTPlannedDateStart(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("16", "466", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {							
				WorkRequestDetailedPanel.this.manageModifyDTPlannedDateEnd(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("16", "468", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyDTRealPeriod(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("16", "467", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyDTRealDateStart(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("16", "469", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyDTRealDateEnd(at, atValue);
			}
		});
		// The category 20 cost fields 461, 462, 633 and 463 each forward their new value to the
		// DT's annual value when there is exactly one. With several annual values, the annual
		// value field 20/631 drives these fields instead, through manageAnnualFieldModification.
		getWorkRequestForm().addObserverField("20", "461", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyDTEstimatedCost(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("20", "462", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyRevisedCost(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("20", "633", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageModifyEngagement(at, atValue);
			}
		});
		getWorkRequestForm().addObserverField("20", "463", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat,IGTPAttribute at, IGTPAttributeValue atValue) {							
				WorkRequestDetailedPanel.this.manageModifyRealCost(at, atValue);
			}
		});
		// Change a planning attribute => modification of the obj composition.
		getWorkRequestForm().addObserverField("20", "631","16", "464");
		getWorkRequestForm().addObserverField("20", "631","16", "465");
		getWorkRequestForm().addObserverField("20", "631","16", "466");
		
		// Change a attTypeCost => modification of the obj composition.
		getWorkRequestForm().addObserverField("20", "631", "20", "631");
		// In the same way, 20/631 listens to every cost field, itself included, so a cost edit
		// reaches the annual value field.
		getWorkRequestForm().addObserverField("20", "631", "20", "462");
		getWorkRequestForm().addObserverField("20", "631", "20", "461");
		getWorkRequestForm().addObserverField("20", "631", "20", "463");
		getWorkRequestForm().addObserverField("20", "631", "20", "633");
		// Change an annual value => update of the cost attributes of the form.		
		getWorkRequestForm().addObserverField("20", "631",new IA3DObjectValueAdapter(){

			// There are two callbacks. The cell variant receives the annual value field itself and
			// copies its totals into the cost fields. The attribute variant only recomputes which
			// cost rows are editable, since the number of annual values may have changed.
			@Override
			public void onFieldModification(ICellField field) {
				WorkRequestDetailedPanel.this.manageAnnualFieldModification(field);
			}

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				WorkRequestDetailedPanel.this.manageRefreshCostAttributesRows();
			}			
		});		
	}

	/**
	 * Left empty: the panel is built through mainInitialize and the lazy getters instead.
	 */
	@Override
	protected void initialize(IObjectWrapper objWrapper,boolean isInCreation, boolean readOnly) {}

	@Override
	protected JideTabbedPane createMainComponent() {
		// Stores the tabbed pane in the inherited mainComponent. manageCancel later casts
		// getMainComponent back to JideTabbedPane to select its first tab.
		mainComponent = getMainTabbedPane();
		return (JideTabbedPane)mainComponent;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// Builds an HTML list of reasons and returns null when there is none. The three rights
		// flags default to false and are set only by initData, when a configuration exists and the
		// panel is not already read-only; when initData skips them, the modify, contract and
		// object-access messages all appear. Example: an editable, archived DT without access to
		// all concerned objects gets the green DT_PW headline, followed by the no-access line and
		// the archived line.
		A3DToolTipPanel ttp = null;
		String info = "";
		if(!this.haveDTRightModify){info += "<br>"+OT_MODIFY+" \"DEMANDE DE TRAVAUX\".";}
		if(!this.haveContractAccess){info += "<br>"+OT_ACCESS+" \"CONTRAT\".";}
		if(!this.haveConcernedObjAccess){info += "<br>Vous n'avez pas accès à tous les objets concernés par la demande de travaux au travers de la vue spatiale configurée.";}
		if(getWorkWrapper().isArchived()){info += "<br>La DT est archivée.";}
		// The not-waiting message applies only to an existing current DT; while it is in creation,
		// the status is not reported.
		if(isCurrentDT){
			if(!isInCreation() ){
				if (!getWorkWrapper().isWaitingStatus() ) {
					info += "<br>Le statut de la demande de travaux n'est pas en attente.";
				}
			}
		}
		if(getWorkWrapper().isRefusedStatus()){info += "<br>Le statut de la demande de travaux est à refusé.";}
		// Exactly one headline is chosen, since the three branches cover read-only, editable with
		// access, and editable without access.
		if(A3DStringUtils.stringNotNullOrEmpty(info)){
			if(isInReadOnly() ){				
				info = FONT_RED+DT_R+FONT_END +info;
				
			}else if(!isInReadOnly() && haveConcernedObjAccess){
				info = FONT_BLUE+DT_W+FONT_END +info;
			
			}else if(!isInReadOnly() && !haveConcernedObjAccess){
				info = FONT_GREEN+DT_PW+FONT_END +info;
			}
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>"+info+"</body></html>");			
		}
		return ttp;
	}

	/**
	 * Indicates a partial edition can be modify by the user.
	 * 
	 * @return true - if a partial edition can be modify by the user.
	 */
	protected boolean isPartialEdition(){
		// True in the same case that createInformationPanel marks with DT_PW: editable while some
		// concerned objects fall outside the view map from getPatrimonyViewMap.
		return (!this.isInReadOnly() && !this.haveConcernedObjAccess);
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		// The condition reduces to "editable or in creation". A read-only existing DT gets no
		// validation panel and null is returned. The panel is created once and reused on later
		// calls.
		if(!isInReadOnly() || (isInReadOnly() && isInCreation())){
			if(validationButtonsPanel == null){
				validationButtonsPanel = new A3DValidationButtonsPanel();
				validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
					@Override
					public void onCancelButtonEvent() {
						WorkRequestDetailedPanel.this
								.manageCancel();
					}

					@Override
					public void onOkButtonEvent() {
						WorkRequestDetailedPanel.this
								.manageOk();
					}
				});
				// OK starts disabled. manageWorkRequestModification(true) and
				// manageCheckBoxStateChanged enable it after the first edit, and
				// manageWorkRequestModification(false) disables it again when a cancel rolls the
				// edits back.
				this.validationButtonsPanel.setOKButtonEnabled(false);				
			}
			return validationButtonsPanel;        	
		}else{
			return null;
		}
	}

	@Override
	protected void initData() {
		// Rights are computed only when the programming configuration is found and the panel is
		// not already read-only. Otherwise the three flags keep their default false, and read-only
		// is left as the superclass set it.
		if(this.getTravauxProgrammationConfiguration()!=null && !this.isInReadOnly()){

			// haveConcernedObjAccess checks the keys of the concerned-object map against
			// getPatrimonyViewMap, or checks null when that map is empty. Examples for the
			// read-only decision below: with every right, unarchived, current and existing,
			// read-only is true unless the status is waiting; for a non-current existing DT with
			// the modify right, read-only is true only when the status is refused.
			this.haveDTRightModify = RightManager.getInstance().getObjectRight("461", 7, getCurrentWrapper().getLstView());			
			this.haveConcernedObjAccess = checkObjectRights( A3DUtils.mapNotNullOrEmpty(getWorkWrapper().getWork().getConcernedObjectMap()) ? 
					getWorkWrapper().getWork().getConcernedObjectMap().keySet() : null,this.getPatrimonyViewMap());
			// Contract rights use the contract views from the contract warranty configuration of
			// the current workspace. cgConf is dereferenced directly, so that configuration must
			// exist.
			final ContractWarrantyConfiguration cgConf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			this.haveContractAccess = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), "419", cgConf.getContractViewMap());
			
			// When the user can modify, has object access, and the DT is unarchived, current and
			// not in creation, read-only follows "not waiting". Otherwise read-only is true for a
			// refused DT or when the user cannot modify an existing DT.
			this.setReadOnly( (this.haveDTRightModify && this.haveConcernedObjAccess && !getCurrentWrapper().isArchived()
					&& this.isCurrentDT && !this.isInCreation())?
			        		!getWorkWrapper().isWaitingStatus()
			      :
			    	  ((!this.haveDTRightModify && !this.isInCreation()) || getWorkWrapper().isRefusedStatus())
			);			 			
		}
	}	

	@Override
	protected void initEvents() {
		// Mouse wheel listeners are added recursively in every mode. The form observer is attached
		// only when the panel is editable, so in read-only mode form changes never flag the panel
		// as modified.
		this.addRecursivelyMouseWheelListeners(this);
		if(!this.isInReadOnly()){
			getWorkRequestForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {				
				@Override
				public void onObjectModified() {
					WorkRequestDetailedPanel.this.manageWorkRequestModification(true);
				}
			});
		}		
	}

	/**
	 * Initialize and return the tabbed pane.
	 * @return the tabbed pane.
	 */
	protected JideTabbedPane getMainTabbedPane(){
		// The tab order is fixed as form, patrimony, contract; setEnabledAt(2) here and
		// setSelectedIndex(0) in manageCancel rely on it. Calling the getters here is what builds
		// the form, the patrimony panel and, unless isModeNomade is true, the contract panel.
		if(this.mainTabbedPane==null){
			this.mainTabbedPane = new JideTabbedPane();			
			this.mainTabbedPane.addTab("Demande de travaux", ImgResources.getImageIcon(ImgResources.F_DOC_16x16),this.getWorkRequestForm());			
			this.mainTabbedPane.addTab("Patrimoine concerné", ImgResources.getImageIcon(ImgResources.F_LOCATE_16x16), getPatrimonyRattachPanel());
			// In this mode the contract tab holds only a disabled label, so
			// getContractRattachPanel is not called from here.
			if(A3DUtils.isModeNomade()){
				this.mainTabbedPane.addTab("Contrat", ImgResources.getImageIcon(ImgResources.I_CONTRATS_GARANTIES), new JLabel("Contrat inaccessible en mode Nomade"),"Contrat inaccessible en mode Nomade");
				this.mainTabbedPane.setEnabledAt(2, false);
			}else{
				this.mainTabbedPane.addTab("Contrat", ImgResources.getImageIcon(ImgResources.I_CONTRATS_GARANTIES), getContractRattachPanel());
			}
		}
		return this.mainTabbedPane;
	}

	/**
	 * Initialize and return the form.
	 * @return the form.
	 */
	protected A3DObjectPropertiesMainPanel getWorkRequestForm(){
		if(dtForm==null){
			// initalizeData() without arguments runs first. The rights override and the uneditable
			// list are set before initalizeData(object, null) loads the object, and that load is
			// skipped when the wrapper or its object is null.
			dtForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			dtForm.initalizeData();			
			if(getCurrentWrapper()!=null && getCurrentWrapper().getObject()!=null){
				if(isInReadOnly()){
					// Both checks switch the rights override on. For read-only, the argument is
					// always true inside this branch; a refused DT gets the override even when the
					// panel is editable.
					dtForm.setOverrideRights(isInReadOnly());				
				}
				if ( getWorkWrapper().isRefusedStatus() ) {
					dtForm.setOverrideRights(true);				
				} 
				// The list depends on the status and on how many annual values exist;
				// manageRefreshCostAttributesRows recomputes it later.
				final List<String> lst = getListUneditableAttributeType();				
				dtForm.setListNoEditableA3DIDAttributesType(lst);
				dtForm.initalizeData(getCurrentWrapper().getObject(), null);
				
			}

		}
		return dtForm;
	}




	/**
	 * Copy the values of the modified annual value field into the cost attributes of the form.
	 *
	 *@param field the valueField updated
	 *
	 */
	protected void manageAnnualFieldModification(final ICellField field){
		// Reads dtForm directly, so the form must already exist; it does, because this is reached
		// only from the observer registered on that form. Every field is visited, and those whose
		// attribute type carries A3D id 463, 461, 462 or 633 receive the matching total from the
		// annual value field.
		Iterator<A3DObjectValue> it = dtForm.getMapOfFields().values().iterator();
		while (it.hasNext()) {
			A3DObjectValue val =  it.next();
			IGTPAttributeType currentAttType = val.getCurrentAttributeType();
			// Each field's observer is turned off while the field is written, so these
			// programmatic values do not reach the single-annual-value cost handlers. The observer
			// is switched back on for every field, including the skipped ones.
			val.setEnabledObjectValueObserver(false);
			// Fields whose type has no A3D id are skipped. The field argument must be an
			// A3DAnnualValueField, because each branch casts it.
			if(currentAttType.getA3DId()!=null){
				final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
				if(currentAttType.getA3DId().equals("463")){
					newValue.setValue(((A3DAnnualValueField)field).getRealCostAsString());
					val.setUserValue(newValue);
				}
				if(currentAttType.getA3DId().equals("461")){
					newValue.setValue(((A3DAnnualValueField)field).getEstimatedCostAsString());
					val.setUserValue(newValue);
				}
				if(currentAttType.getA3DId().equals("462")){
					newValue.setValue(((A3DAnnualValueField)field).getRevisedCostAsString());
					val.setUserValue(newValue);
				}
				if(currentAttType.getA3DId().equals("633")){
					newValue.setValue(((A3DAnnualValueField)field).getEngagementAsString());
					val.setUserValue(newValue);
				}
			}
			val.setEnabledObjectValueObserver(true);
		}
		// After copying, the editable state of the cost rows is recomputed, since the change in
		// the field may alter the number of annual values.
		this.manageRefreshCostAttributesRows();
	}

	protected void manageRefreshCostAttributesRows() {
		// The uneditable list is rebuilt before the category 20 rows are refreshed, so the refresh
		// applies the current status and annual value count.
		this.getWorkRequestForm().setListNoEditableA3DIDAttributesType(getListUneditableAttributeType());
		this.getWorkRequestForm().refreshAttributesRowsStatus("20");
	}

	/**
	 * Returns the list uneditable a 3d id attributes type.
	 * 
	 * @return the list uneditable a 3d id attributes type
	 */
	protected List<String> getListUneditableAttributeType() {
		// Each entry is a category id, an underscore and an attribute id; for example, "16" + "_"
		// + "535" gives "16_535". Identity entries use the category from A3DFixedConstants.
		final List<String> lst = new ArrayList<>();


		//Identité
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";		
		// Reference Chrono
		lst.add(cat + "457");
		// Reference Chrono Site
		lst.add(cat + "459");
		// Reference Chrono Famille
		lst.add(cat + "460");
		// Résumé
		lst.add(cat + "517");

		//Planification
		cat = "16" + "_";
		// 16_535 is always locked. The real start, period and end fields 467, 468 and 469 are
		// locked unless the wrapper reports current or triggered status, or the work reports
		// realised status.
		lst.add(cat + "535");		
		// Real dates are editable only once the DT is triggered
		if(!this.getWorkWrapper().isCurrentStatus() &&
			!this.getWorkWrapper().isTriggeredStatus() &&
			!this.getWorkWrapper().getWork().isRealisedStatus()){
			// DateDebutReelle
			lst.add(cat + "467");
			// Durée réelle
			lst.add(cat + "468");
			// DateFinReelle			
			lst.add(cat + "469");
		}
		//Cout
		lst.addAll(getListUneditableAttTypeCost());		

		return lst;
	}


	/**
	 * Gets the list uneditable value attributes type.
	 *
	 * @return the list uneditable value attributes type
	 */
	private List<String> getListUneditableAttTypeCost(){
		// With more than one annual value, every cost field is locked, because
		// manageAnnualFieldModification fills them from the annual value field. Example: two
		// annual values give 20_682, 20_461, 20_462, 20_633 and 20_463. With zero or one annual
		// value, only 20_682 is always locked, and the others depend on the status.
		final List<String> lst = new ArrayList<>();
		String cat = "20"+"_";		
		if(A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getAnnualValueDTMap()) && this.getWorkWrapper().getWork().getAnnualValueDTMap().keySet().size()>1){
			lst.add(cat + "682");
			lst.add(cat + "461");
			lst.add(cat + "462");
			lst.add(cat + "633");
			lst.add(cat + "463");
		}else{
			lst.add(cat + "682");
		
			//Les champs "Budget estimé" et "Budget ajusté" sont grisés une fois que la DT passe au statut "Refusé par programmation"
			if(this.getWorkWrapper().isPTRefusedStatus()){
			lst.add(cat + "461");
			lst.add(cat + "462");
			}
		
			if(this.getWorkWrapper().isPTRefusedStatus()){
				lst.add(cat + "462");
				}
			
		  //Le champ "Engagement" est modifiable à partir du statut "PLANIFIE GT"
			if(!this.getWorkWrapper().getWork().isTriggeredStatus() //DT déclenchée
					&&  !this.getWorkWrapper().getWork().isCurrentStatus() //DT en cours
					&&  !this.getWorkWrapper().getWork().isRealisedStatus() //DT réalisée
					&&  !this.getWorkWrapper().getWork().isPTPlanifiedStatus()){		//DT planifié GT
		 // 20_633 stays locked unless the work reports triggered, current, realised or PT
		 // planified status.
		 lst.add(cat + "633");
		}
		  //Le budget réalisé est modifiable à partir du statut "PLANIFIE GT"	
		  if(!this.getWorkWrapper().isTriggeredStatus() //DT déclenchée
			 && !this.getWorkWrapper().isCurrentStatus() //DT en cours
		     && !this.getWorkWrapper().isRealisedStatus() //DT réalisée
			 && !this.getWorkWrapper().getWork().isPTPlanifiedStatus()){ //DT planifié GT
					// 20_463 follows the same rule, except that three of its checks read the
					// wrapper and only the PT planified check reads the work.
					lst.add(cat + "463");
			}
		}
		return lst;
	}

	/**
	 * Returns the patrimony view map.
	 * 
	 * @return the patrimony view map
	 */
	protected Map<IGTPViewType,List<IGTPView>> getPatrimonyViewMap(){
		// Merges spatial view maps into one map keyed by view type. The programming configuration
		// is read first, then one configuration per source object according to its flags. Later
		// puts are guarded by containsKey, so the configuration that first supplies a view type
		// wins.
		final Map<IGTPViewType,List<IGTPView>> viewMap = new HashMap<>();

		if(this.getTravauxProgrammationConfiguration()!=null){
			for (IGTPViewType vt:this.getTravauxProgrammationConfiguration().getSpatialViewMap().keySet()) {
				if(!viewMap.containsKey(vt)){
					viewMap.put(vt, this.getTravauxProgrammationConfiguration().getSpatialViewMap().get(vt));
				}
			}
		}		
		// getSourceObjectsMap is iterated without a null check, so it must return a map; an empty
		// map leaves only the programming configuration's views.
		final Map<String,GMAOObject> mapSources = this.getWorkWrapper().getWork().getSourceObjectsMap();
		final Iterator<GMAOObject> it = mapSources.values().iterator();
		while (it.hasNext()) {
			GMAOObject obj = it.next();
			// An object can match several flags. Maintenance alerts and DI objects both pull in
			// the same maintenance intervention views, so the second pass adds nothing new.
			if(obj.isMaintenanceAlert() && this.getMaintenanceInterventionConfiguration()!=null){
				for (IGTPViewType vt:this.getMaintenanceInterventionConfiguration().getSpatialViewMap().keySet()) {
					if(!viewMap.containsKey(vt)){
						viewMap.put(vt, this.getMaintenanceInterventionConfiguration().getSpatialViewMap().get(vt));
					}
				}
			}
			if(obj.isRegulationAlert() && this.getRegulationConfiguration()!=null){
				for (IGTPViewType vt:this.getRegulationConfiguration().getSpatialViewMap().keySet()) {
					if(!viewMap.containsKey(vt)){
						viewMap.put(vt, this.getRegulationConfiguration().getSpatialViewMap().get(vt));
					}
				}
			}
			if(obj.isRappelAlert() && this.getContractWarrantyConfiguration()!=null){
				for (IGTPViewType vt:this.getContractWarrantyConfiguration().getSpatialViewMap().keySet()) {
					if(!viewMap.containsKey(vt)){
						viewMap.put(vt, this.getContractWarrantyConfiguration().getSpatialViewMap().get(vt));
					}
				}
			}
			if(obj.isDI() && this.getMaintenanceInterventionConfiguration()!=null){
				for (IGTPViewType vt:this.getMaintenanceInterventionConfiguration().getSpatialViewMap().keySet()) {
					if(!viewMap.containsKey(vt)){
						viewMap.put(vt, this.getMaintenanceInterventionConfiguration().getSpatialViewMap().get(vt));
					}
				}
			}
			if(obj.isPRT() && this.getAuditDiagnosticConfiguration()!=null){
				for (IGTPViewType vt:this.getAuditDiagnosticConfiguration().getSpatialViewMap().keySet()) {
					if(!viewMap.containsKey(vt)){
						viewMap.put(vt, this.getAuditDiagnosticConfiguration().getSpatialViewMap().get(vt));
					}
				}
			}

			if(obj.isEFAlert() && this.getEFConfiguration()!=null){
				for (IGTPView vt:this.getEFConfiguration().getCountingPointViewList()) {
					// EF views come as a flat list, not a map. Each view's type is used as a key,
					// and every key maps to the whole counting-point list. Example: views of types
					// A, A and B give two keys, each mapped to all three views.
					if (!viewMap.containsKey(vt.getViewType())) {
						viewMap.put(vt.getViewType(), this.getEFConfiguration().getCountingPointViewList());
					}
				}
			}

		}
		return viewMap;
	}

	/**
	 * Initialize and return the patrimony rattach panel.
	 * @return the patrimony rattach panel.
	 */
	protected A3DObjectChoicePanel getPatrimonyRattachPanel(){
		if(patrimonyRattach==null){
			// The allowed object types are the content keys of the relation type
			// A3D_REL_DT_CONCERN_A3D_ID in the current workspace; when that relation type is
			// missing, null is passed to the choice panel.
			IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(),A3DFixedConstants.A3D_REL_DT_CONCERN_A3D_ID);
			List<String> lstOTid = null;
			if(relationType!=null){				
				lstOTid = new ArrayList<>(relationType.getContentMap().keySet());
			}
			patrimonyRattach = new A3DObjectChoicePanel(lstOTid,false);
			final Map<IGTPViewType,List<IGTPView>> viewMap = getPatrimonyViewMap();
			if(A3DUtils.mapNotNullOrEmpty(viewMap)){
				patrimonyRattach.setMapOfView(viewMap);
			}

			if(A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getConcernedObjectMap())){
				// The concerned objects are copied, so checkbox changes do not touch the work's
				// own map; manageOk writes the checked set back only when saving.
				patrimonyRattached = new HashMap<>();
				patrimonyRattached.putAll(this.getWorkWrapper().getWork().getConcernedObjectMap());
			}
			oldPatrimonyRattached = null;
			if(A3DUtils.mapNotNullOrEmpty(patrimonyRattached)){					
				// oldPatrimonyRattached is a separate copy kept for manageCancel. It stays null
				// when nothing is concerned, and setSelection is called only when there is a
				// selection to show.
				oldPatrimonyRattached = new HashMap<>(patrimonyRattached);
				patrimonyRattach.setSelection(patrimonyRattached,getSearchedObjPathByViewMap());
			}			
			// Checkbox changes are observed only in editable mode.
			if(!isInReadOnly() ){
				patrimonyRattach
				.addObserver(new ObjectChoiceAdapterObserver() {
					@Override
					public void onCheckBoxStateChanged(
							Set<?> lstSelectedObj) {
						WorkRequestDetailedPanel.this
						.manageCheckBoxStateChanged();
					}

				});
			}					
			// Being editable is not enough to enable the tree: enablePatrimonyRattach adds
			// conditions on status and sources.
			patrimonyRattach.setEnabled(this.enablePatrimonyRattach());
		}
		return this.patrimonyRattach;
	}

	/**
	 * To Indicates if the patrimony rattach panel can be modify or not.
	 * 
	 * @return true - if the patrimony rattach panel can be modify.
	 */
	protected boolean enablePatrimonyRattach(){
		// In creation the tree is always enabled. Otherwise it needs an editable panel, an empty
		// getSourceObjectsMapWithoutRight and a waiting status. Example: an existing, editable,
		// waiting DT with one entry in that map gets a disabled tree.
		return ( this.isInCreation() || (!this.isInReadOnly() 
				&& !A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getSourceObjectsMapWithoutRight())
				&& this.getWorkWrapper().isWaitingStatus()
				)
		);
	}

	/**
	 * Initialize and return the contract rattach panel.
	 * 
	 * @return the contract rattach panel.
	 */
	protected JPanel getContractRattachPanel(){
		if(contractRattachPanel==null){
			contractRattachPanel = new JPanel( new BorderLayout());
			// contratRattached and its snapshot oldContratRattached are read from the work here,
			// before the container is built, because getContractRattachPanelContainer and
			// getContractRattachDetailedPanel decide what to show from contratRattached.
			contratRattached = this.getWorkWrapper().getWork().getContract();			
			oldContratRattached	= contratRattached;
			// The link and unlink tool bar is added only when the panel is editable; in read-only
			// mode the buttons are never created, and contractRattachUnlinkBt stays null.
			if(!isInReadOnly()){
				contractRattachPanel.add(this.getContractRattachToolBar(),BorderLayout.PAGE_START);	
			}			
			contractRattachPanel.add(this.getContractRattachPanelContainer(),BorderLayout.CENTER);
		}
		return contractRattachPanel;
	}

	protected LinkedContractDetailledPanel getContractRattachDetailedPanel(){
		// Returns null when no contract is linked. manageLinkedContract clears the cached panel so
		// that the next call builds one for the newly linked contract. The linked object must be a
		// Contract for the cast.
		if(contractRattachDetailedPanel==null){
			if(contratRattached!=null){
				contractRattachDetailedPanel = new LinkedContractDetailledPanel(new ContractWrapper((Contract) contratRattached));
			}			
		}
		return contractRattachDetailedPanel;
	}

	/**
	 * Initialize and returns the container of the linked contract.
	 * @return the container of the linked contract.
	 */
	protected JPanel getContractRattachPanelContainer(){
		// Holds exactly one child: the detail panel when a contract is linked, otherwise a label.
		// manageLinkedContract swaps that child using the same layout constraints.
		if(contractRattachPanelContainer==null){
			contractRattachPanelContainer = new JPanel(new GridBagLayout());
			if(contratRattached!=null){
				contractRattachPanelContainer.add(this.getContractRattachDetailedPanel(), A3DUtils.createGridBagConstraint(0, 0,10, 10, 10, 10,GridBagConstraints.BOTH,1.0,0.01));
			}else{
				contractRattachPanelContainer.add(new JLabel("Aucun contrat associé"), A3DUtils.createGridBagConstraint(0, 0,10, 10, 10, 10,GridBagConstraints.NONE,GridBagConstraints.CENTER,1.0,0.01));
			}
		}
		return contractRattachPanelContainer;
	}

	/**
	 * Initialize and return the contract toolBar.
	 * @return the contract toolBar.
	 */
	protected A3DActionsButtonsPanel getContractRattachToolBar(){
		if(contractRattachToolBar==null){
			// The last argument of each button names the adapter callback that handles it,
			// matching the two methods overridden in getToolBarAdapter.
			contractRattachToolBar = new A3DActionsButtonsPanel();
			this.contractRattachToolBar.setNameShown(true);
			//to link a contract to the selected DT.
			contractRattachLinkBt = contractRattachToolBar.addNewJideActionButton("Associer un contrat", ImgResources.I_LINK_OBJECT_16x16, ImgResources.I_LINK_OBJECT_16x16, "Associer un contrat.", "onActionButtonNewEvent");
			//to unlink the current contract from the selected DT.
			contractRattachUnlinkBt = contractRattachToolBar.addNewJideActionButton("Délier le contrat", ImgResources.F_UNLINK_16x16, ImgResources.F_UNLINK_16x16, "Délier le contrat.", "onActionButtonDelHierarchyEvent");
			this.contractRattachLinkBt.setFocusable(false);
			this.contractRattachUnlinkBt.setFocusable(false);
			contractRattachToolBar.addMyA3DActionButtonsEvent(this.getToolBarAdapter());
			// Unlink is usable only while a contract is linked; manageLinkedContract keeps this in
			// step afterwards.
			this.contractRattachUnlinkBt.setEnabled(contratRattached!=null);
		}
		return contractRattachToolBar;
	}

	/**
	 * Initialize and return the {@link WorkRequestDetailedPanel#contractRattachToolBarAdapter}.
	 * 
	 * @return the {@link WorkRequestDetailedPanel#contractRattachToolBarAdapter}.
	 */ 
	protected A3DActionButtonsAdapterEvent getToolBarAdapter(){
		// Built once. The new action opens the contract selection dialog. The hierarchy-delete
		// action asks for confirmation and, if the user accepts, unlinks by passing null to
		// manageLinkedContract.
		if(contractRattachToolBarAdapter==null){
			contractRattachToolBarAdapter = new A3DActionButtonsAdapterEvent(){
				@Override
				public void onActionButtonNewEvent(){
					WorkRequestDetailedPanel.this
					.manageOpenContractDialog();
				}

				@Override
				public void onActionButtonDelHierarchyEvent(){
					if( A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(WorkRequestDetailedPanel.this),"Délier le contrat.", "En déliant le contrat, la demande de travaux ne sera plus prise en charge par celui-ci. Confirmez?")){
						WorkRequestDetailedPanel.this
						.manageLinkedContract(null);
					}
				}
			};
		}
		return contractRattachToolBarAdapter;
	}

	public WorkRequestsWrapper getWorkWrapper(){
		// The constructors receive a WorkRequestsWrapper, so this cast of the inherited objWrapper
		// matches it.
		return (WorkRequestsWrapper)this.objWrapper;
	}

	/**
	 * Gets the travaux programmation configuration.
	 * 
	 * @return the travaux programmation configuration
	 */
	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration(){
		// Only this configuration is cached, and a null lookup is retried on the next call. The
		// other configuration getters below fetch from their data managers on every call.
		if(this.config==null){
			this.config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return this.config;
	}

	/**
	 * Gets the maintenance intervention configuration.
	 * 
	 * @return the maintenance intervention configuration
	 */
	protected MaintenanceInterventionConfiguration getMaintenanceInterventionConfiguration(){
		return GMAODataManager.getMIDataManager().getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	}

	/**
	 * Gets the contract warranty configuration.
	 * 
	 * @return the contract warranty configuration
	 */
	protected ContractWarrantyConfiguration getContractWarrantyConfiguration(){
		return GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	}

	/**
	 * Gets the EF configuration.
	 * 
	 * @return the EF configuration
	 */
	protected EFConfiguration getEFConfiguration(){
		return GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	}

	/**
	 * Gets the audit diagnostic configuration.
	 * 
	 * @return the audit diagnostic configuration
	 */
	protected AuditDiagnosticConfiguration getAuditDiagnosticConfiguration(){
		return GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	}

	/**
	 * Gets the regulation configuration.
	 * 
	 * @return the regulation configuration
	 */
	protected RegulationConfiguration getRegulationConfiguration(){
		return GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	}

	@Override
	public void manageCancel() {
		// There are three paths. An existing DT with edits is rolled back in place. A DT in
		// creation is abandoned. Anything else, including a read-only or unmodified panel, just
		// closes.
		if((!this.isInReadOnly() && this.isModified()) || (isInCreation())){
			if(!this.isInCreation()){
				// Field 20/631 is asked to cancel its own changes first; when that returns false,
				// each annual value of the work reinitialises its composition instead.
				IGTPAttribute att =  this.getWorkWrapper().getObject().getA3DAttribute("20", "631");
				if(!this.getWorkRequestForm().getMapOfFields().get(att).onObjectCancelModification(this.getWorkWrapper().getObject())){
					Iterator<GMAOObject> it = this.getWorkWrapper().getWork().getAnnualValueDTMap().values().iterator();
					while (it.hasNext()) {
						GMAOObject oAV = it.next();
						oAV.reinitializeObjComposition();
					}
				}
				// The form is emptied and reloaded from the object, so these steps keep their
				// order: reset the values, clear the recorded edits, remove the category panels,
				// then call initalizeData.
				this.getWorkRequestForm().resetAttributesValues();
				this.getWorkRequestForm().getEnsModif().clear();
				this.getWorkRequestForm().getPanneauDesCategories().removeAll();
				this.getWorkRequestForm().initalizeData(getCurrentWrapper().getObject(), null);
				// Re-seeding the previous* fields matches them to the reloaded values, so the next
				// date edit derives from the restored dates.
				initializeAutoFill(this.getWorkWrapper());
				// The tree is cleared before the snapshot is reapplied, so objects checked since
				// opening do not stay checked.
				getPatrimonyRattachPanel().unselectAllNode();
				patrimonyRattach.setSelection(oldPatrimonyRattached,getSearchedObjPathByViewMap());
				// manageLinkedContract marks the panel modified, so
				// manageWorkRequestModification(false) must come after it to leave the panel clean
				// with OK disabled.
				this.manageLinkedContract( oldContratRattached );
				((JideTabbedPane)getMainComponent()).setSelectedIndex(0);
				this.manageWorkRequestModification( false );
				this.manageRefreshCostAttributesRows();
				// When the object type declares specific actions, the form is also closed after
				// the rollback.
				if(A3DUtils.mapNotNullOrEmpty(getCurrentWrapper().getObject().getTheObjectType().getSpecificActionMap())){
					this.eventCloseform();
				}
			}else{
				// In creation, the DT's old annual values are deleted for the current user before
				// the cancel event hands the wrapper to listeners.
				DT currDT = (DT)getCurrentWrapper().getGMAOObject();
				currDT.deleteOldAnnualValue( this.getUserId());
				this.eventNewObjCanceled(this.getCurrentWrapper());
			}

		}else{
			this.eventCloseform();
		}
	}

	protected boolean isUsedInMultipleCreation(){
		// Subclasses can return true to suppress the success message in manageOk; here the result
		// is always false.
		return false;
	}

	/**
	 * Build the list of the fiscal years between the DT planned date start and planned date end
	 * that have no annual value.
	 * @return the fiscal years without annual value.
	 */
	private List<String> allFiscalYearNotBetweenDTDates(){
		// Lists each year from the planned start year to the planned end year, both included, that
		// has no annual value. Example: start year Y, end year Y+2 and annual values for Y and Y+2
		// give [Y+1]. The list is empty when either date is empty or does not convert.
		List<String> fiscalYearNotInAnnVal = new ArrayList<>();
		if(A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateStart()) && 
				A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateEnd())){
			// Each date goes through formatDateToBDD and back to a Date, and retrieveCurrentYear
			// then takes its year.
			Date beginDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(getWorkWrapper().getWork().getPlannedDateStart()));
			Date endDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(getWorkWrapper().getWork().getPlannedDateEnd()));
			if(beginDate!=null && endDate!=null){
				int beginYear = DateFormalizer.retrieveCurrentYear(beginDate);
				int endYear = DateFormalizer.retrieveCurrentYear(endDate);
				Map<String, GMAOObject> mapAnnVal = this.getWorkWrapper().getWork().getAnnualValueDTMap();
				boolean annValExist = false;
				for(int i = beginYear; i <= endYear; i++){					
					Iterator<GMAOObject> it = mapAnnVal.values().iterator();
					while(it.hasNext()){
						GMAOObject annVal = it.next();
						// Each annual value must be an AnnualValueDT; its fiscal year is compared
						// as an int with the loop year.
						if(Integer.valueOf(((AnnualValueDT)annVal).getFiscalYear()) == i){
							annValExist = true;
							break;
						}
					}
					if(!annValExist){
						fiscalYearNotInAnnVal.add(String.valueOf(i));
					}
					// Reset for the next year, since the flag is declared outside the loop.
					annValExist = false;
				}
			}
		}
		return fiscalYearNotInAnnVal;
	}	

	/**
	 * Controll if all annual values are between the DT planned date start and the DT planned date end. If not, it returns a list 
	 * of the fiscal years that are outside       
	 * @return the fiscal years outside of the DT planned dates.
	 */
	private List<String> allFiscalYearsOutOfDTDates(){
		// Lists the fiscal year of every annual value that lies before the planned start year or
		// after the planned end year. Example: start year Y, end year Y+1 and values for Y-1 and Y
		// give [Y-1]. If two values outside the range share a year, that year appears twice.
		List<String> fiscalYearNotInAnnVal = new ArrayList<>();
		if(A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateStart()) && 
				A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateEnd())){
			Date beginDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(getWorkWrapper().getWork().getPlannedDateStart()));
			Date endDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(getWorkWrapper().getWork().getPlannedDateEnd()));
			if(beginDate!=null && endDate!=null){
				int beginYear = DateFormalizer.retrieveCurrentYear(beginDate);
				int endYear = DateFormalizer.retrieveCurrentYear(endDate);
				Map<String, GMAOObject> mapAnnVal = this.getWorkWrapper().getWork().getAnnualValueDTMap();
				Iterator<GMAOObject> it = mapAnnVal.values().iterator();
				// The values are copied into a list, and the checks run on the copy.
				List<GMAOObject> fiscalYearToVerify = new ArrayList<>();
				while(it.hasNext()){
					fiscalYearToVerify.add(it.next());
				}
				it = fiscalYearToVerify.iterator();
				while(it.hasNext()){
					GMAOObject annVal = it.next();
					if(Integer.valueOf(((AnnualValueDT)annVal).getFiscalYear()) < beginYear || Integer.valueOf(((AnnualValueDT)annVal).getFiscalYear()) > endYear){
						fiscalYearNotInAnnVal.add(String.valueOf(((AnnualValueDT)annVal).getFiscalYear()));
					}
				}
			}
		}
		return fiscalYearNotInAnnVal;
	}	



	public void manageOk() {
		// The save checks run in this order: form savability, planned and real date order, the
		// fiscal-year warning, a non-empty concerned-object selection, then the save itself. When
		// the form is not savable, the form tab is shown and nothing else happens.
		if(this.getWorkRequestForm().checkIfObjectIsSavable()){
			//Control if the BeginDate is before the EndDate
			boolean canContinue = true;
			if(A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateStart()) && 
					A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateEnd())){
				
					try {
						// A result from compareDate greater than zero means the start is after the
						// end, which blocks saving; equal dates pass. A parse failure also blocks,
						// and both cases lead to the incoherent dates message.
						if (0 < A3DDateUtils.compareDate(getWorkWrapper().getWork().getPlannedDateStart(),getWorkWrapper().getWork().getPlannedDateEnd())) {
							canContinue = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						canContinue = false;
					}
				
			}
			// The real dates are checked only when the planned ones passed.
			if(canContinue && A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getRealDateStart()) && 
					A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getRealDateEnd())){
				try {
					if (0 < A3DDateUtils.compareDate(getWorkWrapper().getWork().getRealDateStart(),getWorkWrapper().getWork().getRealDateEnd())) {
						canContinue = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					canContinue = false;
				}
			}			
			if(canContinue){
				boolean warningAccepted = true;
				// The warning is considered only when annual values exist. It lists the years in
				// the planned range that have no annual value, and the annual values outside that
				// range.
				if(A3DUtils.mapNotNullOrEmpty(getWorkWrapper().getWork().getAnnualValueDTMap())){
					List<String> allFiscalYearNotBetweenDTDatesValue = allFiscalYearNotBetweenDTDates();
					List<String> allFiscalYearsOutOfDTDatesValue = allFiscalYearsOutOfDTDates();
					if(A3DUtils.listNotNullOrEmpty(allFiscalYearsOutOfDTDatesValue) || A3DUtils.listNotNullOrEmpty(allFiscalYearNotBetweenDTDatesValue)){
						DTConfirmDialog avertissement = new DTConfirmDialog(OCUtils.getJFrame(this), true, allFiscalYearNotBetweenDTDatesValue, allFiscalYearsOutOfDTDatesValue,getWorkWrapper().getWork().getPlannedDateStart(),getWorkWrapper().getWork().getPlannedDateEnd());
						avertissement.setVisible(true);
						// isOk is read right after setVisible(true), so the dialog must block
						// until it closes; closing without accepting stops the save with no
						// message.
						warningAccepted = avertissement.isOk();
					}
				}
				if(warningAccepted){		
					// The checked objects are read from the tree, not from patrimonyRattached. An
					// empty selection switches to the patrimony tab and refuses the save.
					Map<String,IGTPObject> concernedObjMap = this.getPatrimonyRattachPanel().getCheckedObjectsMap();
					if(A3DUtils.mapNotNullOrEmpty(concernedObjMap)){
						// The selection and the current contract, which is null after an unlink,
						// are pushed into the work before saving.
						getWorkWrapper().getWork().setConcernedObjMap(concernedObjMap);
						getWorkWrapper().getWork().setContract(contratRattached);
						IGTPAttribute att = this.getWorkWrapper().getObject().getA3DAttribute("20", "631");
						// Field 20/631 stores its pending annual value changes before the object
						// is saved.
						this.getWorkRequestForm().getMapOfFields().get(att).onObjectSave();
						Map<String,Collection<String>> mapSaveReason = null;
						// save returns a map of reasons; null or empty means success. After
						// success the modified and creation flags are cleared and listeners are
						// notified.
						if(!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getCurrentWrapper().getGMAOObject().save(	DeskTopFrame.getDeskTopManager().getUserId(),false,true,true,true))){
							this.setModified(false);
							this.setInCreation(false);
							this.eventObjSave(getCurrentWrapper());
							if(!this.isUsedInMultipleCreation()){
								A3DOptionPane
								.showMessageDialog(
										OCUtils
										.getJFrame(this),
										"La demande de travaux a bien été enregistrée.");
							}					
						}
						// Called on both outcomes; manageSaveError shows its dialog only when the
						// reason map is non-empty.
						this.manageSaveError(mapSaveReason);
					}else {
						//On the patrimony attached panel
						this.getMainTabbedPane().setSelectedComponent(this.getPatrimonyRattachPanel());
						A3DOptionPane
						.showMessageDialog(
								OCUtils
								.getJFrame(this),
								"La demande de travaux ne concerne aucun objet du patrimoine.");
					}
				}
			}else{			
				A3DOptionPane
				.showMessageDialog(
						OCUtils
						.getJFrame(this),
						"Date de début et date de fin incohérentes.");
			}
		}else{
			//On the main properties form
			this.getMainTabbedPane().setSelectedComponent(this.getWorkRequestForm());			
		}
	}		

	public void manageSaveError(Map<String,Collection<String>> mapError){
		// Does nothing for a null or empty map. The message includes the object name, followed by
		// a space, only when a name exists.
		if(A3DUtils.mapNotNullOrEmpty(mapError)){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
					OCUtils.getJFrame(this),mapError,											
					"Sauvegarde impossible", "L'objet "+(A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName())? getCurrentWrapper().getObjectName()+" " : "")+"n'est pas sauvegardable.");
		}
	}

	public void manageWorkRequestModification(boolean modified){
		// Keeps the modified flag, the OK button and the listeners in step: true after any edit,
		// false after a cancel rollback.
		this.setModified(modified);
		this.validationButtonsPanel.setOKButtonEnabled(modified);
		this.eventObjChanged(this.isModified());
	}

	/**
	 * Manage the contract sent that can be null.
	 *
	 * @param contract the contract
	 */
	protected void manageLinkedContract(GMAOObject contract ){		
		// Marks the panel modified even when restoring the old contract, which is why manageCancel
		// clears the flag afterwards. The cached detail panel is dropped so that
		// getContractRattachDetailedPanel builds one for the new contract.
		this.manageWorkRequestModification(true);
		contractRattachDetailedPanel = null;
		contratRattached = contract;
		this.getContractRattachPanelContainer().removeAll();
		// The unlink button exists only when the tool bar was built, that is, in editable mode.
		if(this.contractRattachUnlinkBt!=null){
			this.contractRattachUnlinkBt.setEnabled(contratRattached!=null);	
		}
		if(contratRattached==null){
			this.getContractRattachPanelContainer().add(new JLabel("Aucun contrat associé"), A3DUtils.createGridBagConstraint(0, 0,10, 10, 10, 10,GridBagConstraints.NONE,GridBagConstraints.CENTER,1.0,0.01));
		}else{
			getContractRattachPanelContainer().add(this.getContractRattachDetailedPanel(), A3DUtils.createGridBagConstraint(0, 0,10, 10, 10, 10,GridBagConstraints.BOTH,1.0,0.01));
		}
		// Children were replaced after layout, so the container repaints and revalidates to show
		// the new one.
		this.getContractRattachPanelContainer().repaint();
		this.getContractRattachPanelContainer().revalidate();
	}

	private void manageCheckBoxStateChanged(){
		// Replaces the working selection with the tree's checked map and flags the panel modified.
		// This mirrors manageWorkRequestModification(true), always with true.
		patrimonyRattached = getPatrimonyRattachPanel().getCheckedObjectsMap();
		this.setModified(true);
		this.validationButtonsPanel.setOKButtonEnabled(true);
		this.eventObjChanged(true);
	}

	/**
	 * Initialize and return the {@link WorkRequestDetailedPanel#contractSelectionPanelDialog}.
	 * 
	 * @return the {@link WorkRequestDetailedPanel#contractSelectionPanelDialog}
	 */
	private ContractSelectionPanelDialog getContractSelectionPanelDialog(){
		if(contractSelectionPanelDialog==null){
			// Built once. It offers the contracts extracted from the sources without right and
			// preselects the contract linked at that moment; manageOpenContractDialog updates the
			// preselection each time the dialog is opened again.
			contractSelectionPanelDialog = new ContractSelectionPanelDialog(OCUtils.getJFrame(this),
					GMAOTPDataFactory.getTPDataFactory().extractContractsFromLstObj(getWorkWrapper().getWork().getSourceObjectsMapWithoutRight()),contratRattached);
		}
		return contractSelectionPanelDialog;
	}

	/**
	 * Open the contract selection dialog.
	 */
	protected void manageOpenContractDialog(){
		// getSelectedContract and isModified are read after setVisible(true), so the dialog must
		// block until it closes. Nothing changes when the dialog reports no modification.
		ContractSelectionPanelDialog dlg = this.getContractSelectionPanelDialog();
		dlg.setCheckContract( contratRattached!=null ? contratRattached.getObjectId() : null);
		dlg.setTitle("Lier un contrat.");
		dlg.setLocationRelativeTo(OCUtils.getJFrame(this));
		dlg.setVisible(true);
		GMAOObject newSelected = dlg.getSelectedContract();
		// manageLinkedContract also marks the panel modified, so the explicit call before it
		// repeats that step.
		if(dlg.isModified()){
			WorkRequestDetailedPanel.this
			.manageWorkRequestModification(true);
			manageLinkedContract(newSelected);
		}
	}
	
	
	/**
	 * Manage the modification of the planned start date in the main form.
	 * According to this new value, we update the planned end date or the planned period.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyDTPlannedDateStart(final IGTPAttribute at, final IGTPAttributeValue atValue){
		//We retrieve the field new value. 
		if (atValue != null) {			
			// A null attribute value or empty text sets the stored start to "". A value equal to
			// the stored start changes nothing. A stored period takes priority over a stored end:
			// with a period, the end is recomputed; with only an end, the period is recomputed.
			String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			// The check compares content, so any empty value, or a null mapped to "" on the line
			// above, is caught.
			if(curValue != null && !curValue.equals("")){
				if(previousPlannedDateStart == null || !previousPlannedDateStart.equals(curValue)){
					// Example: a stored period P and a new start S write S plus P, formatted by
					// formatDateToBDD, into end field 16/466; the period itself is kept.
					if(previousPlannedPeriod != null && !previousPlannedPeriod.equals("")){
						GregorianCalendar tmpBeginDate = A3DDateUtils
								.createCalendarFromBDDDate(curValue);
						try{
							A3DDateUtils.addTimeToCalendar(tmpBeginDate, previousPlannedPeriod);
							String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate
									.getTime());
							//1- We update the planned end date field
							final IGTPAttribute observed = this.
									getWorkRequestForm().
									getObject().
									getA3DAttribute("16", "466");
							// The end field is written only when it is present in the form and
							// editable, and previousPlannedDateEnd is updated only in that case.
							// The observer is off during the write, so
							// manageModifyDTPlannedDateEnd does not react to it.
							if(observed != null 
									&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){
								final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
								IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
								final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
								newValue.setValue(newDateAsSring);					
								if(currentValue.isAttributeEditionAllowed()){ 
									previousPlannedDateEnd = newValue.getValue();
									currentValue.setEnabledObjectValueObserver(false);
									currentValue.setUserValue(newValue);
									currentValue.setEnabledObjectValueObserver(true);								
								}
							}
						}catch (Exception e) {							
							e.printStackTrace();
						}						
					}else if(previousPlannedDateEnd != null && !previousPlannedDateEnd.equals("")){	
						try {
							//We check if the planned end date is bigger or equal than the new date
							if(0 <= A3DDateUtils.compareDate(previousPlannedDateEnd, curValue)){
								String durationTime = A3DDateUtils
										.substractDates(previousPlannedDateEnd,curValue);
								
								//2- We update the planned period field
								final IGTPAttribute observed = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "465");
								if(observed != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){						
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousPlannedPeriod= newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								// This keeps the stored start in step after the period is derived.
								previousPlannedDateStart = curValue;
							}else{
								// Rejected start: when the start field is editable, the stored
								// start becomes "" and the field is emptied on a separate thread
								// with its observer off; that thread turns the observer back on.
								// The message is then shown, and the method returns before the
								// stored start is updated.
								final IGTPAttribute origin = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "464");
								if(origin != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(origin)){
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(origin);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousPlannedDateStart= "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(
												new Runnable() {
													@Override
													public void run() {
														currentValue.setUserValue(null);
														currentValue.setEnabledObjectValueObserver(true);
													}
												}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Erreur de saisie : la date de début saisie est postérieure à la date de fin.");
								return;
							}
						} catch (Exception e) {							
							e.printStackTrace();
						}
					}
					// This runs on every changed start value, except the branch where the start
					// was rejected, which keeps the "" set just above.
					previousPlannedDateStart = curValue;
				}
			}else{
				// Empty text also clears the stored start, so later period or end edits stop
				// deriving from it.
				previousPlannedDateStart = "";
			}
		}else{
			previousPlannedDateStart = "";
		}
	}
	
	/**
	 * Manage the modification of the planned period in the main form.
	 * According to this new value, we update the planned end date.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */	
	private void manageModifyDTPlannedPeriod(final IGTPAttribute at, final IGTPAttributeValue atValue){
		if (atValue != null) {			
			// A new non-empty period, when a start is stored, gives end = start plus period,
			// written into 16/466; without a start, only the period is stored. Empty or null input
			// clears the stored period. No try block surrounds the date calls here, so exceptions
			// from them reach the caller.
			String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			if(curValue != null && !curValue.equals("")){
				if(previousPlannedPeriod == null || !previousPlannedPeriod.equals(curValue)){
					if(previousPlannedDateStart != null && !previousPlannedDateStart.equals("")){
						//1- We add the period to the begin date
						GregorianCalendar tmpBeginDate = A3DDateUtils
								.createCalendarFromBDDDate(previousPlannedDateStart);
						
						A3DDateUtils.addTimeToCalendar(tmpBeginDate, curValue);
						String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate
								.getTime());
						//2- We update the planned end date field
						final IGTPAttribute observed = this.
								getWorkRequestForm().
								getObject().
								getA3DAttribute("16", "466");
						if(observed != null 
								&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){
							final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
							IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
							final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
							newValue.setValue(newDateAsSring);					
							// previousPlannedDateEnd is set before the write and the observer is
							// off during it, so the end handler neither sees the write nor
							// recomputes the period.
							if(currentValue.isAttributeEditionAllowed()){ 
								previousPlannedDateEnd = newValue.getValue();
								currentValue.setEnabledObjectValueObserver(false);
								currentValue.setUserValue(newValue);
								currentValue.setEnabledObjectValueObserver(true);								
							}
						}
					}
					// The period is stored even when no start exists, so a later start edit can
					// compute the end from it.
					previousPlannedPeriod = curValue;
				}
			}else{
				previousPlannedPeriod = "";
			}
		}else{
			previousPlannedPeriod = "";
		}
	}


	/**
	 * Manage the modification of the planned end date in the main form.
	 * According to this new value, we update the planned period.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyDTPlannedDateEnd(final IGTPAttribute at, final IGTPAttributeValue atValue){
		if (atValue != null) {			
			// The new end is stored at once, before validation. With a stored start, an end not
			// before the start gives the period end minus start in 16/465, and an earlier end is
			// rejected. A rejected end does not return early, and when the end field is not
			// editable, it keeps the value as typed.
			String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			if(curValue != null && !curValue.equals("")){
				if(previousPlannedDateEnd == null || !previousPlannedDateEnd.equals(curValue)){
					previousPlannedDateEnd = curValue;
					if(previousPlannedDateStart != null && !previousPlannedDateStart.equals("")){							
						try {
							//We check if the new date bigger or equal than the previuous planned date start
							if(0 <= A3DDateUtils.compareDate(curValue, previousPlannedDateStart) ){
								String durationTime = A3DDateUtils
										.substractDates(curValue,previousPlannedDateStart);
								//We update the planned period field
								final IGTPAttribute observed = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "465");
								if(observed != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){						
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousPlannedPeriod= newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								previousPlannedDateEnd = curValue;
							}else{
								// Rejected end: when the end field is editable, the stored end
								// becomes "" and the field is emptied on a separate thread with
								// its observer off; the message is shown in every case.
								final IGTPAttribute origin = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "466");
								if(origin != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(origin)){
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(origin);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousPlannedDateEnd= "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(
												new Runnable() {
													@Override
													public void run() {
														currentValue.setUserValue(null);
														currentValue.setEnabledObjectValueObserver(true);
													}
												}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Erreur de saisie : la date de fin saisie est antérieure à la date de début.");
							}
						} catch (Exception e) {							
							e.printStackTrace();
						}
					}
				}
			}else{
				// Empty text clears the stored end, so later start or period edits stop deriving
				// from it.
				previousPlannedDateEnd = "";
			}
		}else{
			previousPlannedDateEnd = "";
		}
	}

	
	
	/**
	 * Manage the modification of the real start date in the main form.
	 * According to this new value, we update the real end date or the real period.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyDTRealDateStart(final IGTPAttribute at, final IGTPAttributeValue atValue){
		//We retrieve the field new value. 
		if (atValue != null) {			
			// Applies the rules of manageModifyDTPlannedDateStart to the real fields: 467 is the
			// start, 468 the period and 469 the end, with previousReal* as the stored values. A
			// stored real period recomputes the real end; otherwise a stored real end recomputes
			// the real period, or rejects a start that comes after it.
			String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			if(curValue != null && !curValue.equals("")){
				if(previousRealDateStart == null || !previousRealDateStart.equals(curValue)){
					if(previousRealPeriod != null && !previousRealPeriod.equals("")){
						GregorianCalendar tmpBeginDate = A3DDateUtils
								.createCalendarFromBDDDate(curValue);
						try{
							A3DDateUtils.addTimeToCalendar(tmpBeginDate, previousRealPeriod);
							String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate
									.getTime());
							//1- We update the real end date field
							final IGTPAttribute observed = this.
									getWorkRequestForm().
									getObject().
									getA3DAttribute("16", "469");
							if(observed != null 
									&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){
								final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
								IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
								final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
								newValue.setValue(newDateAsSring);					
								if(currentValue.isAttributeEditionAllowed()){ 
									previousRealDateEnd = newValue.getValue();
									currentValue.setEnabledObjectValueObserver(false);
									currentValue.setUserValue(newValue);
									currentValue.setEnabledObjectValueObserver(true);								
								}
							}
						}catch (Exception e) {							
							e.printStackTrace();
						}						
					}else if(previousRealDateEnd != null && !previousRealDateEnd.equals("")){	
						try {
							//We check if the real end date is bigger or equal than the new date
							if(0 <= A3DDateUtils.compareDate(previousRealDateEnd, curValue)){
								String durationTime = A3DDateUtils
										.substractDates(previousRealDateEnd,curValue);
								
								//2- We update the real period field
								final IGTPAttribute observed = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "468");
								if(observed != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){						
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousRealPeriod = newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								// As in the planned case, this keeps the stored real start in step.
								previousRealDateStart = curValue;
							}else{
								// Rejection path as in the planned case: clear the stored start
								// and the 467 field, show the warning, and return before the
								// stored start is updated.
								final IGTPAttribute origin = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "467");
								if(origin != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(origin)){
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(origin);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousRealDateStart = "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(
												new Runnable() {
													@Override
													public void run() {
														currentValue.setUserValue(null);
														currentValue.setEnabledObjectValueObserver(true);
													}
												}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Erreur de saisie : la date de début saisie est postérieure à la date de fin.");
								return;
							}
						} catch (Exception e) {							
							e.printStackTrace();
						}
					}
					previousRealDateStart = curValue;
				}
			}else{
				previousRealDateStart = "";
			}
		}else{
			previousRealDateStart = "";
		}
	}
	
	/**
	 * Manage the modification of the real period in the main form.
	 * According to this new value, we update the real end date.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */	
	private void manageModifyDTRealPeriod(final IGTPAttribute at, final IGTPAttributeValue atValue){
		if (atValue != null) {			
			// Mirrors manageModifyDTPlannedPeriod for 468: with a stored real start, start plus
			// period goes into 469, and the period is stored in every non-empty case.
			String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			if(curValue != null && !curValue.equals("")){
				if(previousRealPeriod == null || !previousRealPeriod.equals(curValue)){
					if(previousRealDateStart != null && !previousRealDateStart.equals("")){
						//1- We add the period to the begin date
						GregorianCalendar tmpBeginDate = A3DDateUtils
								.createCalendarFromBDDDate(previousRealDateStart);
						
						A3DDateUtils.addTimeToCalendar(tmpBeginDate, curValue);
						String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate
								.getTime());
						//2- We update the real end date field
						final IGTPAttribute observed = this.
								getWorkRequestForm().
								getObject().
								getA3DAttribute("16", "469");
						if(observed != null 
								&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){
							final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
							IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
							final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
							newValue.setValue(newDateAsSring);					
							if(currentValue.isAttributeEditionAllowed()){ 
								previousRealDateEnd = newValue.getValue();
								currentValue.setEnabledObjectValueObserver(false);
								currentValue.setUserValue(newValue);
								currentValue.setEnabledObjectValueObserver(true);
							}
						}
					}
					previousRealPeriod = curValue;
				}
			}else{
				previousRealPeriod = "";
			}
		}else{
			previousRealPeriod = "";
		}
	}


	/**
	 * Manage the modification of the real end date in the main form.
	 * According to this new value, we update the real period.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyDTRealDateEnd(final IGTPAttribute at, final IGTPAttributeValue atValue){
		if (atValue != null) {			
			// Mirrors manageModifyDTPlannedDateEnd for 469: the end is stored at once, then
			// checked against the stored real start. A valid end writes end minus start into 468;
			// an earlier one clears 469 when it is editable and shows a warning.
			String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			if(curValue != null && !curValue.equals("")){
				if(previousRealDateEnd == null || !previousRealDateEnd.equals(curValue)){
					previousRealDateEnd = curValue;
					if(previousRealDateStart != null && !previousRealDateStart.equals("")){							
						try {
							//We check if the new date bigger or equal than the previuous real date start
							if(0 <= A3DDateUtils.compareDate(curValue, previousRealDateStart) ){
								String durationTime = A3DDateUtils
										.substractDates(curValue,previousRealDateStart);
								//We update the real period field
								final IGTPAttribute observed = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "468");
								if(observed != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(observed)){						
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousRealPeriod= newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								previousRealDateEnd = curValue;
							}else{
								final IGTPAttribute origin = this.
										getWorkRequestForm().
										getObject().
										getA3DAttribute("16", "469");
								if(origin != null
										&& this.getWorkRequestForm().getMapOfFields().containsKey(origin)){
									final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(origin);
									if(currentValue.isAttributeEditionAllowed()){ 
										previousRealDateEnd = "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(
												new Runnable() {
													@Override
													public void run() {
														currentValue.setUserValue(null);
														currentValue.setEnabledObjectValueObserver(true);
													}
												}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Erreur de saisie : la date de fin saisie est antérieure à la date de début.");
							}
						} catch (Exception e) {							
							e.printStackTrace();
						}
					}
				}
			}else{
				previousRealDateEnd = "";
			}
		}else{
			previousRealDateEnd = "";
		}
	}




	/**
	 * Manage the modification of the estimated cost: the value is copied into the revised cost
	 * and, if the DT has a single annual value, into its estimated cost.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyDTEstimatedCost(final IGTPAttribute at, final IGTPAttributeValue atValue){
		// The estimated cost is written into revised cost field 20/462 when that field is present
		// and editable; unlike in the date handlers, the field's observer stays on during this
		// write. Example: typing 1000 into 461 puts 1000 into 462.
		if (atValue != null) {			
			final String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			String estimatedCost = curValue;
			final IGTPAttribute observed = this.getWorkRequestForm().getObject().getA3DAttribute("20", "462");			
			if(observed != null && this.getWorkRequestForm().getMapOfFields().containsKey(observed)){
				final A3DObjectValue currentValue = this.getWorkRequestForm().getMapOfFields().get(observed);
				IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
				final IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
				newValue.setValue(estimatedCost);					
				if(currentValue.isAttributeEditionAllowed()){
					currentValue.setUserValue(newValue);
				}
			}
			// The single annual value receives the estimated cost directly. With none or several,
			// nothing is written; with several, getListUneditableAttTypeCost locks these fields
			// anyway.
			if(A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getAnnualValueDTMap())
					&& this.getWorkWrapper().getWork().getAnnualValueDTMap().size() == 1){
						((AnnualValueDT)this.getWorkWrapper().getWork().getAnnualValueDTMap().values().iterator().next()).setEstimatedCost(estimatedCost);
				}			
		}
	}

	/**
	 * Manage the modification of the revised cost: if the DT has a single annual value, its revised cost is updated.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyRevisedCost(final IGTPAttribute at, final IGTPAttributeValue atValue){
		if (atValue != null) {			
			// The value is written through only when there is a single annual value; the revised
			// cost is not copied into any other field.
			final String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			String revisedCost = curValue;
			if(A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getAnnualValueDTMap())
					&& this.getWorkWrapper().getWork().getAnnualValueDTMap().size() == 1){
						((AnnualValueDT)this.getWorkWrapper().getWork().getAnnualValueDTMap().values().iterator().next()).setRevisedCost(revisedCost);
				}			
		}
	}

	/**
	 * Manage the modification of the engagement: if the DT has a single annual value, its engagement is updated.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyEngagement(final IGTPAttribute at, final IGTPAttributeValue atValue){
		if (atValue != null) {			
			// Engagement follows the same single-annual-value rule.
			final String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			String engagement = curValue;
			if(A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getAnnualValueDTMap())
					&& this.getWorkWrapper().getWork().getAnnualValueDTMap().size() == 1){
						((AnnualValueDT)this.getWorkWrapper().getWork().getAnnualValueDTMap().values().iterator().next()).setEngagement(engagement);
				}			
		}
	}



	/**
	 * Manage the modification of the real cost: if the DT has a single annual value, its real cost is updated.
	 * @param at the modified attribute
	 * @param atValue the new value
	 */
	private void manageModifyRealCost(final IGTPAttribute at, final IGTPAttributeValue atValue){		
		if (atValue != null) {			
			// Real cost follows the same rule; a null value becomes "" before it is written.
			final String curValue = (atValue.getValue() != null) ? atValue.getValue() : "";
			String realCost = curValue;
			if(A3DUtils.mapNotNullOrEmpty(this.getWorkWrapper().getWork().getAnnualValueDTMap())
					&& this.getWorkWrapper().getWork().getAnnualValueDTMap().size() == 1){
						((AnnualValueDT)this.getWorkWrapper().getWork().getAnnualValueDTMap().values().iterator().next()).setRealCost(realCost);
				}			
		}
	}
}
