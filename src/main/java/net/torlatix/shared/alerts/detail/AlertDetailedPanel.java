/*
 * Shows one alert from its AlertWrapper in a lazily built properties form with OK and Cancel
 * buttons. Unless the panel is read-only, any form edit marks the panel modified, enables both
 * buttons and signals the change. OK saves the alert and reports errors or success. Cancel either
 * reloads the form and clears the modified state, or closes the form when nothing is to be undone.
 */
package net.torlatix.shared.alerts.detail;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.objects.alert.Alert;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

public class AlertDetailedPanel extends AbstractDetailedPanel{

	private static final long serialVersionUID = -6012075355701658733L;
	private A3DObjectPropertiesMainPanel alertForm;
	
	public AlertDetailedPanel(final AlertWrapper wrapper){
		super(wrapper, false, false);
	}

	@Override
	protected void initEvents() {
		// In read-only mode no observer is attached, so the form never marks the panel modified.
		if(!isInReadOnly()){
			getAlertForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
				
				@Override
				public void onObjectModified() {
					setModified(true);
					validationButtonsPanel.setOKButtonEnabled(true);
					validationButtonsPanel.setCancelButtonEnabled(true);
					eventObjChanged(true);
				}
			});
		}
	}
	
	
	@Override
	protected void initData() {
		
	}
	
	
	@Override
	protected Component createMainComponent() {
		return getAlertForm();
	}
	
	
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		return null;
	}
	
	@Override
	protected A3DValidationButtonsPanel createValidationPanel(){
		// Read-only panels get no button panel; otherwise one instance is created once and reused,
		// with OK disabled until the form reports a change.
		if(!isInReadOnly()){
			if(validationButtonsPanel == null){
				validationButtonsPanel = new A3DValidationButtonsPanel();
				validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent(){

					@Override
					public void onCancelButtonEvent() {
						manageCancel();
					}

					@Override
					public void onOkButtonEvent() {
						manageOK();	
					}
				});
				validationButtonsPanel.setOKButtonEnabled(false);
			}
			return validationButtonsPanel;
		}
		return null;
	}
	
	/**
	 * The attribute with A3D identifier 2_24 is made non-editable before the form is filled from
	 * the wrapper's object.
	 */
	protected A3DObjectPropertiesMainPanel getAlertForm(){
		if(alertForm == null){
			alertForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			List<String> lstA3DNotEditableFields = new ArrayList<String>();
			lstA3DNotEditableFields.add("2_24");
			alertForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			alertForm.setListNoEditableA3DIDAttributesType(lstA3DNotEditableFields);
			alertForm.initializeData(getAlertWrapper().getObject(), null, false);
		}
		return alertForm;
	}

	public Alert getAlert() {
		return getAlertWrapper().getAlert();
	}
	
	public AlertWrapper getAlertWrapper(){
		return (AlertWrapper) getCurrentWrapper();
	}

	/**
	 * Returns a new list on each call; manageCancel applies these five identifiers as the
	 * non-editable attributes when it rebuilds the form.
	 */
	private List<String> getLstNoEditableFields(){
		List<String> lstNoEditable = new ArrayList<String>();
		String cat = "2_";
		lstNoEditable.add(cat+"6");
		lstNoEditable.add(cat+"13");
		lstNoEditable.add(cat+"24");
		lstNoEditable.add(cat+"379");
		lstNoEditable.add(cat+"10");
		return lstNoEditable;
	}
	
	
	
	
	/**
	 * Does nothing without a current wrapper or when the form reports the object unsavable. A
	 * result map that passes mapNotNullOrEmpty is shown as save errors and the panel stays
	 * modified. Otherwise success is shown, the modified flag is cleared and listeners are told of
	 * the save.
	 */
	protected void manageOK(){
		if(getCurrentWrapper() != null){
			if(getAlertForm().checkIfObjectIsSavable()){
				String name = A3DStringUtils.stringNotNullOrEmpty(getAlert().getName()) ? getAlert().getName()+" " : "";
				Map<String, Collection<String>> res = getAlert().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);
				if(A3DUtils.mapNotNullOrEmpty(res)){
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors de la sauvegarde", "L'alerte "+name+"n'est pas sauvegardable");
				}
				else{
					A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "L'alerte \""+name+"\" a été sauvegardée avec succès.");
					setModified(false);
					eventObjSave(getAlertWrapper());
				}
			}
		}
	}
	
	@Override
	public void manageCancel(){
		// Resets only for an edited, editable panel or one in creation. The form is cleared and
		// reloaded from its own object, its modification set is emptied and OK is disabled. Both
		// flags are then cleared before listeners hear of the cancellation.
		if((!isInReadOnly() && isModified() )|| isInCreation()){
			getAlertForm().resetAttributesValues();
			getAlertForm().getPanneauDesCategories().removeAll();
			getAlertForm().setListNoEditableA3DIDAttributesType(getLstNoEditableFields());
			getAlertForm().initalizeData(getAlertForm().getObject(), null);
			getAlertForm().getEnsModif().clear();
			if(validationButtonsPanel != null){
				validationButtonsPanel.setOKButtonEnabled(false);
			}
			setInCreation(false);
			setModified(false);
			eventObjChanged(false);
			eventExistingObjCanceled(getCurrentWrapper());
		}
		else{
			eventCloseform();
		}
	}
}
