/*
 * Adapts the place tree inherited from A3DPlaceChoicePanel to the single-filter interface, so that
 * a set of checked places can be stored as text and shown to the user. getFilter joins the ids of
 * the checked objects with commas, and setFilter splits such a string and re-selects the tree
 * nodes whose id attribute matches. getVisibleFilter groups the checked objects by object type
 * into an HTML-styled "OU" expression. The tree itself is the component, so the operand, operator
 * and value panels are all null, and no observers are kept.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.places.A3DPlaceChoicePanel;

public class TreePlaceFilter extends A3DPlaceChoicePanel implements ISingleFilterPanel
{

	private static final long	serialVersionUID	= 4682545085600164506L;

	public TreePlaceFilter(Collection<IGTPObject> lstPlaces, Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		// The null matches only the (places, forbidden list, view map) overload, so this also runs
		// the 240x200 preferred size below; the parent turns the null into an empty forbidden set.
		this(lstPlaces, null, viewMap);
		
	}
	
	
	public TreePlaceFilter(Collection<IGTPObject> lstPlaces, Map<IGTPViewType, List<IGTPView>> viewMap, List<String> objTypeIdList)
	{
		// On this path the parent checks only places whose type id is listed, and no preferred
		// size is set.
		super(lstPlaces, viewMap,objTypeIdList );	
	}

	public TreePlaceFilter(Collection<IGTPObject> lstPlaces, List<String> forbiddenA3dIdOt,Map<IGTPViewType, List<IGTPView>> viewMap)
	{			
		super(lstPlaces,forbiddenA3dIdOt ,viewMap );	
		setPreferredSize(new Dimension(240,200));
	}
	
	
	@Override
	public void clearFilter()
	{
		// Resets the tree selection and empties the parent's selected-object set and per-parent
		// map. The map is cleared in place rather than set to null, so later
		// getCheckedObjectsMapWithParent calls return it empty until clearCheckedNodeList drops
		// it.
		unselectAllNode();	
		getEnsSelectedObj().clear();
		getCheckedObjectsMapWithParent().clear();	
	}

	@Override
	public String getVisibleFilter()
	{
		StringBuffer sb = new StringBuffer();	
		// Buckets the checked objects by object type so that each type prints once; HashMap
		// iteration means the type groups come out in no fixed order.
		Map<IGTPObjectType, List<IGTPObject>> objByType = new HashMap<IGTPObjectType, List<IGTPObject>>();
		for (IGTPObject obj : getCheckedObjectsMap().values())
		{
			if (!objByType.containsKey(obj.getTheObjectType()))
			{
				objByType.put(obj.getTheObjectType(), new ArrayList<IGTPObject>());
				
			}
			
			objByType.get(obj.getTheObjectType()).add(obj);
		}
		
		boolean firstOT = true;
		for (Map.Entry<IGTPObjectType, List<IGTPObject>> etr : objByType.entrySet())
		{
			if (!firstOT) {sb.append(" OU ");}
			// Example: checked places A and B of type T and C of type U give T = ("A" OU "B") OU U
			// = ("C"), with ExpressionTreeUtils' HTML around the type and value text.
			sb.append(ExpressionTreeUtils.getHtmlObjectTypeText(etr.getKey().getName() + " = ("));
			
			int i = 0;
			for (IGTPObject obj : etr.getValue())
			{
				
				sb.append("\"" + ExpressionTreeUtils.getHtmlValueText(obj.getName()) + "\"");
				 	
				// The index i puts separators between values only, never after the last one.
				if (i < etr.getValue().size()-1)
				{
					sb.append(" OU ");
				}
				i++;	
			}
			sb.append(") ");
			firstOT = false;
		}
		
		
		
		
		return sb.toString();
	}

	@Override
	public String getFilter()
	{
		// Example: checked objects with ids 12 and 15 give "12,15" (in the key set's order).
		return A3DUtils.join(getCheckedObjectsMap().keySet(), ","); 
	}

	@Override
	public boolean setFilter(String filter)
	{
		
		// The tree is always reset first, so a null or empty filter leaves nothing selected; the
		// method returns true in every case.
		unselectAllNode();	
		
		if (A3DStringUtils.stringNotNullOrEmpty(filter))
		{
			Map<String, List<String>> conditions = new HashMap<String, List<String>>();
			conditions.put("id", Arrays.asList(filter.split(",")));
			setSelectedNodesEqualsN(conditions, true);
		}
		
		return true;
	}


	@Override
	public String getFilter(String idOT)
	{
		// The idOT argument is ignored and the plain filter is returned.
		return getFilter();
	}

	@Override
	public String getVisibleFilter(String idOT) 
	{
		return getVisibleFilter();
	}
	

	@Override
	public boolean isValidForSave() 
	{
		return true;
	}

	@Override
	public JPanel getValuePanel() 
	{
		return null;
	}


	@Override
	public void setContainer(JPanel panel) {	}


	@Override
	public JPanel getOperandPanel() 
	{
		return null;
	}


	@Override
	public JPanel getOperatorPanel() 
	{
		return null;
	}


	@Override
	public void addObserver(ISingleFilterPanelObserver observer) 
	{	}


	@Override
	public void removeObserver(ISingleFilterPanelObserver observer) 
	{}

	
	

}
