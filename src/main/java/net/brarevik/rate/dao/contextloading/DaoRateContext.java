/*
 * Builds a Spring container for the rate data layer from caller-supplied database connection
 * settings and hands out the Hibernate session factory and transaction manager defined in it.
 * loadContext registers a placeholder configurer holding the four connection values, then reads
 * bean definitions from the classpath XML, then refreshes. The configurer has to be registered
 * before refresh so placeholders are resolved before any bean is built. releaseContainer closes
 * the context when the caller is done with it.
 */
package net.brarevik.rate.dao.contextloading;

import java.util.Properties;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.transaction.PlatformTransactionManager;

public class DaoRateContext {
  /**
   * Classpath location read by the bean definition reader; the session factory and transaction
   * manager bean ids looked up below must be defined there.
   */
  final static String CONTEXT_FILE_PATH = "net/brarevik/rate/dao/applicationContext-hibernatedao.xml";
  private final AbstractApplicationContext context;

  private DaoRateContext(GenericApplicationContext context) {
    this.context = context;
  }

  public static DaoRateContext loadContext(DataBaseConnectionParameters databaseConnectionParameters) {
    final GenericApplicationContext context = new GenericApplicationContext();
    addProperties(context, databaseConnectionParameters);
    loadContext(context);
    refreshContext(context);
    return new DaoRateContext(context);
  }

  public SessionFactory getSessionFactory() {
    // getBean throws if no bean with this id exists, and also once releaseContainer has closed the
    // context.
    return (SessionFactory) context.getBean("rateSessionFactory");
  }

  public PlatformTransactionManager getTransactionManager() {
    return (PlatformTransactionManager) context.getBean("rateTransactionManager");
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

  private static void addProperties(GenericApplicationContext context,
                                    DataBaseConnectionParameters baseConnectionParameters) {
    final PropertyPlaceholderConfigurer propertyPlaceholderConfigurer = new PropertyPlaceholderConfigurer();
    final Properties properties = new Properties();
    // Properties rejects null values, so each of the four connection parameters must be non-null
    // or a NullPointerException is thrown here before any context work starts.
    properties.setProperty("connection.url", baseConnectionParameters.getUrl());
    properties.setProperty("connection.username", baseConnectionParameters.getUsername());
    properties.setProperty("connection.password", baseConnectionParameters.getPassword());
    properties.setProperty("connection.driverClassName", baseConnectionParameters.getDriverClassName());
    propertyPlaceholderConfigurer.setProperties(properties);
    context.addBeanFactoryPostProcessor(propertyPlaceholderConfigurer);
  }
}
