/*
 * Shows and edits one contract reminder (rappel) through a properties form that is built on first
 * use. Once the form reports a change, OK and Cancel are enabled. On OK the form's own savability
 * check runs first, then the reminder's checks, alone and against its contract; any reasons found
 * are merged into an error dialog, otherwise the save is published. Cancel either drops a new
 * object or rolls the form back to its clone. Observers registered here are told when OK is
 * pressed on a savable form.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.detail;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.model.RappelWrapper;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

public class RappelDetailledPanel extends AbstractDetailedPanel {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1102945820028739033L;

	/** Formulaire des propriétés du rappel **/
	protected A3DObjectPropertiesMainPanel rappelForm;

	/**
	 * Each observer's onPerimeterSaved runs before the reminder's validity checks, so it fires
	 * even when the save is then refused.
	 */
	private List<IRappelPerimeterObserver> lstObs = new ArrayList<IRappelPerimeterObserver>();

	public RappelDetailledPanel(final IObjectWrapper objWrapper, final boolean isInCreation, final boolean readOnly) {
		super(objWrapper, isInCreation, readOnly);
	}

	@Override
	protected Component createMainComponent() {
		return getRappelForm();
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		return null;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		// In read-only mode no buttons are built and null is returned. The OK button starts
		// disabled until the form reports a modification.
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

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {
		// The listener uses validationButtonsPanel, which createValidationPanel builds only when
		// not read-only, hence the same guard.
		if (!isInReadOnly()) {
			getRappelForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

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

	/**
	 * Crée le formulaire du rappel à la première demande.
	 * 
	 * @return le formulaire du rappel
	 */
	protected A3DObjectPropertiesMainPanel getRappelForm() {
		// The form is built once and later calls return the same instance. Without a wrapped
		// object it keeps only the empty initalizeData call, with no field links and no clone.
		if (rappelForm == null) {
			rappelForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			rappelForm.initalizeData();
			if ((getRappelWrapper() != null) && (getRappelWrapper().getObject() != null)) {
				rappelForm.setOverrideRights(isInReadOnly());
				rappelForm.initalizeData(getRappelWrapper().getObject(), null);
				// Attributes 363 and 324 are linked in both directions. restaureModifiedRappel and
				// manageCancel register the same pair again after rebuilding or restoring the
				// form.
				rappelForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363",
						A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "324");
				rappelForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "324",
						A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363");
				// manageCancel rolls the form back with restoreCloneComposition, and manageOk
				// refreshes the clone with updateCloneComposition after a successful save.
				rappelForm.makeCloneComposition();
			}
		}

		return rappelForm;
	}

	/**
	 * Values returned here can later be passed to restaureModifiedRappel to put the form back to
	 * them.
	 */
	public Map<IGTPAttribute, IGTPAttributeValue> getMapSavedValues() {
		return getRappelForm().getMapOfSavedValues();
	}

	/**
	 * Resets the attribute values from the map, empties the modification set and the category
	 * panel, then reinitialises the form on the same object and registers the 363/324 links again.
	 * The clone composition is not taken again here.
	 */
	public void restaureModifiedRappel(final Map<IGTPAttribute, IGTPAttributeValue> mapSavedValues) {
		getRappelForm().resetAttributesValues(mapSavedValues);
		getRappelForm().getEnsModif().clear();
		getRappelForm().getPanneauDesCategories().removeAll();
		getRappelForm().initalizeData(getRappelForm().getObject(), null);
		getRappelForm().addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363",
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "324");
		getRappelForm().addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "324",
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363");
	}

	public RappelWrapper getRappelWrapper() {
		return (RappelWrapper) objWrapper;
	}

	public void manageOk() {
		// On nettoie les champs invalides
		getRappelForm().cleanInvalidField();
		// On ne sauvegarde QUE SI l'objet est sauvegardable
		if (getRappelForm().checkIfObjectIsSavable()) {
			// A reminder with no perimeter, or a perimeter with no contract, is only logged;
			// nothing is saved and the buttons stay as they are.
			ContractPerimeter cp = getRappelWrapper().getRappel().getPerimeter();
			if (cp != null) {
				Contract c = cp.getContract();
				if (c != null) {
					for (IRappelPerimeterObserver obs : getLstObserver()) {
						obs.onPerimeterSaved();
					}
					// Each check returns reasons keyed by string, and a null or empty map counts
					// as no problem. Both checks run before the contract's start and end dates are
					// cleared.
					Map<String, Collection<String>> isSavableContract =
							getRappelWrapper().getRappel().isSavable(c, false);
					Map<String, Collection<String>> isSavable = getRappelWrapper().getRappel().isSavable();
					c.setDateStart(null);
					c.setDateEnd(null);
					if (A3DUtils.mapNotNullOrEmpty(isSavableContract) || A3DUtils.mapNotNullOrEmpty(isSavable)) {

						// Merges both maps of reasons. For example, contract reasons {A:[x]} and
						// the reminder's own reasons {A:[y], B:[z]} give {A:[x, y], B:[z]}.
						Map<String, Collection<String>> mapReason = new HashMap<String, Collection<String>>();
						if (A3DUtils.mapNotNullOrEmpty(isSavableContract)) {
							mapReason.putAll(isSavableContract);
						}
						if (A3DUtils.mapNotNullOrEmpty(isSavable)) {
							if (mapReason.isEmpty()) {
								mapReason.putAll(isSavable);
							} else {
								for (Map.Entry<String, Collection<String>> etr : isSavable.entrySet()) {
									if (!mapReason.containsKey(etr.getKey())) {
										mapReason.put(etr.getKey(), new ArrayList<String>());
									}
									mapReason.get(etr.getKey()).addAll(etr.getValue());
								}
							}
						}
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
								OCUtils.getJFrame(this), mapReason, "Rappel invalide", "");
					} else {
						// On success the form's clone is refreshed, the save is published and
						// creation mode is left, with OK disabled until the next change.
						getRappelForm().updateCloneComposition();
						eventObjSave(getRappelWrapper());
						setModified(false);
						setInCreation(false);
						validationButtonsPanel.setOKButtonEnabled(false);
					}

				} else {
					log("Impossible de récupérer le contrat contenant le périmètre de rappel (id="
							+ cp.getObjectId() + ").", true);
				}
			} else {
				log("Impossible de récupérer le périmètre contenant le rappel (id="
						+ getRappelWrapper().getObjectId() + ").", true);
			}

		}
	}

	@Override
	public void manageCancel() {
		// Cancel acts only on a new object, or on an editable one with pending changes; in any
		// other case it does nothing.
		if ((!isInReadOnly() && isModified()) || isInCreation()) {
			if (isInCreation()) {
				eventNewObjCanceled(getRappelWrapper());
			} else {
				// This branch implies the panel is not read-only and is modified. The form is
				// rolled back to its clone, its modification set is emptied and the 363/324 links
				// are registered again.
				getRappelForm().restoreCloneComposition();
				getRappelForm().getEnsModif().clear();
				getRappelForm().addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363",
						A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "324");
				getRappelForm().addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "324",
						A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363");

				validationButtonsPanel.setOKButtonEnabled(false);
				setInCreation(false);
				setModified(false);
			}
		}

	}

	/**
	 * @return the lstObs
	 */
	private List<IRappelPerimeterObserver> getLstObserver() {
		// The list is recreated if the field is null, so addObserver and removeObserver never work
		// on null.
		if (lstObs == null) {
			lstObs = new ArrayList<IRappelPerimeterObserver>();
		}
		return lstObs;
	}

	public void addObserver(IRappelPerimeterObserver obs) {
		getLstObserver().add(obs);
	}

	public void removeObserver(IRappelPerimeterObserver obs) {
		getLstObserver().remove(obs);
	}

}
