package net.torlatix.gtp2.datautils.conditionparser.domains;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represent a date domain
 * 
 */
public class GTPDateDomain extends GTPDomain {

	private static GTPDateDomain domain = null;
	/**
	 * One shared SimpleDateFormat, which is not thread safe, so concurrent parses can interfere.
	 */
	private static DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
	public GTPDateDomain() 
	{
		super("DAT");
	}
	
	protected static GTPDateDomain getDomain()
	{
		if(domain == null)
			domain = new GTPDateDomain();
		
		return domain;
	}
	
	/**
	 * Return the date for a string
	 * @param d the String (format yyyyMMdd)
	 * @return the date, or null if it cannot be parsed
	 */
	public Date getDate(String d)
	{
		try {
			// Parses only a prefix of the text, so "20240115xyz" still gives a date; lenient
			// parsing also rolls "20241332" into a later valid date.
			return df.parse(d);
		} catch (ParseException e) {
			// Returns null for an unparsable value; compare reports such a value explicitly.
			return null;
		}
	}
	
	
	/**
	 * Compare left and right values on the current domain 
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	public int compare(String leftValue,String rightValue)
	{
		// Compares whole days, for example "20240101" is before "20240102" so this returns a
		// negative value.
		Date leftDate = this.getDate(leftValue);
		if (leftDate == null)
			throw new IllegalArgumentException("Invalid date value (expected yyyyMMdd): " + leftValue);
		Date rightDate = this.getDate(rightValue);
		if (rightDate == null)
			throw new IllegalArgumentException("Invalid date value (expected yyyyMMdd): " + rightValue);
		return leftDate.compareTo(rightDate); 
	}	
	
	/**
	 * Compare left and right values on the current domain (case insensitive)
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return 0 if equal, a negative or positive value otherwise
	 */
	public int compareIgnoreCase(String leftValue, String rightValue)
	{
		// Dates have no case, so this is the same as compare.
		return this.compare(leftValue, rightValue);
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
            // Always false, even for identical dates.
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
