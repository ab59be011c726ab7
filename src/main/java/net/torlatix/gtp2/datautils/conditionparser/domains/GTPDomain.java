package net.torlatix.gtp2.datautils.conditionparser.domains;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent a domain
 * 
 */
public abstract class GTPDomain {

	/**
	 * Short code used by toString and by getDomain(String) to look a domain up.
	 */
	private final String domainCode;
	
	/**
	 * Create a domain
	 * @param domainCode The code for this domain
	 */
	protected GTPDomain(String domainCode)
	{
		this.domainCode = domainCode; 	
	}


	/**
	 * Gets the Real domain
	 * @return The Real Domain for comparison
	 */
	public static GTPDomain getRealDomain() {
		// Each accessor returns the subclass's shared instance, so repeated calls give the same
		// object.
		return GTPRealDomain.getDomain();
	} 
	
	/**
	 * Gets the Enum domain
	 * @return The Enum Domain for comparison
	 */
	public static GTPDomain getEnumDomain() {
		return GTPEnumDomain.getDomain();
	}
	
	/**
	 * Gets the filtered Enum domain
	 * @return The filtered enum Domain for comparison
	 */
	public static GTPDomain getFilteredEnumDomain() {
		return GTPFilteredEnumDomain.getDomain();
	}
		
	/**
	 * Gets the Integer domain
	 * @return The Integer Domain for comparison
	 */
	public static GTPDomain getIntegerDomain() {
		return GTPIntegerDomain.getDomain();
	}

	/**
	 * Gets the String domain
	 * @return The String Domain for comparison
	 */
	public static GTPDomain getStringDomain() {
		return GTPStringDomain.getDomain();
	}
	
	/**
	 * Gets the Duration domain
	 * @return The Duration Domain for comparison
	 */
	public static GTPDomain getDurationDomain() {
		return GTPDurationDomain.getDomain();
	}
	
	/**
	 * Gets the Date domain
	 * @return The Date Domain for comparison
	 */
	public static GTPDomain getDateDomain() {
		return GTPDateDomain.getDomain();
	}
	
	/**
	 * Gets the Boolean domain
	 * @return The Boolean Domain for comparison
	 */
	public static GTPDomain getBooleanDomain() {
		return GTPBooleanDomain.getDomain();
	}
	
	/**
	 * Gets the Multiple Choice domain
	 * @return The Multiple Choice Domain for comparison
	 */
	public static GTPDomain getMultipleChoiceDomain() {
		return GTPMultipleChoiceDomain.getDomain();
	}
	
	@Override
	public String toString()
	{
		return this.domainCode;
	}
	

	/**
	 * Get a list of available domains
	 * @return The list of domains
	 */
	public static List<GTPDomain> getDomainList()
	{		
		// A new list is built on every call, but it holds the shared domain instances.
		List<GTPDomain> res = new ArrayList<GTPDomain>();
								
		// The order sets lookup order in getDomain(String); codes are distinct, so the first match
		// is the only match.
		res.add(getRealDomain());
		res.add(getIntegerDomain());
		res.add(getStringDomain());
		res.add(getEnumDomain());
		res.add(getFilteredEnumDomain());
		res.add(getDurationDomain());
		res.add(getDateDomain());
		res.add(getBooleanDomain());
		res.add(getMultipleChoiceDomain());		
		
		return res;
	}
	
	/**
	 * Get a domain for a string
	 * @param domain The domain string (code)
	 * @return The domain instance (if found, null else) 
	 */
	public static GTPDomain getDomain(String domain)
	{
		// Linear search on every call; returns null for an unknown or null code.
		List<GTPDomain> domainList = getDomainList();
		
		GTPDomain res = null;
		
		for (GTPDomain dom : domainList) {
			// Case-insensitive, so "rea" and "REA" both find the Real domain.
			if(dom.toString().equalsIgnoreCase(domain))
			{
				res = dom;
				break;
			}
		}
		
		return res;
	}
	
	/**
	 * Test if left value is equals to right value
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if they are equals
	 */
	public abstract boolean isEqual(String leftValue,String rightValue);
	
	/**
	 * Test if left value is equals to right value, in the case that we want to ignore the case
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if they are equals
	 */
	public abstract boolean isEqualIgnoreCase(String leftValue, String rightValue);
	
	/**
	 * Test if left value is inferior or equals to right value
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean isInferior(String leftValue,String rightValue);
	
	/**
	 * Test if left value is strictly inferior to right value
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean isStrictlyInferior(String leftValue,String rightValue);
	
	/**
	 * Test if left value is superior or equals to right value
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean isSuperior(String leftValue,String rightValue);
	
	/**
	 * Test if left value is strictly superior to right value
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean isStictlySuperior(String leftValue,String rightValue);
	
	/**
	 * Test if left value contains right value (only common domains)
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean contains(String leftValue,String rightValue);
	
	/**
	 * Test if left value contains right value (only common domains) ignoring the case
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean containsIgnoreCase(String leftValue,String rightValue);

	/**
	 * Test if left value contains all right value (only enum domains) 
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public abstract boolean containsAll(String leftValue,String rightValue);

	/**
	 * Test if left value is different of right value
	 * @param leftValue left value
	 * @param rightValue right value
	 * @return true if true
	 */
	public boolean isDifferent(String leftValue,String rightValue)
	{
		// Follows isEqual of the subclass, so domains whose isEqual always fails report every pair
		// as different.
		return !this.isEqual(leftValue, rightValue);
	}
}
