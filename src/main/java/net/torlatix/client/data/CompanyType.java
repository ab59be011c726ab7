package net.torlatix.client.data;

/**
 * A company type as the server lists it (code and name); shown by its name in the combos.
 */
public class CompanyType {

	/**
	 * Both strings stay null until their setters are called; code and name are set separately.
	 */
	private String companyCode, companyName;
	/** loaded: the entries under this one were already fetched. */
	private boolean loaded = false;

	public String getCompanyTypeCode() {
		return companyCode;
	}
	public void setCompanyTypeCode(String code) {
		companyCode = code;
	}
	public void setCompanyTypeName(String name) {
		companyName = name;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public String toString() {
		// Returns null until setCompanyTypeName has been called.
		return companyName;
	}
}
