/*
 * Shows one work program, held in a WorkProgramsWrapper, as a tabbed detail panel. One tab is an
 * attribute form built from the wrapped object and the other lists the DT objects attached to it.
 * initializeAutoFill seeds six previous* fields from the object and registers observers on the
 * form. Editing a start date, end date or period in the planned or real group then recomputes
 * another field of that group, and editing adjustment-cost or annual-value fields refreshes the
 * cost rows. OK runs manageOk, which checks date order, sums costs from the attached DT objects
 * and saves. Cancel runs manageCancel, which reloads the form or discards a new object.
 */
package net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.A3DAnnualValueField;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.PT;

/**
 * Fills the create* and init* hooks of AbstractDetailedPanel. The superclass field objWrapper
 * holds the wrapper passed to each constructor, and getWorkWrapper casts it back. The form, tab
 * pane, requests panel and configuration are each built on first use and cached in fields.
 */
public class WorkProgramDetailedPanel extends AbstractDetailedPanel {
	
	private static final long serialVersionUID = 8584190292567816482L;
	
	/**
	 * Header lines for the tooltip built in createInformationPanel. The panel's read-only state
	 * picks one, and it is wrapped in a font colour before the list of reasons.
	 */
	public static String PT_R = "Le programme de travaux n'est pas éditable.";
	public static String PT_W = "Edition du programme de travaux.";
	public static String PT_PW = "Edition partielle du programme de travaux.";
	
	private JideTabbedPane 		mainTabbedPane;
	private JPanel 				workRequestRattachPanel, workRequestRattachPanelContainer;
	
	/**
	 * Attribute form for the wrapped object, created once by getWorkProgramsForm. Every handler
	 * below reads and writes field values through it, looking fields up in its map by
	 * IGTPAttribute.
	 */
	protected A3DObjectPropertiesMainPanel 		ptForm;
	
	/**
	 * Cached by getTravauxProgrammationConfiguration for the workspace that is current at the
	 * first call.
	 */
	private TravauxProgrammationConfiguration 	config;
	
	/**
	 * Set only in initData, and only when a configuration exists; otherwise it stays false. When
	 * false, createInformationPanel adds the missing-right line to the tooltip.
	 */
	protected boolean	havePTRightModify;
	
	//Attributes for dates auto-fill manage
	private String previousPlannedPeriod 	= null;
	/**
	 * This field and its five neighbours hold the last value seen for each planned and real start,
	 * end and period field. initializeAutoFill seeds them from the object and the modification
	 * handlers update them. A handler acts only when the incoming value differs from the stored
	 * one. An empty string marks a value as absent, so it is never used to derive another field.
	 */
	private String previousPlannedDateStart = null;
	private String previousPlannedDateEnd 	= null;
	private String previousRealPeriod 		= null;
	private String previousRealDateStart 	= null;
	private String previousRealDateEnd 		= null;

	/**
	 * Every constructor lets the superclass take the wrapper and its creation and read-only flags,
	 * then calls initializeAutoFill, which reads the wrapped object and registers observers on the
	 * form.
	 */
	public WorkProgramDetailedPanel(WorkProgramsWrapper wrapper, boolean inCreation, boolean readOnly) {
		super(wrapper, inCreation, readOnly);
		initializeAutoFill(wrapper);
	}

	/**
	 * Editable variant: read-only is passed as false.
	 */
	public WorkProgramDetailedPanel(WorkProgramsWrapper wrapper,	boolean inCreation) {
		super(wrapper, inCreation, false);
		initializeAutoFill(wrapper);
	}
	
	/**
	 * Existing object shown read-only: creation is false and read-only is true.
	 */
	protected WorkProgramDetailedPanel(WorkProgramsWrapper wrapper) {
		super(wrapper, false, true);
		initializeAutoFill(wrapper);
	}
	
