package net.brarevik.core.dao.facades;

import net.brarevik.core.commons.dao.IFacadesDao;

import org.springframework.transaction.PlatformTransactionManager;

/**
 * This interface handles the facades DAO access
 */
public interface ICoreFacadesDao extends IFacadesDao{


    /**
     * Facade for accessing perimeter data in database.
     * @return PerimetersFacade perimeters facade object.
     */
    PerimetersFacade getPerimetersFacadeDao();

        /**
     * Facade for accessing counting point data in database.
     * @return CountingPointFacade counting point facade object.
     */
    
    CountingPointFacade getCountingPointFacadeDao() ;


    /**
     * Facade for accessing consumption value data in database.
     * @return ConsumptionValueFacade consumption value facade object.
     */
    ConsumptionValueFacade getConsumptionValueFacadeDao() ;

    /**
     * Facade for accessing sensor value data in database.
     * @return SensorValueFacade sensor value facade object.
     */
    SensorValueFacade getSensorValueFacadeDao() ;

    /**
     * Facade for accessing djuValue data in database.
     * @return DjuValueFacade djuValue facade object.
     */
    DjuValueFacade getDjuValueFacadeDao();

    /**
     * Facade for delivery point data in database.
     * @return DeliveryPointFacade delivery point facade object.
     */
    DeliveryPointFacade getDeliveryPointFacadeDao();

    /**
     * Facade for accessing Properties data in database.
     * @return PropertiesFacade Properties data point facade object.
     */
    PropertiesFacade getPropertiesFacadeDao();
    
    /**
     * Facade for managing counting point drift in database.
     * @return CountingPointDriftFacade Counting Point Drift Facade object.
     */
    
    CountingPointDriftFacade getCountingPointDriftFacadeDao();

	/**
	 * Gives access to the transaction manager so callers can run work inside it.
	 */
	public PlatformTransactionManager getTransactionManager();

	/**
	 * Facade for reference counting points.
	 */
	ReferenceCountingPointFacade getReferenceCountingPointDao();
	
    
}
