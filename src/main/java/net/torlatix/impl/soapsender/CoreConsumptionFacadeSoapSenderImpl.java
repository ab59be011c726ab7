/*
 * Carries out the core consumption facade by turning each call into a named EFService request.
 * Each method fills a parameter map, mostly with values turned into XML text by
 * A3DENXmlSerializerUtils. It runs the request through the inherited executionImpl and turns the
 * text of the first "reponse" node back into the declared return type. When the request yields no
 * node list, many methods return an empty list or map, or null. getListConsumption instead reads a
 * Base64-encoded protobuf payload. getExecutionImpl supplies the SoapSenderExecutionImpl instance
 * used for these requests.
 */
package net.torlatix.impl.soapsender;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.data.protobuf.ProtoConsumption;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.consumption.ConsumptionImpl;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.IConsumption;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;

import org.w3c.dom.NodeList;

public class CoreConsumptionFacadeSoapSenderImpl  extends FacadeAdapter implements CoreConsumptionFacade {

    private static final long serialVersionUID = -8017614711688709621L;


    @Override
    public List<Error> importConsumptionDatas(ImporterObject importObject, boolean allErrors) {
	// The import object and the error flag both travel as serialized XML strings, not as raw
	// objects. The result is read back from the single "reponse" node.
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("consumptionFile", A3DENXmlSerializerUtils.objectToXML(importObject, ImporterObject.class));
	param.put("isShowAllErrors", A3DENXmlSerializerUtils.objectToXML(Boolean.valueOf(allErrors), Boolean.class));
	NodeList nodeError =  executionImpl.executeService("EFService.a3denImportConsumptionDatas", param, "reponse");
	// The service answer is XML text held in the first child of the first matching node.
	// Deserializing it yields the list of import errors.
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeError.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(	String countingPointId, Date beginDate,	Date endDate, StorageInterval period) {
	Map<String,Object> param = new HashMap<String, Object>();
	// The counting point id is sent as a plain string, while the dates and the interval are
	// serialized to XML.
	param.put("countingPointId", countingPointId);
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate, Date.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	param.put("period", A3DENXmlSerializerUtils.objectToXML(period, StorageInterval.class));
	NodeList nodeConsumptionValues =  executionImpl.executeService("EFService.a3denGetConsumptionValueForCountingPointAndPeriod", param, "reponse");
	// A null node list means the service gave no answer, so the caller gets an empty list instead
	// of null.
	if (nodeConsumptionValues == null){
	    return new ArrayList<ConsumptionValue>();
	}
	return (List<ConsumptionValue>) A3DENXmlSerializerUtils.xmlToObject(nodeConsumptionValues.item(0).getFirstChild().getTextContent());
    }


    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    /**
     * The batch variant keys begin dates by counting point and then by interval. It calls the
     * "...CountingPointsAndPeriods" service and returns values grouped by counting point.
     */
    @Override
    public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointsAndPeriod(	Map <String, String> countingPointId, Map<String, Map<StorageInterval, Date>> beginDate,	Date endDate, Map<String, List<StorageInterval>> period) {
	Map<String,Object> param = new HashMap<String, Object>();
	// The id, begin-date and period maps are serialized as HashMap, whatever Map type the caller
	// passed.
	param.put("countingPointId", A3DENXmlSerializerUtils.objectToXML(countingPointId,HashMap.class));
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate,HashMap.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	param.put("period", A3DENXmlSerializerUtils.objectToXML(period,HashMap.class));
	NodeList nodeConsumptionValues =  executionImpl.executeService("EFService.a3denGetConsumptionValueForCountingPointsAndPeriods", param, "reponse");
	if (nodeConsumptionValues == null){
	    return new HashMap<String, List<ConsumptionValue>>();
	}
	return (Map<String, List<ConsumptionValue>>) A3DENXmlSerializerUtils.xmlToObject(nodeConsumptionValues.item(0).getFirstChild().getTextContent());
    }

    /**
     * This overload takes a collection of ids but reuses the "countingPointId" key, sending the
     * collection serialized as a Collection. It returns a map of value lists.
     */
    @Override
    public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointAndPeriod(Collection<String> countingPointsId, Date beginDate, Date endDate, StorageInterval period) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointId", A3DENXmlSerializerUtils.objectToXML(countingPointsId,Collection.class));
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate,Date.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	param.put("period", A3DENXmlSerializerUtils.objectToXML(period, StorageInterval.class));
	NodeList nodeConsumptionValues =  executionImpl.executeService("EFService.a3denGetConsumptionValueForCountingPointsAndPeriod", param, "reponse");
	if (nodeConsumptionValues == null){
	    return new HashMap<String, List<ConsumptionValue>>();
	}
	return (Map<String, List<ConsumptionValue>>) A3DENXmlSerializerUtils.xmlToObject(nodeConsumptionValues.item(0).getFirstChild().getTextContent());
    }

