/*
 * Holds one company of the directory as plain fields, read and written through getters and setters
 * with no checks or conversion. Besides the text fields it carries the int fields rSelected and
 * rwSelected and the two boolean flags, all set by callers. Being Serializable, instances can
 * travel as Java serialized objects.
 */
package net.torlatix.client.data;

import java.io.Serializable;

/**
 * A company of the directory (contacts are grouped under it in the trees). Shown by its name;
 * equals and hashCode are not overridden, so callers match companies by numId.
 */
public class Company implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = -3022516874437365410L;
	private int				numId;
	private String			name, companyAdress, companyCity, companyCodePostal, companyCountry, companyDesc, companyFax,
							companyMail, companyPhone, companyWebSite, companyTypeCode, companyCreationDate;
	/**
	 * The explicit 0 matches Java's default for int, so a new Company reports 0 for both until
	 * set. companyEffective is also 0 until set.
	 */
	private int				companyEffective, rSelected = 0, rwSelected = 0;
	/** loaded: the company's contacts were already fetched; nouv: created here, not yet saved. */
	private boolean			loaded = false, nouv = false;

	/**
	 * Leaves every string null, every int 0 and both flags false; callers fill it through the
	 * setters.
	 */
	public Company() {
	}

	/**
	 * Clears the description and address fields; id, type, rights and flags are kept.
	 */
	public void flush() {
		// companyTypeCode and companyEffective are left too, so after flush a Company keeps those
		// while its name is null.
		name = null; companyAdress = null; companyCity = null; companyCodePostal = null; companyCountry = null;
		companyDesc = null; companyFax = null; companyMail = null; companyPhone = null; companyWebSite = null;
		companyCreationDate = null;
	}

	public int getNumId() {
		return numId;
	}
	public void setNumId(int numId) {
		this.numId = numId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCompanyAdress() {
		return companyAdress;
	}
	public void setCompanyAdress(String companyAdress) {
		this.companyAdress = companyAdress;
	}
	public String getCompanyCity() {
		return companyCity;
	}
	public void setCompanyCity(String companyCity) {
		this.companyCity = companyCity;
	}
	public String getCompanyCodePostal() {
		return companyCodePostal;
	}
	public void setCompanyCodePostal(String companyCodePostal) {
		this.companyCodePostal = companyCodePostal;
	}
	public String getCompanyCountry() {
		return companyCountry;
	}
	public void setCompanyCountry(String companyCountry) {
		this.companyCountry = companyCountry;
	}
	public String getCompanyDesc() {
		return companyDesc;
	}
	public void setCompanyDesc(String companyDesc) {
		this.companyDesc = companyDesc;
	}
	public String getCompanyFax() {
		return companyFax;
	}
	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}
	public String getCompanyMail() {
		return companyMail;
	}
	public void setCompanyMail(String companyMail) {
		this.companyMail = companyMail;
	}
	public String getCompanyPhone() {
		return companyPhone;
	}
	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}
	public String getCompanyWebSite() {
		return companyWebSite;
	}
	public void setCompanyWebSite(String companyWebSite) {
		this.companyWebSite = companyWebSite;
	}
	public String getCompanyTypeCode() {
		return companyTypeCode;
	}
	public void setCompanyTypeCode(String companyTypeCode) {
		this.companyTypeCode = companyTypeCode;
	}
	public void setCompanyCreationDate(String companyCreationDate) {
		this.companyCreationDate = companyCreationDate;
	}
	public void setCompanyEffective(int companyEffective) {
		this.companyEffective = companyEffective;
	}
	public int getRSelected() {
		return rSelected;
	}
	/**
	 * The parameter is named selected but sets rSelected.
	 */
	public void setRSelected(int selected) {
		rSelected = selected;
	}
	public int getRwSelected() {
		return rwSelected;
	}
	public void setRwSelected(int rwSelected) {
		this.rwSelected = rwSelected;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public void setNouv(boolean nouv) {
		this.nouv = nouv;
	}

	@Override
	public String toString() {
		// Returns null while no name is set or after flush(), so display code then gets no name.
		return name;
	}
}
