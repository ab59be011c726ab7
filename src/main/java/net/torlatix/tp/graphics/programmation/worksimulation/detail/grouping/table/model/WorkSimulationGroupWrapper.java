/*
 * Wraps a work simulation group for the grouping table and keeps the owning simulation wrapper.
 * Order reads prefer the table column value over the group's own order number. getHTMLLibelle
 * builds the table label: the bold visible attribute value, then details chosen by the group's
 * kind. These are the period length, the parsed condition text, or the names of its places, CIC
 * classifications or regulation entries.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.simulation.WorkSimulationCICClassificationGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationPlaceGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationRegulationFamilyGroup;

public class WorkSimulationGroupWrapper extends ObjectWrapper
{
	private final WorkSimulationWrapper simulationWrapper;

	public WorkSimulationGroupWrapper(WorkSimulationGroup workSimulationGroup, WorkSimulationWrapper simulationWrapper)
	{
		super(workSimulationGroup);
		this.simulationWrapper = simulationWrapper;
	}
	
	public List<String> getAttributeList()
	{
		List<String> list = new ArrayList<String>();
		// Keys are the identity category id and attribute id joined by an underscore, the same two
		// attributes used by the order and type columns.
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "486");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "487");
		return list;
	}
	
	public WorkSimulationWrapper getWorkSimulationWrapper()
	{
		return this.simulationWrapper;
	}

	public WorkSimulationGroup getWorkSimulationGroup()
	{
		return (WorkSimulationGroup) this.gmaoObject;
	}
	
	public boolean isObligatoryGroup()
	{
		// A new group reads its order from the object itself, an existing one from the column
		// value. Only the order "1" counts as obligatory.
		final String order = getWorkSimulationGroup().isNew() ? getWorkSimulationGroup().getOrderNumber() : (String)getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "486");
		return (A3DStringUtils.stringNotNullOrEmpty(order) && order.equals("1"));
	}
	
	public int getOrderNumber()
	{
		final String orderCln =(String)getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "486"); 
		final String order    = getWorkSimulationGroup().getOrderNumber();
		// Column value first, then the object's order number, then 0. Example: an empty column and
		// object order "3" give 3. Non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		return A3DStringUtils.stringNotNullOrEmpty(orderCln)?Integer.valueOf(orderCln).intValue():A3DStringUtils.stringNotNullOrEmpty(order)?Integer.valueOf(order).intValue():0;
	}
	
	public String getHTMLLibelle()
	{
		String res = "<b>" + getObject().getVisibleAttributeDiplayableValue() + "</b>";
		if(getWorkSimulationGroup().isWorkSimulationPeriodGroup())
		{
			res+="<br>";
			// Example: 27 months gives y 2 and m 3, rendered as 2 années 3 mois; 0 months falls
			// through to the undefined-period text.
			int months = A3DDateUtils.getDureeMonth(getWorkSimulationGroup().getPeriod());
			int y = months/12;
			int m = months%12;
			if(y>0)
				res += y + (y>1?" années":" année");
			if(m>0)
				res += (!res.isEmpty()?" ":"") + m + " mois";
			if(y==0 && m==0)
				res += "Période non définie.";
		}
		else if(getWorkSimulationGroup().isWorkSimulationWorkConditionGroup())
		{
			res+="<br>";
			if(A3DStringUtils.stringNotNullOrEmpty(getWorkSimulationGroup().getCondition()))
			{
				ConditionParser cp = new ConditionParser(getWorkSimulationGroup().getCondition());
				// A condition that fails to parse is shown as a red invalid-condition message
				// instead of propagating the exception.
				try
				{
					cp.parse();
					res+=ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
				}
				catch (Exception e)
				{
					res+=AbstractDetailedPanel.FONT_RED + "Condition non valide" + AbstractDetailedPanel.FONT_END;
				}
			}
			else
				res+="Aucune condition";
		}
		else if(getWorkSimulationGroup().isWorkSimulationPlaceGroup())
		{
			// Casting through Object lets the compiler accept the cast; at runtime it throws
			// ClassCastException if the group is not that subclass.
			Map<String, IGTPObject> map = ((WorkSimulationPlaceGroup)(Object)getWorkSimulationGroup()).getPlaceMap();
			if(A3DUtils.mapNotNullOrEmpty(map))
			{
				// Each name goes on its own line after the bold label, in the map's iteration
				// order; a null or empty map adds nothing.
				for(IGTPObject obj : map.values())
					res+=(res.isEmpty()?"":"<br>") + "- "+ obj.getName();
			}
		}
		else if(getWorkSimulationGroup().isWorkSimulationCICClassificationGroup())
		{
			Map<String, GMAOObject> map = ((WorkSimulationCICClassificationGroup)(Object)getWorkSimulationGroup()).getClassificationCICMap();
			if(A3DUtils.mapNotNullOrEmpty(map))
			{
				for(GMAOObject obj : map.values())
					res+=(res.isEmpty()?"":"<br>")  + "- "+ obj.getName();
			}
		}
		else if(getWorkSimulationGroup().isWorkSimulationRegulationFamilyGroup())
		{
			Map<String, GMAOObject> map = ((WorkSimulationRegulationFamilyGroup)(Object)getWorkSimulationGroup()).getRegulationMap();
			if(A3DUtils.mapNotNullOrEmpty(map))
			{
				for(GMAOObject obj : map.values())
					res+=(res.isEmpty()?"":"<br>")  + "- "+ obj.getName();
			}
		}
		return "<html>" + res + "</html>";
	}
}
