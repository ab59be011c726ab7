package net.torlatix.gtp.editors.editorrequete.dataType;

/**
 * Alias of an attribute together with a count of how many places use it.
 */
public class AttributeAlias {
	protected String aliasName;
	protected String aliasType;
	/**
	 * The constructor overwrites this default; passing null makes the inc and dec methods throw on
	 * unboxing.
	 */
	protected Integer cptAliasUse = 0;
	
	
	public AttributeAlias(String aliasName, String aliasType,
			Integer cptAliasUse) {
		this.aliasName = aliasName;
		this.aliasType = aliasType;
		this.cptAliasUse = cptAliasUse;
	}
	/**
	 * @return the aliasName
	 */
	public String getAliasName() {
		return aliasName;
	}
	/**
	 * @param aliasName the aliasName to set
	 */
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	/**
	 * @return the aliasType
	 */
	public String getAliasType() {
		return aliasType;
	}
	/**
	 * @param aliasType the aliasType to set
	 */
	public void setAliasType(String aliasType) {
		this.aliasType = aliasType;
	}
	/**
	 * @return the cptAliasUse
	 */
	public Integer getCptAliasUse() {
		return cptAliasUse;
	}
	/**
	 * @param cptAliasUse the cptAliasUse to set
	 */
	public void setCptAliasUse(Integer cptAliasUse) {
		this.cptAliasUse = cptAliasUse;
	}	
	/**
	 * Incremente cptAliasUse.
	 */
	public void incCptAliasUse() {
		cptAliasUse++;
	}
	/**
	 * Decremente cptAliasUse.
	 */
	public void decCptAliasUse() {
		// No lower bound, so an unmatched decrement gives a negative count.
		cptAliasUse--;
	}	
}