    /**
     * This overload accepts several intervals and a record limit. It calls the singular-point,
     * plural-period service.
     */
    @Override
    public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(
	    String countingPointId, Date beginDate, Date endDate,
	    List<StorageInterval> period, int maxRecord) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointId", countingPointId);
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate, Date.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	param.put("period", A3DENXmlSerializerUtils.objectToXML(period, List.class));
	// The limit travels as its decimal string, so maxRecord 50 is sent as "50".
	param.put("maxRecordToShow", String.valueOf(maxRecord));
	NodeList nodeConsumptionValues =  executionImpl.executeService("EFService.a3denGetConsumptionValueForCountingPointAndPeriods", param, "reponse");
	if (nodeConsumptionValues == null){
	    return new ArrayList<ConsumptionValue>();
	}
	return (List<ConsumptionValue>) A3DENXmlSerializerUtils.xmlToObject(nodeConsumptionValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public ConsumptionValue getConsumptionValue(String consumptionValueId) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("consumptionValueId", consumptionValueId);
	// The result is null in two cases: no node list, or a "reponse" node with no child text.
	NodeList nodeErrorValues =  executionImpl.executeService("EFService.a3denGetConsumptionValue", param, "reponse");
	if (nodeErrorValues == null){
	    return null;
	}else {
	    // An empty "reponse" element has no first child, so it is checked before its text is read.
	    if (nodeErrorValues.item(0).getFirstChild() != null){
		return (ConsumptionValue) A3DENXmlSerializerUtils.xmlToObject(nodeErrorValues.item(0).getFirstChild().getTextContent());
	    }else {
		return null;
	    }
	}
    }

