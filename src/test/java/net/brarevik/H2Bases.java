package net.brarevik;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;

import org.apache.commons.io.IOUtils;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.tool.hbm2ddl.SchemaExport;

/** The energy tests' H2 bases: tables made from the mappings that DAO contexts list. */
public final class H2Bases {

	private H2Bases() {
	}

	/** Makes the tables of the mappings the given DAO contexts list (each once) in the base at url; its connection parameters. */
	public static DataBaseConnectionParameters create(String url, String... daoContexts) throws Exception {
		// Keeps the first-seen order and adds a mapping listed by several contexts only once.
		Set<String> mappings = new LinkedHashSet<String>();
		for (String daoContext : daoContexts) {
			// The greedy pattern takes everything between the first <value> and the last
			// .hbm.xml</value> of a line, so each mapping must sit on its own line.
			Matcher mapping = Pattern.compile("<value>(.*\\.hbm\\.xml)</value>").matcher(
					IOUtils.toString(H2Bases.class.getResourceAsStream(daoContext), "UTF-8"));
			while (mapping.find()) {
				mappings.add(mapping.group(1));
			}
		}
		Configuration configuration = new Configuration();
		for (String mapping : mappings) {
			configuration.addResource(mapping);
		}
		configuration.setProperty("hibernate.dialect", H2Dialect.class.getName());
		configuration.setProperty("hibernate.connection.url", url);
		configuration.setProperty("hibernate.connection.username", "sa");
		// create(false, true) runs the DDL against the base without printing it.
		new SchemaExport(configuration).create(false, true);
		DataBaseConnectionParameters parameters = new DataBaseConnectionParameters();
		parameters.setUrl(url);
		parameters.setUsername("sa");
		parameters.setPassword("");
		parameters.setDriverClassName("org.h2.Driver");
		return parameters;
	}
}
