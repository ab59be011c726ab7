/*
 * Evaluates conditions in the domain coded "ENM", where a value is a '$'-separated list of
 * selected choices. contains is true when the two lists share at least one choice. isEqual treats
 * both lists as sets and requires each side's choices to appear in the other, so order and repeats
 * do not matter. Ordering operators, ignore-case operators and containsAll return false.
 */
package net.torlatix.gtp2.datautils.conditionparser.domains;

/**
 * Represent a multiple choice domain
 * 
 */
public class GTPMultipleChoiceDomain extends GTPDomain
{
	private static GTPMultipleChoiceDomain domain = null;

	public GTPMultipleChoiceDomain() 
	{
		super("ENM");
	}
	
	protected static GTPMultipleChoiceDomain getDomain()
	{
		if(domain == null)
			domain = new GTPMultipleChoiceDomain();
		
		return domain;
	}
	
    @Override
    public boolean contains(String leftValue, String rightValue)
    {
      // Splits on a literal '$'; trailing empty elements are dropped, so "A$B$" and "A$B" split to
      // the same choices.
      String[] lstLeftEnums = leftValue.split("\\$");
      String[] lstRightEnums = rightValue.split("\\$");
      boolean bFound = false;
      for (int i = 0; i < lstLeftEnums.length; i++)
      {
        String leftEnum = lstLeftEnums[i];
        // Reset for each left choice, and the loop exits at the first shared choice, so "A$B" vs
        // "B$C" gives true.
        bFound = false;
        for (int j = 0; j < lstRightEnums.length; j++) {
          String rightEnum = lstRightEnums[j];
          if (leftEnum.equals(rightEnum)) {
            bFound = true;
            break;
          }
        }
        if (bFound) {
          break;
        }
      }
      return bFound;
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
      // Checked in both directions
      return isSubset(leftValue, rightValue) && isSubset(rightValue, leftValue);
    }

    /**
     * True when every choice of leftValue is among the choices of rightValue. "A$B" vs "B$C$A"
     * gives true, but the reverse gives false because C is missing, so isEqual on that pair is
     * false. "A$A" vs "A" passes in both directions and counts as equal.
     */
    private static boolean isSubset(String leftValue, String rightValue)
    {
      // The split array is wrapped as a list so that contains can be used; each lookup scans the
      // list linearly.
      java.util.List<String> lstRightEnums = java.util.Arrays.asList(rightValue.split("\\$"));
      for (String leftEnum : leftValue.split("\\$")) {
        if (!lstRightEnums.contains(leftEnum)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean isEqualIgnoreCase(String leftValue, String rightValue)
    {
      return false;
    }

    @Override
    public boolean isInferior(String leftValue, String rightValue)
    {
            // No order is defined between choice lists, so every ordering operator returns false.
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

    @Override
    public boolean isStictlySuperior(String leftValue, String rightValue)
    {
            return false;
    }
}
