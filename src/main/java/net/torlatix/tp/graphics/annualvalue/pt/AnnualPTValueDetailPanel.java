/*
 * Shows an annual work-programme value in a single-tab detail panel and handles its editing,
 * saving and cancelling. The tab's form is built lazily by getAnnualValueForm, which also
 * registers an observer so that a change to attribute "504" of category "20" rewrites attribute
 * "481" as that value plus the parent object's DT cost. Access flags are read in initData and feed
 * the information panel. Save, cancel and restore paths all clear the categories panel, rebuild
 * the form from the wrapped object and then call initializeAutoFill again.
 */
package net.torlatix.tp.graphics.annualvalue.pt;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

public class AnnualPTValueDetailPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 7130048989562872752L;
	
	/**
	 * Built once by getAnnualValueForm; every later access goes through that getter, so it is
	 * never rebuilt from scratch, only re-initialised.
	 */
	protected A3DObjectPropertiesMainPanel objectPanel;

	private TravauxProgrammationConfiguration config;
	
	/**
	 * The three flags stay false unless initData finds a configuration, so without one the
	 * information panel reports both missing accesses.
	 */
	private boolean haveRightModify;
	private boolean haveRightModifyPT;
	private boolean haveRightDelete;
	
	/**
	 * Snapshot of attribute id to string value taken when the panel is constructed; used by
	 * restoreInitialObjComposition.
	 */
	private Map<String, String> mapInitialValues;
	

	public AnnualPTValueDetailPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {
		super(objWrapper, isInCreation, readOnly);
		initMapInitialValues(objWrapper.getObject());
	}

	/**
	 * Attributes with a null id are skipped; if two categories hold the same id, the later one
	 * read overwrites the earlier entry.
	 */
	private void initMapInitialValues(IGTPObject currentObject) {
		Map<String, Map<String, IGTPAttribute>> composition = currentObject.getComposition();
		for (String catId : composition.keySet()) {
			for (IGTPAttribute att : composition.get(catId).values()) {
				if (att.getId() != null) {
					getMapInitialValue().put(att.getId(), att.getValue().getValue());
				}
			}
		}
	}

	@Override
	protected Component createMainComponent() {
		JideTabbedPane tab = new JideTabbedPane();
		tab.addTab("Valeur annuelle PT", getAnnualValueForm());
		return tab;
	}

	/**
	 * On first call the uneditable list and the read-only override are set before initalizeData,
	 * so the form is built with them already applied.
	 */
	protected A3DObjectPropertiesMainPanel getAnnualValueForm() {
		if (objectPanel == null) {
			objectPanel = new A3DObjectPropertiesMainPanel();			
			List<String> lst = getListUneditableAttributeType();				
			objectPanel.setOverrideRights(isInReadOnly());
			objectPanel.setListNoEditableA3DIDAttributesType(lst);
			objectPanel.initalizeData(getCurrentWrapper().getObject(), null);			
			initializeAutoFill();			
		}		
		return objectPanel;
	}

	public void initializeAutoFill() {
		getAnnualValueForm().addObserverField("20", "504", new IA3DObjectValueAdapter() {
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				manageModifyAdjustementCost(cat, at, atValue);
			}
		});
	}

	/**
	 * Example: an entered value "150" and a DT cost "1000.5" give 1150.5, written as "1150.5";
	 * with "" and "200" the result is "200.0"; with both empty, "481" is set to "".
	 */
	protected void manageModifyAdjustementCost(IGTPAttributeTypeCategory cat, IGTPAttribute at,
			IGTPAttributeValue atValue) {
		if (atValue != null) {
			String curAdjustmentCostValue = atValue.getValue();
			String curCostDTValue = ((AnnualValuePT)getAnnualPTValueWrapper().getGMAOObject()).getDtCost();
			Double newCostAsDouble = null;
			if (A3DStringUtils.stringNotNullOrEmpty(curAdjustmentCostValue) || A3DStringUtils.stringNotNullOrEmpty(curCostDTValue)) {
				newCostAsDouble = 0d;
				newCostAsDouble += A3DStringUtils.stringNotNullOrEmpty(curAdjustmentCostValue) ? Double.valueOf(curAdjustmentCostValue) : 0;
				newCostAsDouble += A3DStringUtils.stringNotNullOrEmpty(curCostDTValue) ? Double.valueOf(curCostDTValue) : 0;
			}
			// The target is only written when it has a field on the form and that field allows
			// editing.
			IGTPAttribute observed = getAnnualValueForm().getObject().getA3DAttribute("20", "481");
			if (observed != null && getAnnualValueForm().getMapOfFields().containsKey(observed)) {
				A3DObjectValue currentValue = getAnnualValueForm().getMapOfFields().get(observed);
				IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
				
				IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
				newValue.setValue(newCostAsDouble != null? newCostAsDouble.toString() : "");
				
				if(currentValue.isAttributeEditionAllowed()){
					// The observer is switched off around setUserValue so that this programmatic
					// write does not fire the field's own observer.
					currentValue.setEnabledObjectValueObserver(false);
					currentValue.setUserValue(newValue);			
					currentValue.setEnabledObjectValueObserver(true);
				}
			}
		}
	}
	
	/**
	 * Keys are category and attribute type joined as "20_<type>". "20_632" is added only when the
	 * object exists and either it or the panel is no longer in creation.
	 */
	private List<String> getListUneditableAttributeType() {		
		List<String> lst = new ArrayList<String>();
		String cat = "20" + "_";
		
		if(getAnnualPTValueWrapper().getObject() != null 
			&& (!getAnnualPTValueWrapper().getObject().isInCreation() 
				|| !isInCreation())){
			lst.add(cat + "632");
		}
		
		lst.add(cat + "480");
		// "20_504" stays editable only while the parent is in to-program, planned-without-budget
		// or proposed status.
		if(!getPTParent().isToProgramStatus()
				&& !getPTParent().isPlannedWithoutBudget()
				&& !getPTParent().isProposedStatus()){
			lst.add(cat + "504");
		}
		lst.add(cat + "481");
		lst.add(cat + "633");
		lst.add(cat + "463");
		return lst;
	}
	
	
	


	public AnnualPTValueWrapper getAnnualPTValueWrapper() {
		return (AnnualPTValueWrapper) objWrapper;
	}

	public PT getPTParent(){
		return getAnnualPTValueWrapper().getPTParent();
	}
	
	
	/**
	 * Any edit on the form marks the panel modified, which the superclass uses for the OK button
	 * and cancel behaviour.
	 */
	@Override
	protected void initEvents() {		
		if(getAnnualValueForm() != null){
			getAnnualValueForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
				@Override
				public void onObjectModified() {
					manageObjectModification(true);
				}
			});
		}
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// Returns null when both accesses are granted, so no information panel is shown.
		A3DToolTipPanel ttp = null;
		String info = "";

		if (!haveRightModifyPT) {
			info += "<br>" + OT_MODIFY + " \"PROGRAMME DE TRAVAUX\".";
		}
		
		if(!haveRightModify){
			info += "<br>" + OT_ACCESS + " \"VALEUR ANNUELLE PT\".";
		}
		if (A3DStringUtils.stringNotNullOrEmpty(info)) {
			if (isInReadOnly()) {
				info = FONT_RED + "L'objet est en lecture seule" + FONT_END + info;
			}
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body></html>");
		}
		return ttp;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		// A read-only panel gets no buttons at all; otherwise OK starts disabled until a
		// modification is reported.
		if (!isInReadOnly()) {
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

	
	protected void manageOk() {
		Map<String, Collection<String>> err = null;
		// If the form is not savable nothing happens and the panel stays open.
		if (getAnnualValueForm().checkIfObjectIsSavable()) {
			err = getCurrentWrapper().getGMAOObject().save(getUserId(), false);
			// On save errors the dialog lists them and the form keeps its edited values.
			if (A3DUtils.mapNotNullOrEmpty(err)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err,
						"Impossible de sauver l'objet", "L'objet " + getCurrentWrapper().getObjectName()
								+ " n'est pas sauvegardable.");
			} else {
				// In-creation is cleared before the uneditable list is recomputed below, so
				// "20_632" now becomes uneditable.
				setInCreation(false);
				setModified(false);
				eventObjSave(getCurrentWrapper());
				getAnnualValueForm().resetAttributesValues();
				getAnnualValueForm().getPanneauDesCategories().removeAll();
				getAnnualValueForm().initalizeData(getCurrentWrapper().getObject(), null);				
				manageObjectModification(false);
				initializeAutoFill();
				
				// The list is set after initalizeData here, so refreshAttributesRowsStatus is
				// needed to apply it to the rows already built.
				getAnnualValueForm().setListNoEditableA3DIDAttributesType(getListUneditableAttributeType());
				// Rafraichissement des lignes partout
				getAnnualValueForm().refreshAttributesRowsStatus("20");
				validationButtonsPanel.setOKButtonEnabled(false);
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La valeur annuelle à bien été enregistrée.");
				
				eventCloseform();
			}
		}

	}

	

	private Map<String, String> getMapInitialValue() {
		if (mapInitialValues == null) {
			mapInitialValues = new HashMap<>();
		}
		return mapInitialValues;
	}

	/**
	 * Enregistre l'objet et réinitialise le formulaire
	 * 
	 * @return la map des erreurs
	 */
	public Map<String, Collection<String>> saveCurrentObject() {
		// Unlike manageOk, the form is rebuilt whether or not save reports errors, the creation
		// flag is left as is, and the panel is not closed.
		Map<String, Collection<String>> err = null;
		if (getAnnualValueForm().checkIfObjectIsSavable()) {
			err = getCurrentWrapper().getGMAOObject().save(getUserId(), false);
			getAnnualValueForm().getEnsModif().clear();
			getAnnualValueForm().getPanneauDesCategories().removeAll();
			getAnnualValueForm().initalizeData(getCurrentWrapper().getObject(), null);
			initializeAutoFill();
		}
		// Never returns null: an empty map means either a clean save or that the object was not
		// savable.
		return err != null ? err : new HashMap<String, Collection<String>>();
	}

	@Override
	protected void initData() {		
		// Rights are read for the current wrapper's views only when a configuration exists for the
		// workspace.
		if (getTravauxProgrammationConfiguration() != null) {
			
			haveRightModifyPT = RightManager.getInstance().getObjectRight("464",
					7, getCurrentWrapper().getLstView());
			
			haveRightModify = RightManager.getInstance().getObjectRight("529",
					7, getCurrentWrapper().getLstView());
			haveRightDelete = RightManager.getInstance().getObjectRight("529",
					2, getCurrentWrapper().getLstView());
		}
	}

	@Override
	public void manageCancel() {
		// Reads as (not read-only and modified) or in creation; an unmodified or read-only panel
		// is simply closed.
		if (!isInReadOnly() && isModified() || isInCreation()) {
			if (!isInCreation()) {
				getAnnualValueForm().resetAttributesValues();
				getAnnualValueForm().getEnsModif().clear();
				getAnnualValueForm().getPanneauDesCategories().removeAll();
				getAnnualValueForm().initalizeData(getCurrentWrapper().getObject(), null);
				initializeAutoFill();
				// The flag is captured before manageObjectModification(false) clears it, so a
				// panel that was modified stays open showing the reloaded values.
				boolean modif = isModified();
				manageObjectModification(false);
				if (!modif) {
					eventCloseform();
				}
			} else {
				// A cancelled new object is handed back through eventNewObjCanceled instead of
				// being reset.
				eventNewObjCanceled(getCurrentWrapper());
			}
		} else {
			eventCloseform();
		}

	}

	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
		// Fetched for the workspace current at first call and cached after that.
		if (config == null) {
			config = GMAODataManager.getTPDataManager()
					.getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());

		}
		return config;
	}

	public boolean restoreInitialObjComposition() {
		if (A3DUtils.mapNotNullOrEmpty(mapInitialValues)) {
			 Map<String, Map<String, IGTPAttribute>> composition = getCurrentWrapper().getObject().getComposition();
			for (String catId : composition.keySet()) {
				for (IGTPAttribute att : composition.get(catId).values()) {
					if (att.getId() != null) { // ne pas supprimer le dummy
												// budget total
						String attTypeId = att.getAttributeType().getId();
						// Attributes created since construction have no snapshot entry and are
						// blanked; the others get their initial string back.
						if (!mapInitialValues.containsKey(att.getId())) {
							getCurrentWrapper().getObject().setAttributeStringValue(catId, attTypeId, "");
						} else {
							getCurrentWrapper().getObject().setAttributeStringValue(catId, attTypeId, mapInitialValues.get(att.getId()));
							
						}
					}
				}
			}
		}
		// False when no snapshot was taken, in which case the object is left untouched.
		return A3DUtils.mapNotNullOrEmpty(mapInitialValues);
	}

	public Map<IGTPAttribute, IGTPAttributeValue> getMapSavedValues() {
		return getAnnualValueForm().getMapOfSavedValues();
	}

	/**
	 * Meant to take a map from getMapSavedValues; the form is rebuilt from its own object rather
	 * than from the wrapper.
	 */
	public void restaureModifiedAnnualValue(Map<IGTPAttribute, IGTPAttributeValue> mapSavedValues) {
		getAnnualValueForm().resetAttributesValues(mapSavedValues);
		getAnnualValueForm().getEnsModif().clear();
		getAnnualValueForm().getPanneauDesCategories().removeAll();
		getAnnualValueForm().initalizeData(getAnnualValueForm().getObject(), null);	
		initializeAutoFill();
	}
	
}
