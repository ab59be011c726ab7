/*
 * Mapping-load error with code 410 whose location is taken from a stored relation, with no
 * precision line. clean releases the relation, so getLocation must run before it, or it throws
 * NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

public class ErrorRelationNoID extends ErrorLoadMapping 
{
	
	/*
	 * Attributes
	 */
	
	private RelationMapping relation;	
	
	/*
	 * Constructor
	 */
	
	public ErrorRelationNoID(RelationMapping relation)
	{
		super(410);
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
