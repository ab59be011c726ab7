/*
 * Turns delivery point lookups into named EFService requests run through the execution object from
 * SoapSenderExecutionImpl. Each lookup sends its parameters, reads the text of the first "reponse"
 * node and deserializes it into delivery point objects. The create and delete methods return null
 * and send nothing.
 */
package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.facades.deliverypoint.CoreDeliveryPointFacade;

import org.w3c.dom.NodeList;

public class CoreDeliveryPointFacadeSoapSenderImpl  extends FacadeAdapter implements CoreDeliveryPointFacade {

    private static final long serialVersionUID = 6725100482863722584L;

    @Override
    public List<Error> createDeliveryPoint(List<DeliveryPoint> deliveryPoints) {
	return null;
    }

    @Override
    public List<Error> deleteDeliveryPoint(List<DeliveryPoint> deliveryPoints) {
	return null;
    }

    @Override
    public List<DeliveryPoint> retrieveAllDeliveryPoint() {
	Map<String,Object> param = new HashMap<String, Object>();
	// No parameters are sent; the service returns every delivery point. A missing reply gives an
	// empty list.
	NodeList nodeDeliveryPoint =  executionImpl.executeService("EFService.a3denGetDeliveryPoints", param, "reponse");
	if (nodeDeliveryPoint == null){
	    return new ArrayList<DeliveryPoint>();
	}
	return (List<DeliveryPoint>) A3DENXmlSerializerUtils.xmlToObject(nodeDeliveryPoint.item(0).getFirstChild().getTextContent());
    }

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    @Override
    public DeliveryPoint retrieveDeliveryPoint(String deliveryPointId) {
	Map<String,Object> param = new HashMap<String, Object>();
	param.put("deliveryPointId", deliveryPointId);
	// A missing reply yields null. Otherwise the first "reponse" node's text is deserialized into
	// one DeliveryPoint.
	NodeList nodeDeliveryPoint =  executionImpl.executeService("EFService.a3denGetDeliveryPoint", param, "reponse");
	if (nodeDeliveryPoint == null){
	    return null;
	}
	return (DeliveryPoint) A3DENXmlSerializerUtils.xmlToObject(nodeDeliveryPoint.item(0).getFirstChild().getTextContent());
    }
}
