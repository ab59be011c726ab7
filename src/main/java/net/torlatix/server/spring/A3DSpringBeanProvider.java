package net.torlatix.server.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Gives static access to the Spring application context of the server: the context hands itself
 * in when this class is declared as a bean of it.
 */
public class A3DSpringBeanProvider implements ApplicationContextAware {

	/**
	 * Null until the context creates this bean; a second context that declares this bean replaces
	 * the first for every static caller.
	 */
	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
