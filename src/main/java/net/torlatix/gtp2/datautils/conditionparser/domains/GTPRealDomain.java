/*
 * Evaluates conditions in the domain coded "REA" by parsing both strings with Double.valueOf and
 * comparing the doubles, so "2.50" equals "2.5" and "1e3" equals "1000". Each relational operator
 * reads the sign of compare. The contains operators and isEqualIgnoreCase return false.
 */
package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent a real domain
 * 
 */
public class GTPRealDomain extends GTPDomain {

	private static GTPRealDomain domain = null;
	
	public GTPRealDomain() {
		super("REA");
	}
	
	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	protected static GTPRealDomain getDomain()
	{
		if(domain == null)
			domain = new GTPRealDomain();
		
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
		// Double.compareTo treats NaN as equal to itself and greater than any other value, and it
		// ranks -0.0 below 0.0. Malformed text throws NumberFormatException, and a null value
		// throws NullPointerException.
		return Double.valueOf(leftValue).compareTo(Double.valueOf(rightValue));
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
            // Inclusive test: "1.5" vs "1.50" compares to 0, so the result is true.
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
            // Strict test: "2" vs "1.999" gives true, and "2" vs "2.0" gives false.
            return this.compare(leftValue, rightValue)>0;
    }
}