	/**
	 * Initialize attribute for dates modification management
	 */
	protected void initializeAutoFill(WorkProgramsWrapper wrapper) {
		// All six reads cast the wrapped object to PT, so the wrapper must hold a PT. These values
		// are the baseline the date handlers first compare against.
		this.previousPlannedPeriod 		= ((PT)wrapper.getGMAOObject()).getPlannedPeriod();
		this.previousPlannedDateStart 	= ((PT)wrapper.getGMAOObject()).getPlannedDateStart();
		this.previousPlannedDateEnd 	= ((PT)wrapper.getGMAOObject()).getPlannedDateEnd();
		this.previousRealPeriod 		= ((PT)wrapper.getGMAOObject()).getRealPeriod();
		this.previousRealDateStart 		= ((PT)wrapper.getGMAOObject()).getRealDateStart();
		this.previousRealDateEnd 		= ((PT)wrapper.getGMAOObject()).getRealDateEnd();
		
		// Each of the six date and period attributes of category "16" gets its own handler. The
		// handlers share the previous* fields, so an edit to one field of a group can write a
		// derived field of the same group.
		getWorkProgramsForm().addObserverField("16", "464", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyPTPlannedDateStart(att, attValue);
			}
		});
		getWorkProgramsForm().addObserverField("16", "466", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyPTPlannedDateEnd(att, attValue);
			}
		});
		getWorkProgramsForm().addObserverField("16", "465", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyPTPlannedPeriod(att, attValue);
			}
		});
		getWorkProgramsForm().addObserverField("16", "467", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyPTRealDateStart(att, attValue);
			}
		});
		getWorkProgramsForm().addObserverField("16", "469", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyPTRealDateEnd(att, attValue);
			}
		});
		getWorkProgramsForm().addObserverField("16", "468", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyPTRealPeriod(att, attValue);
			}
		});
		
		//Attributes annual values
		getWorkProgramsForm().addObserverField("20", "631", "20", "631");
		// Four-argument registrations pair the annual-value attribute "20"/"631" with each of the
		// cost attributes "631", "633", "463", "480", "481" and "504" of the same category.
		getWorkProgramsForm().addObserverField("20", "631", "20", "633");
		getWorkProgramsForm().addObserverField("20", "631", "20", "463");
		getWorkProgramsForm().addObserverField("20", "631", "20", "480");
		getWorkProgramsForm().addObserverField("20", "631", "20", "481");
		getWorkProgramsForm().addObserverField("20", "631", "20", "504");
		
		// Adjustment cost
		getWorkProgramsForm().addObserverField("20", "504", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageModifyAdjustmentCost(att, attValue);
			}
		});
		// The "631" field reports two kinds of change. A cell edit copies that cell's totals into
		// the cost fields. An attribute value change recomputes which cost rows are locked.
		getWorkProgramsForm().addObserverField("20", "631", new IA3DObjectValueAdapter(){
			@Override
			public void onFieldModification(ICellField field) {
				manageAnnualFieldModification(field);
			}
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
				manageRefreshCostAttributesRows();
			}
		});
	}

	@Override
	protected JideTabbedPane createMainComponent() {
		this.mainComponent = getMainTabbedPane();
		return (JideTabbedPane)this.mainComponent;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// Builds HTML text from two conditions: the missing modify right and the archived state.
		// With neither condition, info stays empty and null is returned.
		A3DToolTipPanel ttp = null;
		String info = "";
		
		if (!havePTRightModify)
			info += "<br>" + OT_MODIFY + " \"PROGRAMME DE TRAVAUX\".";
		if (getWorkWrapper().isArchived())
			info += "<br>Le programme de travaux est archivé.";
		
		// Read-only state chooses the header line placed before the reasons. The header and
		// reasons are then wrapped in html and body tags for the tooltip.
		if (A3DStringUtils.stringNotNullOrEmpty(info)) {
			if (isInReadOnly())
				info = FONT_RED + PT_R + FONT_END + info;
			else if (!isInReadOnly())
				info = FONT_BLUE + PT_W + FONT_END + info;
			else if (!isInReadOnly())
				info = FONT_GREEN + PT_PW + FONT_END + info;
			
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body></html>");
		}
		
		return ttp;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		// Returns null, so there are no buttons, when the panel is read-only and not in creation.
		// A read-only panel in creation still gets buttons.
		if (isInReadOnly() && (!isInReadOnly() || !isInCreation()))
			return null;
		
		// Created once; later calls return the same panel. OK starts disabled, and
		// manageWorkRequestModification enables it when the form reports a change.
		if (this.validationButtonsPanel == null) {
			this.validationButtonsPanel = new A3DValidationButtonsPanel();
			this.validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				
				@Override
				public void onCancelButtonEvent() {
					manageCancel();
				}
				
				@Override
				public void onOkButtonEvent() {
					manageOk();
				}
			});
			this.validationButtonsPanel.setOKButtonEnabled(false);
		}
		
		return this.validationButtonsPanel;
	}

	@Override
	protected void initData() {
		// The right is looked up only when a configuration exists for the current workspace. The
		// lookup passes the current wrapper's view list to RightManager.
		if (getTravauxProgrammationConfiguration() != null) {
			this.havePTRightModify 		= RightManager.getInstance().getObjectRight("464", 7, 	getCurrentWrapper().getLstView());
		}
	}

	@Override
	protected void initEvents() {
		// Only an editable panel listens for form changes. Any reported modification marks the
		// panel modified and enables OK through manageWorkRequestModification.
		addRecursivelyMouseWheelListeners(this);
		
		if (!isInReadOnly())
			getWorkProgramsForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
				@Override
				public void onObjectModified() {
					manageWorkRequestModification(true);
				}
			});
	}
	
	/**
	 * Tab 0 is the attribute form and tab 1 the attached-requests panel. manageCancel returns to
	 * index 0, and manageOk selects the form when it cannot be saved.
	 */
	protected JideTabbedPane getMainTabbedPane() {
		if (this.mainTabbedPane == null) {
			this.mainTabbedPane = new JideTabbedPane();
			this.mainTabbedPane.addTab("Programme de travaux", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), 							getWorkProgramsForm());
			this.mainTabbedPane.addTab("Demande(s) de travaux associée(s)", 	ImgResources.getImageIcon(ImgResources.F_DOC_16x16), 			getWorkRequestRattachPanel());
		}		
		return this.mainTabbedPane;
	}
	
	protected A3DObjectPropertiesMainPanel getWorkProgramsForm() {
		if (this.ptForm == null) {
			// The form is first initialised with no object. If the wrapper holds one, the
			// override-rights flag and the locked-attribute list are set before the object is
			// loaded, so those settings are in place when its rows are built.
			this.ptForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			this.ptForm.initalizeData();
			if (getCurrentWrapper() != null && getCurrentWrapper().getObject() != null) {
				if (isInReadOnly())
					this.ptForm.setOverrideRights(isInReadOnly());
				List<String> lst = getListUneditableAttributesType();
				this.ptForm.setListNoEditableA3DIDAttributesType(lst);
				this.ptForm.initalizeData(getCurrentWrapper().getObject(), null);
				
				// Registered when the form is first built with an object, for the "631", "480",
				// "504" and "481" cost attributes of category "20".
				this.ptForm.addObserverField("20", "631", "20", "631");
				this.ptForm.addObserverField("20", "631", "20", "480");
				this.ptForm.addObserverField("20", "631", "20", "504");
				this.ptForm.addObserverField("20", "631", "20", "481");
				
				// Adjustment cost
				this.ptForm.addObserverField("20", "504", new IA3DObjectValueAdapter(){
					@Override
					public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
						manageModifyAdjustmentCost(att, attValue);
					}
				});
				this.ptForm.addObserverField("20", "631", new IA3DObjectValueAdapter(){
					@Override
					public void onFieldModification(ICellField field) {
						manageAnnualFieldModification(field);
					}
					@Override
					public void onFieldModification(IGTPAttributeTypeCategory category, IGTPAttribute att, IGTPAttributeValue attValue) {
						manageRefreshCostAttributesRows();
					}
				});
			}
		}
		
		return this.ptForm;
	}
	
	/**
	 * Recomputes the locked list, which depends on how many annual values the object has and
	 * whether it is refused. It then asks the form to update the rows of category "20". It is
	 * called after an annual-value change and after Cancel on an existing object.
	 */
	protected void manageRefreshCostAttributesRows() {
		//Refresh the list of uneditable rows
		getWorkProgramsForm().setListNoEditableA3DIDAttributesType(getListUneditableAttributesType());
		getWorkProgramsForm().refreshAttributesRowsStatus("20");
	}
	
	
	/**
	 * Get a list of uneditable attributes type
	 */
	private List<String> getListUneditableAttributesType() {
		// Keys have the form category + "_" + attribute id, for example "16_467". The identity
		// keys use the category id from A3DFixedConstants, and the cost keys come from
		// getListUneditableAttributesTypeCost.
		List<String> lst = new ArrayList<String>();
		//Identity attributes non editable
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		lst.add(cat + "477");	//objectType non-éditable
		lst.add(cat + "459");	//AttributeTypeCategory non-éditable
		lst.add(cat + "460");	//AttributeType non-éditable
		lst.add(cat + "517");	//Criticality non-éditable
		lst.add(cat + "476");	//isDimensioned non-éditable
		
		//Dates PT non editables
		cat = "16" + "_";
		lst.add(cat + "467"); //Date début réelle
		lst.add(cat + "468"); //Durée réelle
		lst.add(cat + "469"); //Date fin réelle
		
		//Annual values non editable
		lst.addAll(getListUneditableAttributesTypeCost());
		
		return lst;
	}
	
	
	/**
	 * Get a list of uneditable annual values attribute type
	 */
	private List<String> getListUneditableAttributesTypeCost() {
		// Attributes "480", "481", "633" and "463" are always locked. "504" is also locked when
		// the object has more than one annual value, for example two map keys, or else when the
		// wrapper reports it refused. With one annual value and a non-refused object it stays
		// editable, and manageModifyAdjustmentCost carries its value into that single annual
		// value.
		List<String> lst = new ArrayList<String>();

		//Annual fields non editable
		String cat = "20" + "_";
		lst.add(cat + "480"); //Coût des DT convertis en TpPT
		if (A3DUtils.mapNotNullOrEmpty(getWorkWrapper().getWork().getAnnualValuePTMap()) && getWorkWrapper().getWork().getAnnualValuePTMap().keySet().size() > 1)
			lst.add(cat + "504"); //Cost adjustment
		else if (getWorkWrapper().isRefused())
			lst.add(cat + "504"); //Cost adjustment
		lst.add(cat + "481"); //Adjusted cost
		lst.add(cat + "633"); //Montant engage
		lst.add(cat + "463"); //Couts réels
		
		return lst;
	}
	
	/**
	 * Adds the new adjustment to the object's cost DT value, treating each as 0 when empty. If
	 * both are empty the result stays null and the target field gets an empty string. Example:
	 * adjustment "150" and cost DT "1000" give 1150.0, written as "1150.0". A non-numeric string
	 * makes Double.valueOf throw NumberFormatException, which is not caught here.
	 */
	protected void manageModifyAdjustmentCost(IGTPAttribute at, IGTPAttributeValue atValue) {
		if (atValue != null) {
			String curAdjustmentCostValue 	= atValue.getValue();
			String curCostDTValue 			= ((PT)getWorkWrapper().getGMAOObject()).getCostDT();
			Double newCostAsDouble = null;
			if (A3DStringUtils.stringNotNullOrEmpty(curAdjustmentCostValue) || A3DStringUtils.stringNotNullOrEmpty(curCostDTValue)) {
				newCostAsDouble = new Double(0);
				newCostAsDouble += A3DStringUtils.stringNotNullOrEmpty(curAdjustmentCostValue) ? Double.valueOf(curAdjustmentCostValue) : 0;
				newCostAsDouble += A3DStringUtils.stringNotNullOrEmpty(curCostDTValue) ? Double.valueOf(curCostDTValue) : 0;
			}
			
			//Refresh the fields values
			IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("20", "481");
			
			// Attribute "481" is written only when the form has a field for it and edition is
			// allowed. The field is made editable just for the write and locked again afterwards.
			if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
				A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
				IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
				
				IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
				newValue.setValue(newCostAsDouble != null ? newCostAsDouble.toString() : "");

				if (currentValue.isAttributeEditionAllowed()) {
					currentValue.setFieldEditable(true);
					currentValue.setUserValue(newValue);
					currentValue.setFieldEditable(false);
				}
			}
			
			//Refresh the annual values
			if (A3DUtils.mapNotNullOrEmpty(getWorkWrapper().getWork().getAnnualValuePTMap()) && getWorkWrapper().getWork().getAnnualValuePTMap().size() == 1) {
				((AnnualValuePT)getWorkWrapper().getWork().getAnnualValuePTMap().values().iterator().next()).setCostAdjustment(curAdjustmentCostValue);
				((AnnualValuePT)getWorkWrapper().getWork().getAnnualValuePTMap().values().iterator().next()).setAdjustedCost(newCostAsDouble != null ? newCostAsDouble.toString(): "");
			}
		}
	}
	
	/**
	 * Walks every field of the form and, by the A3D id of its current attribute type, copies the
	 * matching total from the edited annual cell: "633" engagement, "463" real cost, "480" DT
	 * cost, "504" adjustment and "481" adjusted cost. Fields whose type has no A3D id are skipped.
	 * The cell must be an A3DAnnualValueField, or the casts throw. The method reads this.ptForm
	 * directly, which already exists because the observer that calls it was registered on that
	 * form.
	 */
	protected void manageAnnualFieldModification(ICellField field) {
		for (A3DObjectValue val : this.ptForm.getMapOfFields().values()) {
			IGTPAttributeType currentAttType = val.getCurrentAttributeType();
			if (currentAttType.getA3DId() != null) {
				
				IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
				
				if (currentAttType.getA3DId().equals("633")) {
					newValue.setValue(((A3DAnnualValueField)field).getEngagementAsString());
					val.setUserValue(newValue);
				}
				if (currentAttType.getA3DId().equals("463")) {
					newValue.setValue(((A3DAnnualValueField)field).getRealCostAsString());
					val.setUserValue(newValue);
				}
				if (currentAttType.getA3DId().equals("480")) {
					newValue.setValue(((A3DAnnualValueField)field).getDtCostAsString());
					val.setUserValue(newValue);
				}
				if (currentAttType.getA3DId().equals("504")) {
					newValue.setValue(((A3DAnnualValueField)field).getCostAdjustementAsString());
					val.setUserValue(newValue);
				}
				if (currentAttType.getA3DId().equals("481")) {
					newValue.setValue(((A3DAnnualValueField)field).getAdjustedCostAsString());
					val.setUserValue(newValue);
				}
			}
		}
	}
	
	/**
	 * Puts the container in the centre of a BorderLayout panel, so it takes the whole tab.
	 */
	protected JPanel getWorkRequestRattachPanel() {
		if (this.workRequestRattachPanel == null) {
			this.workRequestRattachPanel = new JPanel(new BorderLayout());
			this.workRequestRattachPanel.add(getWorkRequestRattachPanelContainer(), BorderLayout.CENTER);
		}
		return this.workRequestRattachPanel;
	}
	
	protected JPanel getWorkRequestRattachPanelContainer() {
		if (this.workRequestRattachPanelContainer == null) {
			this.workRequestRattachPanelContainer = new JPanel(new GridBagLayout());
			// Holds either the attached-requests panel built from the object's DT map, stretched
			// both ways, or a centred label when the map is null or empty. It is built once, so
			// the choice reflects the map as it was at the first call.
			PT currentProgram = (PT)getCurrentWrapper().getGMAOObject();
			if (A3DUtils.mapNotNullOrEmpty(currentProgram.getDTMap()))
				this.workRequestRattachPanelContainer.add(getWorkRequestRattachDetailedPanel(currentProgram.getDTMap()),A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.BOTH, 			1.0, 0.01));
			else
				this.workRequestRattachPanelContainer.add(new JLabel("Aucun DT associé"),					A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.NONE, 		GridBagConstraints.CENTER, 1.0, 0.01));
		}
		return this.workRequestRattachPanelContainer;
	}
	
	/**
	 * Protected hook that builds the requests view for the tab. A subclass can override it to show
	 * the DT map differently.
	 */
	protected JPanel getWorkRequestRattachDetailedPanel(Map<String, GMAOObject> dtMap) {
		return new CurrentWorkRequestsOfWorkProgramPanel(dtMap);
	}
	
	public WorkProgramsWrapper getWorkWrapper() {
		return (WorkProgramsWrapper)this.objWrapper;
	}
	
	/**
	 * Fetched once for the workspace that is current at the first call and then cached. A null
	 * result is not cached, so it is fetched again on the next call.
	 */
	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
		if (this.config == null) {
			this.config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		
		return this.config;
	}
	
	/**
	 * Returns false in this class; a subclass can override it.
	 */
	protected boolean isCreatedFromDT() {
		return false;
	}
	
	@Override
	public void manageCancel() {
		// Three cases. An existing object with unsaved edits in an editable panel is reloaded from
		// the object. A new object drops its annual values and raises the canceled event. Anything
		// else closes the form.
		if ((!isInReadOnly() && isModified()) || isInCreation()) {
			if (!isInCreation()) {
				//Reinitialize the cost values of an existing PT
				IGTPAttribute att = getWorkWrapper().getObject().getA3DAttribute("20", "631");			
				if (getWorkProgramsForm().getMapOfFields().get(att) != null) {
					getWorkProgramsForm().getMapOfFields().get(att).onObjectCancelModification(getWorkWrapper().getObject());
				}
				
				getWorkProgramsForm().resetAttributesValues();
				getWorkProgramsForm().getEnsModif().clear();
				getWorkProgramsForm().getPanneauDesCategories().removeAll();
				getWorkProgramsForm().initalizeData(getCurrentWrapper().getObject(), null);
				
				// Reseeding after the reload makes the date handlers compare against the object's
				// values instead of the abandoned edits.
				initializeAutoFill((WorkProgramsWrapper)getCurrentWrapper());
				
				((JideTabbedPane)getMainComponent()).setSelectedIndex(0);
				// Clears the modified flag and disables OK, and the next line relocks the cost
				// rows for the reloaded values.
				manageWorkRequestModification(false);
				
				//Initialize the cost rows
				manageRefreshCostAttributesRows();
			}
			else {
				// For a new object, annual values are removed through deleteOldAnnualValue and
				// then deleted one by one for the current user. The map is then emptied, so no
				// value stays attached.
				PT currPT = (PT)getCurrentWrapper().getGMAOObject();
				currPT.deleteOldAnnualValue(getUserId());
				Map<String, GMAOObject> currAnnualValuesPT = currPT.getAnnualValuePTMap();
				for (GMAOObject annualVal : currAnnualValuesPT.values()) {
					annualVal.delete(getUserId());
				}
				currPT.getAnnualValuePTMap().clear();
				
				eventNewObjCanceled(getCurrentWrapper());
			}
		}
		else
			eventCloseform();
	}
	
	protected boolean isUsedInMultipleCreation() {
		return false;
	}
	
	/**
	 * Runs only when the form says the object can be saved; otherwise the form tab is shown. It
	 * then checks both date pairs, rebuilds the cost totals from the attached DT objects, lets the
	 * annual field save its state and saves the object.
	 */
	public void manageOk() {
		if (getWorkProgramsForm().checkIfObjectIsSavable()) {
			boolean canContinueDate = true;
			
			//Check date
			if (A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateStart()) && A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getPlannedDateEnd())) {
				try {
					if (0 < A3DDateUtils.compareDate(getWorkWrapper().getWork().getPlannedDateStart(), getWorkWrapper().getWork().getPlannedDateEnd()))
						canContinueDate = false;
				} 
				catch (Exception e) {
					e.printStackTrace();
					canContinueDate = false;
				}
			}
			
			// The real pair is checked only if the planned pair passed.
			if (canContinueDate && A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getRealDateStart()) && A3DStringUtils.stringNotNullOrEmpty(getWorkWrapper().getWork().getRealDateEnd())) {
				try {
					if (0 < A3DDateUtils.compareDate(		getWorkWrapper().getWork().getRealDateStart(), getWorkWrapper().getWork().getRealDateEnd()))
						canContinueDate = false;
				} 
				catch (Exception e) {
					e.printStackTrace();
					canContinueDate = false;
				}
			}
			
			if (canContinueDate) {

				//First set the values for cost fields
				PT currentProgram = (PT)getCurrentWrapper().getGMAOObject();
				
				// The DT map is passed to loadDTMapComposition before the loop reads each entry's
				// costs.
				GMAODataManager.getTPDataManager().loadDTMapComposition(currentProgram.getDTMap());

				// Each total stays null until at least one DT has a non-empty value for it, so
				// with no values the field becomes an empty string rather than "0.0". Example:
				// revised costs "100" and "250" give a cost DT of 350.0.
				Double newCostDT = null;
				Double newAjustedCost = null;
				Double newRealCost = null;
				Double newEngagement = null;
				
				for (GMAOObject currentGMAOObj : currentProgram.getDTMap().values()) {
					DT	currentDT = (DT)currentGMAOObj;

					//Manage total cost
					if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRevisedCost())) {
						if (newCostDT == null)
							newCostDT = new Double(0);
						newCostDT = newCostDT + currentDT.getRevisedCostAsDouble();
					}
					
					//Manage real cost
					if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRealCost())) {
						if (newRealCost == null)
							newRealCost = new Double(0);
						newRealCost = newRealCost + currentDT.getRealCostAsDouble();
					}
					
					//Manage engagement
					if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getEngagement())) {
						if (newEngagement == null)
							newEngagement = new Double(0);
						newEngagement = newEngagement + currentDT.getEngagementAsDouble();
					}
				}
				
				//Manage adjusted cost
				if (newCostDT == null) {
					if (A3DStringUtils.stringNotNullOrEmpty(currentProgram.getCostAdjustment()))
						newAjustedCost = currentProgram.getCostAdjustmentAsDouble();
					else
						newAjustedCost = null;
				}
				else {
					if (A3DStringUtils.stringNotNullOrEmpty(currentProgram.getCostAdjustment()))
						newAjustedCost = newCostDT + currentProgram.getCostAdjustmentAsDouble();
					else
						newAjustedCost = newCostDT;
				}
				
				currentProgram.setCostDT(		newCostDT 		== null ? "" : newCostDT.toString());
				currentProgram.setAdjustedCost(	newAjustedCost 	== null ? "" : newAjustedCost.toString());
				currentProgram.setRealCost(		newRealCost		== null ? "" : newRealCost.toString());
				currentProgram.setEngagement(	newEngagement	== null ? "" : newEngagement.toString());
	

				//Then save the Pt
				IGTPAttribute att = getWorkWrapper().getObject().getA3DAttribute("20", "631");
				getWorkProgramsForm().getMapOfFields().get(att).onObjectSave();
				Map<String, Collection<String>> mapSaveReason = null;
				
				// save returns a map of reasons, and null or empty means success. Success clears
				// the modified and creation flags, raises the save event and, unless the panel is
				// used in multiple creation, confirms to the user. manageSaveError then runs in
				// every case and shows a dialog only when reasons exist.
				if (!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getCurrentWrapper().getGMAOObject().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true))) {
					setModified(false);
					setInCreation(false);
					eventObjSave(getCurrentWrapper());
					
					if (!isUsedInMultipleCreation())
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le programme de travaux a bien été enregistré.");
				}
				manageSaveError(mapSaveReason);
			}
			else
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Date de début et date de fin incohérentes.");
		}
		else
			getMainTabbedPane().setSelectedComponent(getWorkProgramsForm());
	}
	
	/**
	 * Manage save error
	 */
	public void manageSaveError(Map<String, Collection<String>> mapError) {
		// A null or empty map does nothing. Otherwise the dialog lists the reasons, and the
		// message includes the object name when it has one.
		if (A3DUtils.mapNotNullOrEmpty(mapError))
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapError, "Sauvegarde impossible", "L'objet " + (A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName()) ? getCurrentWrapper().getObjectName() + " " : "") + "n'est pas sauvegardable.");
	}
	
	
	/**
	 * Keeps the modified flag, the OK button and the change event in step. It uses
	 * validationButtonsPanel directly, and its callers here reach it only on panels that are not
	 * read-only, where createValidationPanel builds that panel.
	 */
	public void manageWorkRequestModification(boolean modified) {
		setModified(modified);
		this.validationButtonsPanel.setOKButtonEnabled(modified);
		eventObjChanged(isModified());
	}
	
	
	/**
	 * Manage modification of plannedDateStart field
	 */
	private void manageModifyPTPlannedDateStart(IGTPAttribute at, IGTPAttributeValue atValue) {
		// Reacts only to a non-empty value that differs from the stored start. If a planned period
		// is known, the end becomes start plus period. Otherwise, if an end is known and is not
		// before the new start, the period becomes end minus start. If the end is before the new
		// start, the start is cleared, an error is shown and the method returns with the stored
		// start empty. A null or empty value only clears the stored start.
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			if (curValue != null && !curValue.equals("")) {
				if (this.previousPlannedDateStart == null || !this.previousPlannedDateStart.equals(curValue)) {
					//Update the end date if we have a period
					if (this.previousPlannedPeriod != null && !this.previousPlannedPeriod.equals("")) {
						// The start string is turned into a calendar, the stored period is added
						// with addTimeToCalendar, and the result is formatted back to the stored
						// date form.
						GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(curValue);
						try {
							A3DDateUtils.addTimeToCalendar(tmpBeginDate, this.previousPlannedPeriod);
							String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate.getTime());
							
							//Update calculated field
							IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "466");
							
							// The end field is found through attribute "16"/"466", the one
							// observed by manageModifyPTPlannedDateEnd. Nothing is written when
							// the form has no field for it or edition is not allowed, and the
							// stored end then keeps its old value.
							if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
								A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
								IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
								
								IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
								newValue.setValue(newDateAsSring);
								
								if (currentValue.isAttributeEditionAllowed()) {
									// The stored end is set to the written value first, and the
									// field's observer is off during the write. The end handler
									// therefore does not recompute from this write.
									this.previousPlannedDateEnd = newValue.getValue();
									currentValue.setEnabledObjectValueObserver(false);
									currentValue.setUserValue(newValue);
									currentValue.setEnabledObjectValueObserver(true);
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					//No period, do date start and date end exist ?
					else if (this.previousPlannedDateEnd != null && !this.previousPlannedDateEnd.equals("")) {
						//Yes ? then update the period
						try {
							// Equal dates are accepted. The period is written to attribute
							// "16"/"465", the field observed by manageModifyPTPlannedPeriod.
							if (A3DDateUtils.compareDate(this.previousPlannedDateEnd, curValue) >= 0 ) {
								String durationTime = A3DDateUtils.substractDates(this.previousPlannedDateEnd, curValue);
								
								//Update calculated field
								IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "465");
								
								if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
									A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									
									IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousPlannedPeriod = newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								
								this.previousPlannedDateStart = curValue;
							}
							else {
								//Nullify the new value
								IGTPAttribute origin = getWorkProgramsForm().getObject().getA3DAttribute("16", "464");
								// The start field is cleared on a separate thread with its
								// observer off. That thread switches the observer back on after
								// clearing.
								final A3DObjectValue currentValue;
								
								if (origin != null && getWorkProgramsForm().getMapOfFields().containsKey(origin)) {
									currentValue = getWorkProgramsForm().getMapOfFields().get(origin);
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousPlannedDateStart = "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(new Runnable(){
											@Override
											public void run() {
												currentValue.setUserValue(null);
												currentValue.setEnabledObjectValueObserver(true);
											}
										}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(WorkProgramDetailedPanel.this), "Erreur de saisie : la date de début saisie est postérieure à la date de fin.");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// Reached after a derived write, or when neither a period nor an end was
				// available. The stored start then follows the accepted value, even when it did
				// not change.
				this.previousPlannedDateStart = curValue;
				
			}
			else
				this.previousPlannedDateStart = "";
		}
		else
			this.previousPlannedDateStart = "";
	}
	
	
	
	/**
	 * Manage modification of planned period field
	 */
	private void manageModifyPTPlannedPeriod(IGTPAttribute at, IGTPAttributeValue atValue) {
		// Only a known start lets a new period produce an end; with no start, the period is only
		// stored. An unchanged period does nothing. Unlike the date handlers, this method does not
		// catch exceptions from the date helpers, so they reach the caller.
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			if (curValue != null && !curValue.equals("")) {
				if (this.previousPlannedPeriod == null || !this.previousPlannedPeriod.equals(curValue)) {
					//Update the end date if we have a start date
					if (this.previousPlannedDateStart != null && !this.previousPlannedDateStart.equals("")) {
						GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(this.previousPlannedDateStart);
						A3DDateUtils.addTimeToCalendar(tmpBeginDate, curValue);
						String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate.getTime());
						
						//Update calculated field
						IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "466");
						
						if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
							A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
							IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
							
							IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
							newValue.setValue(newDateAsSring);
							
							if (currentValue.isAttributeEditionAllowed()) {
								this.previousPlannedDateEnd = newValue.getValue();
								currentValue.setEnabledObjectValueObserver(false);
								currentValue.setUserValue(newValue);
								currentValue.setEnabledObjectValueObserver(true);
							}
						}
					}
					this.previousPlannedPeriod = curValue;
					
				}
			}
			else
				this.previousPlannedPeriod = "";
		}
		else
			this.previousPlannedPeriod = "";
	}
	
	
	
	/**
	 * Manage modification of plannedDateEnd field
	 */
	private void manageModifyPTPlannedDateEnd(IGTPAttribute at, IGTPAttributeValue atValue) {
		// Stores the new end first. If a start is known, it writes end minus start to the period
		// field, or clears the end field and shows an error when the end is before the start,
		// leaving the stored end empty. Without a start, the end is only stored and no check
		// against a period is made.
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			if (curValue != null && !curValue.equals("")) {
				if (this.previousPlannedDateEnd == null || !this.previousPlannedDateEnd.equals(curValue)) {
					this.previousPlannedDateEnd = curValue;
					
					if (this.previousPlannedDateStart != null && !this.previousPlannedDateStart.equals("")) {
						
						try {
							if (A3DDateUtils.compareDate(curValue, this.previousPlannedDateStart) >= 0 ) {
								String durationTime = A3DDateUtils.substractDates(curValue, this.previousPlannedDateStart);
								
								//Update calculated field
								IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "465");
								
								if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
									A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									
									IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									
									// As in the start handler, the stored period is updated before
									// the write, so the period handler sees no change if it is
									// reached.
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousPlannedPeriod = newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								
								this.previousPlannedDateEnd = curValue;
							}
							else {
								//Nullify the new value
								IGTPAttribute origin = getWorkProgramsForm().getObject().getA3DAttribute("16", "466");
								final A3DObjectValue currentValue;
								
								if (origin != null && getWorkProgramsForm().getMapOfFields().containsKey(origin)) {
									currentValue = getWorkProgramsForm().getMapOfFields().get(origin);
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousPlannedDateEnd = "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(new Runnable(){
											@Override
											public void run() {
												currentValue.setUserValue(null);
												currentValue.setEnabledObjectValueObserver(true);
											}
										}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(WorkProgramDetailedPanel.this), "Erreur de saisie : la date de fin saisie est antérieure à la date de début.");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					
				}
			}
			else
				this.previousPlannedDateEnd = "";
		}
		else
			this.previousPlannedDateEnd = "";
	}
	
	
	/**
	 * Manage modification of realDateStart field
	 */
	private void manageModifyPTRealDateStart(IGTPAttribute at, IGTPAttributeValue atValue) {
		// Same steps as the planned start handler, applied to the real start, end and period
		// attributes "467", "469" and "468". Here the stored real start is updated only inside the
		// change check.
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			if (curValue != null && !curValue.equals("")) {
				if (this.previousRealDateStart == null || !this.previousRealDateStart.equals(curValue)) {
					//Update the end date if we have a period
					if (this.previousRealPeriod != null && !this.previousRealPeriod.equals("")) {
						GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(curValue);
						try {
							A3DDateUtils.addTimeToCalendar(tmpBeginDate, this.previousRealPeriod);
							String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate.getTime());
							
							//Update calculated field
							IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "469");
							
							if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
								A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
								IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
								
								IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
								newValue.setValue(newDateAsSring);
								
								if (currentValue.isAttributeEditionAllowed()) {
									this.previousRealDateEnd = newValue.getValue();
									currentValue.setEnabledObjectValueObserver(false);
									currentValue.setUserValue(newValue);
									currentValue.setEnabledObjectValueObserver(true);
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					//No period, do date start and date end exist ?
					else if (this.previousRealDateEnd != null && !this.previousRealDateEnd.equals("")) {
						//Yes ? then update the period
						try {
							// A known real end that is not before the new start gives a real
							// period of end minus start. An earlier end clears the start field and
							// returns.
							if (A3DDateUtils.compareDate(this.previousRealDateEnd, curValue) >= 0 ) {
								String durationTime = A3DDateUtils.substractDates(this.previousRealDateEnd, curValue);
								
								//Update calculated field
								IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "468");
								
								if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
									A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									
									IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousRealPeriod = newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								
								this.previousRealDateStart = curValue;
							}
							else {
								//Nullify the new value
								IGTPAttribute origin = getWorkProgramsForm().getObject().getA3DAttribute("16", "467");
								final A3DObjectValue currentValue;
								
								if (origin != null && getWorkProgramsForm().getMapOfFields().containsKey(origin)) {
									currentValue = getWorkProgramsForm().getMapOfFields().get(origin);
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousRealDateStart = "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(new Runnable(){
											@Override
											public void run() {
												currentValue.setUserValue(null);
												currentValue.setEnabledObjectValueObserver(true);
											}
										}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(WorkProgramDetailedPanel.this), "Erreur de saisie : la date de début saisie est postérieure à la date de fin.");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					this.previousRealDateStart = curValue;
				}
			}
			else
				this.previousRealDateStart = "";
		}
		else
			this.previousRealDateStart = "";
	}
	
	
	
	/**
	 * Manage modification of real period field
	 */
	private void manageModifyPTRealPeriod(IGTPAttribute at, IGTPAttributeValue atValue) {
		// Mirrors the planned period handler for the real group. A changed period with a known
		// real start writes start plus period to attribute "16"/"469". Exceptions from the date
		// helpers are not caught here either.
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			if (curValue != null && !curValue.equals("")) {
				if (this.previousRealPeriod == null || !this.previousRealPeriod.equals(curValue)) {
					//Update the end date if we have a start date
					if (this.previousRealDateStart != null && !this.previousRealDateStart.equals("")) {
						GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(this.previousRealDateStart);
						A3DDateUtils.addTimeToCalendar(tmpBeginDate, curValue);
						String newDateAsSring = A3DDateUtils.formatDateToBDD(tmpBeginDate.getTime());
						
						//Update calculated field
						IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "469");
						
						if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
							A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
							IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
							
							IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
							newValue.setValue(newDateAsSring);
							
							if (currentValue.isAttributeEditionAllowed()) {
								this.previousRealDateEnd = newValue.getValue();
								currentValue.setEnabledObjectValueObserver(false);
								currentValue.setUserValue(newValue);
								currentValue.setEnabledObjectValueObserver(true);
							}
						}
					}
					this.previousRealPeriod = curValue;
					
				}
			}
			else
				this.previousRealPeriod = "";
		}
		else
			this.previousRealPeriod = "";
	}
	
	
	
	/**
	 * Manage modification of realDateEnd field
	 */
	private void manageModifyPTRealDateEnd(IGTPAttribute at, IGTPAttributeValue atValue) {
		// Mirrors the planned end handler for the real group. The stored real end is replaced
		// before the comparison, so an end before the start leaves it empty after the field is
		// cleared.
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			if (curValue != null && !curValue.equals("")) {
				if (this.previousRealDateEnd == null || !this.previousRealDateEnd.equals(curValue)) {
					this.previousRealDateEnd = curValue;
					
					if (this.previousRealDateStart != null && !this.previousRealDateStart.equals("")) {
						
						try {
							// The end must not be before the stored real start. Otherwise
							// attribute "16"/"469" is cleared on a separate thread and an error is
							// shown.
							if (A3DDateUtils.compareDate(curValue, this.previousRealDateStart) >= 0 ) {
								String durationTime = A3DDateUtils.substractDates(curValue, this.previousRealDateStart);
								
								//Update calculated field
								IGTPAttribute observed = getWorkProgramsForm().getObject().getA3DAttribute("16", "468");
								
								if (observed != null && getWorkProgramsForm().getMapOfFields().containsKey(observed)) {
									A3DObjectValue currentValue = getWorkProgramsForm().getMapOfFields().get(observed);
									IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
									
									IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
									newValue.setValue(durationTime);
									
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousRealPeriod = newValue.getValue();
										currentValue.setEnabledObjectValueObserver(false);
										currentValue.setUserValue(newValue);
										currentValue.setEnabledObjectValueObserver(true);
									}
								}
								
								this.previousRealDateEnd = curValue;
							}
							else {
								//Nullify the new value
								IGTPAttribute origin = getWorkProgramsForm().getObject().getA3DAttribute("16", "469");
								final A3DObjectValue currentValue;
								
								if (origin != null && getWorkProgramsForm().getMapOfFields().containsKey(origin)) {
									currentValue = getWorkProgramsForm().getMapOfFields().get(origin);
									if (currentValue.isAttributeEditionAllowed()) {
										this.previousRealDateEnd = "";
										currentValue.setEnabledObjectValueObserver(false);
										new Thread(new Runnable(){
											@Override
											public void run() {
												currentValue.setUserValue(null);
												currentValue.setEnabledObjectValueObserver(true);
											}
										}).start();
									}
								}
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(WorkProgramDetailedPanel.this), "Erreur de saisie : la date de fin saisie est antérieure à la date de début.");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					
				}
			}
			else
				this.previousRealDateEnd = "";
		}
		else
			this.previousRealDateEnd = "";
	}
}
