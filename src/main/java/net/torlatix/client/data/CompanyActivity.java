package net.torlatix.client.data;

/**
 * A company activity as the server lists it (code and name); shown by its name in the combos.
 */
public class CompanyActivity {

	/**
	 * Both strings stay null until their setters are called; code and name are set separately.
	 */
	private String companyCode, companyName;
	/** loaded: the entries under this one were already fetched. */
	private boolean loaded = false;

	public String getCompanyActivityCode() {
		return companyCode;
	}
	public void setCompanyActivityCode(String code) {
		companyCode = code;
	}
	public void setCompanyActivityName(String name) {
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
		// Returns null until setCompanyActivityName has been called.
		return companyName;
	}
}
