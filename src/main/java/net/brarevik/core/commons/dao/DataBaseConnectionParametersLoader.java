package net.brarevik.core.commons.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the parameters of the connection to the data base from a property file, under the keys
 * the data access contexts use: connection.url, connection.username, connection.password and
 * connection.driverClassName.
 */
public class DataBaseConnectionParametersLoader {

	/**
	 * @return the parameters of the file, null when it can't be read
	 */
	public DataBaseConnectionParameters load(File file) {
		Properties properties = new Properties();
		InputStream input = null;
		try {
			// A missing or unreadable file throws IOException here, FileNotFoundException
			// included, which ends in the null return.
			input = new FileInputStream(file);
			properties.load(input);
		} catch (IOException e) {
			return null;
		} finally {
			// The stream stays null when opening failed, so close is skipped then; a close failure
			// is ignored because loading already finished or null is already being returned.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
		DataBaseConnectionParameters parameters = new DataBaseConnectionParameters();
		// getProperty gives null for an absent key, so a file lacking a key still yields
		// parameters, with that field null.
		parameters.setUrl(properties.getProperty("connection.url"));
		parameters.setUsername(properties.getProperty("connection.username"));
		parameters.setPassword(properties.getProperty("connection.password"));
		parameters.setDriverClassName(properties.getProperty("connection.driverClassName"));
		return parameters;
	}
}
