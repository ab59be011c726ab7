/*
 * Base panel for coordinators whose perimeter comes from a condition panel, which each subclass
 * supplies through getPerimeterPanel. On OK it checks, in order, that a coordinator is loaded,
 * that its properties are savable, that a user account is set, and that the perimeter conditions
 * are valid and non-empty. On a failure it switches to the relevant tab and, in most cases, shows
 * a message. On success it turns each entry of the perimeter map (a set of places with a condition
 * string) into a ConditionCoordinatorPerimeter, attaches them and the account to the coordinator,
 * saves it, and reports either the errors or a success message.
 */
package net.torlatix.shared.coordinator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.perimeter.AbstractConditionPerimeterPanel;
import net.torlatix.shared.coordinator.summary.ConditionSummaryPanel;

public abstract class AbstractConditionCoordinatorDetailedPanel extends AbstractCoordinatorDetailedPanel {


	private static final long serialVersionUID = 3510186903453467176L;
	protected AbstractConditionPerimeterPanel perimeterPanel;
	protected ConditionSummaryPanel summaryPanel;
	public AbstractConditionCoordinatorDetailedPanel(final CoordinatorWrapper c, final boolean isInCreation) {
		super(c, isInCreation);
	
	}


	/**
	 * Runs the parent teardown first, then destroys each sub-panel that was created and clears its
	 * reference.
	 */
	@Override
	public void destroyPanel() {
		super.destroyPanel();
		if (perimeterPanel != null) perimeterPanel.destroyPanel();
		perimeterPanel = null;
		if (summaryPanel != null) summaryPanel.destroyPanel();
		summaryPanel = null;
	}


	/**
	 * Supplies the panel whose checkValidity and getPerimeterMap drive manageOK.
	 */
	@Override
	abstract protected AbstractConditionPerimeterPanel getPerimeterPanel();


	@Override
	protected void manageOK() {
		if (getCurrentCoordinator() != null) {
			if (getCoordinatorPropertiesPanel().checkIfObjectIsSavable()) {
				if (userAccountPanel.getUserAccount() != null) {
					if (getPerimeterPanel().checkValidity()) {
						// Switches to the summary tab before the perimeters are built and saved.
						getMainTabbedPane().setSelectedComponent(getSummaryPanel());
						if (A3DUtils.mapNotNullOrEmpty(getPerimeterPanel().getPerimeterMap())) {
							Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
							// Numbers the perimeters from 1 in the map's iteration order, giving
							// names that end in "n° 1", "n° 2" and so on.
							int count = 1;
							for (Map.Entry<Set<IGTPObject>, String> entryCoverageMap : getPerimeterPanel().getPerimeterMap().entrySet()) {
								ConditionCoordinatorPerimeter perimeter = (ConditionCoordinatorPerimeter)createCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), getCurrentCoordinator());
								// Keys the places by id, so if two places share an id only the
								// last one is kept.
								Map<String, IGTPObject> placesMap = new HashMap<String, IGTPObject>();
								for (IGTPObject place : entryCoverageMap.getKey()) {
									placesMap.put(place.getId(), place);
								}
								perimeter.setPlacesMap(placesMap);
								perimeter.setCondition(entryCoverageMap.getValue());
								perimeter.setName("Périmètre de coordination " + getTypePerimetre() + " n° " + count++);
								((Map) perimeterMap).put(perimeter.getObject().getId(), perimeter);
							}
							getCurrentCoordinator().setPerimeterMap(perimeterMap);
							getCurrentCoordinator().setUserAccount(userAccountPanel.getUserAccount());
				
							getCoordinatorPropertiesPanel().manageModifiedAttribute();
				
							// A non-empty result holds the errors, which the dialog below shows
							// under the coordinator's name.
							Map<String, Collection<String>> res = getCurrentCoordinator().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);
                    
							if (A3DUtils.mapNotNullOrEmpty(res)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, getSaveErrorMessage(), "L'objet coordinateur" + 
										(getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable");
							} else {
								// Only after a save with no errors is the modified flag cleared,
								// the save event fired and the user told.
								setModified(false);
								eventObjSave(getCurrentWrapper());
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getSaveSuccessMessage());
							}
						} else {
							getMainTabbedPane().setSelectedComponent(getPerimeterPanel());
							A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un lieu.");
						}
					} else {
						getMainTabbedPane().setSelectedComponent(getPerimeterPanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Conditions invalides");
					}
				} else {
					getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez associer un compte utilisateur.");
				}
			} else {
				// Unlike the other failure branches, this one shows no message and only switches
				// to the coordinator tab.
				getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
			}
		}
	}
	
	
}
