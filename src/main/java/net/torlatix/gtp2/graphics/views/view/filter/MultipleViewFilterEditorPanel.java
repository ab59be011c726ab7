/*
 * Sets up the shared multi-view filter editor for a map of view types to views. The first request
 * for the attribute map shows a quick-search dialog of object types. For each type the user picks,
 * it then builds a map from category name to at most five attribute type ids that have an operator
 * list. The dialog's closing state, the selection and a cancel flag are kept in fields, so callers
 * can read them through the public getters once the editor has asked. The remaining overrides fix
 * editor options: ids are not A3D ids, null filters are allowed, there is no object template
 * choice and there are no spatial views.
 */
package net.torlatix.gtp2.graphics.views.view.filter;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dquicksearch.dialog.A3DQuickSearchChoiceOTDialog;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class MultipleViewFilterEditorPanel extends MultipleCustomFilterEditorPanel 
{

	private static final long serialVersionUID = -6292406705091925802L;
	/**
	 * The cap counts attribute ids per object type, summed over all of that type's categories.
	 */
	private static final int CST_MAX_SINGLE_FILTERS = 5;

	private final Frame owner;

	/**
	 * Maps object type id to category name to attribute type ids. Built once, so the dialog
	 * appears only on the first call.
	 */
	private Map<String, Map<String, List<String>>> mapOfAttributesTypeByObjectType;
	private Map<String, IGTPObjectType> mapOfSelectedObjectsType;

	private boolean hasUserCanceled;
	/**
	 * Closing state as returned by the dialog's getState. Entries are only built when it is 1.
	 */
	private int state;

	public MultipleViewFilterEditorPanel(Frame owner, Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		super(viewMap);

		this.owner = owner;
		setMinimumSize(new Dimension(800, 400));
	}

	public MultipleViewFilterEditorPanel(Frame owner, Map<IGTPViewType, List<IGTPView>> viewMap, List<IGTPObjectType> forbiddenObjTypeLst)
	{
		super(viewMap, forbiddenObjTypeLst);

		this.owner = owner;
		setMinimumSize(new Dimension(800, 400));
	}

	@Override
	protected boolean isA3DId()
	{
		return false;
	}

	@Override
	protected boolean allowNullFilter()
	{
		return true;
	}

	@Override
	protected boolean isShowObjectTemplateChoice()
	{
		return false;
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType()
	{
		if (mapOfAttributesTypeByObjectType == null)
		{
			// The map is assigned before the dialog opens. A later call therefore skips the dialog
			// and returns this map, which stays empty if this first call returned null.
			mapOfAttributesTypeByObjectType = new LinkedHashMap<String, Map<String, List<String>>>();
			mapOfSelectedObjectsType = showObjectTypeListChoiceDialog();

			// state : etat de fermeture du dialogue de choix des objets types
			if (state == 2) return null; 
			if (state == 0 && A3DUtils.mapNotNullOrEmpty(mapOfSelectedObjectsType)) return null;
			// Entries are built only when state is 1 and both the view map and the selection are
			// non-empty. Any other case not caught above returns the still-empty map.
			if (state == 1 && A3DUtils.mapNotNullOrEmpty(viewMap) && A3DUtils.mapNotNullOrEmpty(mapOfSelectedObjectsType))
			{
				// Passes every selected type id to the data manager in one call, before each
				// type's composition is read below.
				GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectTypeListComposition(new ArrayList<String>(mapOfSelectedObjectsType.keySet()));
				
				for (IGTPObjectType ot : mapOfSelectedObjectsType.values())
				{
					Map<String, List<String>> mapOfCat = new LinkedHashMap<String, List<String>>();
					mapOfAttributesTypeByObjectType.put(ot.getId(), mapOfCat);
					
					// Reset for each object type, so every type gets its own five.
					int nbFilters = 0;
					Map<String, List<IGTPAttributeType>> objTypeComposition = ot.getComposition();
					for (Map.Entry<String, List<IGTPAttributeType>> e : objTypeComposition.entrySet())
					{
						List<String> attTypeIdList = new ArrayList<String>();

						for (IGTPAttributeType attType : e.getValue())
						{
							// on ignore les attributs sans liste d'operateurs
							if (attType.getOperatorList() == null) continue;
							attTypeIdList.add(attType.getId());

							// Counts this id. For example, with category A holding three eligible
							// attributes and B holding four, A keeps three, B keeps two, and later
							// categories are never added. A category with no eligible attributes
							// is still stored with an empty list.
							if (++nbFilters == CST_MAX_SINGLE_FILTERS) break;
						}
						mapOfCat.put(e.getKey(), attTypeIdList);
						// Stops the category loop after the capped category's partial list has
						// been stored.
						if (nbFilters == CST_MAX_SINGLE_FILTERS) break;
					}
				}
			}
		}
		return mapOfAttributesTypeByObjectType;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT()
	{
		return viewMap;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView()
	{
		return null;
	}

	/**
	 * Offers the workspace object types that no view type in viewMap already lists, plus every
	 * forbidden type, which is added even if a view type lists it. The selection and the closing
	 * state are read from the dialog before it is disposed.
	 */
	protected Map<String, IGTPObjectType> showObjectTypeListChoiceDialog()
	{
		Map<String, IGTPObjectType> res = null;
		hasUserCanceled = false;
		// With an empty or null view map, no dialog appears: the result is null, the state keeps
		// its previous value and hasUserCanceled stays false.
		if (A3DUtils.mapNotNullOrEmpty(viewMap))
		{
			Map<String, IGTPObjectType> lstViewTypeObjType = new HashMap<String, IGTPObjectType>();
			for (IGTPViewType vt : viewMap.keySet())
				if (A3DUtils.mapNotNullOrEmpty(vt.getObjectTypeMap())) lstViewTypeObjType.putAll(vt.getObjectTypeMap());
			List<IGTPObjectType> lstWksObjType = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
			Map<String, IGTPObjectType> mapOfFilteredObjType = new HashMap<String, IGTPObjectType>();
			for (IGTPObjectType ot : lstWksObjType)
			{
				if (!lstViewTypeObjType.containsKey(ot.getId())) mapOfFilteredObjType.put(ot.getId(), ot);
			}
			if (A3DUtils.listNotNullOrEmpty(getForbiddenObjTypeLst()))
			{
				for (IGTPObjectType ot : getForbiddenObjTypeLst())
					mapOfFilteredObjType.put(ot.getId(), ot);
			}

			A3DQuickSearchChoiceOTDialog dlg = new A3DQuickSearchChoiceOTDialog(owner, "Choix des objets types", mapOfFilteredObjType, false);
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			dlg.setVisible(true);

			res = dlg.getListObjects();			
			state = dlg.getState();	
			dlg.dispose();

			// An empty or null selection counts as a cancel, whatever state the dialog closed
			// with.
			if (!A3DUtils.mapNotNullOrEmpty(res)) hasUserCanceled = true;
		}
		return res;
	}

	public int getState()
	{
		return state;
	}
	
	public boolean isHasUserCanceled()
	{
		return hasUserCanceled;
	}

	public Map<String, IGTPObjectType> getMapOfSelectedObjectsType()
	{
		return mapOfSelectedObjectsType;
	}

}
