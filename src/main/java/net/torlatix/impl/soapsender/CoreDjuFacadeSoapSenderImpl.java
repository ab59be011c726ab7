/*
 * Sends DJU requests over SOAP. Each method packs its inputs into a name-to-value map and calls
 * the inherited executionImpl.executeService with an EFService operation name and the "reponse"
 * argument. It then parses the text of the first returned node's first child with
 * A3DENXmlSerializerUtils.xmlToObject and casts it to the expected list. The import call
 * serializes its ImporterObject to XML under DJUFile first; the two list calls send either no
 * parameter or a climate-site id.
 */
package net.torlatix.impl.soapsender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.facades.dju.CoreDjuFacade;

import org.w3c.dom.NodeList;

public class CoreDjuFacadeSoapSenderImpl extends FacadeAdapter implements
		CoreDjuFacade {

	private static final long serialVersionUID = -3435220217207163465L;

	//
	// -----------------------DJU----------------------\\
	//

	@Override
	public List<Error> importDjuDatas(final ImporterObject importObject) {
		// Initialisation
		final Map<String, Object> param = new HashMap<>();
		// Création des paramètres
		param.put("DJUFile", A3DENXmlSerializerUtils.objectToXML(importObject,
				ImporterObject.class));
		// Execution de la requete SOAP
		final NodeList nodeError = executionImpl.executeService(
				"EFService.a3denDjuDatas", param, "reponse");
		// Création de l'objet
		return (List<Error>) A3DENXmlSerializerUtils.xmlToObject(nodeError.item(0)
				.getFirstChild().getTextContent());
	}

	/**
	 * Returns whatever SoapSenderExecutionImpl.getSoapSenderExecutionImpl() yields on each call,
	 * which ties this facade to the SOAP sender execution.
	 */
	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	@Override
	public List<DjuValue> getDjuList() {
		// Initialisation
		final Map<String, Object> param = new HashMap<>();
		// Execution de la requete SOAP
		final NodeList nodeDju = executionImpl.executeService(
				"EFService.a3denGetDjuValueList", param, "reponse");
		// Création de l'objet
		return (List<DjuValue>) A3DENXmlSerializerUtils.xmlToObject(nodeDju.item(0)
				.getFirstChild().getTextContent());
	}

	@Override
	public List<DjuValue> getDjuList(String idSiteClim) {
		// Initialisation
		final Map<String, Object> param = new HashMap<>();
		// The climate-site id is sent under the key djuValueId, not under a key named after the
		// site, so the key and the argument must be kept in step if either changes.
		param.put("djuValueId", idSiteClim);
		// Execution de la requete SOAP
		final NodeList nodeDju = executionImpl.executeService(
				"EFService.a3denGetDjuValueListFromSiteClim", param, "reponse");
		// A null result and an empty node list both yield a new empty ArrayList, so callers get an
		// empty list instead of the code reaching item(0) when there is nothing to read.
		if (nodeDju == null || nodeDju.getLength() == 0) {
			return new ArrayList<>();
		}
		// Création de l'objet
		return (List<DjuValue>) A3DENXmlSerializerUtils.xmlToObject(nodeDju.item(0)
				.getFirstChild().getTextContent());
	}

}
