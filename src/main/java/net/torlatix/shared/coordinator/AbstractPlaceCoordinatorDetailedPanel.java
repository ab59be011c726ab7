/*
 * Place-based coordinator editing panel that owns a perimeter panel and a summary panel. On OK it
 * turns the perimeter panel's grouping of places into coordinator perimeters and saves the
 * coordinator. manageOK checks, in order, that a coordinator is loaded, its properties are
 * savable, a user account is chosen and at least one place is checked. When a check fails it
 * switches to the tab that needs input. The concrete perimeter panel is supplied by the subclass
 * through getPerimeterPanel.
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
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.perimeter.AbstractPlacePerimeterPanel;
import net.torlatix.shared.coordinator.summary.PlaceSummaryPanel;

public abstract class AbstractPlaceCoordinatorDetailedPanel extends AbstractCoordinatorDetailedPanel
{
	private static final long serialVersionUID = 880350232281217761L;
	protected AbstractPlacePerimeterPanel perimeterPanel;
	protected PlaceSummaryPanel summaryPanel;
	
	// ---------------------------------------------------------------------
	// Methodes
	// ---------------------------------------------------------------------
	public AbstractPlaceCoordinatorDetailedPanel(CoordinatorWrapper c, boolean isInCreation)
	{
		super(c, isInCreation);
	}
	
	@Override
	public void destroyPanel()
	{
		// The parent teardown runs first, then both child panels are destroyed and dropped, so a
		// later call finds null and skips them.
		super.destroyPanel();
		if(summaryPanel != null)
		{
			summaryPanel.destroyPanel();
		}
		summaryPanel = null;
		if(perimeterPanel != null)
		{
			perimeterPanel.destroyPanel();
		}
		perimeterPanel = null;
	}

	@Override
	protected abstract AbstractPlacePerimeterPanel getPerimeterPanel();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void manageOK()
	{
		if(getCurrentCoordinator() != null)
		{
			if(getCoordinatorPropertiesPanel().checkIfObjectIsSavable())
			{
				if(userAccountPanel.getUserAccount() != null)
				{
					// The summary tab is shown before the place check; if no place is checked, the
					// perimeter tab replaces it below.
					getMainTabbedPane().setSelectedComponent(getSummaryPanel());
					
					if(A3DUtils.mapNotNullOrEmpty(getPerimeterPanel().getMapOfCheckedPlaces()))
					{
						Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
						// Perimeter numbers start at 1 and follow the iteration order of
						// getPerimeterMap, so two groups of places give names ending in n° 1 and
						// n° 2.
						int count = 1;
						// Each key is a set of places sharing one value, and each becomes its own
						// CoordinatorPerimeter with its places indexed by id.
						for(Map.Entry<Set<IGTPObject>, String> entryCoverageMap : getPerimeterPanel().getPerimeterMap().entrySet())
						{
							CoordinatorPerimeter perimeter = createCoordinatorPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), getCurrentCoordinator());
							Map<String, IGTPObject> placesMap = new HashMap<String, IGTPObject>();
							for(IGTPObject place : entryCoverageMap.getKey())
							{
								placesMap.put(place.getId(), place);
							}
							perimeter.setPlacesMap(placesMap);
							perimeter.setName("Périmètre de coordination " + getTypePerimetre() + " n° " + count++);
							((Map) perimeterMap).put(perimeter.getObject().getId(), perimeter);
						}
						// The map built above replaces the coordinator's perimeters as a whole;
						// the raw Map view lets CoordinatorPerimeter values be inserted keyed by
						// the id of their underlying object.
						getCurrentCoordinator().setPerimeterMap(perimeterMap);
						getCurrentCoordinator().setUserAccount(userAccountPanel.getUserAccount());
						
						getCoordinatorPropertiesPanel().manageModifiedAttribute();
						// A non-empty result from save is shown in the error dialog and nothing
						// else changes; an empty or null result counts as success, clearing the
						// modified flag and firing the save event.
						Map<String, Collection<String>> res = getCurrentCoordinator().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);
						if(A3DUtils.mapNotNullOrEmpty(res))
						{
							GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, getSaveErrorMessage(), "L'objet coordinateur" + (getCurrentCoordinator().getName() != null ? " " + getCurrentCoordinator().getName() : "") + " n'est pas sauvegardable");
						}
						else
						{
							setModified(false);
							eventObjSave(getCurrentWrapper());
							A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getSaveSuccessMessage());
						}
					}
					else
					{
						getMainTabbedPane().setSelectedComponent(getPerimeterPanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un lieu.");
					}
				}
				else
				{
					getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez associer un compte utilisateur.");
				}
			}
			else
			{
				// An unsavable properties panel only brings the coordinator tab forward; no
				// message is shown at this level.
				getMainTabbedPane().setSelectedComponent(getCoordinatorPanel());
			}
		}
	}
}
