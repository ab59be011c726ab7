/*
 * Configures a multiple custom filter editor for work simulations over the given places. It tells
 * the superclass which attributes can be filtered for object type 465. It also looks up the
 * simulation and spatial view maps from the work programming configuration of the current
 * workspace each time it is asked. Both lookups return null when that workspace has no
 * configuration.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.table.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * 
 * Simulation de travaux
 *
 */
public class SimulationFilterEditorPanel extends MultipleCustomFilterEditorPanel
{

	private static final long serialVersionUID = -2708360731339142088L;
	

	public SimulationFilterEditorPanel(List<IGTPObject> places)
	{
		super(places);
	}
	
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType()
	{
		// One object type key maps to one category, whose list holds five attribute ids in the
		// order they are added; these are the same ids that WorkSimulationWrapper.getAttributeList
		// and WorkSimulationTableModel use.
		Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String,List<String>>>();
		
		// Simulation de travaux
		res.put("465", new HashMap<String, List<String>>());
		
		res.get("465").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
		res.get("465").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");		// Libellé
		res.get("465").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("482");	// Statut
		res.get("465").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("409");	// Début
		res.get("465").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("484");	// Période
		res.get("465").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("485");	// Nombre de périodes
		

		return res;
	}

	
	@Override
    protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() 
    {
        TravauxProgrammationConfiguration config = null;
		// The configuration is fetched again on every call and is not cached, so switching
		// workspace changes the result; the assignment inside the condition keeps this to a single
		// lookup.
		if((config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return config.getSimulationViewMap();
		}
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView()
	{
		TravauxProgrammationConfiguration config = null;
		// Same lookup as getMapViewsByVT, but this one returns the spatial map.
		if((config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId())) != null)
		{
			return config.getSpatialViewMap();
		}
		return null;
	}
	

}
