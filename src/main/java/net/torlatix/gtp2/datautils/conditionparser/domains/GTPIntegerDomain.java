/*
 * Evaluates conditions in the domain coded "INT" by parsing both values with Integer.valueOf and
 * comparing the numbers, so "9" is inferior to "10" even though text order says otherwise. Each
 * relational operator reads the sign of compare. The contains operators and isEqualIgnoreCase
 * return false. A null, blank or non-decimal value makes Integer.valueOf throw
 * NumberFormatException.
 */
package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent an integer domain
 * 
 */
public class GTPIntegerDomain extends GTPDomain
{
	private static GTPIntegerDomain domain = null;

	public GTPIntegerDomain() 
	{
		super("INT");
	}
	
	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	protected static GTPIntegerDomain getDomain()
	{
		if(domain == null)
			domain = new GTPIntegerDomain();
		
		return domain;
	}
	
	/**
	 * Compare left and right values on the current domain 
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	public int compare(String leftValue,String rightValue)
	{
		// Numeric order: "007" equals "7", and "-3" is inferior to "2". A value outside the int
		// range, such as "2147483648", throws NumberFormatException.
		return Integer.valueOf(leftValue).compareTo(Integer.valueOf(rightValue));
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
            return this.compare(leftValue, rightValue)==0;
    }

    @Override
    public boolean isEqualIgnoreCase(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isInferior(String leftValue, String rightValue)
    {
            // Inclusive test: compare("3", "3") is 0, so the result is true.
            return this.compare(leftValue, rightValue)<=0;
    }

    @Override
    public boolean isStrictlyInferior(String leftValue, String rightValue)
    {
            return this.compare(leftValue, rightValue)<0;
    }

    @Override
    public boolean isSuperior(String leftValue, String rightValue)
    {
            return this.compare(leftValue, rightValue)>=0;
    }

    @Override
    public boolean isStictlySuperior(String leftValue, String rightValue)
    {
            // Strict test: "5" vs "5" gives false, and "6" vs "5" gives true.
            return this.compare(leftValue, rightValue)>0;
    }
}
