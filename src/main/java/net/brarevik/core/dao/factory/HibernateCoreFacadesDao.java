/*
 * Builds the Hibernate-backed facades of the core DAO layer and serves them, together with the
 * transaction manager they share, through getters. A createDao call must come first: the file
 * variant turns the file into connection parameters and delegates to the parameter variant, which
 * loads a DaoCoreContext once per object and takes its session factory and transaction manager.
 * The Spring variant instead looks up beans named "sessionFactory" and "transactionManager". On
 * success initFacades then creates nine facade objects and injects the same session factory into
 * each; before that every facade getter returns null. The constructor also records the newest
 * object in a static field read by getInstance.
 */
package net.brarevik.core.dao.factory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.brarevik.core.commons.dao.DataBaseConnectionParameters;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.dao.contextloading.DaoCoreContext;
import net.brarevik.core.dao.facades.ConsumptionValueFacade;
import net.brarevik.core.dao.facades.CountingPointDriftFacade;
import net.brarevik.core.dao.facades.CountingPointFacade;
import net.brarevik.core.dao.facades.DeliveryPointFacade;
import net.brarevik.core.dao.facades.DjuValueFacade;
import net.brarevik.core.dao.facades.ICoreFacadesDao;
import net.brarevik.core.dao.facades.IHibernateSupport;
import net.brarevik.core.dao.facades.PerimetersFacade;
import net.brarevik.core.dao.facades.PropertiesFacade;
import net.brarevik.core.dao.facades.ReferenceCountingPointFacade;
import net.brarevik.core.dao.facades.SensorValueFacade;
import net.brarevik.core.dao.facades.impl.ConsumptionValueFacadeImpl;
import net.brarevik.core.dao.facades.impl.CountingPointDriftFacadeImpl;
import net.brarevik.core.dao.facades.impl.CountingPointFacadeImpl;
import net.brarevik.core.dao.facades.impl.DeliveryPointFacadeImpl;
import net.brarevik.core.dao.facades.impl.DjuValueFacadeImpl;
import net.brarevik.core.dao.facades.impl.PerimetersFacadeImpl;
import net.brarevik.core.dao.facades.impl.PropertiesFacadeImpl;
import net.brarevik.core.dao.facades.impl.ReferenceCountingPointFacadeImpl;
import net.brarevik.core.dao.facades.impl.SensorValueFacadeImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;

public class HibernateCoreFacadesDao implements ICoreFacadesDao {

	/**
	 * Dernière instance créée.
	 */
	private static HibernateCoreFacadesDao instance;

	/**
	 * FacadeDao dédiée à Hibernate à usage interne...
	 */
	private PerimetersFacade perimetersFacadeImpl;
	/**
	 * Each facade field is null until initFacades runs and is replaced on every later call to it.
	 */
	private CountingPointFacade countingPointFacadeImpl;
	private ConsumptionValueFacade consumptionValueFacadeImpl;
	private SensorValueFacade sensorValueFacadeImpl;
	private DjuValueFacade djuValueFacadeImpl;
	public DeliveryPointFacade deliveryPointFacadeImpl;
	private PropertiesFacade propertiesFacadeImpl;
	private ReferenceCountingPointFacade referenceCountingPointFacadeImpl;
	/**
	 * Set either from the loaded core context or from the Spring bean; Hibernate4DaoSupport reads
	 * it through FacadeDaoFactory to open its transactions.
	 */
	private PlatformTransactionManager transactionManager;

	private CountingPointDriftFacade countingPointDriftFacadeImpl;

	/**
	 * Only retrieveCoreContext sets this, so after the Spring path getContext returns null.
	 */
	private DaoCoreContext coreContext;

	private final Log logger = LogFactory.getLog(HibernateCoreFacadesDao.class);

	public HibernateCoreFacadesDao()
	{
		// Every construction overwrites the static reference, so getInstance returns whichever
		// object was built last, even one whose createDao has not run yet.
		HibernateCoreFacadesDao.instance = this;
	}

	@Override
	public void createDao(final File confDataBase)
	{
		this.createDao(DataBaseConnectionParameters
				.retrieveDataBaseConnectionFromPropertyFile(confDataBase));
	}

	/**
	 * @param databaseConnectionParameters
	 * @return le contexte de connexion vers la DB
	 */
	public DaoCoreContext retrieveCoreContext(
			final DataBaseConnectionParameters databaseConnectionParameters)
	{
		try {
			// The context is loaded only once per object: a later call with other parameters gets
			// back the first context and its parameters are ignored. After a failed load it stays
			// null, so the next call tries again.
			if (this.coreContext == null) {
				this.coreContext = DaoCoreContext.loadContext(databaseConnectionParameters);
				this.transactionManager = this.coreContext.getTransactionManager();
			}
		} catch (final Exception e) {
			// A failure is reported three ways: a stack trace on standard error, an entry in
			// ErrorsManager, and a DaoInitializationException naming only the driver class.
			e.printStackTrace();
			ErrorsManager.getInstance().addError(
					new Error("[ERREUR] Connection impossible "
							+ databaseConnectionParameters.getDriverClassName()));
			throw new DaoInitializationException("Connection impossible "
					+ databaseConnectionParameters.getDriverClassName());
		}
		return this.coreContext;
	}

