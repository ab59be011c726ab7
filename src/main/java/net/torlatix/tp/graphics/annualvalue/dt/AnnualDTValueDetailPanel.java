/*
 * Shows and edits one annual DT value object in a single-tab property form, and locks category 20
 * fields according to the parent DT's origin and status. The constructor records each identified
 * attribute's value so that restoreInitialObjComposition can write those values back later. The
 * form is built on first access. Each rebuild, after OK, save, cancel or restore, clears the
 * category panel, reinitializes it from the object and registers the 20/461 field observer again.
 * That observer copies the 20/461 value into 20/462 when 20/462 is editable. initData reads the
 * user's rights, and read-only mode gives no OK/Cancel panel.
 */
package net.torlatix.tp.graphics.annualvalue.dt;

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
import net.torlatix.tp.graphics.annualvalue.dt.table.model.AnnualDTValueWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.DT;

public class AnnualDTValueDetailPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 7130048989562872752L;

	private A3DObjectPropertiesMainPanel objectPanel = null;
	private TravauxProgrammationConfiguration config = null;
	
	
	/**
	 * These stay false unless initData finds a configuration. Only the two modify flags are read
	 * here, by createInformationPanel.
	 */
	private boolean haveRightModify = false;
	private boolean haveRightModifyDT = false;
	private boolean haveRightDelete = false;
	/**
	 * Created on first use by getMapInitialValue, but restoreInitialObjComposition reads the field
	 * directly rather than through that getter.
	 */
	private Map<String, String> mapInitialValues =null;//to save ini attributes values when annual dt value save


	public AnnualDTValueDetailPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {
		super(objWrapper, isInCreation, readOnly);
		initMapInitialValues(objWrapper.getObject());
	}

	/**
	 * Walks every category of the object and stores each attribute's value string under its
	 * attribute id. Attributes with a null id are skipped, and a repeated id keeps the last value
	 * read.
	 */
	private void initMapInitialValues(IGTPObject currentObject) {
		Map<String, Map<String, IGTPAttribute>> composition =currentObject.getComposition();
		for(String catId: composition.keySet()){
			for (  IGTPAttribute att:composition.get(catId).values()){
				if(att.getId()!=null){
					getMapInitialValue().put(att.getId(), att.getValue().getValue());
				}
			}
		}
		
	}

	@Override
	protected Component createMainComponent() {
		JideTabbedPane tab = new JideTabbedPane();
		tab.addTab("Valeur annuelle DT", getAnnualValueForm());
		return tab;
	}

	/**
	 * Built once and cached. Rights override and locked types are set before initalizeData so the
	 * first build applies them. The autofill observer is attached only afterwards because the
	 * fields exist only once the data is initialized.
	 */
	A3DObjectPropertiesMainPanel getAnnualValueForm() {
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

	/**
	 * Returns "20_" plus type id for each locked field. For a non-manual parent DT in triggered
	 * status on an existing object, the list is 20_632, 20_461, 20_462, 20_633, 20_463. 20_632
	 * stays editable only when both the wrapped object and this panel are in creation.
	 */
	protected List<String> getListUneditableAttributeType() {
		List<String> lst = new ArrayList<String>();
		String cat = "20_";
		// debutAplicable
		if (getAnnualDTValueWrapper().getObject() != null && (!getAnnualDTValueWrapper().getObject().isInCreation() || !isInCreation()))
			lst.add(cat + "632");
		// vOLUMEParent
		if (getDTParent().isManualOrigin()) {
			if (getDTParent().isWaitingStatus() || getDTParent().isPTToProgramStatus()) {
				// ne rien mettre
			} else {
				lst.add(cat + "461");
			}
		} else {
			lst.add(cat + "461");
		}
		// isDefinitif = me DT Parent est en new status de validation
		if (getDTParent().isWaitingStatus() || getDTParent().isValidatedStatus() || getDTParent().isPTToProgramStatus()) {
			// ne rien mettre
		} else {
			lst.add(cat + "462");
		}
		// is Firme
		if (getDTParent().isTriggeredStatus() || getDTParent().isCurrentStatus() || getDTParent().isRealisedStatus() || getDTParent().isPTPlanifiedStatus()) {
			lst.add(cat + "633");
		}
		// is budgetFirme
		if (getDTParent().isTriggeredStatus() || getDTParent().isCurrentStatus() || getDTParent().isRealisedStatus()) {
			lst.add(cat + "463");
		}

		return lst;
	}

	public AnnualDTValueWrapper getAnnualDTValueWrapper() {
		return (AnnualDTValueWrapper) objWrapper;
	}

	public  DT getDTParent() {
		return getAnnualDTValueWrapper().getDTParent();
	}

	/**
	 * Called when field 20/461 changes. It builds a fresh value of 20/462's type holding the same
	 * string and applies it only if 20/462 allows editing. A null new value is ignored, and a null
	 * string is copied as "".
	 */
	private void manageModifyEstimatedCost(IGTPAttribute at, IGTPAttributeValue atValue) {
		if (atValue != null) {
			String curValue = atValue.getValue() != null ? atValue.getValue() : "";
			String estimatedCost = curValue;
			IGTPAttribute observed = getAnnualValueForm().getObject().getA3DAttribute("20", "462");
			if (observed != null) {
				if (getAnnualValueForm().getMapOfFields().containsKey(observed)) {
					A3DObjectValue currentValue = getAnnualValueForm().getMapOfFields().get(observed);
					IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
					IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();// recuperer new value IA3DAttributevalue
					newValue.setValue(estimatedCost);
					if (currentValue.isAttributeEditionAllowed()) {
						currentValue.setUserValue(newValue);
					}
				}
			}
		}
	}

	/**
	 * Any modification reported by the form marks the panel as modified.
	 */
	@Override
	protected void initEvents() {
		if (getAnnualValueForm() != null) {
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
		A3DToolTipPanel ttp = null;

		String info = "";

		// Each missing modify right adds one line to the notice. If both rights are held, no panel
		// is returned and the read-only banner is not shown either.
		if (!haveRightModifyDT) {
			info += "<br>" + OT_MODIFY + " \"DEMANDE DE TRAVAUX\".";
		}
		if (!haveRightModify) {
			info += "<br>" + OT_MODIFY + " \"VALEUR ANNUELLE DT\".";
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
		// In read-only mode no button panel is created, so manageOk and manageCancel are never
		// triggered from buttons.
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

			// OK starts disabled and is disabled again after a successful save.
			validationButtonsPanel.setOKButtonEnabled(false);

			return validationButtonsPanel;
		} else {
			return null;
		}
	}
	
	/**
	 * Does nothing unless the form reports the object as savable.
	 */
	protected void manageOk() {
		Map<String, Collection<String>> err = null;
		if (getAnnualValueForm().checkIfObjectIsSavable()) {
			if (A3DUtils.mapNotNullOrEmpty(err)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Impossible de sauver l'objet",
						"L'objet " + getCurrentWrapper().getObjectName() + " n'est pas sauvegardable.");
			} else {
				// Creation and modified flags are cleared before the save event, so listeners see
				// a settled panel.
				setInCreation(false);
				setModified(false);
				eventObjSave(getCurrentWrapper());
				// The form is rebuilt from the saved object, and the observer is attached again
				// because the old fields were discarded.
				getAnnualValueForm().getEnsModif().clear();
				getAnnualValueForm().getPanneauDesCategories().removeAll();
				getAnnualValueForm().initalizeData(getCurrentWrapper().getObject(), null);
				initializeAutoFill();
				manageObjectModification(false);
				// Locks are recomputed after rebuilding. Since creation is now off, 20_632 becomes
				// locked even if it was editable while creating.
				getAnnualValueForm().setListNoEditableA3DIDAttributesType(getListUneditableAttributeType());
				getAnnualValueForm().refreshAttributesRowsStatus("20");
				validationButtonsPanel.setOKButtonEnabled(false);
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La valeur annuelle à bien été enregistrée.");
				eventCloseform();
			}
		}

	}

	/**
	 * Registers on the current 20/461 field instance, so it must be called again after every
	 * initalizeData.
	 */
	public void initializeAutoFill() {
		getAnnualValueForm().addObserverField("20", "461", new IA3DObjectValueAdapter() {
			
			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				manageModifyEstimatedCost(at, atValue);
				
			}
		});
		
	}
	private Map<String, String> getMapInitialValue() {
		if(mapInitialValues ==null){
			mapInitialValues=new HashMap<String, String>();
		}
		return mapInitialValues;
	}


	
	/**
	 * Saves with the current user id and then rebuilds the form the same way manageOk does. When
	 * the form is not savable, nothing is saved and an empty map is returned.
	 */
	public Map<String, Collection<String>> saveCurrentObject() {
		
		Map<String, Collection<String>> err = null;
		if (getAnnualValueForm().checkIfObjectIsSavable()) {
			 err = getCurrentWrapper().getGMAOObject().save(getUserId(), false);
			 getAnnualValueForm().getEnsModif().clear();
			 getAnnualValueForm().getPanneauDesCategories().removeAll();
			 getAnnualValueForm().initalizeData(getCurrentWrapper().getObject(), null);
			 initializeAutoFill();
		}
		return err == null ? new HashMap<String, Collection<String>>(): err;// never return null

	}
	


	/**
	 * With no configuration for the workspace, every right flag stays false.
	 */
	@Override
	protected void initData() {
		if (getTravauxProgrammationConfiguration() != null) {
			haveRightModifyDT = RightManager.getInstance().getObjectRight("461", 7, getCurrentWrapper().getLstView());
			haveRightModify = RightManager.getInstance().getObjectRight("528", 7, getCurrentWrapper().getLstView());
			haveRightDelete = RightManager.getInstance().getObjectRight("528", 2, getCurrentWrapper().getLstView());
		}

	}
	@Override
	public void manageCancel() {
		// A new object is simply cancelled. An existing, modified, editable object is reset to its
		// values and the form is rebuilt. Every other case closes the form.
		if ((!isInReadOnly() && isModified()) || isInCreation()) {
			if (!isInCreation()) {
				getAnnualValueForm().resetAttributesValues();
				getAnnualValueForm().getEnsModif().clear();
				getAnnualValueForm().getPanneauDesCategories().removeAll();
				getAnnualValueForm().initalizeData(getCurrentWrapper().getObject(), null);
				initializeAutoFill();
				// Read before manageObjectModification(false), so the decision to close uses the
				// state from before that call.
				boolean modif = isModified();
				manageObjectModification(false);
				if (!modif) {
					eventCloseform();
				}
			} else {
				eventNewObjCanceled(getCurrentWrapper());

			}

		} else {

			eventCloseform();

		}

	}
	
	/**
	 * Cached for the current workspace. If the lookup returns null, it is retried on the next
	 * call.
	 */
	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
		if (config == null) {
			config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}

		return config;

	}
	
	/**
	 * Writes the recorded values back into the wrapped object. It returns false and changes
	 * nothing when no values were recorded.
	 */
	public boolean restoreInitialObjComposition() {
		if (A3DUtils.mapNotNullOrEmpty(mapInitialValues)) {
			Map<String, Map<String, IGTPAttribute>> composition = getCurrentWrapper().getObject().getComposition();
			for(String catId: composition.keySet()){
				for (  IGTPAttribute att:composition.get(catId).values()){
					String attTypeId = att.getAttributeType().getId();
					// Example: an attribute recorded as id a1 with "10" is set back to "10". An
					// attribute without an id, or one added after construction, is set to "".
					if(att.getId()!=null && mapInitialValues.containsKey(att.getId())){
						getCurrentWrapper().getObject().setAttributeStringValue(catId, attTypeId, mapInitialValues.get(att.getId()));
					}else{
						getCurrentWrapper().getObject().setAttributeStringValue(catId, attTypeId, "");
					}
				}
			}
		}
		return A3DUtils.mapNotNullOrEmpty(mapInitialValues);
	}


	/**
	 * Pairs with restaureModifiedAnnualValue, which takes this map back to refill the form.
	 */
	public Map<IGTPAttribute, IGTPAttributeValue> getMapSavedValues() {
		return getAnnualValueForm().getMapOfSavedValues();
	}


	/**
	 * Puts the given saved values back into the form and rebuilds it from the same object. The
	 * volume observer is attached again to the rebuilt fields.
	 */
	public void restaureModifiedAnnualValue(Map<IGTPAttribute, IGTPAttributeValue> mapSavedValues) {
		getAnnualValueForm().resetAttributesValues(mapSavedValues);
		getAnnualValueForm().getEnsModif().clear();
		getAnnualValueForm().getPanneauDesCategories().removeAll();
		getAnnualValueForm().initalizeData(getAnnualValueForm().getObject(), null);
		initializeAutoFill();
		
	}


}
