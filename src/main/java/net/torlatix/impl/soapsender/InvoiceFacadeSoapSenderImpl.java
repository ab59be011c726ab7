/*
 * Serializes an ImporterObject to XML, sends it to the EFService.a3denInvoiceDatas operation, and
 * deserializes the text of the first returned node into the list of errors.
 */
package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.invoice.facades.InvoiceFacade;

import org.w3c.dom.NodeList;

public class InvoiceFacadeSoapSenderImpl extends FacadeAdapter implements InvoiceFacade {

	private static final long serialVersionUID = 2621839942275599079L;

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public List<Error> importInvoiceDatas(ImporterObject importerObject){		
		
		Map<String, Object> param = new HashMap<String, Object>();
		// The XML string is sent under the key invoiceFileXml, not the object itself.
		param.put("invoiceFileXml", A3DENXmlSerializerUtils.objectToXML(importerObject,ImporterObject.class));

		NodeList nodeError = executionImpl.executeService("EFService.a3denInvoiceDatas", param, "reponse") ;		
		
		// Takes the text of the first child of the first node and casts the deserialized object to
		// List<Error> unchecked.
		return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeError.item(0).getFirstChild().getTextContent());
	}
	
	
	public AbstractExecutionImpl getExecutionImpl(){
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}
}
