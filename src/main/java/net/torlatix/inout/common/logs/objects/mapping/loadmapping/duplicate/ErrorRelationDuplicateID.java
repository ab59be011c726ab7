/*
 * Log entry whose location is that of a single stored relation; it adds no precision line. clean
 * releases the relation, so the entry must be rendered before it is cleaned, or getLocation throws
 * NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

public class ErrorRelationDuplicateID extends ErrorLoadMapping
{
	/*
	 * Attributes
	 */
	
	private RelationMapping relation;
	
	/*
	 * Constructor
	 */
	
	public ErrorRelationDuplicateID(RelationMapping relation)
	{
		// Code handed to ErrorLoadMapping for this entry.
		super(209);
		this.relation = relation;
	}

	
	/*
	 * Methods
	 */
	
	@Override
	protected String getLocation()
	{
		return this.relation.getLocation();
	}
	
	@Override
	public void clean() 
	{
		super.clean();
		this.relation = null;
	}
}
