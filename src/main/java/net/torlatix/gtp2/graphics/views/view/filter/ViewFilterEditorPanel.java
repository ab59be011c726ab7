/*
 * Sets up the shared filter editor for a single view. getMapViewsByVT wraps that view in a
 * one-entry map keyed by its view type. The first request for the attribute map opens a dialog
 * listing the workspace object types that the view's type does not already hold. For each type the
 * user picks, it keeps, per category, the ids of attribute types that have an operator list, at
 * most five per type. The result is cached, so the dialog appears once, and isHasUserCanceled
 * tells whether that dialog returned no selection.
 */
package net.torlatix.gtp2.graphics.views.view.filter;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;

public class ViewFilterEditorPanel extends MultipleCustomFilterEditorPanel
{

	private static final long serialVersionUID = -7027766254842644559L;

	private static final int CST_MAX_SINGLE_FILTERS = 5;

	private Map<String, Map<String, List<String>>> mapOfAttributesTypeByObjectType;

	private boolean hasUserCanceled;

	public ViewFilterEditorPanel(IGTPView view)
	{
		super(view);
		setMinimumSize(new Dimension(600, 400));
	}

	@Override
	protected boolean isA3DId()
	{
		return false;
	}

	/**
	 * With no view, no dialog appears: null is returned and hasUserCanceled stays false.
	 */
	protected Map<String, IGTPObjectType> showObjectTypeListChoiceDialog()
	{
		Map<String, IGTPObjectType> res = null;

		hasUserCanceled = false;

		if (getView() != null)
		{
			List<IGTPObjectType> lstWksObjType = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
			// containsKey is called on this map directly, so the view type must supply a non-null
			// object type map.
			Map<String, IGTPObjectType> lstViewTypeObjType = getView().getViewType().getObjectTypeMap();

			Map<String, IGTPObjectType> mapOfFilteredObjType = new HashMap<String, IGTPObjectType>();
			for (IGTPObjectType ot : lstWksObjType)
			{
				if (!lstViewTypeObjType.containsKey(ot.getId())) mapOfFilteredObjType.put(ot.getId(), ot);
			}

			LinkObjectTypeToCICDialog dlg = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), "Choix des objets types", true, DeskTopFrame.getCurrentWorkspace()
					.getId(), mapOfFilteredObjType, false);
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			dlg.setVisible(true);
			res = dlg.getListObjects();

			// An empty or null selection from the dialog counts as a cancel.
			if (!A3DUtils.mapNotNullOrEmpty(res)) hasUserCanceled = true;
		}
		return res;
	}

	@Override
	protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType()
	{

		if (mapOfAttributesTypeByObjectType == null)
		{
			// Assigned before the dialog opens. Later calls return this map without asking again,
			// even when it stayed empty.
			mapOfAttributesTypeByObjectType = new LinkedHashMap<String, Map<String, List<String>>>();
			Map<String, IGTPObjectType> mapOfSelectedObjectsType = showObjectTypeListChoiceDialog();

			if (getView() != null && A3DUtils.mapNotNullOrEmpty(mapOfSelectedObjectsType)) for (IGTPObjectType ot : mapOfSelectedObjectsType.values())
			{

				Map<String, List<String>> mapOfCat = new LinkedHashMap<String, List<String>>();
				mapOfAttributesTypeByObjectType.put(ot.getId(), mapOfCat);

				// Counts per object type across all of its categories. For example, categories
				// with three and four eligible attributes keep three and two, and any later
				// category is not added.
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

						if (++nbFilters == CST_MAX_SINGLE_FILTERS) break;
					}
					// The list is stored even when it is empty or cut short by the cap.
					mapOfCat.put(e.getKey(), attTypeIdList);
					if (nbFilters == CST_MAX_SINGLE_FILTERS) break;
				}
			}
		}

		return mapOfAttributesTypeByObjectType;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT()
	{
		// A new map on each call, with one entry for the view's type, or empty when there is no
		// view.
		Map<IGTPViewType, List<IGTPView>> res = new HashMap<IGTPViewType, List<IGTPView>>();

		if (getView() != null)
		{
			List<IGTPView> lstView = new ArrayList<IGTPView>();
			lstView.add(getView());
			res.put(getView().getViewType(), lstView);
		}

		return res;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialView()
	{
		return null;
	}

	public boolean isHasUserCanceled()
	{
		return hasUserCanceled;
	}

	@Override
	protected boolean isShowObjectTemplateChoice()
	{
		return false;
	}
}
