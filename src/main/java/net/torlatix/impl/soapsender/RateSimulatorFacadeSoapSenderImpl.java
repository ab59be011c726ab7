/*
 * Implements the rate simulator facade by forwarding calls to EFService operations through the
 * inherited executionImpl. Arguments that are not plain strings, such as dates, rates, lists and
 * the float power, are serialized to XML strings before they go into the parameter map. Results
 * come back as XML text in the first node of the returned NodeList, which is deserialized and cast
 * to the declared type. A null NodeList gives an empty collection for the two collection methods
 * and null for the single-result ones.
 */
package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.data.simulator.RateSimulatorResult;
import net.brarevik.rate.facades.RateSimulatorFacade;

import org.w3c.dom.NodeList;

public class RateSimulatorFacadeSoapSenderImpl extends FacadeAdapter implements RateSimulatorFacade {

	private static final long serialVersionUID = -8950137131514261391L;
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public List<FlatRate> getAvailableRates(){
		
		// No arguments are needed, but an empty map is still passed to executeService.
		Map<String, Object> param = new HashMap<String, Object>();
		NodeList nodeFlatRate = executionImpl.executeService("EFService.a3denGetAvailableRates", param, "reponse") ;
		
		// A null result becomes an empty list, so callers can iterate without a null check.
		if(nodeFlatRate == null){
			return new ArrayList<FlatRate>();
		}
		
		// The payload is the text of the first child of the first node, which is deserialized and
		// cast unchecked to List<FlatRate>.
		return (List<FlatRate>) A3DENXmlSerializerUtils.xmlToObject(nodeFlatRate.item(0).getFirstChild().getTextContent());
	}
	
	/** {@inheritDoc} */
	public List<Float> getAvailablePowers(String rateId){
		
		return null;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public Map<FlatRate,List<PropRate>> retrieveAvailablePropRatesByRate(){
		
		Map<String, Object> param = new HashMap<String, Object>();
		NodeList nodePropRatesByRate = executionImpl.executeService("EFService.a3denRetrieveAvailablePropRatesByRate", param, "reponse") ;
		
		if(nodePropRatesByRate == null){
			return new HashMap<FlatRate,List<PropRate>>();
		}
		// The deserialized object is cast unchecked to a map from FlatRate to lists of PropRate.
		return (Map<FlatRate, List<PropRate>>) A3DENXmlSerializerUtils.xmlToObject(nodePropRatesByRate.item(0).getFirstChild().getTextContent());
	}
	
	/** {@inheritDoc} */
	public FlatRate retrieveCurrentRate(String deliveryPointId){
	
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("deliveryPointId" , deliveryPointId);
		NodeList nodeFlatRateResult = executionImpl.executeService("EFService.a3denRetrieveCurrentRate" ,param,"reponse");
		
		// Unlike the collection methods, this method returns null when the result is null.
		if(nodeFlatRateResult != null){
			return (FlatRate) A3DENXmlSerializerUtils.xmlToObject(nodeFlatRateResult.item(0).getFirstChild().getTextContent());
		}else{
			return null;
		}
	}
	
	/** {@inheritDoc} */
	public Float retrieveConsumptionRateCost(ConsumptionValue value){
		return 0F;
	}
	
	/** {@inheritDoc} */
	public RateSimulatorResult findBestApplicableRate(Date surveyPeriodBegin,Date surveyPeriodEnd,String deliveryPointId){
		
		Map<String, Object> param = new HashMap<String, Object>();
		// Dates are serialized with Date.class, so they reach the service as XML text rather than
		// as Date objects.
		param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(surveyPeriodBegin,Date.class));
		param.put("endDate", A3DENXmlSerializerUtils.objectToXML(surveyPeriodEnd,Date.class));
		param.put("deliveryPointId", deliveryPointId);

		NodeList nodeRateSimulatorResult = executionImpl.executeService("EFService.a3denFindBestApplicableRate", param, "reponse") ;
		
		if(nodeRateSimulatorResult != null){
			return (RateSimulatorResult) A3DENXmlSerializerUtils.xmlToObject(nodeRateSimulatorResult.item(0).getFirstChild().getTextContent());
		}else{
			return null;
		}
	}
	
	/** {@inheritDoc} */
	public RateSimulatorResult compareActualRateAndThisOne(FlatRate rate,Date surveyPeriodBegin,Date surveyPeriodEnd,String deliveryPointId,float powerSubscription){
	
		Map<String, Object> param = new HashMap<String, Object>();
		// The rate object is serialized with FlatRate.class before it is sent.
		param.put("rate", A3DENXmlSerializerUtils.objectToXML(rate,FlatRate.class));
		param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(surveyPeriodBegin,Date.class));
		param.put("endDate", A3DENXmlSerializerUtils.objectToXML(surveyPeriodEnd,Date.class));
		param.put("deliveryPointId", deliveryPointId);
		// The primitive float is boxed and serialized with float.class as its declared type.
		param.put("powerSubscription", A3DENXmlSerializerUtils.objectToXML(powerSubscription,float.class));

		NodeList nodeRateSimulatorResult = executionImpl.executeService("EFService.a3denCompareActualRateAndThisOne", param, "reponse") ;
		
		if(nodeRateSimulatorResult != null){
			return (RateSimulatorResult) A3DENXmlSerializerUtils.xmlToObject(nodeRateSimulatorResult.item(0).getFirstChild().getTextContent());
		}else{
			return null;
		}
	}
	
	/** {@inheritDoc} */
	public RateSimulatorResult findBestApplicableRateAndPower(Date surveyPeriodBegin,Date surveyPeriodEnd,String deliveryPointId,List<FlatRate> rates){

		Map<String, Object> param = new HashMap<String, Object>();
		// The whole list goes under the key rate, the same key compareActualRateAndThisOne uses
		// for a single FlatRate, and is serialized with ArrayList.class as its declared type.
		param.put("rate", A3DENXmlSerializerUtils.objectToXML(rates,ArrayList.class));
		param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(surveyPeriodBegin,Date.class));
		param.put("endDate", A3DENXmlSerializerUtils.objectToXML(surveyPeriodEnd,Date.class));
		param.put("deliveryPointId", deliveryPointId);
		NodeList nodeRateSimulatorResult = executionImpl.executeService("EFService.a3denFindBestApplicableRateAndPower", param, "reponse") ;
		
		if(nodeRateSimulatorResult != null){
			return (RateSimulatorResult) A3DENXmlSerializerUtils.xmlToObject(nodeRateSimulatorResult.item(0).getFirstChild().getTextContent());
		}else{
			return null;
		}
		
		
	}
	
	/** {@inheritDoc} */
	 public AbstractExecutionImpl getExecutionImpl() {
   return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}
	 
	/** {@inheritDoc} */
	 public void emptyCachesForDataPreprocessing(){
		Map<String, Object> param = new HashMap<String, Object>();
		// The returned NodeList is discarded, so the call is made only for its effect on the
		// service side.
		executionImpl.executeService("EFService.a3denEmptyCachesForDataPreprocessing", param, "reponse") ;
	 }
	
}
