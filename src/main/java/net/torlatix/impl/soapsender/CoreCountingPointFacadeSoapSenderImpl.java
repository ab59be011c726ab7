package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;

import org.w3c.dom.NodeList;

/**
 * Counting point facade; the calls go to the SOAP sender execution and the "reponse" node is
 * decoded from XML.
 */
public class CoreCountingPointFacadeSoapSenderImpl  extends FacadeAdapter implements CoreCountingPointFacade {

    private static final long serialVersionUID = 7637342733896949438L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    @Override
    public List<CountingPoint> getCountingPoints(String perimeterId,List<String> energyIds) {
	Map<String,Object> param = new HashMap<String, Object>();
	// The service reads the perimeter under the key "perimeter", not "perimeterId".
	param.put("perimeter", perimeterId);
	param.put("energyList", A3DENXmlSerializerUtils.objectToXML(energyIds,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denGetCountingPointForPerimeterAndEnergyList", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<CountingPoint>();
	}
	return (List<CountingPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<Error> importCountingPoint(ImporterObject importerObject) {
	// Always returns null, so nothing is imported through this facade.
	return null;
    }

    @Override
    public List<Error> createCountingPoints(List<CountingPoint> countingPoint) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointList", A3DENXmlSerializerUtils.objectToXML(countingPoint,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denCreateCountingPoints", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<CountingPoint> getCountingPoints(List<String> countingPointsId) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointId",A3DENXmlSerializerUtils.objectToXML(countingPointsId,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denGetCountingPointsFromId", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<CountingPoint>();
	}
	return (List<CountingPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }



    @Override
    public List<Error> deleteCountingPoints(List<CountingPoint> countingPoint) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointList", A3DENXmlSerializerUtils.objectToXML(countingPoint,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denDeleteCountingPoints", param, "reponse");
	// Like the create call, a missing reply gives an empty list.
	if (nodeCountingPointValues == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<ReferenceCountingPoint> getReferenceCountingPoints(
	    String perimeterId, List<String> energyIds) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("perimeter", perimeterId);
	param.put("energyList", A3DENXmlSerializerUtils.objectToXML(energyIds,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denGetReferenceCountingPointForPerimeterAndEnergyList", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<ReferenceCountingPoint>();
	}
	return (List<ReferenceCountingPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<ReferenceCountingPoint> getReferenceCountingPoints(String perimeterId) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("perimeter", perimeterId);
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denGetReferenceCountingPointForPerimeter", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<ReferenceCountingPoint>();
	}
	return (List<ReferenceCountingPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<Error> createReferenceCountingPoints(	List<ReferenceCountingPoint> referenceCountingPoints) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("refCountingPoint", A3DENXmlSerializerUtils.objectToXML(referenceCountingPoints,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denCreateReferenceCountingPoints", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<Error> deleteReferenceCountingPointsFromCountingPoints( List<CountingPoint> countingPoints) {
	Map<String,Object> param = new HashMap<String, Object>();
	// The whole counting point objects are sent under the key "countingPointId".
	param.put("countingPointId", A3DENXmlSerializerUtils.objectToXML(countingPoints,ArrayList.class));
	NodeList nodeCountingPointValues =  executionImpl.executeService("EFService.a3denDeleteReferenceCountingPointsFromCountingPoints", param, "reponse");
	if (nodeCountingPointValues == null){
	    return new ArrayList<Error>();
	}
	return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPointValues.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<CountingPoint> retrieveAllCountingPoint() {
	Map<String,Object> param = new HashMap<String, Object>();
	NodeList nodeCountingPoints =  executionImpl.executeService("EFService.a3denGetCountingPoints", param, "reponse");
	if (nodeCountingPoints == null){
	    return new ArrayList<CountingPoint>();
	}
	return (List<CountingPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPoints.item(0).getFirstChild().getTextContent());
    }

    @Override
    public List<CountingPoint> retrieveCountingPointFromCountingPointCode(String countingPointCode) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("countingPointCode", countingPointCode);
	NodeList nodeCountingPoints =  executionImpl.executeService("EFService.a3denGetCountingPointFromCountingPointCode", param, "reponse");
	if (nodeCountingPoints == null){
	    return new ArrayList<CountingPoint>();
	}
	return (List<CountingPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeCountingPoints.item(0).getFirstChild().getTextContent());
    }

}
