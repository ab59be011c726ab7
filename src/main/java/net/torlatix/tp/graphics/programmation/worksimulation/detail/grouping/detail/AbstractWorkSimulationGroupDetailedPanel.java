/*
 * Shows and edits one work-simulation group in a detail panel, with a factory that picks the
 * concrete panel from the group's kind. initData works out the read-only state from object rights,
 * archiving and a subclass check, and that state then shapes the info tooltip, the OK button and
 * the property form. getGroupForm builds the form lazily and takes a snapshot of the object, which
 * manageOk refreshes after a save and manageCancel restores. Subclasses plug in through
 * checkSpecificRight, manageSpecificOk, manageSpecificCancel and resetSpecificWorkSimulationGroup.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationCICClassificationGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationPeriodGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationPlaceGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationRegulationFamilyGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationWorkConditionGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.model.WorkSimulationGroupWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * Not declared abstract, yet the factory only ever returns subclasses, and the hooks at the end of
 * the class default to no-ops.
 */
public class AbstractWorkSimulationGroupDetailedPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = 3483547876483461580L;

	/**
	 * Header messages put in front of the tooltip reasons: GROUP_R in red when the panel is
	 * read-only, GROUP_W in blue otherwise.
	 */
	public static String GROUP_R = "Le regroupement n'est pas éditable.";
	public static String GROUP_W = "Edition du regroupement.";
	public static String GROUP_PW = "Edition partielle du regroupement.";

	protected JideTabbedPane tabbedPane;
	private A3DObjectPropertiesMainPanel groupForm;

	private TravauxProgrammationConfiguration config;

	/**
	 * Set in initData and read by createInformationPanel, so initData has to run first for the "no
	 * modify right" reason to be correct.
	 */
	private boolean haveGroupRightModify;

	private boolean refreshTree;

	protected String checkSpecificRight;

	protected boolean checkSpecificRightLoaded;

	/**
	 * Tests the group kinds in a fixed order and returns the first match; a null wrapper or a
	 * group of none of the five kinds gives null, so callers must handle that.
	 */
	public static AbstractWorkSimulationGroupDetailedPanel createWorkSimulationGroupDetailedPanel(WorkSimulationGroupWrapper workSimulationGroupWrapper, boolean inCreation, boolean readOnly) {
		if(workSimulationGroupWrapper != null) {
			if(workSimulationGroupWrapper.getWorkSimulationGroup().isWorkSimulationPeriodGroup()) {
				return new WorkSimulationPeriodGroupDetailedPanel(workSimulationGroupWrapper, inCreation, readOnly);
			}
			else if(workSimulationGroupWrapper.getWorkSimulationGroup().isWorkSimulationPlaceGroup()) {
				return new WorkSimulationPlaceGroupDetailedPanel(workSimulationGroupWrapper, inCreation, readOnly);
			}
			else if(workSimulationGroupWrapper.getWorkSimulationGroup().isWorkSimulationCICClassificationGroup()) {
				return new WorkSimulationCICClassificationGroupDetailedPanel(workSimulationGroupWrapper, inCreation, readOnly);
			}
			else if(workSimulationGroupWrapper.getWorkSimulationGroup().isWorkSimulationRegulationFamilyGroup()) {
				return new WorkSimulationRegulationFamilyGroupDetailedPanel(workSimulationGroupWrapper, inCreation, readOnly);
			}
			else if(workSimulationGroupWrapper.getWorkSimulationGroup().isWorkSimulationWorkConditionGroup()) {
				return new WorkSimulationWorkConditionGroupDetailedPanel(workSimulationGroupWrapper, inCreation, readOnly);
			}
		}
		
		return null;
	}

	public AbstractWorkSimulationGroupDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {
		super(objWrapper, isInCreation, readOnly);
	}

	@Override
	protected void initData() {
		// If no configuration exists for the current workspace, the rights are not evaluated and
		// haveGroupRightModify keeps its default of false.
		if(getTravauxProgrammationConfiguration() != null) {
			// Modification right (7) on the simulation group object type (466)
			haveGroupRightModify = RightManager.getInstance().getObjectRight("466", 7, getCurrentWrapper().getLstView());
			// A subclass denies editing by returning a non-empty message; null or empty means the
			// specific right is granted.
			boolean haveSpecificRight = !A3DStringUtils.stringNotNullOrEmpty(checkSpecificRight());

			// Can only narrow to read-only, never widen. Example: modify right held, group not
			// archived, subclass returns a message, so the panel becomes read-only.
			if(!isInReadOnly()) {
				setReadOnly(!haveGroupRightModify || getCurrentWrapper().isArchived() || !haveSpecificRight);
			}
		}
	}

	@Override
	protected Component createMainComponent() {
		mainComponent = getTabbedPane();

		return mainComponent;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		A3DToolTipPanel ttp = null;
		String info = new String();
		// Each reason is appended as its own HTML line; with no reason the string stays empty and
		// no tooltip panel is created.
		if(!haveGroupRightModify) {
			info += "<br>" + OT_MODIFY + " \"REGROUPEMENT DE SIMULATION\".";
		}
		if(getCurrentWrapper().isArchived()) {
			info += "<br>Le regroupement est archivé.";
		}
		// checkSpecificRight() is called again here, so a subclass should return the same message
		// on every call.
		if(A3DStringUtils.stringNotNullOrEmpty(checkSpecificRight())) {
			info += "<br>" + checkSpecificRight();
		}
		
		if(A3DStringUtils.stringNotNullOrEmpty(info)) {
			if(isInReadOnly()) {
				info = FONT_RED + GROUP_R + FONT_END + info;
			} else if(!isInReadOnly()) {
				info = FONT_BLUE + GROUP_W + FONT_END + info;
			}
			ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body>" + info + "</body></html>");
		}

		return ttp;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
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
		// OK starts disabled whatever the mode; in read-only mode it is also hidden.
		validationButtonsPanel.setOKButtonEnabled(false);

		if(isInReadOnly()) {
			validationButtonsPanel.setOKButtonVisible(false);
		}

		return validationButtonsPanel;
	}

	
	protected JideTabbedPane getTabbedPane() {
		if(tabbedPane == null) {
			tabbedPane = new JideTabbedPane();

			tabbedPane.addTab("Regroupement", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getGroupForm());
			// The single group tab gets no tab strip, but subclasses can add tabs through the
			// protected field.
			tabbedPane.setHideOneTab(true);
		}
		return tabbedPane;
	}

	protected A3DObjectPropertiesMainPanel getGroupForm() {
		if(groupForm == null) {
			groupForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
			// Called once without an object even when no wrapper object exists, so the form is
			// never left uninitialised.
			groupForm.initalizeData();
			if((getCurrentWrapper() != null) && (getCurrentWrapper().getObject() != null)) {

				// Read-only forms override rights; editable forms instead get an observer that
				// flags the panel as modified on each user change.
				if(isInReadOnly()) {
					groupForm.setOverrideRights(isInReadOnly());
				} else {
					groupForm.addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
						@Override
						public void onObjectModified() {
							manageObjectModification(true);
						}
					});
				}
				// Identity category attribute ids
				List<String> lstNotEditable = new ArrayList<String>();
				String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
				// Example: an obligatory non-period group ends up with ids 4, 500, 486 and 487 not
				// editable and 500 and 470 hidden; the 500 field is shown only for period groups.
				if(getGroupWrapper().isObligatoryGroup()) {
					lstNotEditable.add(cat + "4");
					lstNotEditable.add(cat + "500");
				}
				lstNotEditable.add(cat + "486");
				lstNotEditable.add(cat + "487");

				List<String> lstNotVisible = new ArrayList<String>();
				if(!getGroupWrapper().getWorkSimulationGroup().isWorkSimulationPeriodGroup()) {
					lstNotVisible.add(cat + "500");
				}
				lstNotVisible.add(cat + "470");

				// The non-editable list is set before the form is filled with the object and the
				// hidden list.
				groupForm.setListNoEditableA3DIDAttributesType(lstNotEditable);
				groupForm.initalizeData(getCurrentWrapper().getObject(), null, lstNotVisible);
				// The snapshot taken here is what manageCancel restores and manageOk replaces
				// after a successful save.
				groupForm.makeCloneComposition();
			}
		}
		return groupForm;
	}

	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
		// Cached after the first non-null result; a null result is fetched again on the next call.
		if(config == null) {
			config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}

	public WorkSimulationGroupWrapper getGroupWrapper() {
		// Unchecked cast: the panel assumes its wrapper is always a WorkSimulationGroupWrapper, as
		// the factory provides.
		return (WorkSimulationGroupWrapper) objWrapper;
	}

	public boolean isRefreshTree() {
		return refreshTree;
	}

	public void setRefreshTree(boolean refreshTree) {
		this.refreshTree = refreshTree;
	}

	public void manageOk() {
		// An unsavable form only brings the group tab forward; the subclass hook and the save run
		// only when both checks pass.
		if(getGroupForm().checkIfObjectIsSavable()) {
			if(manageSpecificOk()) {

				// Refreshing the snapshot first means a later cancel goes back to this saved
				// state, not to the state when the panel opened.
				getGroupForm().updateCloneComposition();
				setInCreation(false);
				setModified(false);
				eventObjSave(getCurrentWrapper());
			}
		}else{
			getTabbedPane().setSelectedComponent(getGroupForm());
		}
	}

	@Override
	public void manageCancel() {
		// An unmodified obligatory group just closes, even while in creation, so it is never
		// cancelled as a new object.
		if(getGroupWrapper().isObligatoryGroup() && !isModified()) {
			eventCloseform();
		} else {
			if((!isInReadOnly() && isModified()) || isInCreation()) {
				// Only a non-obligatory group being created is discarded; an obligatory one in
				// creation, or a modified existing group, is rolled back to the snapshot instead.
				if(isInCreation() && !getGroupWrapper().isObligatoryGroup()) {
					eventNewObjCanceled(getCurrentWrapper());

				} else {
					getGroupForm().restoreCloneComposition();
					getGroupForm().getEnsModif().clear();
					// The wrapper's object name is reset from the restored visible attribute so a
					// display fed by it stops showing the edited name.
					getGroupWrapper().getGMAOObject().setName(getGroupWrapper().getObject().getVisibleAttributeStringValue());
					manageSpecificCancel();

					manageObjectModification(false);

					eventCloseform();
				}
			} else {
				eventCloseform();
			}
		}
	}

	/**
	 * Only clears the refresh flag; it does nothing else.
	 */
	public void refreshTree() {
		setRefreshTree(false);

	}

	public void updateOrderNumber(String order) {
		// A null or empty order is ignored; unlike updatePeriod, which passes any value through.
		if(A3DStringUtils.stringNotNullOrEmpty(order)) {

			// Uses the groupForm field directly, so getGroupForm must have built the form first;
			// if the attribute has no field on the form, nothing changes.
			IGTPAttribute orderAtt = groupForm.getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ORDER_NUMBER_A3D_ID);
			A3DObjectValue field = groupForm.getMapOfFields().get(orderAtt);
			if(field != null) {
				IGTPAttributeValue res = null;
				// A fresh value built from the field's current attribute is set as the user value,
				// so it counts as a user edit of that field.
				res = field.getCurrentAttribute().getNewValue();
				res.setValue(order);
				field.setUserValue(res);
			}

		}
	}
	
	public void updatePeriod(String period) {
		IGTPAttribute orderAtt = groupForm.getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PERIOD_GROUP_A3D_ID);
		A3DObjectValue field = groupForm.getMapOfFields().get(orderAtt);
		if(field != null) {
			IGTPAttributeValue res = null;
			res = field.getCurrentAttribute().getNewValue();
			res.setValue(period);
			field.setUserValue(res);
		}
	}

	protected String checkSpecificRight() {
		return null;
	}

	protected boolean manageSpecificOk() {
		return true;
	}

	protected void manageSpecificCancel() {
	}
	
	protected void resetSpecificWorkSimulationGroup() {
	}

	
	public void validWorkSimulationGroup() {
	}

	/**
	 * Resets by rebuilding the form from its current object rather than restoring the snapshot,
	 * then hides the panel in both branches.
	 */
	public void resetWorkSimulationGroup() {
		if(isInCreation()) {
			eventNewObjCanceled(getCurrentWrapper());

		} else {
			getGroupForm().resetAttributesValues();
			getGroupForm().getPanneauDesCategories().removeAll();
			getGroupForm().initalizeData(getGroupForm().getObject(), null);
			getGroupForm().getEnsModif().clear();
			getGroupWrapper().getGMAOObject().setName(getGroupWrapper().getObject().getVisibleAttributeStringValue());
			resetSpecificWorkSimulationGroup();
			manageObjectModification(false);
		}

		setVisible(false);
	}

}
