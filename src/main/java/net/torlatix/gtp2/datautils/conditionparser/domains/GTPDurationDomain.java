package net.torlatix.gtp2.datautils.conditionparser.domains;

import net.torlatix.shared.A3DStringUtils;

/**
 * Represent a duration domain
 * 
 */
public class GTPDurationDomain extends GTPDomain
{
	private static GTPDurationDomain domain = null;
	
	/**
	 * 365 days of 24 hours.
	 */
	private static final int NB_HOUR_PER_YEAR = 8760;
	/**
	 * A fixed month of 730 hours, about a twelfth of a year, rounded.
	 */
	private static final int NB_HOUR_PER_MONTH = 730;
	private static final int NB_HOUR_PER_DAY = 24;
	
	
	/**
	 * Create an instance of the duration domain
	 */
	public GTPDurationDomain()
	{
		super("DUR");
	}
	
	protected static GTPDurationDomain getDomain()
	{
		if(domain == null)
			domain = new GTPDurationDomain();
		
		return domain;
	}
	
	/**
	 * Convert a duration to its number of hours
	 * @param duration The string duration
	 * @return The duration in hours
	 */
	protected static Integer convertToHour(String duration)
	{
		// A duration is represented by year$month$day$hours
		// Each field can be left empty
		
		int hours = 0;
		
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		
		if(duration!=null)
		{
			// A trailing empty field is dropped by split, so "1$2$$" yields only two elements.
			String[] tabValue = duration.split("\\$");
			
			if(tabValue.length>=1)
				year = A3DStringUtils.stringNotNullOrEmpty(tabValue[0])?Double.valueOf(tabValue[0]).intValue():0;
			
			if(tabValue.length>=2)
				month = A3DStringUtils.stringNotNullOrEmpty(tabValue[1])?Double.valueOf(tabValue[1]).intValue():0;
				
			if(tabValue.length>=3)
				day = A3DStringUtils.stringNotNullOrEmpty(tabValue[2])?Double.valueOf(tabValue[2]).intValue():0;
				
			// More than four fields makes the hour part ignored, though the others still count.
			if(tabValue.length == 4)
				hour = A3DStringUtils.stringNotNullOrEmpty(tabValue[3])?Math.round(Float.valueOf(tabValue[3])):0;
				 
			// Example: "1$2$3$4" gives 8760 + 1460 + 72 + 4 = 10296 hours. Very large years can
			// overflow int.
			hours = year * NB_HOUR_PER_YEAR + month * NB_HOUR_PER_MONTH + day * NB_HOUR_PER_DAY + hour; 	
		}

		return new Integer(hours);
	}
	
	/**
	 * Compare left and right values on the current domain 
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	public int compare(String leftValue,String rightValue)
	{
		// Equal totals compare equal even if written differently, for example "0$0$1$0" and
		// "0$0$0$24".
		return GTPDurationDomain.convertToHour(leftValue).compareTo(GTPDurationDomain.convertToHour(rightValue));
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
        return compare(leftValue, rightValue)<=0;
    }

    @Override
    public boolean isStictlySuperior(String leftValue, String rightValue)
    {
        return compare(leftValue, rightValue)>0;
    }

    @Override
    public boolean isStrictlyInferior(String leftValue, String rightValue)
    {
        return compare(leftValue, rightValue)<0;
    }

    @Override
    public boolean isSuperior(String leftValue, String rightValue)
    {
        return compare(leftValue, rightValue)>=0;
    }
    
}
