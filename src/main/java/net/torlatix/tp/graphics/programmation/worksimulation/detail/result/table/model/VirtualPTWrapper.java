/*
 * Wraps a VirtualPT for use as a table row and turns its list of origin values into display text.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.result.table.model;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

public class VirtualPTWrapper extends ObjectWrapper
{
	private final VirtualPT ptv;

	public VirtualPTWrapper(VirtualPT ptv)
	{
		this.ptv = ptv;
	}

	public VirtualPT getVirtualPT()
	{
		return ptv;
	}
	
	public String getOrigin()
	{
		String res = "";
		for(IGTPEnumValue origin : getVirtualPT().getOrigin())
		{
			// Joins the names with ", " and adds no leading separator: origins A and B give "A,
			// B", and no origins give an empty string.
			res += (!res.isEmpty() ? ", " : "") + origin.getName();
		}

		return res;
	}
}
