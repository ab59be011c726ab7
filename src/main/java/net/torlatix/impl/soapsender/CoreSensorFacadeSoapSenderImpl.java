/*
 * Implements the sensor facade with a remote service call for importing sensor value data.
 * importSensorValueDatas turns the import object and the error flag into XML strings and puts them
 * in a parameter map. It runs EFService.a3denImportConsumptionDatas through the inherited
 * executionImpl. It then deserializes the text of the first child of the first returned node into
 * a list of Error. getExecutionImpl hands out the execution object from SoapSenderExecutionImpl's
 * static accessor.
 */
package net.torlatix.impl.soapsender;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.facades.sensor.CoreSensorFacade;

import org.w3c.dom.NodeList;

/**
 * The executionImpl field used below is inherited from FacadeAdapter; nothing in this class
 * assigns it.
 */
public class CoreSensorFacadeSoapSenderImpl extends FacadeAdapter implements CoreSensorFacade {

    private static final long serialVersionUID = -8017614711688709621L;

    @Override
    public List<Error> importSensorValueDatas(ImporterObject importObject, boolean allErrors) {
	// A new map is built on every call, so two imports never share parameter state.
	Map<String, Object> param = new HashMap<String, Object>();
	// The whole ImporterObject is sent as one XML string, serialized against ImporterObject.class,
	// rather than as separate fields.
	param.put("consumptionFile", A3DENXmlSerializerUtils.objectToXML(importObject, ImporterObject.class));
	// The primitive flag is autoboxed to Boolean and serialized as well, so both values reach the
	// service as XML text.
	param.put("isShowAllErrors", A3DENXmlSerializerUtils.objectToXML(allErrors, Boolean.class));

	// Sensor data import uses the service named a3denImportConsumptionDatas and carries its
	// payload under the consumptionFile key, the same key the EF facade uses for file-based
	// consumption import.
	NodeList nodeError = executionImpl.executeService("EFService.a3denImportConsumptionDatas", param, "reponse");
	// If the list is empty, item(0) returns null and this chain throws a NullPointerException; so
	// does a first node with no child. The cast checks only that the deserialized object is a
	// List; element types are not checked at this point.
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeError.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<SensorValue> getSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate, StorageInterval period) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#getSensorValueForSensorsAndPeriod(java.util.Map, java.util.Map,
     * java.util.Date, java.util.Map)
     */
    @Override
    public Map<Integer, List<SensorValue>> getSensorValueForSensorsAndPeriod(Map<Integer, Integer> sensorIds, Map<String, Map<StorageInterval, Date>> beginDate,
	    Date endDate, Map<String, List<StorageInterval>> period) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#getSensorValue(java.lang.Integer)
     */
    @Override
    public SensorValue getSensorValue(Integer sensorValueId) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#getSensorValueForSensorAndPeriod(java.util.Collection,
     * java.util.Date, java.util.Date, net.brarevik.core.commons.StorageInterval)
     */
    @Override
    public Map<Integer, List<SensorValue>> getSensorValueForSensorAndPeriod(Collection<Integer> sensorIds, Date beginDate, Date endDate, StorageInterval period) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#getNbSensorValueFromSensor(java.lang.Integer)
     */
    @Override
    public int getNbSensorValueFromSensor(Integer sensorId) {
	return 0;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#deleteSensorValueFromSensors(java.util.List)
     */
    @Override
    public List<Error> deleteSensorValueFromSensors(List<Integer> sensorIds) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#deleteSensorValuesForSensor(java.lang.Integer,
     * java.util.List, java.util.Date, java.util.Date)
     */
    @Override
    public List<Object> deleteSensorValuesForSensor(Integer sensorId, List<StorageInterval> intervals, Date beginDate, Date endDate) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#createSensorValues(java.util.List)
     */
    @Override
    public List<Error> createSensorValues(List<SensorValue> sensorValues) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#createOrUpdateSensorValues(java.util.List, boolean)
     */
    @Override
    public List<Error> createOrUpdateSensorValues(List<SensorValue> sensorValues, boolean allErrors) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#getSensorValueForSensorAndPeriod(java.lang.Integer,
     * java.util.Date, java.util.Date, java.util.List, int)
     */
    @Override
    public List<SensorValue> getSensorValueForSensorAndPeriod(Integer sensorId, Date beginDate, Date endDate, List<StorageInterval> period, int maxResult) {
	return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * net.brarevik.core.facades.sensor.CoreSensorFacade#countConsolidation()
     */
    @Override
    public int countConsolidation() {
	return 0;
    }

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	// Each call asks the static accessor for the execution object; this class keeps no copy of it.
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }
}
