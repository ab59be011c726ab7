/*
 * Node for a RelationTypeGroup element, holding the looked-up relation type group with its
 * direction flag and its object-type filtering and sync flags. All of these are set once in the
 * constructor, after the superclass has stored the configuration so that setObject can log a null
 * group.
 */
package net.torlatix.ef.graphics.generic;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;

public class GTPPropertiesObjectsNodeRT extends GTPPropertiesObjectsNode
{
	private boolean isDesc;
	private boolean filteringOT;
	private boolean syncOT;

	protected GTPPropertiesObjectsNodeRT(String attNameValue, GTPPropertiesObjects gtpPropertiesObjects,
			IGTPRelationTypeGroup gtpRelationTypeGroup, boolean isDesc, String actions, String cardinality, boolean filteringOT,
			boolean syncOT)
	{
		super(attNameValue, gtpPropertiesObjects, actions);
		setObject(gtpRelationTypeGroup);
		setCardinality(cardinality);
		setFilteringOT(filteringOT);
		setSyncOT(syncOT);
		setDesc(isDesc);
	}

	@Override
	public IGTPRelationTypeGroup getObject()
	{
		return (IGTPRelationTypeGroup) object;
	}

	public boolean isSyncOT()
	{
		return syncOT;
	}

	/**
	 * Relation direction; it is true when the XML element omits isDesc.
	 */
	public boolean isDesc()
	{
		return isDesc;
	}

	public boolean isFilteringOT()
	{
		return filteringOT;
	}

	protected void setFilteringOT(boolean filteringOT)
	{
		this.filteringOT = filteringOT;
	}

	protected void setSyncOT(boolean syncOT)
	{
		this.syncOT = syncOT;
	}

	protected void setDesc(boolean isDesc)
	{
		this.isDesc = isDesc;
	}
}
