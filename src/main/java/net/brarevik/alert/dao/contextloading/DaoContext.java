/*
 * Builds a Spring container for the Hibernate DAO layer from a classpath XML bean file, filling
 * its connection placeholders from the given parameters, and hands out the container's session
 * factory and transaction manager. The static loader registers the placeholder post-processor,
 * then reads the bean definitions, then refreshes. The post-processor must be registered before
 * the refresh so that the connection values are substituted when the beans are created. The
 * wrapper owns the container until releaseContainer closes it.
 */
package net.brarevik.alert.dao.contextloading;

import java.util.Properties;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.transaction.PlatformTransactionManager;

public class DaoContext {

	static final String CONTEXT_FILE_PATH = "net/brarevik/alert/dao/applicationContext-hibernatedao.xml";

	private final AbstractApplicationContext context;

	private DaoContext(GenericApplicationContext context) {
		this.context = context;
	}

	/**
	 * The three steps must run in this order. The bean getters only work on a refreshed container,
	 * which is why instances are only created here.
	 */
	public static DaoContext loadContext(DataBaseConnectionParameters databaseConnectionParameters) {
		GenericApplicationContext context = new GenericApplicationContext();
		addProperties(context,databaseConnectionParameters);
		loadContext(context);
		refreshContext(context);
		return new DaoContext(context);
	}

	public SessionFactory getSessionFactory() {
		// The XML file must define beans named sessionFactory and transactionManager; the cast
		// fails if a bean has another type.
		return (SessionFactory) context.getBean("sessionFactory");
	}

	public PlatformTransactionManager getTransactionManager() {
		return (PlatformTransactionManager) context.getBean("transactionManager");
	}

	public void releaseContainer() {
		context.close();
	}

	private static void loadContext(GenericApplicationContext context) {
		new XmlBeanDefinitionReader(context).loadBeanDefinitions(new ClassPathResource(CONTEXT_FILE_PATH));
	}

	private static void refreshContext(GenericApplicationContext context) {
		context.refresh();
	}

	/**
	 * The keys, for example connection.url, are the names the XML file can reference as
	 * ${connection.url}. A null value from any getter makes setProperty throw
	 * NullPointerException, because Properties rejects null values.
	 */
	private static void addProperties(GenericApplicationContext context,DataBaseConnectionParameters baseConnectionParameters) {
		PropertyPlaceholderConfigurer propertyPlaceholderConfigurer = new PropertyPlaceholderConfigurer();
		Properties properties = new Properties();
		
		properties.setProperty( "connection.url", baseConnectionParameters.getUrl());
		properties.setProperty( "connection.username", baseConnectionParameters.getUsername());
		properties.setProperty( "connection.password", baseConnectionParameters.getPassword() );
		properties.setProperty( "connection.driverClassName", baseConnectionParameters.getDriverClassName() );

		propertyPlaceholderConfigurer.setProperties(properties);

		context.addBeanFactoryPostProcessor(propertyPlaceholderConfigurer);
	}

}
