package net.brarevik.core.commons.dao;

import java.io.File;

import org.springframework.transaction.PlatformTransactionManager;

/**
 * Creates the data access objects over a data base and gives their transaction manager.
 */
public interface IFacadesDao {

	/**
	 * Takes the connection property file; the overload below takes parameters already read.
	 */
	void createDao(File file);

	void createDao(DataBaseConnectionParameters databaseConnectionParameters);

	PlatformTransactionManager getTransactionManager();
}
