/*
 * Coordinator perimeter defined by a condition string held in one attribute, whose category and
 * attribute type ids each subclass supplies. It accepts every candidate coordinate object and
 * allows an empty coverage, so the condition alone limits the perimeter. The condition is appended
 * to filters and forms the only key of the coverage map.
 */
package net.torlatix.objects.coordinator;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;

public abstract class ConditionCoordinatorPerimeter extends CoordinatorPerimeter
{

	// ----------------------------------------- INITIALIZATION -------------------------------------------------------------------
	@Override
	public boolean isConditionCoordinatorPerimeter()
	{
		return true;
	}

	@Override
	protected boolean isObjectCoordinate(IGTPObject concernedObject, IGTPRelationType coordRT, IGTPObject coordinateObject, Map<String, String> coverageMap)
	{
		return true;
	}

	@Override
	protected boolean allowEmptyCoverage()
	{
		return true;
	}

	// --------------------------------------- REFERENCE ACCESS --------------------------------------------------------------------

	public String getCondition()
	{
		return this.getA3DAttributeStringValue(getConditionCategoryA3DId(), getConditionAttributeTypeA3DId());
	}

	@Override
	public String completeConditionFilter(String filter, String coordObjA3DId)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(this.getCondition()))
		{
			// An existing filter is joined with " ET ", e.g. filter "A" and condition "B" give "A
			// ET B". An empty filter yields just "B", and an empty condition leaves the filter
			// unchanged.
			filter = (A3DStringUtils.stringNotNullOrEmpty(filter) ? (filter + " ET ") : "") + this.getCondition();
		}
		return filter;
	}

	@Override
	protected Map<String, String> getCoverageMap()
	{
		// A new map on each call, holding the condition as both key and value, or empty when no
		// condition is set.
		Map<String, String> cover = new HashMap<String, String>();
		String c = null;
		if (A3DStringUtils.stringNotNullOrEmpty(c = getCondition()))
		{
			cover.put(c, c);
		}
		return cover;
	}

	// --------------------------------------- REFERENCE MODIFIER ------------------------------------------------------------------
	public void setCondition(String condition)
	{
		IGTPAttribute att = this.getA3DAttribute(getConditionCategoryA3DId(), getConditionAttributeTypeA3DId());
		IGTPAttributeValue val = att.getNewValue();
		val.setValue(condition);
		att.setValue(val);
	}

	// ---------------------------------------- ABSTRACT METHODS -------------------------------------------------------------------
	protected abstract String getConditionCategoryA3DId();

	protected abstract String getConditionAttributeTypeA3DId();

}
