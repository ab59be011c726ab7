/*
 * Builds a Hibernate session factory on a private in-memory H2 base from the single SensorValue
 * mapping, then runs a count query through Hibernate4DaoSupport's createQuery without opening any
 * transaction.
 */
package net.brarevik.core.dao.factory;

import static org.junit.Assert.assertEquals;

import org.hibernate.SessionFactory;
import org.hibernate.dialect.H2Dialect;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.orm.hibernate4.LocalSessionFactoryBuilder;

/** The DAO support's helpers on an in-memory data base. */
public class Hibernate4DaoSupportTest {

	@Test
	public void aQueryCreatedOutsideATransactionCanBeRun() {
		// hbm2ddl "create" makes the SensorValue table from its mapping, so the count runs on an
		// empty table.
		SessionFactory sessionFactory = new LocalSessionFactoryBuilder(new DriverManagerDataSource(
				"jdbc:h2:mem:daosupport;DB_CLOSE_DELAY=-1", "sa", "")).addResource("net/brarevik/core/data/sensor/SensorValue.hbm.xml")
				.setProperty("hibernate.dialect", H2Dialect.class.getName()).setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		Hibernate4DaoSupport support = new Hibernate4DaoSupport();
		support.setSessionFactory(sessionFactory);
		// txManager is set directly; the test shares the class's package.
		support.txManager = new HibernateTransactionManager(sessionFactory);

		// count(*) comes back as a Long, hence 0L.
		assertEquals(0L, support.createQuery("select count(*) from SensorValue").uniqueResult());
	}
}
