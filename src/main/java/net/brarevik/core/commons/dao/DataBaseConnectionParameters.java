package net.brarevik.core.commons.dao;

import java.io.File;

/**
 * The parameters of the connection to the data base.
 */
public class DataBaseConnectionParameters {

	/**
	 * Plain holder for the four connection settings; any of them is null when the property file
	 * lacks its key.
	 */
	private String url;
	private String username;
	private String password;
	private String driverClassName;

	/**
	 * @return the parameters read from the property file, null for no file
	 */
	public static DataBaseConnectionParameters retrieveDataBaseConnectionFromPropertyFile(File file) {
		// The loader also returns null when the file can't be read, so callers get null in both
		// cases and must check for it.
		return file != null ? new DataBaseConnectionParametersLoader().load(file) : null;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDriverClassName() {
		return this.driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}
}