	@Override
	public void createDao(final DataBaseConnectionParameters databaseConnectionParameters)
	{
		this.logger.info("["
				+ new SimpleDateFormat("HH:mm:ss").format(new Date()) + "]" +
				">>>>> init hibernate with params : "
				+ databaseConnectionParameters.getUrl() + "<< "
		);
		// A failure here throws DaoInitializationException, so no facade is built and the closing
		// log line is not written.
		final DaoCoreContext coreContext = this.retrieveCoreContext(databaseConnectionParameters);
		this.initFacades(coreContext.getSessionFactory());
		this.logger.info("["
				+ new SimpleDateFormat("HH:mm:ss").format(new Date()) + "]" + ">>>>> fin init hibernate << ");
	}

	public void createDao(final ApplicationContext applicationContext) {
		this.logger.info("["
				+ new SimpleDateFormat("HH:mm:ss").format(new Date()) + "]" +
				">>>>> init hibernate");

		SessionFactory sessionFactory = null;
		// With a null context nothing is looked up and the facades keep their previous values;
		// both log lines are still written.
		if (applicationContext != null) {
			try {
				sessionFactory = (SessionFactory) applicationContext.getBean("sessionFactory");
				this.transactionManager = (PlatformTransactionManager) applicationContext
						.getBean("transactionManager");
				this.initFacades(sessionFactory);

			} catch (final Exception e) {
				// Any failure in the bean lookups, casts or initFacades is only printed, so
				// createDao returns normally and the getters may still return null.
				e.printStackTrace();
			}
		}
		this.logger.info("["
				+ new SimpleDateFormat("HH:mm:ss").format(new Date()) + "]" + ">>>>> fin init hibernate << ");
	}

	@Override
	public PerimetersFacade getPerimetersFacadeDao() {
		return this.perimetersFacadeImpl;
	}

	/**
	 * @return the countingPointFacadeImpl
	 */
	@Override
	public CountingPointFacade getCountingPointFacadeDao()
	{
		return this.countingPointFacadeImpl;
	}

	/**
	 * @return the consumptionValueFacadeImpl
	 */
	@Override
	public ConsumptionValueFacade getConsumptionValueFacadeDao()
	{
		return this.consumptionValueFacadeImpl;
	}

	/**
	 * @return the djuValueFacadeImpl
	 */
	@Override
	public DjuValueFacade getDjuValueFacadeDao()
	{
		return this.djuValueFacadeImpl;
	}

	/**
	 * @return the deliveryPointFacadeImpl
	 */
	@Override
	public DeliveryPointFacade getDeliveryPointFacadeDao()
	{
		return this.deliveryPointFacadeImpl;
	}

	/**
	 * @return the propertiesFacadeImpl
	 */
	@Override
	public PropertiesFacade getPropertiesFacadeDao()
	{
		return this.propertiesFacadeImpl;
	}

	@Override
	public CountingPointDriftFacade getCountingPointDriftFacadeDao()
	{
		return this.countingPointDriftFacadeImpl;
	}

	@Override
	public ReferenceCountingPointFacade getReferenceCountingPointDao()
	{
		return this.referenceCountingPointFacadeImpl;
	}

	@Override
	public PlatformTransactionManager getTransactionManager()
	{
		// Null until a createDao path sets it; Hibernate4DaoSupport caches the value it gets here
		// on first use.
		return this.transactionManager;
	}

	public DaoCoreContext getContext() {
		return this.coreContext;
	}

	public static HibernateCoreFacadesDao getInstance() {
		return HibernateCoreFacadesDao.instance;
	}

	@Override
	public SensorValueFacade getSensorValueFacadeDao() {
		return this.sensorValueFacadeImpl;
	}

	/**
	 * Crée les facades et leur injecte la fabrique de sessions.
	 * 
	 * @param sessionFactory
	 */
	private void initFacades(final SessionFactory sessionFactory) {
		// Each facade is cast to IHibernateSupport to receive the session factory; an
		// implementation without that interface fails with ClassCastException, and the facades
		// after it keep their previous values.
		this.perimetersFacadeImpl = new PerimetersFacadeImpl();
		((IHibernateSupport) this.perimetersFacadeImpl).setSessionFactory(sessionFactory);
		this.countingPointFacadeImpl = new CountingPointFacadeImpl();
		((IHibernateSupport) this.countingPointFacadeImpl).setSessionFactory(sessionFactory);
		this.consumptionValueFacadeImpl = new ConsumptionValueFacadeImpl();
		((IHibernateSupport) this.consumptionValueFacadeImpl).setSessionFactory(sessionFactory);
		this.djuValueFacadeImpl = new DjuValueFacadeImpl();
		((IHibernateSupport) this.djuValueFacadeImpl).setSessionFactory(sessionFactory);
		this.deliveryPointFacadeImpl = new DeliveryPointFacadeImpl();
		((IHibernateSupport) this.deliveryPointFacadeImpl).setSessionFactory(sessionFactory);
		this.propertiesFacadeImpl = new PropertiesFacadeImpl();
		((IHibernateSupport) this.propertiesFacadeImpl).setSessionFactory(sessionFactory);
		this.countingPointDriftFacadeImpl = new CountingPointDriftFacadeImpl();
		((IHibernateSupport) this.countingPointDriftFacadeImpl).setSessionFactory(sessionFactory);
		this.referenceCountingPointFacadeImpl = new ReferenceCountingPointFacadeImpl();
		((IHibernateSupport) this.referenceCountingPointFacadeImpl).setSessionFactory(sessionFactory);
		this.sensorValueFacadeImpl = new SensorValueFacadeImpl();
		((IHibernateSupport) this.sensorValueFacadeImpl).setSessionFactory(sessionFactory);
	}

}
