/*
 * Supplies the multi-year plan filter editor with the attributes that can be filtered and the view
 * maps it draws from. The attribute map links object type "467" to one attribute category with six
 * attribute ids. These are the same six ids that MultiYearPlanTableModel shows as columns. Both
 * view getters look up the current workspace's TravauxProgrammationConfiguration on every call and
 * return null when the data manager has none.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.table.filter;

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
 * Permet l'ecriture d'un filtre customise sur un ensemble de plans pluriannuels
 * 
 *
 */
public class MultiYearPlanFilterEditorPanel extends MultipleCustomFilterEditorPanel {

    private static final long serialVersionUID = -3381102045666826394L;


		/**
	 * Constructeur
	 * 
	 * @param places
	 *          : Liste d'objets
	 */
	public MultiYearPlanFilterEditorPanel(List<IGTPObject> places){
		super(places);
	}
	
	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType(){
		
		// A new map is built on each call, so a caller that changes it does not affect later
		// calls. The nesting goes object type id, then attribute category id, then the list of
		// attribute ids.
		Map<String, Map<String, List<String>>> res=new HashMap<String, Map<String,List<String>>>();
		
		// Categorie PLAN PLURIANNUEL
		res.put("467", new HashMap<String, List<String>>());
		
		// Identification
		res.get("467").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
		// The ArrayList keeps insertion order, and nothing removes duplicates, so an id added
		// twice is listed twice.
		res.get("467").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");
		res.get("467").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("409");
		res.get("467").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("485");
		res.get("467").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("410");
		res.get("467").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("488");
		res.get("467").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("592");
		
		return res;
	
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
		
		TravauxProgrammationConfiguration config=null;
		
		// Nothing is cached here, so a change of workspace takes effect on the next call.
		if ((config=GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId()))!=null){
			return config.getMultiYearPlanViewMap();
		}
		
		return null;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
		
		TravauxProgrammationConfiguration config=null;
		
		if ((config=GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId()))!=null){
			// Same lookup as getMapViewsByVT, but it returns the spatial view map instead of the
			// multi-year plan view map.
			return config.getSpatialViewMap();
		}
		
		return null;
	}
	
	
}