    @Override
    public List<Error> deleteConsumptionFromCountingPoints(
	    List<CountingPoint> countingPoints) {
	Map<String,Object> param = new HashMap<String, Object>();
	// The whole CountingPoint list is serialized under the "countingPointId" key.
	param.put("countingPointId",A3DENXmlSerializerUtils.objectToXML(countingPoints,List.class));
	NodeList nodeErrorValues =  executionImpl.executeService("EFService.a3denDeleteConsumptionValueFromCountingPoints", param, "reponse");
	if (nodeErrorValues == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeErrorValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<Error> createConsumptionValues(List<ConsumptionValue> consumptionValues) {
	Map<String,Object> param = new HashMap<String, Object>();
	// Values are serialized as an ArrayList, and the service replies with the errors it found.
	param.put("consumptionList", A3DENXmlSerializerUtils.objectToXML(consumptionValues,ArrayList.class));
	NodeList nodeEnergy =  executionImpl.executeService("EFService.a3denCreateConsumptionValues", param, "reponse");
	if (nodeEnergy == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());
    }

    @Override
    public ConsumptionValue getSumConsumptionValueForCountingPointAndPeriod(
	    String countingPointId, Date beginDate, Date endDate) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointId", countingPointId);
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate, Date.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	// The single summed value for the counting point over the date range is deserialized from the
	// reply.
	NodeList nodeConsumptionValues =  executionImpl.executeService("EFService.a3denGetSumConsumptionValueForCountingPointAndPeriod", param, "reponse");
	return (ConsumptionValue) A3DENXmlSerializerUtils.xmlToObject(nodeConsumptionValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public int getNbConsumptionValueFromCountingPoint(String countingPointId) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointId", countingPointId);
	NodeList nodeCountConsumptionValues =  executionImpl.executeService("EFService.a3denGetNbConsumptionValueFromCountingPoint", param, "reponse");
	// The reply deserializes to an Integer, which is unboxed into the int result.
	return (Integer) A3DENXmlSerializerUtils.xmlToObject(nodeCountConsumptionValues.item(0).getFirstChild().getTextContent());
    }


    @Override
    public List<Error> createOrUpdateConsumptionValues(List<ConsumptionValue> consumptionValues, boolean allErrors) {
	Map<String,Object> param = new HashMap<String, Object>();
	// Unlike createConsumptionValues, this call also sends the all-errors flag, so allErrors=true
	// travels as a serialized Boolean.TRUE.
	param.put("consumptionList", A3DENXmlSerializerUtils.objectToXML(consumptionValues,ArrayList.class));
	param.put("isShowAllErrors", A3DENXmlSerializerUtils.objectToXML(Boolean.valueOf(allErrors),Boolean.class));
	NodeList nodeEnergy =  executionImpl.executeService("EFService.a3denCreateOrUpdateConsumptionValues", param, "reponse");
	if (nodeEnergy == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<Object> deleteConsumptionsForCountingPoint(String countingPointId, List<StorageInterval> intervals, Date beginDate, Date endDate) {
	Map<String,Object> param = new HashMap<String, Object>();
	// The intervals go under "periodList", serialized as an ArrayList, along with the date bounds.
	param.put("countingPointId", countingPointId);
	param.put("periodList", A3DENXmlSerializerUtils.objectToXML(intervals,ArrayList.class));
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate,Date.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate,Date.class));
	NodeList nodeEnergy =  executionImpl.executeService("EFService.a3denDeleteConsumptionsForCountingPoint", param, "reponse");
	// With no reply, the result still has the nested shape: a one-element list whose element is a
	// list holding one Error that says the returned result is empty.
	if (nodeEnergy == null){
	    List<Error> errorList = new ArrayList<Error>();
	    errorList.add(new Error("Le r\u00e9sultat retourn\u00e9 est vide."));
	    List<Object> resList = new ArrayList<Object>();
	    resList.add(errorList);
	    return resList;
	}
	// The deserialized reply is returned as the mixed list the service built.
	return (List<Object>) A3DENXmlSerializerUtils.xmlToObject(nodeEnergy.item(0).getFirstChild().getTextContent());
    }


    @Override
    public List<Error> updateEuroKwhCo2Consumption(
	    List<ConsumptionValue> consumptionValues) {
	return null;
    }



    @Override
    public int countConsolidation() {
	Map<String,Object> param = new HashMap<String, Object>();
	// No parameters are needed. The reply text deserializes to the Integer count.
	NodeList nodeCountConsumptionValues =  executionImpl.executeService("EFService.a3denCountConsolidation", param, "reponse");
	return (Integer) A3DENXmlSerializerUtils.xmlToObject(nodeCountConsumptionValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<IConsumption> getListConsumption(String countingPointId, Date beginDate, Date endDate, StorageInterval period) {
	Map<String,Object> params = new HashMap<String, Object>();
	params.put("countingPointId", countingPointId);
	params.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate, Date.class));
	params.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	params.put("period", A3DENXmlSerializerUtils.objectToXML(period, StorageInterval.class));
	// This path uses the Response-returning executeService overload and looks up the "reponse"
	// element itself instead of receiving a NodeList.
	Response response = executionImpl.executeService("EFService.getListConsumption", params);
	RElement rElt = response.getElement("reponse");
	// A missing element gives null here, not an empty list.
	if (rElt == null) {
	    return null;
	}
	// The response carries a Base64-encoded protobuf list of consumptions
	String sListConsumption = rElt.getStringValue();
	// The string value is Base64 text, and decoding it yields the protobuf bytes of a
	// ListConsumption message.
	byte[] byteArrayConsumptions = Base64Coder.decode(sListConsumption);
	List<IConsumption> listConsumption = new ArrayList<IConsumption>();
	try {
	    ProtoConsumption.ListConsumption protoListConsumption = ProtoConsumption.ListConsumption.parseFrom(byteArrayConsumptions);
	    for (ProtoConsumption.Consumption protoCons : protoListConsumption.getConsumptionList()) {
		// Each protobuf Consumption becomes a ConsumptionImpl built from its value, begin date and
		// period, in message order.
		listConsumption.add(new ConsumptionImpl(protoCons.getValue(), protoCons.getDateBegin(), protoCons.getPeriod()));
	    }
	} catch (InvalidProtocolBufferException e) {
	    e.printStackTrace();
	}
	// If parsing fails, the stack trace is printed and an empty list is returned, since parseFrom
	// throws before any item is added.
	return listConsumption;
    }
}
