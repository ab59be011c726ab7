package net.torlatix.server.example;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.brarevik.alert.dao.factory.FacadeAlertDaoFactory;
import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.dju.CoreDjuFacade;
import net.brarevik.core.facades.factory.CoreFacadesFactory;
import net.brarevik.core.facades.perimeter.CorePerimeterFacade;
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.imports.config.ImportConfigMainPanel;
import net.brarevik.core.panel.imports.consumption.ImportConsumptionDataMainPanel;
import net.brarevik.core.panel.imports.dju.ImportDjuDataMainPanel;
import net.brarevik.invoice.facades.InvoiceFacade;
import net.brarevik.invoice.facades.factory.InvoiceFacadesFactory;
import net.brarevik.invoice.panel.ImportInvoiceDataMainPanel;
import net.brarevik.rate.dao.factory.RateFacadeDaoFactory;
import net.brarevik.rate.facades.RateFacade;
import net.brarevik.rate.facades.RateFacadesFactory;
import net.brarevik.rate.imports.config.ImportConfigRateMainPanel;
import net.torlatix.server.spring.A3DSpringBeanProvider;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.H2Dialect;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.orm.hibernate4.LocalSessionFactoryBean;

/**
 * Does the server's part for the energy parts, and no more: the DAO context over an H2 base (tables made from the shipped
 * mappings), the A3DSpringBeanProvider bean the energy code looks up, the facades from the project's own factories, and
 * one import panel chosen by the first argument: consumption, dju, config, invoice or rate. The second argument is the
 * base's JDBC URL (default: jdbc:h2:./target/energy-example). After each import it prints the errors found and what
 * the base holds.
 */
public class EnergyServerExample {

	/** The DAO contexts whose mappings make the server's session factory. */
	private static final String[] DAO_CONTEXTS = { "/net/brarevik/core/dao/applicationContext-hibernatedao.xml",
			"/net/brarevik/alert/dao/applicationContext-hibernatedao.xml" };

