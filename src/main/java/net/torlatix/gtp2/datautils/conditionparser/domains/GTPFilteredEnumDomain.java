/*
 * Domain "ENF" takes every operator from GTPEnumDomain unchanged and differs only in its code and
 * its own cached instance.
 */
package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent a filtered enum domain
 * 
 */
public class GTPFilteredEnumDomain extends GTPEnumDomain
{
	private static GTPFilteredEnumDomain domain = null;

	public GTPFilteredEnumDomain() 
	{
		super("ENF");
	}
	
	protected static GTPFilteredEnumDomain getDomain()
	{
		if(domain == null)
			domain = new GTPFilteredEnumDomain();
		
		return domain;
	}
}
