/*
 * Evaluates conditions in the domain coded "ENU", where a value is text holding one or more
 * '$'-separated choices. Equality and ordering compare the whole strings lexicographically, while
 * contains splits both sides and reports whether they share any choice. The constructor taking a
 * code lets GTPFilteredEnumDomain inherit every operator under its own code. containsAll returns
 * true and the ignore-case operators return false for any input.
 */
package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent an enum domain
 * 
 */
public class GTPEnumDomain extends GTPDomain
{
	private static GTPEnumDomain domain = null;

	public GTPEnumDomain() 
	{
		super("ENU");
	}

	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	protected static GTPEnumDomain getDomain()
	{
		if(domain == null)
			domain = new GTPEnumDomain();
		
		return domain;
	}
	
	/**
	 * Constructor for enums filtered domains
	 * @param code the domain code
	 */
	public GTPEnumDomain(String code)
	{
		super(code);
	}
	
	/**
	 * Compare left and right values on the current domain 
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	public int compare(String leftValue,String rightValue)
	{
		// Compares whole strings, so "A$B" and "B$A" are not equal and "10" sorts before "9".
		return leftValue.compareTo(rightValue);
	}

    @Override
    public boolean contains(String leftValue, String rightValue)
    {
      // The regex escape splits on a literal '$'; String.split drops trailing empty elements, so
      // "A$" yields just "A".
      String[] lstLeftEnums = leftValue.split("\\$");
      String[] lstRightEnums = rightValue.split("\\$");
      boolean bFound = false;
      for (int i = 0; i < lstLeftEnums.length; i++)
      {
        String leftEnum = lstLeftEnums[i];
        // Reset for each left element, and the outer loop stops at the first match, so the result
        // is true when any element is shared. Example: "A$B" vs "C$B" fails on A, matches on B,
        // and returns true.
        bFound = false;
        for (int j = 0; j < lstRightEnums.length; j++) {
          String rightEnum = lstRightEnums[j];
          if (leftEnum.equals(rightEnum)) {
            bFound = true;
            break;
          }
        }
        if (bFound)
          break;
      }
      return bFound;
    }

    @Override
    public boolean containsAll(String leftValue, String rightValue)
    {
      // Returns true without examining either value.
      return true;
    }

    @Override
    public boolean containsIgnoreCase(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isEqual(String leftValue, String rightValue)
    {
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
            return this.compare(leftValue, rightValue)>0;
    }

}
