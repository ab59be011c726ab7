package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent a string domain
 * 
 */
public class GTPStringDomain extends GTPDomain
{
	private static GTPStringDomain domain = null;

	public GTPStringDomain() {
		super("TXT");
	}
	
	protected static GTPStringDomain getDomain()
	{
		if(domain == null)
			domain = new GTPStringDomain();
		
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
		// Case-sensitive lexicographic order by UTF-16 code units, so "B" sorts before "a".
		return leftValue.compareTo(rightValue);
	}

	/**
	 * Compare left and right values on the current domain  (case insensitive)
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	public int compareIgnoreCase(String leftValue,String rightValue)
	{
		return leftValue.compareToIgnoreCase(rightValue);
	}
	
    @Override
    public boolean contains(String leftValue, String rightValue)
    {
            // An empty right value is always contained.
            return leftValue.indexOf(rightValue)!=-1;
    }

    @Override
    public boolean containsIgnoreCase(String leftValue, String rightValue)
    {
      // Lowercases with the default locale, which can change matches for some letters.
      return leftValue.toLowerCase().indexOf(rightValue.toLowerCase())!=-1;
    }

    @Override
    public boolean isEqual(String leftValue, String rightValue)
    {
            return this.compare(leftValue, rightValue)==0;
    }

    @Override
    public boolean isEqualIgnoreCase(String leftValue, String rightValue)
    {
      // Equality ignoring case, so "Abc" equals "aBC".
      return this.compareIgnoreCase(leftValue, rightValue)==0;
    }

    @Override
    public boolean containsAll(String leftValue, String rightValue)
    {
      // Always false for text.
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
