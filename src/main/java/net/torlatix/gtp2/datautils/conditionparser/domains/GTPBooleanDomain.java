/*
 * Evaluates conditions in the domain coded "BOO", where values are plain strings. Only isEqual
 * does real work, through an exact, case-sensitive String comparison, so "true" and "TRUE" are not
 * equal; every other operator returns false without reading its arguments. The GTPDomain getters
 * and lookup by code reach the instance cached by getDomain.
 */
package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent a boolean domain
 * 
 */

public class GTPBooleanDomain extends GTPDomain
{
	private static GTPBooleanDomain domain = null;

	public GTPBooleanDomain() 
	{
		super("BOO");
	}
	
	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	protected static GTPBooleanDomain getDomain()
	{
		if(domain == null)
			domain = new GTPBooleanDomain();
		
		return domain;
	}
	
	/**
	 * Compare left and right values on the current domain 
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	private int compare(String leftValue,String rightValue)
	{
		// Lexicographic String order with no parsing: "false" vs "true" gives a negative result,
		// and a null left value throws NullPointerException.
		return leftValue.compareTo(rightValue);
	}	
    @Override
    public boolean contains(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean containsIgnoreCase(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean containsAll(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isEqual(String leftValue, String rightValue)
    {
            // True only for identical text, e.g. "true" vs "true"; "true" vs "True" gives false.
            return compare(leftValue, rightValue)==0;
    }

    @Override
    public boolean isEqualIgnoreCase(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isInferior(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isStictlySuperior(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isStrictlyInferior(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isSuperior(String leftValue, String rightValue)
    {
      return false;
    }
}
