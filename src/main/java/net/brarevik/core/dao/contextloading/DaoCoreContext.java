package net.brarevik.core.dao.contextloading;

import java.util.Properties;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * this context associated with the dao core use hibernate.
 */
public class DaoCoreContext {

    /**
     * the file path for the spring context to load by default for hibernate.
     */
    static final String CONTEXT_FILE_PATH = "net/brarevik/core/dao/applicationContext-hibernatedao.xml";

    /**
     * the abstract context use to load the hibernate context from the class
     * path.
     */
    private final AbstractApplicationContext context;

    /**
     * prevent creation of context not using loading.
     * 
     * @param context the context to associate with this instance.
     */
    private DaoCoreContext(GenericApplicationContext context) {
        this.context = context;
    }

    // ==========================================================================
    // other static methods.
    // ==========================================================================

    /**
     * load the default spring context associated with dao layer.
     * 
     * @param databaseConnectionParameters the database connection parameters.
     * @return the loaded Dao context.
     */
    public static DaoCoreContext loadContext(
            DataBaseConnectionParameters databaseConnectionParameters) {
        // The order matters: the placeholder post-processor must be registered and the bean
        // definitions read before refresh, or the connection placeholders would stay unresolved
        // when the beans are created.
        GenericApplicationContext context = new GenericApplicationContext();
        addProperties(context, databaseConnectionParameters);
        loadContext(context);
        refreshContext(context);
        return new DaoCoreContext(context);
    }

    // ==========================================================================
    // public methods.
    // ==========================================================================

    /**
     * return the session factory previously loaded.
     * 
     * @return the sessionFactory
     */
    public SessionFactory getSessionFactory() {
        // The bean names "sessionFactory" and "transactionManager" must match the ids declared in
        // the XML context file.
        return (SessionFactory) context.getBean("sessionFactory");
    }
    
    /**
     * return the transaction manager previously loaded.
     * 
     * @return the transaction manager
     */
    public PlatformTransactionManager getTransactionManager() {
        return (PlatformTransactionManager) context.getBean("transactionManager");
    }
    
    /**
     * release all resources linked to the container.
     */
    public void releaseContainer() {
        // After close the beans are destroyed, so the getters must not be used on this instance
        // afterwards.
        context.close();
    }

    // ==========================================================================
    // private context method features.
    // ==========================================================================

    /**
     * load the given context in the dao hibernate api container.
     * 
     * @param context the context to load.
     */
    private static void loadContext(GenericApplicationContext context) {
        // Definitions are read from the classpath file at CONTEXT_FILE_PATH; if it is absent,
        // loading fails with an exception before any bean exists.
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
        reader.loadBeanDefinitions(new ClassPathResource(CONTEXT_FILE_PATH));

    }

    /**
     * refresh a given context to be loaded.
     * 
     * @param context the context to refresh.
     */
    public static void refreshContext(GenericApplicationContext context) {
        // Refresh instantiates the beans; a GenericApplicationContext may be refreshed only once,
        // so this must not be called twice on the same context.
        context.refresh();
    }

    /**
     * add the given property.
     * 
     * @param context the context to load.
     * @param baseConnectionParameters the database connection parameters.
     */
    public static void addProperties(GenericApplicationContext context,
            DataBaseConnectionParameters baseConnectionParameters) {
        // Each connection value is exposed under a "connection.*" key so the XML context can refer
        // to it as a placeholder; a null value from the parameters makes Properties.setProperty
        // throw a NullPointerException.
        PropertyPlaceholderConfigurer propertyPlaceholderConfigurer = new PropertyPlaceholderConfigurer();
        Properties properties = new Properties();
        properties.setProperty("connection.url", baseConnectionParameters.getUrl());
        properties.setProperty("connection.username", baseConnectionParameters.getUsername());
        properties.setProperty("connection.password", baseConnectionParameters.getPassword());
        properties.setProperty("connection.driverClassName", baseConnectionParameters.getDriverClassName());

        propertyPlaceholderConfigurer.setProperties(properties);
        // Post-processors added here run during refresh, so this call has effect only before
        // refreshContext.
        context.addBeanFactoryPostProcessor(propertyPlaceholderConfigurer);
    }

}