	/**
	 * start runs before panel, so the base, its tables and the DAO factories are ready before any
	 * facade is asked for.
	 */
	public static void main(String[] args) throws Exception {
		final String kind = args.length > 0 ? args[0] : "consumption";
		String url = args.length > 1 ? args[1] : "jdbc:h2:./target/energy-example";
		final DataSource dataSource = (DataSource) start(url).getBean("dataSource");
		// An unknown kind throws IllegalArgumentException here, on the main thread, before any
		// window exists.
		final AenPanel panel = panel(kind, dataSource);
		// The frame and the panel's component are built and shown on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.init();
				JFrame frame = new JFrame("Import " + kind);
				// Closing the window ends the JVM, and with it the example.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(panel.getPanel());
				frame.pack();
				panel.start();
				frame.setVisible(true);
			}
		});
	}

	/**
	 * The server's Spring context over the base at url: data source, session factory over the mappings of the core and
	 * alert DAO contexts (the tables are made or updated from them), transaction manager and A3DSpringBeanProvider. The
	 * core and alert DAO factories are set up on this context, the rate DAO factory on the same base.
	 */
	public static GenericApplicationContext start(String url) throws Exception {
		// The same user and empty password are given to the rate DAO below, which opens the same
		// base on its own.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(url, "sa", "");
		LocalSessionFactoryBean sessionFactoryBean = new LocalSessionFactoryBean();
		sessionFactoryBean.setDataSource(dataSource);
		// The mapping files are read out of the DAO contexts' XML; those contexts themselves are
		// never loaded.
		sessionFactoryBean.setMappingResources(mappings());
		Properties hibernate = new Properties();
		hibernate.setProperty("hibernate.dialect", H2Dialect.class.getName());
		// update creates missing tables and columns at startup and keeps existing rows, so a file
		// base keeps its data from one run to the next.
		hibernate.setProperty("hibernate.hbm2ddl.auto", "update");
		sessionFactoryBean.setHibernateProperties(hibernate);
		// Outside a container nothing calls afterPropertiesSet, and getObject returns null until
		// it has run.
		sessionFactoryBean.afterPropertiesSet();
		SessionFactory sessionFactory = sessionFactoryBean.getObject();

		GenericApplicationContext context = new GenericApplicationContext();
		// Registered as ready objects, so refresh neither creates nor configures them; main looks
		// up the data source by the name dataSource.
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		context.getBeanFactory().registerSingleton("sessionFactory", sessionFactory);
		context.getBeanFactory().registerSingleton("transactionManager", new HibernateTransactionManager(sessionFactory));
		// Only a definition: unlike the three singletons above, this bean is created by the
		// context during refresh.
		context.registerBeanDefinition("a3dSpringBeanProvider", new RootBeanDefinition(A3DSpringBeanProvider.class));
		// The DAO factories get the context only after refresh; a GenericApplicationContext can be
		// refreshed only once.
		context.refresh();

		FacadeDaoFactory.initCoreFacadeDao(context);
		FacadeAlertDaoFactory.initAlertFacadeDao(context);
		DataBaseConnectionParameters parameters = new DataBaseConnectionParameters();
		parameters.setUrl(url);
		parameters.setUsername("sa");
		parameters.setPassword("");
		parameters.setDriverClassName("org.h2.Driver");
		// The rate DAO is built from connection parameters, not from the context, so the URL, user
		// and driver must match the data source above.
		RateFacadeDaoFactory.getIRateFacadeDao().createDao(parameters);
		return context;
	}

	/** The mapping files that the DAO contexts list, each once. */
	private static String[] mappings() throws Exception {
		List<String> mappings = new ArrayList<String>();
		for (String daoContext : DAO_CONTEXTS) {
			// Each mapping must sit on its own line as <value>path.hbm.xml</value>; for example
			// <value>net/a/B.hbm.xml</value> yields net/a/B.hbm.xml. The group is greedy, so two
			// values on one line come back as one string.
			Matcher mapping = Pattern.compile("<value>(.*\\.hbm\\.xml)</value>").matcher(
					IOUtils.toString(EnergyServerExample.class.getResourceAsStream(daoContext), "UTF-8"));
			while (mapping.find()) {
				// A file listed by both contexts is kept once, in the order first seen, so
				// Hibernate is not given the same mapping twice.
				if (!mappings.contains(mapping.group(1))) {
					mappings.add(mapping.group(1));
				}
			}
		}
		return mappings.toArray(new String[mappings.size()]);
	}

	/** The import panel of the given kind, on the facades the project's factories create. */
	private static AenPanel panel(String kind, DataSource dataSource) {
		if ("consumption".equals(kind)) {
			// A factory may return null; printing then fails on the first call to the facade, not
			// here.
			return new ImportConsumptionDataMainPanel(printing(CoreConsumptionFacade.class, CoreFacadesFactory.getCoreConsumptionFacade(),
					dataSource, "T_CONSUMPTION_VALUE"));
		} else if ("dju".equals(kind)) {
			return new ImportDjuDataMainPanel(printing(CoreDjuFacade.class, CoreFacadesFactory.getCoreDjuFacade(), dataSource,
					"T_DJU_VALUE"));
		} else if ("config".equals(kind)) {
			return new ImportConfigMainPanel(printing(CorePerimeterFacade.class, CoreFacadesFactory.getCorePerimeterFacade(),
					dataSource, "T_PERIMETER"), printing(CoreCountingPointFacade.class,
					CoreFacadesFactory.getCountingPointFacade(), dataSource, "T_COUNTING_POINT", "T_COUNTING_POINT_DRIFT"));
		} else if ("invoice".equals(kind)) {
			return new ImportInvoiceDataMainPanel(printing(InvoiceFacade.class, InvoiceFacadesFactory.getInvoiceFacade(), dataSource,
					"T_CONSUMPTION_VALUE"), LogFactory.getLog(EnergyServerExample.class));
		} else if ("rate".equals(kind)) {
			return new ImportConfigRateMainPanel(printing(RateFacade.class, RateFacadesFactory.getRateFacade(), dataSource,
					"T_FLAT_RATE", "T_PROP_RATE"));
		}
		throw new IllegalArgumentException("consumption, dju, config, invoice or rate, not " + kind);
	}

	/**
	 * The facade, printing after each import the errors it answered and the rows of the given tables.
	 */
	private static <T> T printing(final Class<T> type, final T facade, final DataSource dataSource, final String... tables) {
		// The proxy implements only the facade interface; every call, toString and hashCode
		// included, goes through this handler.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// With no facade, every call fails and names the interface.
			if (facade == null) {
				throw new UnsupportedOperationException("no " + type.getSimpleName() + " in the facades properties");
			}
			Object result;
			try {
				result = method.invoke(facade, args);
			} catch (InvocationTargetException e) {
				// Rethrows the facade's own exception instead of the reflective wrapper.
				throw e.getCause();
			}
			// Any method whose name starts with import must return a non-null list of Error; other
			// calls pass through unprinted.
			if (method.getName().startsWith("import")) {
				for (Object error : (List<?>) result) {
					System.out.println("answer: " + ((Error) error).getMessage());
				}
				// A new connection each time, closed together with the statement once the tables
				// are printed.
				try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
					for (String table : tables) {
						System.out.println(table + ":");
						// Table names come only from the fixed strings in panel. Running the next
						// query closes the previous result set.
						ResultSet rows = statement.executeQuery("select * from " + table);
						while (rows.next()) {
							StringBuilder row = new StringBuilder(" ");
							// JDBC columns count from 1.
							for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++) {
								row.append(' ').append(rows.getMetaData().getColumnName(i)).append('=').append(rows.getObject(i));
							}
							System.out.println(row);
						}
					}
				}
			}
			return result;
		}));
	}
}
